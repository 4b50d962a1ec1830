// Stand-in for the Xiaomi ad mediation SDK's loaded interstitial MMFullScreenInterstitialAd: showAd reports shown
// (or the render error a test set through setNextRenderError); click, video complete and close are driven by a test on last().
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;

public class MMFullScreenInterstitialAd {
    private static volatile MMAdError nextRenderError;
    private static volatile MMFullScreenInterstitialAd last;

    private FullScreenInterstitialAdInteractionListener listener;

    /** The next showAd fails to render with this error's code and message (one time). */
    public static void setNextRenderError(MMAdError error) {
        nextRenderError = error;
    }

    /** The interstitial shown last. */
    public static MMFullScreenInterstitialAd last() {
        return last;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        last = this;
        MMAdError error = nextRenderError;
        nextRenderError = null;
        if (error != null) {
            listener.onAdRenderFail(this, error.errorCode, error.errorMessage);
        } else {
            listener.onAdShown(this);
        }
    }

    public void onDestroy() {
    }

    public void click() {
        listener.onAdClicked(this);
    }

    public void videoComplete() {
        listener.onAdVideoComplete(this);
    }

    public void close() {
        listener.onAdClosed(this);
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);
    }
}
