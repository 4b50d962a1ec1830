/*
 * Loads a native library when the application starts, then initialises the mediation ad SDK once,
 * on attach. Initialisation is skipped if the third-login flag equals 1 or the SDK is already
 * marked initialised. It reads the app id and a debug flag from the "mi" asset property store, and
 * starts the SDK only when the id is non-empty. The inner callback records success or failure in
 * MiSdkConfig, which ad adapters check before loading. It also reports a progress event labelled
 * by whether the attaching context was the Unity activity.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.constants.BaseJniConstants;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.util.StringUtil;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

//小米初始化代理类
public class MiInitializer implements AppInitializer {
    public static final String LIB_NAME = "madblibs-lib";
    private final String logTag = "MiInitProxy";
    private boolean unityActivity = false;

    @Override
    public void initCustomApplication(Application app) {
        System.loadLibrary(LIB_NAME);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onAttach(Context context) {
        if (GlobalEntryHolder.getInstance().useThirdLogin() == 1) {
            return;
        }

        // The initialised flag is set only by the callback, so a second attach during an
        // unfinished init starts another init.
        if(MiSdkConfig.getInstance().isInitialized()) {
            return;
        }

        // Matches the activity class name case-insensitively; the result only changes the labels
        // of the reported events.
        if (context!=null && context instanceof Activity) {
            String className = context.getClass().getName();
            unityActivity = className.equalsIgnoreCase(BaseJniConstants.UNITY_ACTIVITY_NAME);
        }

        AssetPropertyStore store = AssetPropertyStore.getOrCreate("mi");
        if(store!=null) {
            String id = store.getValue("id");
            boolean debug = "true".equalsIgnoreCase(store.getValue(AssetPropertyStore.DEBUG_KEY));
            if (StringUtil.isNotEmptyString(id)) {
                new StringBuilder().append("mi ad init by ").append(context.getPackageName()).toString();

                MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(debug).build();

                // The application context is passed so the SDK does not hold on to the attaching
                // activity.
                MiMoNewSdk.init(context.getApplicationContext(), id, AppInfo.getAppName(context), config,
                        new MiInitCallback(context));
            }
        }
    }

    /**
     * Being an inner class, the callback reads unityActivity when the SDK responds, not when the
     * callback is created.
     */
    public class MiInitCallback implements IMediationConfigInitListener {
        public Context appContext;
        public MiInitCallback(Context ctx){
            appContext = ctx;
        }
        @Override
        public void onSuccess() {
            MiSdkConfig.getInstance().setInitialized(true);
            ProgressReport.reportCustomEventNewPoint(appContext, unityActivity?"二次初始化成功":"初始化成功");
        }

        @Override
        public void onFailed(int code) {
            MiSdkConfig.getInstance().setInitialized(false);
            // The numeric failure code is appended directly to the label text.
            ProgressReport.reportCustomEventNewPoint(appContext, (unityActivity?"二次初始化失败":"初始化失败")+code);
        }
    }
}
