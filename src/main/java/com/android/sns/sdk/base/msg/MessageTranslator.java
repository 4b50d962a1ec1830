package com.android.sns.sdk.base.msg;

import android.os.Bundle;

import com.android.sns.sdk.ResponseMessage;
import com.android.sns.sdk.base.util.StringUtil;

/**
 * 将游戏消息转换为 SDK 消息
 */
public final class MessageTranslator {

    private static final String TAG = "MsgTranslator";

    /**
     * Bundle keys of the game's two extra arguments.
     */
    public static final String GAME_MSG_1 = "GameMSG1";
    public static final String GAME_MSG_2 = "GameMSG2";

    private MessageTranslator() {
    }

    /**
     * Message kinds the receivers tell apart by class.
     */
    private enum Kind {
        PLAIN, ADVERT, VIDEO, STATE, CONTROL
    }

    /**
     * The fixed message ids of the SDK, all in this one list. Ids 100, 300-400, 902 and 904 are
     * game-set ids (see MessageHandler.isSuccessCode).
     */
    public enum DefiniteMsg {
        // 开屏
        FIRST_SPLASH("101", Kind.ADVERT),
        SEC_SPLASH("102", Kind.ADVERT),
        SPLASH_IN_GAMING("103", Kind.ADVERT),
        AUTO_WAKE_UP("123", Kind.ADVERT),
        SCREEN_REST("124", Kind.ADVERT),
        // 横幅
        TOP_BANNER_ON("104", Kind.PLAIN),
        BOTTOM_BANNER_ON("126", Kind.PLAIN),
        // 插屏
        INTERSTITIAL_GAME_PAUSE_105("105", Kind.PLAIN),
        INTERSTITIAL_MAIN_SCENE_107("107", Kind.PLAIN),
        INTERSTITIAL_SELECT_SCENE("108", Kind.PLAIN),
        INTERSTITIAL_LOADING_SCENE("109", Kind.PLAIN),
        INTERSTITIAL_NEXT_SCENE("110", Kind.PLAIN),
        INTERSTITIAL_SCENE_PASS("111", Kind.PLAIN),
        INTERSTITIAL_SCENE_PASS_FAIL("112", Kind.PLAIN),
        INTERSTITIAL_CANCEL_PAYMENT("113", Kind.PLAIN),
        INTERSTITIAL_GIVE_UP_REBORN("114", Kind.PLAIN),
        INTERSTITIAL_GAME_SUMMARY("115", Kind.PLAIN),
        INTERSTITIAL_RESERVE_01("116", Kind.PLAIN),
        INTERSTITIAL_RESERVE_02("117", Kind.PLAIN),
        INTERSTITIAL_RESERVE_03("118", Kind.PLAIN),
        INTERSTITIAL_EXIT_GAME("119", Kind.PLAIN),
        INTERSTITIAL_MAIN_SCENE_120("120", Kind.PLAIN),
        INTERSTITIAL_GAME_PAUSE_121("121", Kind.PLAIN),
        SEC_50_INTERSTITIAL("122", Kind.PLAIN),
        // 激励视频
        SEC_50_REWARD_VIDEO("125", Kind.VIDEO),
        // 广告状态与显隐
        GET_AND_RE("201", Kind.STATE),
        INVISIBLE_BANNER_VIEW("202", Kind.CONTROL),
        INVISIBLE_POSTER_VIEW("203", Kind.CONTROL),
        CLOSE_NATIVE_FRAME_ADVERT("204", Kind.CONTROL),
        U3D_CTRL_POSTER_CLICK("205", Kind.CONTROL),
        U3D_CTRL_POSTER_CLOSE("206", Kind.CONTROL),
        // 游戏设置
        CUSTOMER_SERVICE("301", Kind.PLAIN),
        COMPENSATE_ORDER("302", Kind.PLAIN),
        CONVERT_CODE("303", Kind.PLAIN),
        VISIBLE_GAME_AGE_GRADE_ICON("304", Kind.PLAIN),
        INVISIBLE_GAME_AGE_GRADE_ICON("305", Kind.PLAIN),
        NOT_GAME_CENTER_START("306", Kind.PLAIN),
        LINK_STORE_COMMENT("307", Kind.PLAIN),
        TOAST_FULL_STAR_COMMENT("308", Kind.PLAIN),
        PRIVACY_POLICY_CHECK_CTRL("400", Kind.PLAIN),
        MORE_RECOMMEND_GAME("902", Kind.PLAIN),
        APP_RECOMMEND_BTN_ID("904", Kind.PLAIN),
        // 登录与退出
        CHANNEL_LOGIN("500", Kind.PLAIN),
        EXIT_GAME("501", Kind.PLAIN),
        // SDK 功能
        SDK_INIT("800", Kind.PLAIN),
        POST_GAME_POINT("802", Kind.PLAIN),
        GET_CHANNEL_ID("803", Kind.PLAIN),
        GET_APP_COMPANY_ID("804", Kind.PLAIN),
        GET_LOGO_URL_ARRAY("805", Kind.PLAIN),
        TOAST_PRIVACY_POLICY("806", Kind.PLAIN),
        TOAST_PROTO_POLICY("807", Kind.PLAIN),
        TOAST_ABOUT_INFO("808", Kind.PLAIN),
        // 发给游戏的通知
        SDK_INIT_SUCCESS("801", Kind.PLAIN),
        ADVERT_FAIL("810", Kind.PLAIN),
        SCREEN_REST_RETURN_GAME("811", Kind.PLAIN),
        SDK_RESUME_GAME("812", Kind.PLAIN),
        // 场景
        RETURN_FORM_FIRST_SCENE("1007", Kind.PLAIN),
        RETURN_FORM_NORMAL_SCENE("1008", Kind.PLAIN);

