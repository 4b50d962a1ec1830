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

        if(MiSdkConfig.getInstance().isInitialized()) {
            return;
        }

        if (context!=null && context instanceof Activity) {
            String className = ((Activity) context).getClass().getName();
            unityActivity = className.equalsIgnoreCase(BaseJniConstants.UNITY_ACTIVITY_NAME);
        }

        new StringBuilder().append("init mi ad sdk... ").append((unityActivity ? "double check" : "first")).toString();

        AssetPropertyStore psi = AssetPropertyStore.getOrCreate("mi");
        if(psi!=null) {
            String id = psi.getValue("id");
            boolean blog = "true".equalsIgnoreCase(psi.getValue("debug"));
            if (StringUtil.isNotEmptyString(id)) {
                new StringBuilder().append(" mi ad init by ").append(id).append(" " ).append(blog).toString();
                new StringBuilder().append("mi ad init by ").append(context.getPackageName()).toString();

                MIMOAdSdkConfig msc = new MIMOAdSdkConfig.Builder().setDebug(blog).build();

                MiMoNewSdk.init(context.getApplicationContext(), id, AppInfo.getAppName(context), msc,
                        new MiInitCallback(context));
            }
        }
    }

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
            String errorMessage = "mi ad init failed ..." + code;
            MiSdkConfig.getInstance().setInitialized(false);
            ProgressReport.reportCustomEventNewPoint(appContext, (unityActivity?"二次初始化失败":"初始化失败")+code);
        }
    }
}
