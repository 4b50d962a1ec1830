package com.android.sns.sdk.remote.plugs.login;

import com.android.sns.sdk.plugs.remote.IRemoteCtrlStub;

/**
 * Entry of the remote login plugin, created by name from GlobalConstants.LOGIN_PLUGIN_REMOTE.
 */
public class RemoteLoginStub implements IRemoteCtrlStub {

    @Override
    public Object stub() {
        return MiChannelPlugin.getInstance();
    }
}
