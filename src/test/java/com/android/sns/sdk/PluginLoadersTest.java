package com.android.sns.sdk;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PluginLoadersTest {

    @Test
    public void dexLoaderAndPlayerWrapperConstruct() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        DexLoader2 loader = new DexLoader2(ctx, new File(ctx.getFilesDir(), "plugin.dex").getPath());
        assertSame(DexLoader2.class, loader.loadClass(DexLoader2.class.getName()));
        assertSame(ctx.getClassLoader(), loader.getParent());
        assertThrows(ClassNotFoundException.class, () -> loader.loadClass("com.android.sns.sdk.NoSuchPlugin"));

        new UnityPlayerCompat(ctx).addPhoneCallListenerCompat();
    }
}
