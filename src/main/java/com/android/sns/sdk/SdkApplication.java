/*
 * Process-wide application initializer singleton that drives SDK start-up when the host calls
 * initApplication. Config preloading starts in every process, and the implementation bound by
 * OAAProxyLoader is initialised only from the preload callback. Heavier setup runs only in the
 * main process: startup data, lifecycle callbacks, plugin loading, the store and optional
 * decompose registration. initNativeLibs reloads asset properties to set the debug flag before
 * native libraries load. The static restartRequested flag links finishAllActivities to the
 * lifecycle callback that sends a channel login message.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.sns.sdk.ab.entry.PreConfigEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.constant.Constants;
import com.android.sns.sdk.util.SDKLog;

public class SdkApplication extends ApplicationInitializer {

    private static final String TAG = "SnsApplicationCtrl";
    /**
     * Written only through setReady; nothing in this class reads it.
     */
    public boolean ready = false;
    /**
     * Set by finishAllActivities and never cleared in this class, so once set, every later
     * activity start sends the channel login message.
     */
    public static boolean restartRequested = false;

    public static final SdkApplication getInstance() {
        return SdkApplicationHolder.getInstance();
    }

    /**
     * Nothing is preloaded when bindImpl returns null; otherwise the bound implementation's init
     * waits until the preload callback fires.
     */
    private void initConfig(final Application application) {
        AppInitListener implLoader = OAAProxyLoader.bindImpl();
        if (implLoader != null) {
            ConfigPreloader.preloadConfig(getAppContext(), new ConfigPreloader.PreConfigCallback() {
                @Override
                public void onPreConfigLoaded(PreConfigEntry preConfigEntry) {
                    implLoader.init(application);
                }
            });
        }

    }

    public static class SdkApplicationHolder {
        private static final SdkApplication INSTANCE = new SdkApplication();

        private SdkApplicationHolder() {
        }

        public static SdkApplication getInstance() {
            return INSTANCE;
        }
    }

    public Context getAppContext() {
        return ContextManager.getInstance().getApplicationContext();
    }


    @Override
    public void initApplication(final Application application) {
        super.initApplication(application);

        initConfig(application);

        // The stored "confirm" flag under "imp" matters only in sub-processes, which then report
        // and return early; the main process continues either way.
        final boolean authorizeConfirmed = ImpressionLogger.getBoolean(getAppContext(), "imp", "confirm");

        if (authorizeConfirmed) {
            ProgressReport.reportCustomEventNewPoint(ContextManager.getInstance().getApplicationContext(), "authorize confirmed..." +
                    ProcessUtil.isMainProcess(application));
            if (!ProcessUtil.isMainProcess(application)) {
                return;
            }
        }

        // Main-process-only setup; sub-processes skip straight to the final report.
        if (ProcessUtil.isMainProcess(application)) {
            StartupDataManager.init();
            registerLifecycle();
            BackstageManager.getInstance();
            PluginRemoteManager.loadAllPlugins();
            SdkController.getInstance().initStore(ContextManager.getInstance().getApplicationContext());
            ProgressReport.reportCustomEventNewPoint(ContextManager.getInstance().getApplicationContext(), "初始化application完成...");
            registerDecompose();
        }

        // A sub-process reaches this report only when the confirm flag is not set.
        ProgressReport.reportCustomEventNewPoint(ContextManager.getInstance().getApplicationContext(), "applicationCreated by " + (ProcessUtil.isMainProcess(application) ? "main " : " sub"));


    }

    private SdkApplication() {
    }

    private void registerDecompose() {
        if (Constants.DECOMPOSE) {
            ReflectHelper.Static.invokeMethod("com.android.sns.sdk.decompose.SNSGameApi", "registerDecomposeApplication", new Class[]{
                            Application.class},
                    ContextManager.getInstance().getApplicationContext());
        }
    }

    /**
     * Activities are finished and the restart flag is set only when some activity is active; with
     * none active, the flag stays as it was.
     */
    public void finishAllActivities() {
        if (ContextManager.getInstance().hasActiveActivitys()) {
            ContextManager.getInstance().finishAll();
            restartRequested = true;
        }
    }

    private void registerLifecycle() {
        ContextManager.ActivityCallback activityCallback = new ContextManager.ActivityCallback() {

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Only the game activity triggers the return-to-game notice; other activities
                // resuming send nothing.
                if (ContextManager.getInstance().isGameActivity(activity)) {
                    GameMsgDispatcher.getInstance().sendGameNotice(MessageTranslator.DefiniteMsg.SCREEN_REST_RETURN_GAME.getMessageID());
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                super.onActivityStarted(activity);
                if (SdkApplication.restartRequested) {
                    U3dPlugin.U3dCallIOS(MessageTranslator.DefiniteMsg.CHANNEL_LOGIN.getMessageID(), "", "");
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Plugin loading is checked only when the game activity is created, after
                // loadAllPlugins was started during main-process start-up.
                if (ContextManager.getInstance().isGameActivity(activity)) {
                    ProgressReport.reportCustomEventNewPoint(getAppContext(), "GameCreated");
                    PluginRemoteManager.checkPluginsLoaded();
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Each destroyed activity, of any kind, is removed from ContextManager's active
                // set.
                ContextManager.getInstance().removeActiveActivity(activity);
            }

        };

        ContextManager.getInstance().registerActivityLifecycleCallbacks(activityCallback);
    }


    @Override
    public void initNativeLibs() {
        // Properties are reloaded before logging is configured, so the debug flag reflects the
        // current assets; only the exact string "true" turns debug on.
        AssetPropertyStore.getInstance().reload();
        SDKLog.setDebug("true".equals(
                AssetPropertyStore.getInstance().getValue(AssetPropertyStore.DEBUG_KEY)));
        // The superclass libraries load before "native2-lib".
        super.initNativeLibs();
        NativeLoader.loadLibrary("native2-lib");
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

}
