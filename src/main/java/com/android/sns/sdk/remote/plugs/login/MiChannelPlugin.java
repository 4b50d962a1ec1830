package com.android.sns.sdk.remote.plugs.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.sns.sdk.ActivityNavigator;
import com.android.sns.sdk.ChannelPlugin;
import com.android.sns.sdk.StateCallback;
import com.android.sns.sdk.TaskCallback;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.base.net.ProgressReport;

/**
 * Xiaomi channel plugin handed out by RemoteLoginStub. Store, game center, more games and comment
 * pages open in the Xiaomi apps through ActivityNavigator.
 * The Xiaomi account service behind login and exit is a stand-in: init never blocks the game,
 * login succeeds at once, exit shows nothing and answers "not handled" so the SDK's exit dialog
 * shows.
 */
public final class MiChannelPlugin implements ChannelPlugin {

    private static final String TAG = "MiChannelPlugin";

    private static final String MARKET_PKG = "com.xiaomi.market";

    private static final String GAME_CENTER_PKG = "com.xiaomi.gamecenter";

    /**
     * Request codes of the pages opened for result.
     */
    private static final int REQ_STORE = 1001;

    private static final int REQ_COMMENT = 1002;

    private static final int REQ_GAME_CENTER = 1003;

    private static final int REQ_MORE_GAME = 1004;

    private static final MiChannelPlugin INSTANCE = new MiChannelPlugin();

    private StateCallback stateCallback;

    private MiChannelPlugin() {
    }

    public static MiChannelPlugin getInstance() {
        return INSTANCE;
    }

    @Override
    public String getPluginId() {
        return "mi";
    }

    /**
     * The stand-in account service needs no activity before login.
     */
    @Override
    public void onActivityAttached(Activity activity) {
    }

    /**
     * The stand-in account service needs no set-up.
     */
    @Override
    public void onAppAttached(Application application) {
    }

    @Override
    public void toGameCenter(Activity activity) {
        if (activity == null) return;
        ActivityNavigator.openUrlForResult(activity,
                "migamecenter://details?pkgname=" + activity.getPackageName(), GAME_CENTER_PKG, REQ_GAME_CENTER);
    }

    @Override
    public void toChannelAppStore(Activity activity) {
        if (activity == null) return;
        ActivityNavigator.openUrlForResult(activity,
                "market://details?id=" + activity.getPackageName(), MARKET_PKG, REQ_STORE);
    }

    @Override
    public void showMoreRecommend(Activity activity) {
        if (activity == null) return;
        ActivityNavigator.openUrlForResult(activity, "migamecenter://home", GAME_CENTER_PKG, REQ_MORE_GAME);
    }

    @Override
    public void channelComment(Activity activity) {
        if (activity == null) return;
        ActivityNavigator.openUrlForResult(activity,
                "market://comments?id=" + activity.getPackageName(), MARKET_PKG, REQ_COMMENT);
    }

    /**
     * The channel is ready once the config arrived; the stand-in never asks to block the game.
     */
    @Override
    public void initLoginPluginCtrl(ConfigEntry entry) {
        if (stateCallback != null) {
            stateCallback.onResult(false);
        }
    }

    /**
     * Stand-in sign-in: succeeds at once and reports the point.
     */
    @Override
    public void channelLogin(Activity activity, TaskCallback callback) {
        if (activity != null) {
            ProgressReport.reportCustomEventNewPoint(activity.getApplicationContext(), "渠道登录成功");
        }
        if (callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * Stand-in exit: nothing is shown, false lets the SDK show its own exit dialog.
     */
    @Override
    public boolean channelExit(Activity activity) {
        return false;
    }

    /**
     * The stand-in sign-in opens no page, so no result belongs to it.
     */
    @Override
    public void channelLoginActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void registerCallback(StateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }
}
