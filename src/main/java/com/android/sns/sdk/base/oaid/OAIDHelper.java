/*
 * Obtains the device OAID through the MdidSdkHelper SDK and hands it to a caller-supplied
 * IOaidUpdate. initOAID probes the SDK with getOaidVersion, then either calls the three-argument
 * InitSdk directly or, when the SDK_VERSION_CODE field exists, loads a PEM certificate from assets
 * and calls InitCert and the six-argument InitSdk by reflection. The OAID arrives through an
 * IIdentifier listener, which forwards it (or "") to the caller and reports a custom event. The
 * static CURRENT_VERSION is rewritten by each getOaidVersion call, and isCertInit is set by
 * initOAID and read only in onSupport's failure report.
 */
package com.android.sns.sdk.base.oaid;

import android.content.Context;

import com.android.sns.sdk.NativeLoader;
import com.android.sns.sdk.base.net.ProgressReport;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class OAIDHelper {

    private static final String TAG = "OAIDHelper";
    public static long VERSION_125 = 125L;
    public static long VERSION_222 = 222L;
    /**
     * Public and mutable; getOaidVersion overwrites it, so its value reflects the last probe.
     */
    public static long CURRENT_VERSION = VERSION_125;
    private static final String KEY_GET_OAID = "SDK_GET_OAID";
    /**
     * Result of the reflective InitCert call; stays false on the direct InitSdk path.
     */
    private static boolean isCertInit = false;

    private OAIDHelper() {
    }

    // Falls back to the 1.2.5 API when the SDK has no SDK_VERSION_CODE field
    public static long getOaidVersion() {
        // Reset on every call so the result depends only on this probe, not on an earlier value of
        // the public field.
        CURRENT_VERSION = VERSION_125;
        try {
            Field field = MdidSdkHelper.class.getDeclaredField("SDK_VERSION_CODE");
            field.setAccessible(true);
            // The value is discarded; the read only proves the field is present and readable
            // before switching to 222.
            field.getInt(null);
            CURRENT_VERSION = VERSION_222;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return CURRENT_VERSION;
    }

    public static void initLibrary() {
        try {
            // Any Throwable, including link errors, is swallowed, so a missing native library
            // leaves no trace here.
            NativeLoader.loadLibrary("msaoaidsec");
        } catch (Throwable throwable) {
        }
    }

    public static void initOAID(final Context context, final IOaidUpdate oaidUpdate) {
        try {
            Method initCertMethod;
            Method initSdkMethod;
            // Stays -1 if the reflective path throws before InitSdk returns.
            int errorCode = -1;

            if (getOaidVersion() == VERSION_125) {
                errorCode = MdidSdkHelper.InitSdk(context, true, new IIdentifier(context, oaidUpdate));
            } else {
                // Newer SDK: load the certificate and use the six-argument InitSdk via reflection
                try {
                    // The certificate asset is named after the package. For example,
                    // com.calnebex.mi reads "com.calnebex.mi.cert.pem". A missing asset passes "" to
                    // InitCert.
                    initCertMethod = MdidSdkHelper.class.getMethod("InitCert", Context.class, String.class);
                    initCertMethod.setAccessible(true);
                    if (initCertMethod != null) {
                        isCertInit = (boolean) initCertMethod.invoke(null, context, loadPemFromAssetFile(context, context.getPackageName() + ".cert.pem"));
                    }

                    // Failures in this block never reach the outer catch; like it, their catch
                    // sends update("") so the caller does not wait for an OAID. errorCode stays -1.
                    initSdkMethod = MdidSdkHelper.class.getMethod("InitSdk", Context.class, boolean.class, boolean.class, boolean.class, boolean.class, IIdentifierListener.class);
                    initSdkMethod.setAccessible(true);
                    if (initSdkMethod != null) {
                        errorCode = (int) initSdkMethod.invoke(null, context, true, true, false, false, new IIdentifier(context, oaidUpdate));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    oaidUpdate.update("");
                }
            }

            switch (errorCode) {
                case 1008611: {
                    break;
                }
                case 1008612: {
                    break;
                }
                case 1008615: {
                    break;
                }
                case 1008613: {
                    break;
                }
                case 1008614: {
                    break;
                }
                case 1008616: {
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (Exception e) {
            // Unlike the inner catch, this path also reports the exception message as a custom
            // event.
            e.printStackTrace();
            oaidUpdate.update("");
            ProgressReport.reportCustomEvent(context, KEY_GET_OAID, "exception " + e.getLocalizedMessage());
        }
    }

    /**
     * Holds the caller's context and callback; update may be null, so every call to it is guarded,
     * while the event report always runs.
     */
    public static class IIdentifier implements IIdentifierListener {

        private IOaidUpdate update;
        private Context context;

        public IIdentifier(Context context, IOaidUpdate update) {
            this.update = update;
            this.context = context;
        }

        @Override
        public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
            // Success needs both a true isSupport and a supplier; getOAID's result is forwarded as
            // is, even if empty.
            if (isSupport && idSupplier != null) {
                final String oaid = idSupplier.getOAID();
                if (update != null) {
                    update.update(oaid);
                }
                ProgressReport.reportCustomEvent(context, KEY_GET_OAID, oaid);
            } else {
                if (update != null) {
                    update.update("");
                }
                // The event carries both flags; for example isSupport false with a null supplier
                // ends in "false false".
                ProgressReport.reportCustomEvent(context, KEY_GET_OAID, "未获取oaid " + isSupport + " "
                        + (idSupplier != null ? idSupplier.isSupported() : "false"));
            }
        }

        public void onSupport(IdSupplier idSupplier) {
            if (idSupplier != null) {
                final String oaid = idSupplier.getOAID();
                if (update != null) {
                    update.update(oaid);
                }
                ProgressReport.reportCustomEvent(context, KEY_GET_OAID, oaid);
            } else {
                if (update != null) {
                    update.update("");
                }
                ProgressReport.reportCustomEvent(context, KEY_GET_OAID,
                        "未获取oaid isCertInit" + isCertInit + " = false");
            }
        }
    }

    public interface IOaidUpdate {
        void update(String oaid);
    }

    /**
     * Reads the asset line by line and rejoins with '\n', so "A\r\nB" becomes "A\nB\n"; an
     * IOException, such as a missing asset, yields "".
     */
    public static String loadPemFromAssetFile(Context context, String assetsName) {
        InputStream in;
        try {
            in = context.getAssets().open(assetsName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
        }
        return "";
    }
}
