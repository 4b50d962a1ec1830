/*
 * Checks a full start. SdkTestHost plays the host application and the game activity; the first
 * test then checks the private debug flag by reflection, the preconfig request line, the startup
 * events posted to the stub, the init callback results, the return-to-game message, the default
 * state for an unknown ID, and the company query. The second registers ActivityLifecycleDispatcher
 * directly and checks that listeners are keyed by exact activity class name, that adding one twice
 * calls it once, and that a listener may remove itself during its own callback.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.msg.MessageTranslator.DefiniteMsg;
import com.android.sns.sdk.util.SDKLog;
import com.android.sns.stub.server.SnsServerStub;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The host Application starts the SDK, then the game activity is created. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    /**
     * Requires both fields of each entry to be non-null, because equals is called on them.
     */
    private static boolean sent(String method, String msg) {
        synchronized (UnityPlayer.SENT) {
            for (String[] s : UnityPlayer.SENT) {
                if (s[1].equals(method) && s[2].equals(msg)) return true;
            }
        }
        return false;
    }

    @Test
    public void hostAppStartsSdk() throws Exception {
        SnsServerStub.start();
        SnsServerStub.reset();
        UnityPlayer.SENT.clear();
        // The singletons outlive a single test in this JVM, so the cached response, SENT and the
        // init log are cleared first. Otherwise startGame's wait for the response cache would pass
        // at once on leftovers.
        GlobalEntryHolder.getInstance().cacheResponse(null);
        SdkTestHost.lastInit.clear();
        Activity game = SdkTestHost.startGame();

        // debug is a private static field, so it is read through reflection with setAccessible.
        Field debug = SDKLog.class.getDeclaredField("debug");
        debug.setAccessible(true);
        assertTrue((Boolean) debug.get(null));
        // pre-config asked for this app; the bound init proxy runs on its answer
        assertTrue(SnsServerStub.requests().toString(), SnsServerStub.requests().stream().anyMatch(r -> r.startsWith(
                "GET /sdk/preconfig?appID=10001&companyID=2&pkg=com.calnebex.mi&ve=10&vn=189.1.9.3018&net=")));
        // main process: plugins loaded, store registered, game activity re-attached the plugins
        assertTrue(SdkTestHost.waitFor(() -> SnsServerStub.events().containsAll(List.of(
                "加载插件完成...", "初始化application完成...", "applicationCreated by main ", "GameCreated")), 5000));
        // login plugin bound: its channel answered "not blocked" through the callback set at init
        assertTrue(SdkTestHost.waitFor(() -> SdkTestHost.lastInit.contains("done:true"), 5000));
        // The init results show the channel was not blocked and init finished with true.
        assertTrue(SdkTestHost.lastInit.contains("block:false"));
        // resumed game activity: the lifecycle hook told the game
        assertTrue(sent("OnSdkMessage", DefiniteMsg.SCREEN_REST_RETURN_GAME.getMessageID()));
        // advert plugin bound and its receiver registered: an unknown id gets the default state
        U3dPlugin.U3dCallIOS(DefiniteMsg.GET_AND_RE.getMessageID(), "nope", "strNull");
        // An unknown ID gets a default state: state "0", a time interval of "30", no clicks, and
        // act "60".
        assertTrue(SdkTestHost.waitFor(() -> sent("ThreadGetState",
                "{\"id\":\"nope\",\"state\":\"0\",\"timeInterval\":\"30\",\"totalClickTime\":0,\"act\":\"60\"}"), 5000));
        // the message store answers the company query
        assertFalse("0,0,0".equals(GameMsgDispatcher.getInstance().requestResult(
                DefiniteMsg.GET_APP_COMPANY_ID.getMessageID(), "", "")));
        // Finishing the activity lets later work see the game as gone.
        game.finish();
    }

    @Test
    public void dispatcherCallsListenersOfThatActivityOnly() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(ActivityLifecycleDispatcher.getInstance());
        List<String> got = Collections.synchronizedList(new ArrayList<String>());
        String game = UnityPlayerActivity.class.getName();
        // This listener removes itself inside onActivityPreCreated, and "pre" appears once
        // although two activities are created, so a removal during dispatch takes effect.
        ActivityLifecycleAdapter once = new ActivityLifecycleAdapter() {
            @Override
            public void onActivityPreCreated(Activity activity, android.os.Bundle b) {
                got.add("pre");
                ActivityLifecycleDispatcher.getInstance().removeListener(game, this);
            }
        };
        ActivityLifecycleAdapter all = new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity) {
                got.add("created");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                got.add("stopped");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                got.add("destroyed");
            }
        };
        ActivityLifecycleDispatcher.getInstance().addListener(game, once);
        // The duplicate add and the key for the base Activity class each add nothing: every event
        // appears once, so duplicates are ignored and keys match only the exact class.
        ActivityLifecycleDispatcher.getInstance().addListener(game, all);
        ActivityLifecycleDispatcher.getInstance().addListener(game, all);
        ActivityLifecycleDispatcher.getInstance().addListener(Activity.class.getName(), all);
        // The first activity goes from created to destroyed and the second is only created, which
        // gives the expected order pre, created, stopped, destroyed, created.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup().stop().destroy();
        Robolectric.buildActivity(UnityPlayerActivity.class).create();
        // The listeners are removed so they do not stay on the shared dispatcher for later tests.
        ActivityLifecycleDispatcher.getInstance().removeListener(game, all);
        ActivityLifecycleDispatcher.getInstance().removeListener(Activity.class.getName(), all);
        assertEquals(List.of("pre", "created", "stopped", "destroyed", "created"), got);
    }
}
