package com.android.sns.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.oaid.OAIDHelper;

/**
 * Starts the SDK and requests the global config once OAID arrives or after a 5-second timeout,
 * whichever comes first.
 */
public class SdkController {
    private static final String TAG = "SnsSDKCtrl";
    /**
     * Message id of the OAID timeout; handleMessage and initOaid use the literal 1, so all three
     * must stay equal.
     */
    private final int timeoutMsgWhat = 1;
    private Context appContext;
    private Handler handler;
    private boolean initBlocked = false;
    private MessageHandler sdkStore;

    public static class InstanceHolder {
        private static volatile SdkController instance = new SdkController();

        private InstanceHolder() {
        }

        public static SdkController get() {
            return instance;
        }
    }

    private SdkController() {
        this.handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(@NonNull Message message) {
                super.handleMessage(message);
                // OAID did not arrive in time: request the config without it.
                if (message != null && message.what == 1) {
                    // Set before requesting, so an OAID callback arriving after the timeout does
                    // not request the config again.
                    SdkController.this.initBlocked = true;
                    GlobalConfigManager.getInstance().requestConfig(false);
                }
            }
        };
    }

    public static SdkController getInstance() {
        return InstanceHolder.get();
    }

    public interface InitCallback {
        void onInitBlock(boolean z);

        void onInitDone(boolean z);
    }

    public void initStore(Context applicationContext) {
        this.appContext = applicationContext;
        this.sdkStore = new MessageHandler(applicationContext);
        // The store receives every message GameMsgDispatcher delivers.
        GameMsgDispatcher.getInstance().addReceiver(this.sdkStore);
    }

    public void init(Context context, InitCallback initCallback) {
        this.appContext = context.getApplicationContext();
        startInit(context, initCallback);
    }

    private void startInit(Context context, final InitCallback initCallback) {
        GlobalConfigManager.getInstance().setInitListener(initCallback);
        initOaid();
        PluginRemoteManager.loadAdvertPlugin(new CallbackSource.Callback() {

            @Override // com.android.sns.sdk.CallbackSource.Callback
            public void onResult(boolean z) {
                String log = "     block  " + z;
                GlobalConfigManager.getInstance().setConfigFlags(true, z);
                String cacheLog = "init ch callback block or not...." + GlobalEntryHolder.getInstance().getResponseCache();
                // The block result reaches the callback only when a cached config response exists;
                // the flags are set either way.
                if (GlobalEntryHolder.getInstance().getResponseCache() != null) {
                    initCallback.onInitBlock(z);
                }
            }
        });
        new DeviceInfoReporter().reportDeviceInfo(context);
        LawFileLoader.loadAll(this.appContext);
    }

    private void initOaid() {
        // The timer is posted before the OAID lookup starts, so a callback that arrives at once
        // can still cancel it.
        this.handler.sendEmptyMessageDelayed(1, 5000L);
        OAIDHelper.initOAID(this.appContext, new OAIDHelper.IOaidUpdate() {

            @Override // com.android.sns.sdk.base.oaid.OAIDHelper.IOaidUpdate
            public void update(String str) {
                IdManager.cacheOaid(SdkController.this.appContext, str);
                // OAID arriving first cancels the timer and requests the config; arriving after
                // the timeout fired, it requests nothing.
                if (SdkController.this.handler != null && SdkController.this.handler.hasMessages(1)) {
                    SdkController.this.handler.removeMessages(1);
                }
                if (!SdkController.this.initBlocked) {
                    String log = "初始化完 oaid, 请求配置..." + str;
                    GlobalConfigManager.getInstance().requestConfig(false);
                }
            }
        });
    }
}
