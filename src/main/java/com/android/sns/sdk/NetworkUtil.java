/*
 * Static connectivity queries. isWifiConnected and isNetworkAvailable need ACCESS_NETWORK_STATE
 * and report false without it. They use getActiveNetwork and NetworkCapabilities on API 23 and
 * above, and NetworkInfo below that. isProxySet and isVpnActive detect an HTTP proxy setting and a
 * tunnel-style network interface. getNetworkType combines those two checks into one of four code
 * strings.
 */
package com.android.sns.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

import com.android.sns.sdk.base.util.StringUtil;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * Network utilities.
 */
public class NetworkUtil {

    /**
     * Interface names counted as VPN. Only these exact names match, so an interface called "tun1"
     * is not detected.
     */
    private static final String TUN_IFACE = "tun0";
    private static final String PPP_IFACE = "ppp0";

    private static final String TAG = "NetworkUtil";

    private static final String PROXY_HOST_PROP = "http.proxyHost";
    private static final String PROXY_PORT_PROP = "http.proxyPort";

    /**
     * Results of getNetworkType: neither, VPN only, proxy only, or both.
     */
    private static final String NET_TYPE_NONE = "0";
    private static final String NET_TYPE_VPN = "1";
    private static final String NET_TYPE_PROXY = "2";
    private static final String NET_TYPE_BOTH = "3";


    private NetworkUtil() {

    }

    @SuppressLint("MissingPermission")
    public static boolean isWifiConnected(Context ctx) {
        boolean ret = false;
        // Without the permission the method returns false without touching ConnectivityManager.
        boolean grant = PermissionUtil.hasPermission(ctx, Manifest.permission.ACCESS_NETWORK_STATE);
        if (grant) {
            ConnectivityManager cm = (ConnectivityManager)
                    ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                // A null capabilities object, for example when there is no active network, counts
                // as not Wi-Fi.
                return networkCapabilities != null &&
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            } else {
                NetworkInfo wInfo = cm.getActiveNetworkInfo();
                if (wInfo != null) {
                    String type = wInfo.getTypeName();
                    // The type name is trimmed and compared case-insensitively, so " WIFI" also
                    // matches.
                    ret = "wifi".equalsIgnoreCase(type.trim());
                }
            }
        }
        return ret;
    }

    public static boolean isProxySet(Context ctx){
        boolean set = false;

        String proxyHost = null;
        String proxyPort = null;

        // From API 14 on, the JVM system properties are read. On older releases String.valueOf
        // always yields a non-empty port string, so only the host decides the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyHost = System.getProperty(PROXY_HOST_PROP);
            proxyPort = System.getProperty(PROXY_PORT_PROP);
        } else {
            proxyHost = Proxy.getHost(ctx);
            proxyPort = String.valueOf(Proxy.getPort(ctx));
        }
        // Both the host and the port must be non-empty for a proxy to count as set.
        if (StringUtil.isNotEmptyString(proxyHost) && StringUtil.isNotEmptyString(proxyPort)) {
            set = true;
        }
        return set;
    }

    /**
     * get current active network
     * @param ctx context must not null
     * @return bool is network available
     */
    @SuppressLint("MissingPermission")
    public static final boolean isNetworkAvailable(Context ctx) {
        boolean hasNetwork = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            boolean grant = PermissionUtil.hasPermission(ctx, Manifest.permission.ACCESS_NETWORK_STATE);
            if (grant) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and above any active network counts, without checking whether it
                    // is available or validated.
                    hasNetwork = connectivityManager.getActiveNetwork() != null;
                } else {
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    hasNetwork = info != null && info.isAvailable();
                }
            }
        }
        return hasNetwork;
    }

    public static boolean isVpnActive() {
        boolean vpnEnabled = false;

        try {
            // On SocketException the loop is skipped and the method reports no VPN.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface anInterface : interfaces) {
                String name = anInterface.getName();
                if (TUN_IFACE.equals(name) || PPP_IFACE.equals(name)) {
                    vpnEnabled = true;
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return vpnEnabled;
    }

    public static String getNetworkType(Context ctx) {
        String type = NET_TYPE_NONE;
        // Each check may run twice. For example, with a proxy set and no VPN, the first branch
        // fails and the second returns "2".
        if (isProxySet(ctx) && isVpnActive()) {
            type = NET_TYPE_BOTH;
        } else if (isProxySet(ctx)) {
            type = NET_TYPE_PROXY;
        } else if (isVpnActive()) {
            type = NET_TYPE_VPN;
        }
        return type;
    }

}
