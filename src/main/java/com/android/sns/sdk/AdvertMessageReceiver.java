/*
 * Routes game response messages to the advert controller as a PluginBridge. isSupported decides
 * whether a message is an advert message. Four MessageTranslator wrapper types pass outright.
 * Other messages pass if their id has an AdvertEntry in the cached SDK response config, or if the
 * id is one of a fixed set of definite messages. handleResult turns the definite control messages
 * (banner resume, pause, poster visibility, splash, poster callbacks, state query) into controller
 * calls and sends every other message to controller.showAd. getName repeats the support check and
 * returns the advert entry's callback info, or an empty string. When the config cache is absent,
 * isSupported asks GlobalConfigManager to initialise and rejects the message.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.IBaseMessageEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.util.StringUtil;

public class AdvertMessageReceiver implements PluginBridge {
    private static String logTag = "AdvertMessageReceiver";
    /**
     * Controller that receives every advert action taken here; set once in the constructor.
     */
    private AdvertPlugsController controller;

    public AdvertMessageReceiver(AdvertPlugsController controller) {
        this.controller = controller;
    }

    /**
     * Shows a short toast saying there is no video to play, posted to the UI thread through
     * runOnUiThread. It does so only for video advert messages, and only while the game activity
     * exists and is not finishing.
     */
    private void showNoVideoToast(ResponseMessage resp) {
        if (resp instanceof MessageTranslator.VideoAdvertMsg) {
            final Activity activity = ContextManager.getInstance().getGameActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "没有可播放的视频.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public boolean isSupported(ResponseMessage resp) {
        // 经过sdk层特殊处理的消息
        if (resp == null) {
            return false;
        }
        // The four wrapper types are accepted before the config cache is read, so they pass even
        // when the config has not loaded.
        if (resp instanceof MessageTranslator.SdkAdvertMsg) {
            return true;
        }
        if (resp instanceof MessageTranslator.VideoAdvertMsg) {
            return true;
        }
        if (resp instanceof MessageTranslator.SdkStateMsg) {
            return true;
        }
        if (resp instanceof MessageTranslator.SdkControlMsg) {
            return true;
        }
        // Any other message is judged by its id, looked up in the cached response config.
        String messageId = resp.getMessageId();
        SDKResponseEntry cache = GlobalEntryHolder.getInstance().getResponseCache();
        if (cache != null) {
            IBaseMessageEntry entry = cache.getMessageEntry(messageId);
            // An id configured as an AdvertEntry is supported whatever its definite-message kind.
            if (entry instanceof AdvertEntry) {
                return true;
            } else {
                // Without an advert entry, only the listed definite ids pass, because handleResult
                // acts on them itself or forwards them to showAd. For example, GET_AND_RE passes
                // here and later becomes a requestAdState call. Any other definite id, and any
                // non-definite id, gets false.
                if (MessageTranslator.isDefiniteMsg(messageId)) {
                    MessageTranslator.DefiniteMsg msg = MessageTranslator.toDefiniteMsg(messageId);
                    switch (msg) {
                        case FIRST_SPLASH:
                        case SEC_SPLASH:
                        case SPLASH_IN_GAMING:
                        case INTERSTITIAL_MAIN_SCENE_107:
                        case INTERSTITIAL_MAIN_SCENE_120:
                        case INTERSTITIAL_SELECT_SCENE:
                        case INTERSTITIAL_LOADING_SCENE:
                        case INTERSTITIAL_NEXT_SCENE:
                        case INTERSTITIAL_SCENE_PASS:
                        case INTERSTITIAL_SCENE_PASS_FAIL:
                        case INTERSTITIAL_CANCEL_PAYMENT:
                        case INTERSTITIAL_GIVE_UP_REBORN:
                        case U3D_CTRL_POSTER_CLICK:
                        case U3D_CTRL_POSTER_CLOSE:
                        case INTERSTITIAL_GAME_PAUSE_105:
                        case INTERSTITIAL_GAME_PAUSE_121:
                        case INTERSTITIAL_GAME_SUMMARY:
                        case INTERSTITIAL_RESERVE_01:
                        case INTERSTITIAL_RESERVE_02:
                        case INTERSTITIAL_RESERVE_03:
                        case TOP_BANNER_ON:
                        case BOTTOM_BANNER_ON:
                        case GET_AND_RE:
                        case SEC_50_INTERSTITIAL:
                        case INVISIBLE_BANNER_VIEW:
                        case INVISIBLE_POSTER_VIEW:
                        case CLOSE_NATIVE_FRAME_ADVERT:
                            return true;
                        default:
                            return false;
                    }
                } else {
                    return false;
                }
            }
        } else {
            // 此时广告配置尚未初始化，需要重新初始化
            // Config has not loaded yet. Initialisation is requested, but this message is still
            // rejected.
            GlobalConfigManager.getInstance().initIfNeeded();
            return false;
        }
    }

    @Override
    public void handleResult(MessageDelivery res) {
        // Nothing is sent to the controller when there is no message.
        if (res == null || res.getMessage() == null) {
            return;
        }
        // Only definite ids get special handling below. A non-definite id, or a definite id
        // without a case, falls through to controller.showAd with the whole delivery.
        String messageId = res.getMessage().getMessageId();

        if (MessageTranslator.isDefiniteMsg(messageId)) {
            MessageTranslator.DefiniteMsg msg = MessageTranslator.toDefiniteMsg(messageId);
            switch (msg) {
                // Returns without touching the controller when AdSwitch is on. Otherwise it
                // resumes the advert named by GameMSG1, or passes an empty id when the bundle is
                // missing or GameMSG1 is empty.
                case INVISIBLE_BANNER_VIEW: {
                    // 如果开关是打开的
                    if (AdSwitch.isOn()) return;
                    Bundle bundle = res.getMessage().getData();
                    if (bundle != null && StringUtil.isNotEmptyString(bundle.getString("GameMSG1"))) {
                        String id = res.getMessage().getData().getString("GameMSG1");
                        controller.resumeAd(id);
                    } else {
                        controller.resumeAd("");
                    }
                    return;
                }
                // Pauses the advert named by GameMSG1, with the same empty-id fallback as the
                // banner case.
                case CLOSE_NATIVE_FRAME_ADVERT: {
                    Bundle bundle = res.getMessage().getData();
                    if (bundle != null && StringUtil.isNotEmptyString(bundle.getString("GameMSG1"))) {
                        String id = res.getMessage().getData().getString("GameMSG1");
                        controller.pauseAd(id);
                    } else {
                        controller.pauseAd("");
                    }
                    return;
                }
                case INVISIBLE_POSTER_VIEW: {
                    // 设置海报的显隐
                    Bundle bundle = res.getMessage().getData();
                    // With no bundle or an empty GameMSG1, nothing is changed and showAd is not
                    // reached either.
                    if (bundle != null && StringUtil.isNotEmptyString(bundle.getString("GameMSG1"))) {
                        String id = res.getMessage().getData().getString("GameMSG1");
                        // Only the exact string "1" in GameMSG2 means visible; a missing or
                        // different value hides the poster.
                        boolean visible = "1".equals(res.getMessage().getData().getString("GameMSG2"));
                        controller.setAdVisible(id, visible);
                    }
                    return;
                }
                // All three splash kinds open the proxy activity from the game activity, passing
                // the enum's own message id, and never reach showAd.
                case FIRST_SPLASH:
                case SPLASH_IN_GAMING:
                case SEC_SPLASH: {
                    ActivityNavigator.startProxyActivity(ContextManager.getInstance().getGameActivity(), "game", msg.getMessageID(), null);
                    return;
                }
                case U3D_CTRL_POSTER_CLICK: {
                    // 曝光海报点击回调
                    Bundle bundle = res.getMessage().getData();
                    if (bundle != null && StringUtil.isNotEmptyString(bundle.getString("GameMSG1"))) {
                        String id = res.getMessage().getData().getString("GameMSG1");
                        // The click is reported only when GameMSG1 names a poster; otherwise the
                        // message is dropped.
                        controller.onPosterClicked(id);
                    }
                    return;
                }
                case U3D_CTRL_POSTER_CLOSE: {
                    // 曝光海报关闭回调
                    Bundle bundle = res.getMessage().getData();
                    if (bundle != null && StringUtil.isNotEmptyString(bundle.getString("GameMSG1"))) {
                        String id = res.getMessage().getData().getString("GameMSG1");
                        // A poster close pauses that advert like CLOSE_NATIVE_FRAME_ADVERT, but
                        // with no empty-id fallback.
                        controller.pauseAd(id);
                    }
                    return;
                }
                case GET_AND_RE: {
                    Bundle bundle = res.getMessage().getData();
                    if (bundle != null) {
                        String id = bundle.getString("GameMSG1");
                        if (StringUtil.isNotEmptyString(id)) {
                            // The state query is sent only for a non-empty GameMSG1.
                            controller.requestAdState(id);
                        }
                    }
                    return;
                }
                // The remaining definite ids leave the switch so they reach showAd below.
                default: {
                    break;
                }
            }
        }
        // Reached only by messages not returned from a case above.
        controller.showAd(messageId, res);
    }

    @Override
    public String[] getPaths(ResponseMessage resp) {
        // No paths are given for any message.
        return null;
    }

    @Override
    public String getName(ResponseMessage resp) {
        // 调用规则校验
        if (!isSupported(resp)) {
            // An unsupported message gets an empty name and no toast.
            return "";
        }
        String messageId = resp.getMessageId();
        // 是否为可处理的广告消息
        SDKResponseEntry cache = GlobalEntryHolder.getInstance().getResponseCache();
        // isSupported may accept a message with no advert entry (wrapper types and definite ids),
        // so the cache is checked again here.
        if (cache != null) {
            IBaseMessageEntry entry = cache.getMessageEntry(messageId);
            if (entry instanceof AdvertEntry) {
                // Only an AdvertEntry yields a name: its callback info.
                return entry.callbackInfo();
            } else {
                // 此时消息无法处理
                showNoVideoToast(resp);
            }
        } else {
            // Cache missing here means only a wrapper type passed isSupported; a video message
            // still gets the toast.
            showNoVideoToast(resp);
        }
        // Empty string for every case that has no advert entry.
        return "";
    }
}
