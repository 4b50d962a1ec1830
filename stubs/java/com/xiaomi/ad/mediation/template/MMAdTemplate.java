// Stand-in for the Xiaomi ad mediation SDK's template ad loader MMAdTemplate: load answers on the main thread with
// one MMTemplateAd, or with the MMAdError a test set for its position id through setNextError.
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    private static final java.util.Map<String, MMAdError> nextErrors = new java.util.concurrent.ConcurrentHashMap<>();

    private final String posId;

    public MMAdTemplate(Context context, String posId) {
        this.posId = posId;
    }

    /** The next load of this position id fails with this error (one time). */
    public static void setNextError(String posId, MMAdError error) {
        nextErrors.put(posId, error);
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final TemplateAdListener listener) {
        final MMAdError error = nextErrors.remove(posId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onTemplateAdLoadError(error);
                } else {
                    listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd()));
                }
            }
        });
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> list);

        void onTemplateAdLoadError(MMAdError error);
    }
}
