package com.android.sns.sdk.remote.plugs.ad;

import com.android.sns.sdk.plugs.remote.IRemoteCtrlStub;

/**
 * Entry of the remote advert plugin, created by name from GlobalConstants.ADVERT_PLUGIN_REMOTE.
 */
public class RemoteAdvertStub implements IRemoteCtrlStub {

    @Override
    public Object stub() {
        return RemoteAdController.getInstance();
    }
}
