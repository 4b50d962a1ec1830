/*
 * Checks the synchronous answers of the message dispatcher: the company JSON, the logo split into
 * chunks and cached game-set strings. It also checks MessageHandler's age-grade callback, which
 * depends on the package's companyID meta-data and on the cached pre-config.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.PreConfigEntry;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.msg.MessageTranslator.DefiniteMsg;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Company info, logo chunks, cached game-set answers and the age-grade callback. */
@RunWith(RobolectricTestRunner.class)
public class CompanyInfoTest {

    @Test
    public void companyJsonLogoChunksAndGameSetAnswers() throws Exception {
        SdkTestHost.startGame();
        GameMsgDispatcher bus = GameMsgDispatcher.getInstance();
        // requestResult returns a string that must parse as a JSON object; the expected values
        // come from the test host's app config.
        JSONObject company = new JSONObject(bus.requestResult(DefiniteMsg.GET_APP_COMPANY_ID.getMessageID(), "", ""));
        assertEquals("2", company.getString("CPID"));
        assertEquals("10001", company.getString("APPID"));
        assertEquals("calnebex", company.getString("GAMENAME"));
        assertEquals("Calnebex Studio", company.getString("ZZQR"));
        assertTrue(company.getString("LOGOURL").startsWith("https://"));

        // The logo arrives as a data URL split into three strings: the first exactly 2000
        // characters long, the last ending in a newline.
        String[] logo = bus.requestResults(DefiniteMsg.GET_LOGO_URL_ARRAY.getMessageID(), "", "");
        assertEquals(3, logo.length);
        assertEquals(2000, logo[0].length());
        assertTrue(logo[0].startsWith("data:image/png;base64,") && logo[2].endsWith("\n"));

        // cached game settings answer with their callbackInfo; 304 always "1,0,0"
        assertEquals("1,0,0", bus.requestResult("303", "", ""));
        assertEquals("1,0,0", bus.requestResult(DefiniteMsg.VISIBLE_GAME_AGE_GRADE_ICON.getMessageID(), "", ""));
    }

    @Test
    public void ageGradeCallbackOnlyOnChannel9606() {
        Activity game = SdkTestHost.startGame();
        // The callback is computed from a translated message, here the MORE_RECOMMEND_GAME id, and
        // is null on the default channel.
        ResponseMessage msg = MessageTranslator.translate(DefiniteMsg.MORE_RECOMMEND_GAME.getMessageID(), "", "");
        assertNull(MessageHandler.getAgeGradeCallback(game, msg));
        // Edits the shadowed package info's meta-data in place, so later reads of companyID see
        // 9606 without restarting the game.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("companyID", "9606");
        assertEquals("1,0,0", MessageHandler.getAgeGradeCallback(game, msg));
        // A translated 304 message gets no callback even on channel 9606.
        assertNull(MessageHandler.getAgeGradeCallback(game, MessageTranslator.translate("304", "", "")));
        GlobalEntryHolder.getInstance().cachePreConfig(new PreConfigEntry("{\"preConfig\":{\"useThirdLogin\":1}}"));
        // With useThirdLogin 1 the answer becomes "0,0,0". The cache is cleared right after so
        // later tests see no pre-config.
        assertEquals("0,0,0", MessageHandler.getAgeGradeCallback(game, msg));
        GlobalEntryHolder.getInstance().cachePreConfig(null);
    }
}
