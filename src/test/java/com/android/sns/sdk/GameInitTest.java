/*
 * Tests SDK initialisation against the local stub server. waitFor polls up to 400 times with 25 ms
 * sleeps, about 10 s, while running the main looper. recorder turns InitCallback calls into
 * "block:" and "done:" strings. The first test checks one config fetch, the cached response, ads,
 * law files, and a second init answered from cache. The second test makes the fetch fail, then
 * checks that the next initIfNeeded asks again and succeeds.
 */
package com.android.sns.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.stub.server.SnsServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameInitTest {

    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Idles the main looper on each pass because init work is posted there; the condition is
        // evaluated once more for the result.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return condition.getAsBoolean();
    }

    /** Normal permissions are granted at install on a device; Robolectric needs it done. */
    static void grantNetwork() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /**
     * Counts entries that contain text anywhere, so a request path matches with or without a query
     * string.
     */
    static long count(List<String> list, String text) {
        return list.stream().filter(s -> s.contains(text)).count();
    }

    static SdkController.InitCallback recorder(List<String> got) {
        return new SdkController.InitCallback() {
            @Override
            public void onInitBlock(boolean z) {
                got.add("block:" + z);
            }

            @Override
            public void onInitDone(boolean z) {
                got.add("done:" + z);
            }
        };
    }

    @Test
    public void initFetchesConfigOnceAndHandsItOn() throws Exception {
        grantNetwork();
        SnsServerStub.start();
        SnsServerStub.reset();
        // Dropping the cached response forces this start to fetch the config over the network.
        GlobalEntryHolder.getInstance().cacheResponse(null);
        Activity game = SdkTestHost.startGame();
        assertTrue(waitFor(() -> SdkTestHost.lastInit.contains("done:true")));
        assertTrue(SdkTestHost.lastInit.contains("block:false"));
        assertEquals(1, count(SnsServerStub.requests(), "/sdk/config"));
        assertFalse(IdManager.readValue(game, "oaid").isEmpty());
        assertTrue(GlobalEntryHolder.getInstance().isSdkInitDone());
        assertTrue(GlobalEntryHolder.getInstance().getResponseCache().getMessageEntry("126") instanceof AdvertEntry);
        assertNotNull(AdvertPlugsController.getInstance().getAd("104"));
        File privacy = new File(game.getFilesDir(), "proto/privacy");
        // Law files arrive after init is done, so they need their own wait.
        assertTrue(waitFor(() -> privacy.exists() && GlobalEntryHolder.getInstance().getLaw("appropriate") != null));
        assertTrue(GlobalEntryHolder.getInstance().getLaw("privacy").startsWith("隐私政策"));

        // A second start is answered from the cached config, once, and reports the device once only.
        List<String> second = new CopyOnWriteArrayList<>();
        SdkController.getInstance().init(game, recorder(second));
        // The second init reports "sdk2_init_vm" once more, for two in total.
        assertTrue(waitFor(() -> SnsServerStub.events().stream().filter("sdk2_init_vm"::equals).count() == 2));
        assertTrue(waitFor(() -> second.contains("done:true")));
        // A repeated initIfNeeded with a cached config must not fetch again; the count at the end
        // stays 1.
        GlobalConfigManager.getInstance().initIfNeeded();
        ShadowLooper.idleMainLooper();
        // The second recorder gets exactly these two callbacks, in this order.
        assertEquals("[block:false, done:true]", second.toString());
        // SDK_UA is reported once across both inits.
        assertEquals(1, SnsServerStub.events().stream().filter("SDK_UA"::equals).count());
        assertTrue(SnsServerStub.events().contains("SDK_GET_OAID"));
        assertEquals(1, count(SnsServerStub.requests(), "/sdk/config"));
    }

    @Test
    public void earlierBlockIsPassedOnAndFailedConfigIsAskedAgain() throws Exception {
        grantNetwork();
        SdkTestHost.startGame();
        List<String> got = new CopyOnWriteArrayList<>();
        GlobalConfigManager manager = GlobalConfigManager.getInstance();
        manager.setInitListener(recorder(got));
        GlobalEntryHolder.getInstance().cacheResponse(null);
        String host = NetHostSelector.host;
        // Port 1 on localhost is used to make the fetch fail. The old host is restored in finally
        // so later requests reach the stub even if an assertion throws.
        NetHostSelector.host = "http://127.0.0.1:1";
        try {
            // With these flags set before the failed request, the later retry reports block:true
            // before done:true, as the list at the end shows.
            manager.setConfigFlags(true, true);
            manager.requestConfig(false);
            assertTrue(waitFor(() -> got.contains("done:false")));
            // A failed fetch leaves the response cache empty.
            assertNull(GlobalEntryHolder.getInstance().getResponseCache());
        } finally {
            NetHostSelector.host = host;
        }
        // With no cached response, initIfNeeded asks for the config again, now against the
        // restored host.
        manager.initIfNeeded();
        assertTrue(waitFor(() -> got.contains("done:true")));
        assertEquals("[done:false, block:true, done:true]", got.toString());
        assertNotNull(GlobalEntryHolder.getInstance().getResponseCache().getGlobalConfig());
    }
}
