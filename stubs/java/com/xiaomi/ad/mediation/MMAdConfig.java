// Stand-in for the Xiaomi ad mediation SDK's MMAdConfig (com.xiaomi.ad.mediation): the request settings the Mi adapters fill in.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int sloganColor;
    public int splashAdTimeOut;

    public void setSplashActivity(Activity activity) {
    }

    public void setSplashContainer(ViewGroup container) {
    }

    public void setInsertActivity(Activity activity) {
    }

    public void setTemplateContainer(ViewGroup container) {
    }
}
