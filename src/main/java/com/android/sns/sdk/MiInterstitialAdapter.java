/*
 * Adapts the mediation SDK's full-screen interstitial to the plugin's ad adapter contract.
 * doPreload checks that the SDK is initialised and has a position id, then starts a load. A single
 * listener object receives both the load result and the later interaction events. These are
 * forwarded as notify* calls on the base class. The adLoaded flag links load, show and canShow:
 * set on a successful load, cleared when a new load starts, when the ad is shown or when it is
 * destroyed.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class MiInterstitialAdapter extends CustomAdAdapterBase implements TriggerableAd {
    private MMAdFullScreenInterstitial interstitial;
    private MMFullScreenInterstitialAd interstitialAd;
    private final String logTag = "MiVideoInterstitialAdapter";
    /**
     * Passed both to load() and to the loaded ad's setInteractionListener, so one object receives
     * every SDK event for this adapter.
     */
    private final InterstitialAdListener listener;
    // true while a loaded ad waits to be shown
    private boolean adLoaded = false;

    public MiInterstitialAdapter(Activity activity, ChannelEntry entry) {
        super(activity, entry);
        listener = new InterstitialAdListener();
    }

    private class InterstitialAdListener implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener,
            MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {
        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {

            // A success callback with a null ad is reported as no fill, using that error's own
            // code and message.
            if (ad != null) {
                adLoaded = true;
                interstitialAd = ad;

                // Without this registration, show, click, close and reward events would not reach
                // the adapter.
                interstitialAd.setInteractionListener(listener);

                notifyRequestDone(null, null);
            } else {
                ErrorCode errorCode = ErrorCode.CUSTOM_NO_FILL;
                notifyRequestFailed(errorCode,
                        RequestUrlBuilder.formatPair(errorCode.getCode(), errorCode.getMsg()));
            }
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            String errMessage = "MiVideoInterstitialAdapter showAd ." + error.externalErrorCode + "  " + error.errorCode;

            // Maps SDK codes to plugin codes: -100 becomes no fill. -300 becomes id mismatch if
            // the external code text contains "40019", otherwise internal error. Every other code
            // is an internal error. The SDK code and formatted message are kept in the detail
            // pair.
            if (error.errorCode == -100) {
                notifyRequestFailed(ErrorCode.CUSTOM_NO_FILL,
                        RequestUrlBuilder.formatPair(error.errorCode, formatErrorMessage(error)));
            } else if (error.errorCode == -300) {
                if (error.externalErrorCode.contains("40019")) {
                    notifyRequestFailed(ErrorCode.CUSTOM_ID_NOT_MATCH,
                            RequestUrlBuilder.formatPair(error.errorCode, formatErrorMessage(error)));
                } else {
                    notifyRequestFailed(ErrorCode.CUSTOM_INTERNAL_ERROR,
                            RequestUrlBuilder.formatPair(error.errorCode, formatErrorMessage(error)));
                }
            } else {
                notifyRequestFailed(ErrorCode.CUSTOM_INTERNAL_ERROR,
                        RequestUrlBuilder.formatPair(error.errorCode, formatErrorMessage(error)));
            }

        }

        /**
         * A render failure is reported through the request-failed path, not as a show event.
         */
        @Override
        public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg) {
            notifyRequestFailed(ErrorCode.CUSTOM_RENDER_ERROR,
                    RequestUrlBuilder.formatPair(code, msg));
        }

        @Override
        public void onAdShown(MMFullScreenInterstitialAd ad) {
            notifyAdShown();
        }

        @Override
        public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {

        }

        /**
         * Finishing the video is what grants the reward; skipping it notifies nothing.
         */
        @Override
        public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
            notifyAdReward();
        }

        @Override
        public void onAdClosed(MMFullScreenInterstitialAd ad) {
            notifyAdClosed();
        }

        @Override
        public void onAdClicked(MMFullScreenInterstitialAd ad) {
            notifyAdClicked();
        }
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void mewTrigger() {
        doPlay();
    }

    @Override
    public void doPlay() {

    }

    @Override
    public void doClose(Activity activity) {

    }

    /**
     * The base class uses this as the readiness signal; it is true only between a successful load
     * and a show, reload or destroy.
     */
    @Override
    public boolean canShow() {
        return adLoaded;
    }

    @Override
    public void doPreload(Activity activity) {
        // Fails immediately when the initialiser has not recorded a successful SDK init, so no
        // load is attempted.
        if (!MiSdkConfig.getInstance().isInitialized()) {
            ErrorCode errorCode = ErrorCode.CUSTOM_INIT_ERROR;
            notifyRequestFailed(errorCode,
                    RequestUrlBuilder.formatPair(errorCode.getCode(), errorCode.getMsg()));
            return;
        }

        // Cleared first so canShow stays false while the new request is pending; each call builds
        // a fresh interstitial object.
        adLoaded = false;
        if (channelEntry != null && StringUtil.isNotEmptyString(channelEntry.getChannelPosID())) {
            interstitial = new MMAdFullScreenInterstitial(activity, channelEntry.getChannelPosID());
            interstitial.onCreate();
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            // Requests portrait 1080x1920 creatives and view size.
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;

            adConfig.setInsertActivity(activity);

            interstitial.load(adConfig, listener);
        } else {
            ErrorCode errorCode = ErrorCode.SDK_CHANNEL_ID_EMPTY;
            notifyRequestFailed(errorCode,
                    RequestUrlBuilder.formatPair(errorCode.getCode(), errorCode.getMsg()));
        }
    }

    @Override
    public void destroyAd(Activity activity) {
        // Only a loaded ad is destroyed; the interstitial loader itself is left as is.
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
            adLoaded = false;
        }
    }

    @Override
    public void doShowAt(Activity activity, int pos) {
        if (interstitialAd != null && adLoaded) {
            // an interstitial shows once; canShow waits for the next load
            adLoaded = false;
            interstitialAd.showAd(activity);
        }
    }

    /**
     * Joins message and external code, replaces " | " with a single space, then trims. For
     * example, "net | fail" with external code "x" becomes "net fail x". A "|" without surrounding
     * spaces stays unchanged. A null error gives an empty string.
     */
    private String formatErrorMessage(MMAdError error) {
        String errorMessage = "";
        if (error != null) {
            errorMessage = error.errorMessage + " " + error.externalErrorCode;
            if (errorMessage.contains("|")) {
                errorMessage = errorMessage.replace(" | ", " ");
            }
            errorMessage = errorMessage.trim();
        }
        return errorMessage;
    }

}
