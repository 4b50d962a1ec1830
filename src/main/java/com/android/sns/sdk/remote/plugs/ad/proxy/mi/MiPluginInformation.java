/*
 * Describes the "mi" ad plugin as a single shared PluginInfo instance. name, secret and version
 * each rebuild a tag from the application's app key plus a decoded suffix, then read one value
 * through ReflectHelper.Static.getFieldObject under a separately decoded key. secret alone passes
 * the value it reads through Base64Codec2 a second time.
 */
package com.android.sns.sdk.remote.plugs.ad.proxy.mi;

import com.android.sns.sdk.AppInfo;
import com.android.sns.sdk.Base64Codec2;
import com.android.sns.sdk.PluginInfo;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.ref.ReflectHelper;

public class MiPluginInformation implements PluginInfo {

    private int version;

    public static class InstanceHolder {
        /**
         * Created eagerly when InstanceHolder loads; the outer getInstance only delegates here.
         */
        private static volatile MiPluginInformation instance = new MiPluginInformation();

        private InstanceHolder() {
        }

        public static MiPluginInformation getInstance() {
            return instance;
        }
    }

    public static final MiPluginInformation getInstance() {
        return InstanceHolder.getInstance();
    }

    private MiPluginInformation() {
        this.version = 1;
    }

    @Override
    public String channel() {
        return "mi";
    }

    @Override
    public String name() {
        // The tag is rebuilt from the current application context on every call; nothing is
        // cached.
        String tag = AppInfo.getAppKey(ContextManager.getInstance().getApplicationContext()) + Base64Codec2.decode("LaQm4XrpXumhRbur");
        return (String) ReflectHelper.Static.getFieldObject(tag, Base64Codec2.decode("QTI="));
    }

    @Override
    public String secret() {
        String tag = AppInfo.getAppKey(ContextManager.getInstance().getApplicationContext()) + Base64Codec2.decode("LaQm4XrpXumhRbur");
        // Unlike name and version, the stored value is itself encoded and is decoded again before
        // return.
        return Base64Codec2.decode((String) ReflectHelper.Static.getFieldObject(tag, Base64Codec2.decode("QTE=")));
    }

    @Override
    public String version() {
        String tag = AppInfo.getAppKey(ContextManager.getInstance().getApplicationContext()) + Base64Codec2.decode("LaQm4XrpXumhRbur");
        return (String) ReflectHelper.Static.getFieldObject(tag, Base64Codec2.decode("QTM="));
    }
}
