/*
 * Checks that the MiPluginInformation singleton reports the channel "mi", and null name and
 * version when its credential look-ups find nothing.
 */
package com.android.sns.sdk;

import static org.junit.Assert.*;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.remote.plugs.ad.proxy.mi.MiPluginInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiPluginInformationTest {

    @Test
    public void channelIsMiAndCredentialsComeFromTheAppKeyClass() {
        ContextManager.getInstance().init(RuntimeEnvironment.getApplication());
        PluginInfo info = MiPluginInformation.getInstance();
        assertEquals("mi", info.channel());
        // the app ships no credential class under its app key, so the look-ups find nothing
        assertNull(info.name());
        assertNull(info.version());
    }
}
