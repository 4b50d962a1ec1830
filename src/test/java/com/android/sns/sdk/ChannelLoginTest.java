/*
 * Drives the channel login through the Unity plugin entry point and steps simulated time rather
 * than real time. idle, start and reported are shared with other tests. The test checks the
 * started login page, the cleared restart flag and the reported event. It then checks that a
 * second login in the same process starts nothing, and that the login page's button finishes it
 * and reports success.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.activity.UserLoginActivity;
import com.android.sns.sdk.base.msg.MessageTranslator.DefiniteMsg;
import com.android.sns.stub.server.SnsServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CHANNEL_LOGIN on companyID 2 opens UserLoginActivity after loginTS, once per process. */
@RunWith(RobolectricTestRunner.class)
public class ChannelLoginTest {

    /**
     * idleFor runs tasks posted with delays up to the given seconds of simulated time, so loginTS
     * waits cost no real time.
     */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts the game and waits until the config was handed to the plugins. */
    static Activity start() {
        Activity game = SdkTestHost.startGame();
        assertTrue(SdkTestHost.waitFor(() -> GlobalEntryHolder.getInstance().isSdkInitDone(), 10000));
        return game;
    }

    /**
     * Matches any event containing point as a substring within 5 s. It returns false on timeout
     * instead of failing, so callers wrap it in assertTrue.
     */
    static boolean reported(String point) {
        return SdkTestHost.waitFor(() -> SnsServerStub.events().stream().anyMatch(e -> e.contains(point)), 5000);
    }

    @Test
    public void channelLoginOpensLoginPageAfterLoginTS() {
        Activity game = start();
        SdkApplication.restartRequested = true; // a requested restart allows one more login run
        SnsServerStub.reset();
        U3dPlugin.U3dCallIOS(DefiniteMsg.CHANNEL_LOGIN.getMessageID(), "", "");
        idle(2);
        assertNull(shadowOf(game).getNextStartedActivity()); // loginTS is 3 s
        // Two idles of 2 s bracket the 3 s loginTS: nothing is started at 2 s, the page is started
        // by 4 s.
        idle(2);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SdkApplication.restartRequested);
        assertTrue(reported("游戏发送500"));

        // restartRequested was cleared by the first run, so this second request must not open the
        // page again.
        U3dPlugin.U3dCallIOS(DefiniteMsg.CHANNEL_LOGIN.getMessageID(), "", "");
        idle(5);
        assertNull(shadowOf(game).getNextStartedActivity()); // once per process

        UserLoginActivity page = Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
        // The first child of the content frame is the page's root layout. Its child at index 1 is
        // the view whose click must finish the page and report the login.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
        assertTrue(page.isFinishing());
        assertTrue(reported("渠道登录成功"));
    }
}
