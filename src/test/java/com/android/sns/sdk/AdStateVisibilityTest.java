/*
 * Tests that query ad state with message 201 and send the visibility, close and poster messages,
 * checking the view and the template ad after each one. state() counts the replies already sent,
 * sends the query and parses the first new reply, which must be a ThreadGetState JSON.
 */
package com.android.sns.sdk;

import static com.android.sns.sdk.AdByGameMessageTest.sent;
import static com.android.sns.sdk.AdByGameMessageTest.waitSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** State queries and the visibility, close and poster messages reach the remote controller. */
@RunWith(RobolectricTestRunner.class)
public class AdStateVisibilityTest {

    private static JSONObject state(String id) throws Exception {
        int before = sent().size();
        U3dPlugin.U3dCallIOS("201", id, "");
        assertTrue(SdkTestHost.waitFor(() -> sent().size() > before, 5000));
        // The reply is found by index rather than by text, because the JSON after the prefix
        // varies from one position to another.
        String reply = sent().get(before);
        assertTrue(reply.startsWith("ThreadGetState:"));
        return new JSONObject(reply.substring("ThreadGetState:".length()));
    }

    @Test
    public void stateJsonForKnownAndUnknownIds() throws Exception {
        AdByGameMessageTest.start();
        // Message 205 with id 105 counts as a click of that position: the game gets 105,202,2, and
        // the state later shows totalClickTime 1.
        U3dPlugin.U3dCallIOS("205", "105", "");
        assertTrue(waitSent("OnAdvertMessage:105,202,2"));
        JSONObject known = state("105");
        assertEquals("1", known.getString("state"));
        assertEquals("0", known.getString("timeInterval"));
        assertEquals(1, known.getInt("totalClickTime"));
        assertEquals("30", state("104").getString("timeInterval"));
        assertEquals("0", state("99").getString("state"));
        // An id with no position, such as 999, still gets an answer: it echoes its id with state
        // 0, timeInterval 30 and act 60, while the disabled position 99 reports state 0.
        JSONObject unknown = state("999");
        assertEquals("999", unknown.getString("id"));
        assertEquals("0", unknown.getString("state"));
        assertEquals("30", unknown.getString("timeInterval"));
        assertEquals("60", unknown.getString("act"));
    }

    @Test
    public void visibilityAndCloseMessagesReachTheController() {
        AdByGameMessageTest.start();
        U3dPlugin.U3dCallIOS("126", "", "");
        assertTrue(waitSent("OnAdvertMessage:126,201,1"));
        AdBase banner = AdvertPlugsController.getInstance().getAd("126");
        // Message 203 takes the visibility in its third argument: 0 makes the view INVISIBLE and 1
        // makes it VISIBLE.
        U3dPlugin.U3dCallIOS("203", "126", "0");
        assertTrue(SdkTestHost.waitFor(() -> banner.adView.getVisibility() == View.INVISIBLE, 2000));
        U3dPlugin.U3dCallIOS("203", "126", "1");
        assertTrue(SdkTestHost.waitFor(() -> banner.adView.getVisibility() == View.VISIBLE, 2000));
        U3dPlugin.U3dCallIOS("202", "126", "");
        U3dPlugin.U3dCallIOS("204", "126", "");
        // After 202 and 204, the banner view has no parent, the last template ad is destroyed and
        // the game is told 126,201,3.
        assertTrue(SdkTestHost.waitFor(() -> banner.adView.getParent() == null, 2000));
        assertTrue(MMTemplateAd.last().isDestroyed());
        assertTrue(waitSent("OnAdvertMessage:126,201,3"));
        U3dPlugin.U3dCallIOS("206", "no-such-ad", "");
        // An unknown id in message 206 must not create a position.
        assertNull(AdvertPlugsController.getInstance().getAd("no-such-ad"));
    }
}
