// Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IdSupplier (device-id service):
// only the members OAIDHelper calls.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
