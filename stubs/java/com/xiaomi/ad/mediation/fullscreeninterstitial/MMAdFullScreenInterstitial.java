// Stand-in for the Xiaomi ad mediation SDK's full-screen interstitial loader MMAdFullScreenInterstitial: load answers
// on the main thread with an MMFullScreenInterstitialAd, or with the MMAdError a test set for its position id through setNextError.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    private static final java.util.Map<String, MMAdError> nextErrors = new java.util.concurrent.ConcurrentHashMap<>();

    private final String posId;

    public MMAdFullScreenInterstitial(Context context, String posId) {
        this.posId = posId;
    }

    /** The next load of this position id fails with this error (one time). */
    public static void setNextError(String posId, MMAdError error) {
        nextErrors.put(posId, error);
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        final MMAdError error = nextErrors.remove(posId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onFullScreenInterstitialAdLoadError(error);
                } else {
                    listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
                }
            }
        });
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }
}
