/*
 * Covers three areas: identifier persistence (uuid, oaid and imei), deeplink launches with the
 * events reported to SnsServerStub, and the network-type code and permission helpers. The tests
 * change process-wide state: Build.VERSION.SDK_INT, granted permissions and the http proxy system
 * properties. Each change that could leak into later tests is undone in a finally block.
 */
package com.android.sns.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.android.sns.stub.server.SnsServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IdsDeeplinksTest {

    @Test
    public void idsAreKeptAcrossRestarts() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        IdManager.initUuid(ctx);
        String uuid = IdManager.loadUuid(ctx);
        // The uuid carries the "YYDS" prefix and is mirrored into the "uuid" preference. The test
        // polls for the StorageUtil copy instead of asserting it at once.
        assertTrue(uuid.startsWith("YYDS"));
        assertEquals(uuid, ImpressionLogger.getGspString(ctx, "uuid"));
        assertTrue(GameInitTest.waitFor(() -> uuid.equals(StorageUtil.loadValue(ctx, "uuid"))));
        // Prefs wiped (a restart after clearing data): the stored copy brings the same uuid back.
        ImpressionLogger.saveGspString(ctx, "uuid", "");
        IdManager.initUuid(ctx);
        assertEquals(uuid, IdManager.loadUuid(ctx));

        // After cacheOaid, both the preference and getDeviceId return the oaid value.
        IdManager.cacheOaid(ctx, "a1b2c3d4e5f60718");
        assertEquals("a1b2c3d4e5f60718", ImpressionLogger.getGspString(ctx, "oaid"));
        assertEquals("a1b2c3d4e5f60718", IdManager.getDeviceId(ctx));

        // SDK_INT is static, so it is pinned to 28 only for the initImei calls and restored in
        // finally.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(tm).setDeviceId("865166020000001");
            IdManager.initImei(ctx);
            // A second initImei with a different device id does not replace the first value: the
            // assertion below still expects the id ending in 1.
            shadowOf(tm).setDeviceId("865166020000002");
            IdManager.initImei(ctx);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("865166020000001", IdManager.getInstance().get("imei"));
    }

    @Test
    public void deeplinkCarriesParametersAndIsReported() throws Exception {
        GameInitTest.grantNetwork();
        Activity game = SdkTestHost.startGame();
        SnsServerStub.reset();
        ComponentName target = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("sns");
        filter.addDataAuthority("com.other.game", "9000");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(target, filter);

        DeeplinkHandler.openDeeplink("com.other.game", 5);
        // The launched intent is aimed at the target package, carries FLAG_ACTIVITY_NEW_TASK, and
        // holds appID, channelID and uuid as query parameters. The "no" parameter is checked only
        // by its prefix.
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals("com.other.game", sent.getPackage());
        assertTrue((sent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Uri uri = sent.getData();
        assertEquals("10001", uri.getQueryParameter("appID"));
        assertEquals("2", uri.getQueryParameter("channelID"));
        assertEquals(IdManager.loadUuid(game), uri.getQueryParameter("uuid"));
        assertTrue(uri.getQueryParameter("no").startsWith("com.other.game100012005"));

        // A passive report of the received uri, and a launch to a package with no matching
        // activity, each add one event; three events are expected in total.
        DeeplinkHandler.reportPassive(game, uri);
        DeeplinkHandler.openDeeplink("com.absent.game", 1);
        List<String> expected = Arrays.asList("sdk2_bg_deeplink_active", "sdk2_logo_deeplink_passive",
                "sdk2_bg_deeplink_active_fail");
        // The wait's result is ignored so that the assertion below can print the events actually
        // received when it fails.
        GameInitTest.waitFor(() -> SnsServerStub.events().containsAll(expected));
        assertTrue(SnsServerStub.events().toString(), SnsServerStub.events().containsAll(expected));
    }

    @Test
    public void networkTypeAndPermissions() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Without proxy properties the code is "0", or "1" with a VPN. With http.proxyHost and
        // http.proxyPort set it becomes "2" or "3", so the proxy adds 2 in either case.
        boolean vpn = NetworkUtil.isVpnActive();
        assertEquals(vpn ? "1" : "0", NetworkUtil.getNetworkType(ctx));
        System.setProperty("http.proxyHost", "proxy.local");
        System.setProperty("http.proxyPort", "8080");
        try {
            assertEquals(vpn ? "3" : "2", NetworkUtil.getNetworkType(ctx));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // The camera permission starts out denied and reads as granted only after the shadow
        // application grants it.
        assertFalse(PermissionUtil.hasPermission(ctx, Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtil.hasPermission(ctx, Manifest.permission.CAMERA));
    }
}
