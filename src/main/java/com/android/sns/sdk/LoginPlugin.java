/*
 * Singleton that routes login, exit, store, game-center and scene messages from the game's message
 * dispatcher to a channel plugin created by reflection. bindRemoteController must run first. Until
 * then every delegating method does nothing, and attachApplication does not register the message
 * handler. LoginMessageHandler accepts a fixed set of DefiniteMsg ids and maps most of them to
 * methods here, using the game activity from ContextManager. Block results that the channel
 * reports before setCallback is called are kept in gameBlocked and blockPending, then replayed to
 * the callback once it is set.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.activity.UserLoginActivity;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.msg.MessageTranslator.DefiniteMsg;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.constant.GlobalConstants;
import com.android.sns.sdk.plugs.remote.IRemoteCtrlStub;

public final class LoginPlugin implements AppLifecycleHook, CallbackSource {


    private static final String TAG = "LoginPlugsCtrl";

    /**
     * Scene id from the last RETURN_FORM_* message. exit() skips its flow while it equals
     * RETURN_FORM_NORMAL_SCENE's id ("1008").
     */
    private String sceneId = DefiniteMsg.RETURN_FORM_FIRST_SCENE.getMessageID();

    /**
     * Set when a block result arrives while no callback is registered. It is never cleared here,
     * so every later setCallback call replays gameBlocked.
     */
    private boolean blockPending = false;

    /**
     * Last block result reported through the channel's StateCallback.onResult.
     */
    private boolean gameBlocked = false;

    /**
     * Lets performLogin run once per process unless SdkApplication.restartRequested is set.
     */
    private volatile boolean loginStarted = false;

    // 渠道实现
    private volatile ChannelPlugin channelPlugin;

    /**
     * Receiver for block results. It stays null until setCallback is called.
     */
    private CallbackSource.Callback callback;

    /**
     * Saved by attachApplication. performLogin uses it for event reporting and channel checks, so
     * it is null if login runs before attach.
     */
    private Application appContext;


    /**
     * Registered with GameMsgDispatcher only in attachApplication, and only when a channel plugin
     * is already bound.
     */
    private PluginBridge messageHandler = new LoginMessageHandler();


    /**
     * Inner class so that handleResult can reach this plugin's methods and its sceneId field.
     */
    public class LoginMessageHandler implements PluginBridge {

        private LoginMessageHandler() {
        }

        @Override
        public boolean isSupported(ResponseMessage message) {
            if (message == null) return false;
            String id = message.getMessageId();
            if (MessageTranslator.isDefiniteMsg(id)) {
                DefiniteMsg processType = MessageTranslator.getDefiniteMsg(id);
                switch (processType) {
                    case MORE_RECOMMEND_GAME:
                    case CHANNEL_LOGIN:
                    case APP_RECOMMEND_BTN_ID:
                    case NOT_GAME_CENTER_START:
                    case LINK_STORE_COMMENT:
                    case RETURN_FORM_FIRST_SCENE:
                    case RETURN_FORM_NORMAL_SCENE:
                    case TOAST_FULL_STAR_COMMENT:
                    case EXIT_GAME:
                        return true;
                }
            }
            return false;
        }

        @Override
        public void handleResult(MessageDelivery delivery) {
            if (delivery == null || delivery.getMessage() == null) return;
            DefiniteMsg processType = MessageTranslator.getDefiniteMsg(delivery.getMessage().getMessageId());
            switch (processType) {
                case MORE_RECOMMEND_GAME:
                    showMoreRecommend(ContextManager.getInstance().getGameActivity());
                    break;
                case CHANNEL_LOGIN:
                    performLogin();
                    break;
                case NOT_GAME_CENTER_START:
                    toGameCenter(ContextManager.getInstance().getGameActivity());
                    break;
                case LINK_STORE_COMMENT:
                    toChannelAppStore(ContextManager.getInstance().getGameActivity());
                    break;
                case TOAST_FULL_STAR_COMMENT:
                    channelComment(ContextManager.getInstance().getGameActivity());
                    break;
                case EXIT_GAME:
                    exit(ContextManager.getInstance().getGameActivity());
                    break;
                case RETURN_FORM_FIRST_SCENE:
                case RETURN_FORM_NORMAL_SCENE:
                    // Replaces the scene id with the message's own id. This is what exit()
                    // compares against RETURN_FORM_NORMAL_SCENE's id.
                    LoginPlugin.this.sceneId = processType.getMessageID();
                    break;
            }
        }

        /**
         * Returns the age-grade callback from MessageHandler when it is non-empty. Otherwise
         * returns "1,0,0" for VISIBLE_GAME_AGE_GRADE_ICON (matched case-insensitively) and "" for
         * any other message, including null.
         */
        @Override
        public String getName(ResponseMessage stateMsg) {
            String ageGradeCallback = MessageHandler.getAgeGradeCallback(
                    SdkApplication.getInstance().getAppContext(), stateMsg);
            if (StringUtil.isNotEmptyString(ageGradeCallback)) return ageGradeCallback;

            if (stateMsg != null && stateMsg.getMessageId().
                    equalsIgnoreCase(DefiniteMsg.VISIBLE_GAME_AGE_GRADE_ICON.getMessageID())) {
                return "1,0,0";
            }
            return "";
        }

        @Override
        public String[] getPaths(ResponseMessage stateMsg) {
            return null;
        }

    }

    /**
     * Eagerly created single instance. Every message, lifecycle and callback path shares its
     * fields.
     */
    public static class LoginManagerHolder {
        private volatile static LoginPlugin instance = new LoginPlugin();

        private LoginManagerHolder() {
        }

        public static LoginPlugin getInstance() {
            return instance;
        }
    }

    public static LoginPlugin getInstance() {
        return LoginManagerHolder.getInstance();
    }

    private LoginPlugin() {

    }

    @Override
    public void attachApplication(Application appContext) {
        this.appContext = appContext;
        if (channelPlugin != null) {
            channelPlugin.onAppAttached(appContext);
            GameMsgDispatcher.getInstance().addReceiver(messageHandler);
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        if (channelPlugin != null) {
            channelPlugin.onActivityAttached(activity);
        }
    }

    public void channelLogin(Activity activity, TaskCallback callback) {
        if (channelPlugin != null) {
            channelPlugin.channelLogin(activity, callback);
        }
    }

    public void channelLoginResult(Activity activity, int requestCode, int resultCode,
                                   Intent intent) {
        if (channelPlugin != null) {
            channelPlugin.channelLoginActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    /**
     * responseEntry must be non-null once a channel is bound, because its global config is read
     * only in that case.
     */
    public void initLoginPlugin(SDKResponseEntry responseEntry) {
        if (channelPlugin != null) {
            channelPlugin.initLoginPluginCtrl(responseEntry.getGlobalConfig());
        }

    }

    /**
     * Synchronized on this instance, so concurrent calls create at most one plugin, and a bound
     * plugin is never replaced. The stub class named by LOGIN_PLUGIN_REMOTE is built with its
     * no-argument constructor. Because stub()'s result is cast before the instanceof test, that
     * test only filters out null.
     */
    public void bindRemoteController() {
        synchronized (LoginPlugin.this) {
            if (channelPlugin != null) return;

            IRemoteCtrlStub remoteStub = (IRemoteCtrlStub)
                    ReflectHelper.createInstanceByName(GlobalConstants.LOGIN_PLUGIN_REMOTE,
                            new Class[0], new Object[0]);
            if (remoteStub != null) {
                ChannelPlugin impl = (ChannelPlugin) remoteStub.stub();
                if (impl instanceof ChannelPlugin) {
                    channelPlugin = impl;

                    // onResult stores the block flag and forwards it, or marks it pending when no
                    // callback is set yet. onReady releases the exit ads and then finishes all
                    // activities.
                    channelPlugin.registerCallback(new StateCallback() {
                        @Override
                        public void onResult(boolean result) {
                            gameBlocked = result;
                            if (callback != null) {
                                callback.onResult(result);
                            } else {
                                blockPending = true;
                            }
                        }

                        @Override
                        public void onReady() {
                            ExitAdManager.getInstance().release();
                            shutdown();
                        }
                    });
                }
            }
        }
    }


    /**
     * The delay is the cached config's login time in seconds times 1000. For example, a loginTS of
     * 3 gives 3000 ms, and 0 is used when no cached config exists.
     */
    private void launchLoginDelayed() {
        long delayMillis = 0;
        if (GlobalEntryHolder.getInstance().getResponseCache() != null
                && GlobalEntryHolder.getInstance().getResponseCache().getGlobalConfig() != null) {
            delayMillis = GlobalEntryHolder.getInstance().getResponseCache()
                    .getGlobalConfig().getLoginTS() * 1000;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ActivityNavigator.startActivity(ContextManager.getInstance().getGameActivity(),
                        UserLoginActivity.class);
            }
        };
        SDKTaskManager.getInstance().postDelayed(r, delayMillis);
    }

    /**
     * The first call sets loginStarted, and later calls return early. A set restartRequested lets
     * exactly one more login through, because the flag is cleared here. For example, with only
     * 9489 enabled, agreement login runs and the login activity is posted after the delay. With
     * only 9600 enabled, the channel login runs directly. With none enabled, only the delayed
     * activity runs.
     */
    private void performLogin() {
        if (loginStarted && !SdkApplication.restartRequested) return;
        if (SdkApplication.restartRequested) {
            SdkApplication.restartRequested = false;
        }
        loginStarted = true;

        ProgressReport.reportCustomEventNewPoint(appContext, "游戏发送500");
        boolean enable9606 = AppInfo.isChannelEnabled(appContext, "9606");
        boolean enable9489 = AppInfo.isChannelEnabled(appContext, "9489");
        boolean enable9600 = AppInfo.isChannelEnabled(appContext, "9600");

        if (enable9606 || enable9489) {
            AgreementLogin.loginWithAgreements();
        }
        if (enable9606 || enable9600) {
            // No TaskCallback is passed, so this path gives no completion signal back here.
            channelLogin(ContextManager.getInstance().getGameActivity(), null);
        } else {
            launchLoginDelayed();
        }
    }

    public void showMoreRecommend(Activity activity) {

        // Here, in toGameCenter and in toChannelAppStore, nothing happens until SDK init is done.
        // channelComment has no such check.
        if (!GlobalEntryHolder.getInstance().isSdkInitDone()) return;

        if (channelPlugin != null) {
            channelPlugin.showMoreRecommend(activity);
        }
    }

    public void toGameCenter(Activity activity) {
        if (!GlobalEntryHolder.getInstance().isSdkInitDone()) return;
        if (channelPlugin != null) {
            channelPlugin.toGameCenter(activity);
        }
    }

    public void toChannelAppStore(Activity activity) {
        if (!GlobalEntryHolder.getInstance().isSdkInitDone()) return;
        if (channelPlugin != null) {
            channelPlugin.toChannelAppStore(activity);
        }
    }

    private void channelComment(Activity activity) {
        if (channelPlugin != null) {
            channelPlugin.channelComment(activity);
        }
    }

    /**
     * Does nothing before SDK init or while the scene id is RETURN_FORM_NORMAL_SCENE's id
     * ("1008"). Otherwise it shows the exit ad, then asks the channel to exit.
     */
    public void exit(final Activity activity) {
        if (!GlobalEntryHolder.getInstance().isSdkInitDone()) return;
        if (sceneId != null
                && sceneId.equalsIgnoreCase(DefiniteMsg.RETURN_FORM_NORMAL_SCENE.getMessageID())) {
            return;
        }

        // The exit ad is requested on the caller's thread, before the channel exit check is posted
        // to the UI thread.
        ExitAdManager.getInstance().show(activity);

        checkChannelExit(activity);
    }

    private void checkChannelExit(final Activity activity) {
        if (this.channelPlugin == null) return;
        // When channelExit returns false, the SDK's own exit dialog is shown, and confirming it
        // finishes all activities.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!channelPlugin.channelExit(activity)) {
                    BaseDialog.showExitDialog(activity, new NoOpEventListener() {
                        @Override
                        public void onExitConfirmed() {
                            super.onExitConfirmed();
                            shutdown();
                        }
                    });
                }
            }
        });
    }

    /**
     * Shared end point for both a confirmed exit dialog and the channel's onReady.
     */
    private void shutdown() {

        SdkApplication.getInstance().finishAllActivities();
    }

    @Override
    public void setCallback(CallbackSource.Callback callback) {
        this.callback = callback;
        if (blockPending) {
            notifyCallback(gameBlocked);
        }
    }

    /**
     * The field is read once, so the null check and the call use the same callback even if
     * setCallback runs in between.
     */
    private void notifyCallback(boolean result) {
        CallbackSource.Callback current = this.callback;
        if (current != null) current.onResult(result);
    }
}
