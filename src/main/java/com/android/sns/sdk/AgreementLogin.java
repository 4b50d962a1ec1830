/*
 * Reads the user agreement and privacy policy texts from the proto folder in the app's files
 * directory and passes both, with the game activity, to a login method called by reflection, only
 * when the third-login flag equals 1. A missing file is replaced by a fixed Chinese error message
 * instead of skipping the login.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.constant.GlobalConstants;

import java.io.File;
import java.io.FileInputStream;

public class AgreementLogin {

    /**
     * Any exception from reading a file or from the reflective call is printed and swallowed, so
     * callers never learn that the login did not run.
     */
    public static void loginWithAgreements() {
        if (GlobalEntryHolder.getInstance().useThirdLogin() == 1) {
            try {
                File proto = new File(SdkApplication.getInstance().getAppContext().getFilesDir() + "/proto", "proto");
                File privacy = new File(SdkApplication.getInstance().getAppContext().getFilesDir() + "/proto", "privacy");
                String protoStr = proto.exists() ? StreamUtils.readString(new FileInputStream(proto)) :
                        "获取用户协议失败，请退出后重试";
                String privacyStr = privacy.exists() ?
                        StreamUtils.readString(new FileInputStream(privacy)) : "获取隐私政策失败，请退出后重试";
                ReflectHelper.Static.invokeMethod(GlobalConstants.SELF_CENTER_PROXY, "login",
                        new Class[]{Activity.class, String.class, String.class},
                        ContextManager.getInstance().getGameActivity(), protoStr, privacyStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
