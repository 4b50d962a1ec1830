// Stand-in for the Xiaomi ad mediation SDK's loaded template ad MMTemplateAd: showAd reports shown; click and
// dismiss are driven by a test on last().
package com.xiaomi.ad.mediation.template;

import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    private static volatile MMTemplateAd last;

    private TemplateAdInteractionListener listener;
    private boolean destroyed;

    /** The template ad shown last. */
    public static MMTemplateAd last() {
        return last;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        this.listener = listener;
        last = this;
        listener.onAdShow();
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void click() {
        listener.onAdClicked();
    }

    public void dismiss() {
        listener.onAdDismissed();
    }

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onAdClicked();

        void onAdShow();

        void onAdDismissed();

        void onError(MMAdError error);
    }
}
