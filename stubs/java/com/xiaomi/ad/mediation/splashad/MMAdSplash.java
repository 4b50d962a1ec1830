// Stand-in for the Xiaomi ad mediation SDK's splash ad MMAdSplash: load answers on the main thread with the ad
// shown (onAdShow), or with the MMAdError a test set for its position id through setNextError; click and dismiss are driven
// by a test on last().
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    private static final java.util.Map<String, MMAdError> nextErrors = new java.util.concurrent.ConcurrentHashMap<>();
    private static volatile MMAdSplash last;

    private final String posId;
    private SplashAdInteractionListener listener;

    public MMAdSplash(Context context, String posId) {
        this.posId = posId;
    }

    /** The next load of this position id fails with this error (one time). */
    public static void setNextError(String posId, MMAdError error) {
        nextErrors.put(posId, error);
    }

    /** The splash ad loaded last. */
    public static MMAdSplash last() {
        return last;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        this.listener = listener;
        last = this;
        final MMAdError error = nextErrors.remove(posId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onAdShow();
                }
            }
        });
    }

    public void click() {
        listener.onAdClicked();
    }

    public void dismiss() {
        listener.onAdDismissed();
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();

        void onError(MMAdError error);
    }
}
