/*
 * Checks plugin loading. A DexLoader built on a dex path nothing has written still resolves
 * classes through the app class loader, the UnityPlayerCompat wrapper can be built and add its
 * listener, and loadPluginsWithActivity skips a host name it cannot load and reports through its
 * callback.
 */
package com.android.sns.sdk;

import static org.junit.Assert.*;

import android.content.Context;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginLoadersTest {

    @Test
    public void dexLoaderAndPlayerWrapperConstruct() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        DexLoader loader = new DexLoader(ctx, new File(ctx.getFilesDir(), "plugin.dex").getPath());
        // A class the app loader already has comes back as the same Class object, and an unknown
        // name still throws ClassNotFoundException.
        assertSame(DexLoader.class, loader.loadClass(DexLoader.class.getName()));
        assertSame(ctx.getClassLoader(), loader.getParent());
        assertThrows(ClassNotFoundException.class, () -> loader.loadClass("com.android.sns.sdk.NoSuchPlugin"));

        new UnityPlayerCompat(ctx).addPhoneCallListenerCompat();
    }

    @Test
    public void hostWithoutPluginIsSkippedAndTheNextGetsTheCallback() {
        SdkTestHost.startGame();
        List<Boolean> results = new ArrayList<>();
        // Two names are given, but only one result reaches the list: the unknown name adds
        // nothing, and the login plugin's channel reports false once initLoginPlugin runs.
        PluginRemoteManager.loadPluginsWithActivity(results::add, new String[]{"no.such.plugin", PluginRemoteManager.LOGIN_PLUGIN_REMOTE});
        LoginPlugin.getInstance().initLoginPlugin(GlobalEntryHolder.getInstance().getResponseCache());
        assertEquals("[false]", results.toString()); // the channel's block result
    }
}
