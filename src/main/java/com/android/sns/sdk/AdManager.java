/*
 * Shows the splash ad from the advert plugin and later tears it down. showAd adds the listener
 * before preloading and showing the ad, and resetAd closes the ad and removes that same listener,
 * so callers pass back the ad and listener they used with showAd.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.base.msg.MessageTranslator;

public class AdManager {
	
	private static final String TAG = "AdManager";

    /**
     * A null ad is ignored. Otherwise the ad is closed and the listener is removed from it.
     */
    public static void resetAd(AdBase ad, Logger listener) {
        if (ad != null) {
            ad.onAdClose();
            ad.removeListener(listener);
        }
	}

	public static AdBase showAd(Activity act, Logger listener) {
		AdBase ad = null;
        AdvertPlugsController adPlugs = (AdvertPlugsController)
                PluginRouter.findPlugin(PluginRouter.advertPluginKey);
		if (adPlugs != null){
            // The ad is looked up by the FIRST_SPLASH message id. With no plugin or no ad, null is
            // returned and no listener is added.
            ad = adPlugs.getAd(MessageTranslator.DefiniteMsg.FIRST_SPLASH.getMessageID());
			if (ad != null) {
			    ad.addListener(listener);
                ad.tryPreload(act, true);
                ad.show(act);
			}     
		}
		return ad;
	}
}
