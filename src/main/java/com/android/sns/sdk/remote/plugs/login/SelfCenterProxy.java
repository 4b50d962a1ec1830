package com.android.sns.sdk.remote.plugs.login;

import android.app.Activity;

import com.android.sns.sdk.BaseDialog;
import com.android.sns.sdk.ImpressionLogger;
import com.android.sns.sdk.NoOpEventListener;

/**
 * Agreement login of the channel's self center, called by AgreementLogin by reflection
 * (GlobalConstants.SELF_CENTER_PROXY).
 */
public final class SelfCenterProxy {

    private SelfCenterProxy() {
    }

    /**
     * Shows the agreement dialog; its links open the given user agreement and privacy texts. Once
     * the user agrees, the authorization is kept ("imp"/"confirm") and the channel signs in.
     */
    public static void login(final Activity activity, final String proto, final String privacy) {
        if (activity == null) return;
        new BaseDialog.DialogBuilder().setCallback(new NoOpEventListener() {
            @Override
            public void onLinkClick(String type) {
                BaseDialog.showTypedDialog(activity, type, "privacy".equals(type) ? privacy : proto, null);
            }

            @Override
            public void onConfirm() {
                ImpressionLogger.saveBoolean(activity.getApplicationContext(), "imp", "confirm", true);
                MiChannelPlugin.getInstance().channelLogin(activity, null);
            }
        }).createProtoDialog(activity).show();
    }
}
