/*
 * Builds exposure keys for ad entries and turns an entry's numeric exposure style into a
 * three-digit style string, which decides the notices sent to the game. onGameCallback first maps
 * the style with styleFromCode. It then sends any style-specific notices and finally the general
 * game message.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.msg.MessageTranslator;

public class AdvertUtil {
    public static final String EXPOSURE_CODE_1 = "1";
    public static final String EXPOSURE_CODE_2 = "2";
    public static final String EXPOSURE_CODE_3 = "3";
    public static final String EXPOSURE_CODE_4 = "4";
    public static final String EXPOSURE_CODE_5 = "5";
    public static final String EXPOSURE_CODE_6 = "6";
    public static final String EXPOSURE_CODE_7 = "7";

    private static final String EXPOSURE_STYLE_200 = "200";
    private static final String EXPOSURE_STYLE_201 = "201";
    private static final String EXPOSURE_STYLE_202 = "202";
    private static final String EXPOSURE_STYLE_203 = "203";
    private static final String EXPOSURE_STYLE_204 = "204";
    private static final String EXPOSURE_STYLE_205 = "205";
    private static final String EXPOSURE_STYLE_210 = "210";

    /**
     * The key is the ID left-padded with zeros to four characters, then the exposure style, then a
     * short MD5 of that same prefix plus each channel's posID_oldAp and the current time. For ID 7
     * and style 3 the key starts "00073". Because the clock is hashed in, two calls for the same
     * entry give different keys. A null entry gives null.
     */
    public static String buildExposureKey(AdvertEntry advertEntry) {
        StringBuilder sbKey = new StringBuilder();
        if (advertEntry != null) {
            sbKey
                    .append(String.format("%4s", advertEntry.getID()).replace(' ', '0'))
                    .append(advertEntry.getExposureStyle());
            StringBuilder sbChannel = new StringBuilder();
            sbChannel
                    .append(String.format("%4s", advertEntry.getID()).replace(' ', '0'))
                    .append(advertEntry.getExposureStyle())
                    .append("|");
            if (advertEntry.getChannelList() != null && advertEntry.getChannelList().size() > 0) {
                for (ChannelEntry entry : advertEntry.getChannelList()) {
                    sbChannel
                            .append(entry.getChannelPosID())
                            .append("_")
                            .append(entry.getChannelOldAp())
                            .append("|");
                }
            }
            sbKey
                    .append(CryptoUtil.md5Short(sbChannel.append(System.currentTimeMillis()).toString()));
            return sbKey.toString();
        }
        return null;
    }

    /**
     * Style 205 sends the entry ID as a notice on code "5" and a resume-game notice on code "3".
     * Style 203 sends the ID on code "3". Every non-null entry then gets a game message with its
     * ID, style and code, so any notice goes out before that message.
     */
    public static void onGameCallback(String exposureCode, AdvertEntry advertEntry) {
        if (advertEntry != null) {
            String style = styleFromCode(advertEntry.getExposureStyle());
            if (style.equalsIgnoreCase(EXPOSURE_STYLE_205)) {
                if (exposureCode.equalsIgnoreCase(EXPOSURE_CODE_5)) {
                    GameMsgDispatcher.getInstance().sendGameNotice(advertEntry.getID());
                }
                if (exposureCode.equalsIgnoreCase(EXPOSURE_CODE_3)) {
                    // 通知恢复游戏
                    GameMsgDispatcher.getInstance().sendGameNotice(
                            MessageTranslator.DefiniteMsg.SDK_RESUME_GAME.getMessageID());
                }
            }
            if (style.equalsIgnoreCase(EXPOSURE_STYLE_203)) {
                if (exposureCode.equalsIgnoreCase(EXPOSURE_CODE_3)) {
                    GameMsgDispatcher.getInstance().sendGameNotice(advertEntry.getID());
                }
            }

            // 都发消息给游戏
            GameMsgDispatcher.getInstance().sendGameMessage(advertEntry.getID(), style, exposureCode);
        }
    }

    /**
     * Codes 2 and 6 both map to 201. Code 5 breaks out to the 200 default, as does any unlisted
     * code such as 0.
     */
    private static String styleFromCode(int styleCode) {
        switch (styleCode) {
            case 1:
                return EXPOSURE_STYLE_202;
            case 2:
                return EXPOSURE_STYLE_201;
            case 3:
                return EXPOSURE_STYLE_203;
            case 4:
                return EXPOSURE_STYLE_205;
            case 5:
                break;
            case 6:
                return EXPOSURE_STYLE_201;
            case 7:
                return EXPOSURE_STYLE_210;
        }
        return EXPOSURE_STYLE_200;
    }
}
