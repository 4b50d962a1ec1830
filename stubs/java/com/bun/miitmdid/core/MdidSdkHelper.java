// Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.MdidSdkHelper (device-id service), the
// certificate-checking version that has SDK_VERSION_CODE. InitSdk answers at once through the
// listener with this device's OAID, a random id made on first use and kept in the app's
// preferences like the system keeps it; without an accepted certificate it answers the
// certificate error code and calls nothing.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static final int SDK_VERSION_CODE = 20230919;
    private static final int INFO_RESULT_OK = 1008610;
    private static final int INIT_ERROR_CERT_ERROR = 1008616;
    private static boolean certified = false;

    public static boolean InitCert(Context context, String cert) {
        certified = cert != null && cert.contains("BEGIN CERTIFICATE");
        return certified;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return InitSdk(context, isLogOn, true, false, false, listener);
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        if (!certified) {
            return INIT_ERROR_CERT_ERROR;
        }
        SharedPreferences prefs = context.getSharedPreferences("msa_oaid_stub", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString("oaid", oaid).apply();
        }
        final String id = oaid;
        if (listener != null) {
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return true;
                }

                @Override
                public String getOAID() {
                    return id;
                }
            });
        }
        return INFO_RESULT_OK;
    }
}
