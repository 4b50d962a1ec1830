/*
 * Checks when the SDK init flag held by MiSdkConfig turns on. It turns on after application start
 * once the pre-config is fetched, and through MiInitializer.onAttach only after the main looper
 * runs. It stays off when init fails or useThirdLogin is 1. The flag and the pre-config live in
 * singletons, so each test resets them first.
 */
package com.android.sns.sdk;

import static org.junit.Assert.*;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.PreConfigEntry;
import com.android.sns.stub.server.SnsServerStub;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MiSdkInitTest {

    /**
     * Clears the init flag and sets useThirdLogin to 0 so that every test starts from the same
     * singleton state, then builds a fresh game activity.
     */
    private static Activity reset() {
        MiSdkConfig.getInstance().setInitialized(false);
        GlobalEntryHolder.getInstance().cachePreConfig(new PreConfigEntry("{\"preConfig\":{\"useThirdLogin\":0}}"));
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void applicationStartInitsSdkAfterPreConfig() {
        MiSdkConfig.getInstance().setInitialized(false);
        GlobalEntryHolder.getInstance().cacheResponse(null);
        SnsServerStub.start();
        SnsServerStub.reset();
        GameInitTest.grantNetwork();
        SdkApplication.getInstance().initNativeLibs();
        SdkApplication.getInstance().initApplication(RuntimeEnvironment.getApplication());
        // The test polls the events in SnsServerStub for up to 5 s. Once the init event arrives
        // the flag is set, and the response cache is still null.
        assertTrue(SdkTestHost.waitFor(() -> SnsServerStub.events().contains("初始化成功"), 5000));
        assertTrue(MiSdkConfig.getInstance().isInitialized());
        assertNull(GlobalEntryHolder.getInstance().getResponseCache());
    }

    @Test
    public void onAttachInitsSdkWithAssetAppId() {
        Activity game = reset();
        new MiInitializer().onAttach(game);
        // The app id from the asset is applied at once, but the flag turns on only after the
        // looper runs the init callback.
        assertEquals("2882303761500000000", MiMoNewSdk.getAppId());
        assertFalse(MiSdkConfig.getInstance().isInitialized());
        ShadowLooper.idleMainLooper();
        assertTrue(MiSdkConfig.getInstance().isInitialized());
    }

    @Test
    public void failureAndThirdPartyLoginLeaveSdkUninitialised() {
        Activity game = reset();
        // setNextFailure(-1) makes the next init fail, so the flag stays false.
        // setNextFailure(null) clears that, so the second attempt stays uninitialised only because
        // useThirdLogin is 1.
        MiMoNewSdk.setNextFailure(-1);
        new MiInitializer().onAttach(game);
        ShadowLooper.idleMainLooper();
        assertFalse(MiSdkConfig.getInstance().isInitialized());

        // third-party login: no init at all
        GlobalEntryHolder.getInstance().cachePreConfig(new PreConfigEntry("{\"preConfig\":{\"useThirdLogin\":1}}"));
        MiMoNewSdk.setNextFailure(null);
        new MiInitializer().onAttach(game);
        ShadowLooper.idleMainLooper();
        assertFalse(MiSdkConfig.getInstance().isInitialized());
        GlobalEntryHolder.getInstance().cachePreConfig(new PreConfigEntry("{\"preConfig\":{\"useThirdLogin\":0}}"));
    }

    @Test
    public void missingAssetGivesNoAppId() {
        // A missing asset name, or an empty one, yields a store whose getValue returns null.
        assertNull(AssetPropertyStore.getOrCreate("none").getValue("id"));
        assertNull(AssetPropertyStore.getOrCreate("").getValue("id"));
    }
}
