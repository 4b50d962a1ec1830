/*
 * Shows the interstitial ad registered for the exit-game message and keeps one listener attached
 * to it while it is shown. show() looks the ad up, attaches the listener, preloads and shows it;
 * the listener's close or error callback calls release(), which detaches that listener from
 * whichever ad show() stored last.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.plugs.ad.ErrorCode;

public class ExitAdManager {

    /**
     * Holds the result of the last lookup in show(), which may be null when no exit ad is
     * registered.
     */
    private AdBase exitAd;

    /**
     * The same listener instance is reused on every show, so removeListener in release() matches
     * what addListener added.
     */
    private Logger closeListener = new CloseAdListener();

    public void release() {
        if (exitAd != null) {
            exitAd.removeListener(closeListener);
        }
    }

    private ExitAdManager() {

    }

    public static final ExitAdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void show(Activity activity) {
        exitAd = AdvertPlugsController.getInstance().getAd(MessageTranslator.DefiniteMsg.INTERSTITIAL_EXIT_GAME.getMessageID());
        if (exitAd != null) {
            exitAd.addListener(closeListener);
            exitAd.tryPreload(activity, true);
            // The preload uses the passed activity, but the show always targets the game activity
            // from ContextManager.
            exitAd.show(ContextManager.getInstance().getGameActivity());
        }
    }

    public static class InstanceHolder {

        /**
         * Created eagerly when the holder class loads, so getInstance never returns null.
         */
        private static volatile ExitAdManager INSTANCE = new ExitAdManager();

        private InstanceHolder() {
        }

        public static ExitAdManager getInstance() {
            return INSTANCE;
        }
    }

    public class CloseAdListener implements Logger {

        private static final String TAG = "CloseAdListener";

        private CloseAdListener() {
        }

        @Override
        public void onClick(String adId, String channelPosId) {
        }

        @Override
        public void onComplete(String adId) {
        }

        @Override
        public void onExposure(String adId, int exposureStyle) {
        }

        @Override
        public void onLoaded(String adId) {
        }

        /**
         * Goes through release(), which does nothing when a later show() found no exit ad.
         */
        @Override
        public void onClose(String adId, int exposureStyle) {
            release();
        }

        @Override
        public void onError(String adId, ErrorCode errorCode) {
            // Load errors take the same path as a close.
            release();
        }
    }
}