        private final String messageID;
        private final Kind kind;

        DefiniteMsg(String messageID, Kind kind) {
            this.messageID = messageID;
            this.kind = kind;
        }

        public String getMessageID() {
            return messageID;
        }
    }

    /**
     * True when the id is one of the DefiniteMsg ids.
     */
    public static boolean isDefiniteMsg(String msgId) {
        return getDefiniteMsg(msgId) != null;
    }

    /**
     * The DefiniteMsg with this id, or null.
     */
    public static DefiniteMsg getDefiniteMsg(String msgId) {
        if (msgId == null) {
            return null;
        }
        for (DefiniteMsg msg : DefiniteMsg.values()) {
            if (msg.messageID.equals(msgId.trim())) {
                return msg;
            }
        }
        return null;
    }

    public static DefiniteMsg toDefiniteMsg(String msgId) {
        return getDefiniteMsg(msgId);
    }

    /**
     * Builds the SDK message for a game message. The extras go into the bundle as "GameMSG1" and
     * "GameMSG2"; the result code is the numeric id (0 when the id is not a number). A message
     * that is no DefiniteMsg and carries an extra is a dig-frame message (its extras place the
     * frame).
     */
    public static ResponseMessage translate(String msgId, String extra1, String extra2) {
        Bundle data = new Bundle();
        data.putString(GAME_MSG_1, extra1);
        data.putString(GAME_MSG_2, extra2);
        int resultCode = 0;
        try {
            resultCode = Integer.parseInt(msgId.trim());
        } catch (NumberFormatException | NullPointerException e) {
            resultCode = 0;
        }
        DefiniteMsg definite = getDefiniteMsg(msgId);
        if (definite == null) {
            if (StringUtil.isNotEmptyString(extra1) || StringUtil.isNotEmptyString(extra2)) {
                return new DigFrameMessage(msgId, resultCode, data);
            }
            return new GameMessage(msgId, resultCode, data);
        }
        switch (definite.kind) {
            case ADVERT:
                return new SdkAdvertMsg(msgId, resultCode, data);
            case VIDEO:
                return new VideoAdvertMsg(msgId, resultCode, data);
            case STATE:
                return new SdkStateMsg(msgId, resultCode, data);
            case CONTROL:
                return new SdkControlMsg(msgId, resultCode, data);
            default:
                return new GameMessage(msgId, resultCode, data);
        }
    }

    /**
     * A message sent by the game.
     */
    public static class GameMessage implements ResponseMessage {
        private final String messageId;
        private final int resultCode;
        private final Bundle data;

        GameMessage(String messageId, int resultCode, Bundle data) {
            this.messageId = messageId;
            this.resultCode = resultCode;
            this.data = data;
        }

        @Override
        public String getMessageId() {
            return messageId;
        }

        @Override
        public int getResultCode() {
            return resultCode;
        }

        @Override
        public Bundle getData() {
            return data;
        }
    }

    /**
     * Advert messages the SDK handles itself (splash ads).
     */
    public static class SdkAdvertMsg extends GameMessage {
        SdkAdvertMsg(String messageId, int resultCode, Bundle data) {
            super(messageId, resultCode, data);
        }
    }

    /**
     * Reward video messages.
     */
    public static class VideoAdvertMsg extends GameMessage {
        VideoAdvertMsg(String messageId, int resultCode, Bundle data) {
            super(messageId, resultCode, data);
        }
    }

    /**
     * Advert state queries.
     */
    public static class SdkStateMsg extends GameMessage {
        SdkStateMsg(String messageId, int resultCode, Bundle data) {
            super(messageId, resultCode, data);
        }
    }

    /**
     * Advert visibility and poster controls.
     */
    public static class SdkControlMsg extends GameMessage {
        SdkControlMsg(String messageId, int resultCode, Bundle data) {
            super(messageId, resultCode, data);
        }
    }

    /**
     * An advert shown in a frame the game cut out: GameMSG1 places the view, GameMSG2 the button.
     */
    public static class DigFrameMessage extends GameMessage {
        DigFrameMessage(String messageId, int resultCode, Bundle data) {
            super(messageId, resultCode, data);
        }
    }
}
