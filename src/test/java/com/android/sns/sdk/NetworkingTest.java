/*
 * Exercises the SDK's HTTP layer against a local stub server: each request goes through the shared
 * HttpClient singleton, and the test checks the ErrorCode and message in the SdkError it returns.
 * setUp runs before every test so that network access is granted and the stub is started, and
 * every stub request targets the first entry of BaseJniConstants.SERVER_URLS. The cases cover
 * plain and compressed bodies, a URL the client rewrites into the request, the mapping of statuses
 * to codes, an inactive network, the config fetch task and its callback, a string download into
 * the cache directory, and a redirect loop served by a throwaway JDK HttpServer.
 */
package com.android.sns.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.PreConfigEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.constants.BaseJniConstants;
import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.stub.server.SnsServerStub;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetworkingTest {
    private Context ctx;
    private String host;

    @Before
    public void setUp() {
        GameInitTest.grantNetwork();
        SnsServerStub.start();
        ctx = RuntimeEnvironment.getApplication();
        host = BaseJniConstants.SERVER_URLS[0];
    }

    /**
     * Every call sends the same small JSON body, so only the path, method and compression flag
     * vary. On success the SdkError message holds the response body; on an HTTP failure it holds
     * the bare status code.
     */
    private SdkError run(String path, String method, boolean compressed) {
        HttpRequest request = new HttpRequest(host + path, method);
        request.setCompressed(compressed);
        request.setBody("{\"event\":\"net_test\"}");
        return HttpClient.getInstance().execute(ctx, request);
    }

    @Test
    public void httpClientResults() {
        // Lower-case "post" still yields HTTP_OK here, and upper-case methods are used below, so
        // the method's case does not matter. Only PUT is shown being refused.
        SdkError config = run("/sdk/config?appID=10001", "post", false);
        assertEquals(ErrorCode.HTTP_OK, config.getErrorCode());
        // The body is parsed into a config entry, and the stub's global config is expected to
        // carry a loginTS of 3.
        assertEquals(3, new SDKResponseEntry(config.getMessage()).getGlobalConfig().getLoginTS());

        SdkError pre = run("/sdk/preconfig?appID=10001", "GET", true);
        assertEquals(0, new PreConfigEntry(pre.getMessage()).getPreConfig().optInt("useThirdLogin", -1));

        // The path ends in a slash before the query, yet the request still succeeds.
        HttpRequest moved = new HttpRequest(host + "/sdk/config/?appID=10001", "GET");
        assertEquals(ErrorCode.HTTP_OK, HttpClient.getInstance().execute(ctx, moved).getErrorCode());
        // After execute, the request object holds the URL without the slash, so callers reading
        // getUrl see the final address rather than the one it was built with.
        assertEquals(host + "/sdk/config?appID=10001", moved.getUrl());

        // A 204 answer maps to its own code, HTTP_NO_CONTENT, and not to HTTP_OK.
        assertEquals(ErrorCode.HTTP_NO_CONTENT, run("/sdk/report", "POST", true).getErrorCode());
        // An unknown appID gives HTTP_ERROR, and the message is the status as text, e.g. "404",
        // not a body.
        SdkError missing = run("/sdk/config?appID=424242", "GET", false);
        assertEquals(ErrorCode.HTTP_ERROR, missing.getErrorCode());
        assertEquals("404", missing.getMessage());
        // A PUT and an empty URL each map to their own code, UNACCEPTABLE_METHOD and
        // UNACCEPTABLE_URL, rather than to an HTTP status.
        assertEquals(ErrorCode.UNACCEPTABLE_METHOD, run("/sdk/config", "PUT", false).getErrorCode());
        assertEquals(ErrorCode.UNACCEPTABLE_URL,
                HttpClient.getInstance().execute(ctx, new HttpRequest("", "GET")).getErrorCode());

        // Turning off the default network in the shadow ConnectivityManager makes the next request
        // end as NETWORK_INVALID. It comes last because the change lasts for the rest of the test.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        assertEquals(ErrorCode.NETWORK_INVALID, run("/sdk/config?appID=10001", "GET", false).getErrorCode());
    }

    @Test
    public void fetchTasksBuildEntriesAndDownloadFiles() throws Exception {
        // The AtomicReference lets the anonymous callback hand its result out. run() is called on
        // this thread, and the next statement reads the result at once, so the callback has
        // already fired by the time run() returns.
        AtomicReference<SDKResponseEntry> entry = new AtomicReference<>();
        new ConfigFetchTask(ctx, new HttpRequest(host + "/sdk/config?appID=10001", "GET"))
                .setCallback(new ResponseCallback<SDKResponseEntry>() {
                    @Override
                    public void onResult(SDKResponseEntry result, ErrorCode errorCode) {
                        entry.set(result);
                    }
                }).run();
        // Position "104" comes back as an AdvertEntry, and the channel order from the config is
        // kept: the top banner is at index 0.
        AdvertEntry top = (AdvertEntry) entry.get().getMessageEntry("104");
        assertEquals("mi_banner_top", top.getChannelList().get(0).getChannelPosID());

        AtomicReference<String> path = new AtomicReference<>();
        AtomicReference<ErrorCode> error = new AtomicReference<>();
        RemoteStringFetcher.ResultCallback callback = new RemoteStringFetcher.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                path.set(result);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                error.set(errorCode);
            }
        };
        // fetchString finishes later, hence the waitFor. On success the callback receives a path
        // to a file under the cache directory, not the text itself.
        RemoteStringFetcher.fetchString(ctx, host + "/sdk/law?appID=10001&name=proto", callback);
        assertTrue(GameInitTest.waitFor(() -> path.get() != null));
        assertTrue(path.get().startsWith(ctx.getCacheDir().getPath()));
        assertTrue(StreamUtils.readString(new FileInputStream(new File(path.get()))).startsWith("用户协议"));
        // The stub has no text named "none", and that ends in onError with UNEXPECTED rather than
        // an HTTP code.
        RemoteStringFetcher.fetchString(ctx, host + "/sdk/law?appID=10001&name=none", callback);
        assertTrue(GameInitTest.waitFor(() -> error.get() != null));
        assertEquals(ErrorCode.UNEXPECTED, error.get());
    }

    @Test
    public void redirectLoopEndsAsStatusError() throws Exception {
        // Port 0 lets the OS pick a free port. The handler answers every path with a 302 that
        // alternates between /a and /b, and it builds the Location from the Host header so the
        // redirect stays on this port.
        HttpServer loop = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        loop.createContext("/", ex -> {
            String next = ex.getRequestURI().getPath().equals("/a") ? "/b" : "/a";
            ex.getResponseHeaders().add("Location", "http://" + ex.getRequestHeaders().getFirst("Host") + next);
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        loop.start();
        try {
            HttpRequest request = new HttpRequest("http://127.0.0.1:" + loop.getAddress().getPort() + "/a", "GET");
            SdkError error = HttpClient.getInstance().execute(ctx, request);
            // The client stops following the endless redirects and reports the last status, 302,
            // as HTTP_ERROR.
            assertEquals(ErrorCode.HTTP_ERROR, error.getErrorCode());
            assertEquals("302", error.getMessage());
        } finally {
            // stop(0) sits in finally so the server is shut down even when an assertion fails.
            loop.stop(0);
        }
    }
}
