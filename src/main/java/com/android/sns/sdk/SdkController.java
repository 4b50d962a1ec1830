/*
 * Coordinates SDK startup. initStore registers the message handler with GameMsgDispatcher. init
 * keeps the application context, registers the init listener, starts the OAID lookup with a
 * five-second timeout, loads the advert plugin, reports device info and loads the law files. The
 * first config request comes from the OAID callback or from the timeout, whichever arrives first.
 * Once the timeout fires, initBlocked stops a later OAID arrival from requesting the config again,
 * though the id is still cached.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.oaid.OAIDHelper;

public class SdkController {
    private static final String TAG = "SnsSDKCtrl";
    /**
     * Message id of the OAID timeout, used by handleMessage and initOaid.
     */
    private final int timeoutMsgWhat = 1;
    private Context appContext;
    private Handler handler;
    /**
     * Set true only when the OAID timeout fires, and never reset.
     */
    private boolean initBlocked = false;
    private MessageHandler messageHandler;

    public static class InstanceHolder {
        private static volatile SdkController instance = new SdkController();

        private InstanceHolder() {
        }

        public static SdkController get() {
            return instance;
        }
    }

    private SdkController() {
        // Bound to the main looper, so the timeout is handled on the main thread.
        this.handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(@NonNull Message message) {
                super.handleMessage(message);
                // OAID did not arrive in time: request the config without it.
                if (message != null && message.what == timeoutMsgWhat) {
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
        void onInitBlock(boolean blocked);

        void onInitDone(boolean done);
    }

    public void initStore(Context applicationContext) {
        this.appContext = applicationContext;
        this.messageHandler = new MessageHandler(applicationContext);
        // The message handler receives every message GameMsgDispatcher delivers.
        GameMsgDispatcher.getInstance().addReceiver(this.messageHandler);
    }

    public void init(Context context, InitCallback initCallback) {
        // Only the application context is kept, so the Activity passed in is not held here.
        this.appContext = context.getApplicationContext();
        startInit(context, initCallback);
    }

    private void startInit(Context context, final InitCallback initCallback) {
        // The listener is registered before any config request is started, so every result can
        // reach it.
        GlobalConfigManager.getInstance().setInitListener(initCallback);
        initOaid();
        PluginRemoteManager.loadAdvertPlugin(new CallbackSource.Callback() {

            @Override
            public void onResult(boolean blocked) {
                GlobalConfigManager.getInstance().setConfigFlags(true, blocked);
                // onInitBlock is called only when a response cache exists; otherwise only the
                // config flags are updated.
                if (GlobalEntryHolder.getInstance().getResponseCache() != null) {
                    initCallback.onInitBlock(blocked);
                }
            }
        });
        new DeviceInfoReporter().reportDeviceInfo(context);
        LawFileLoader.loadAll(this.appContext);
    }

    private void initOaid() {
        // The timeout is queued before the OAID lookup starts, so an OAID that arrives quickly can
        // still find it and remove it.
        this.handler.sendEmptyMessageDelayed(timeoutMsgWhat, 5000L);
        OAIDHelper.initOAID(this.appContext, new OAIDHelper.IOaidUpdate() {

            @Override
            public void update(String oaid) {
                // The OAID is cached even after the timeout, although no config request follows in
                // that case.
                IdManager.cacheOaid(SdkController.this.appContext, oaid);
                if (SdkController.this.handler != null
                        && SdkController.this.handler.hasMessages(timeoutMsgWhat)) {
                    SdkController.this.handler.removeMessages(timeoutMsgWhat);
                }
                if (!SdkController.this.initBlocked) {
                    GlobalConfigManager.getInstance().requestConfig(false);
                }
            }
        });
    }
}
