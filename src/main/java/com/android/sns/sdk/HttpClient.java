/*
 * Performs blocking HTTP calls and reports each outcome as an SdkError holding a code and either
 * the response text or a file path. execute first checks connectivity, then dispatches by method
 * name to get, post or download. get and post share openConnection for timeouts, default JSON
 * headers and caller headers. Unless the request is marked compressed, they pass the body through
 * decodeUrl. get follows 301 and 302 itself by rewriting the request's URL and recursing, counting
 * hops on the request. One shared instance lives in SingletonHolder.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * http 请求客户端封装
 */
public class HttpClient {

    private final String postMethod = "POST";
    private final String getMethod = "GET";
    /**
     * "DOWNLOAD" is not an HTTP verb; it only routes to download(), which sends the default
     * request method of the opened URLConnection.
     */
    private final String downloadMethod = "DOWNLOAD";
    private final String TAG = getClass().getName();
    private final String locationHeader = "Location";
    // As many hops as HttpURLConnection follows by default.
    private final int maxRedirects = 20;

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Method names match case-insensitively, so "get" reaches get(). Any other name, for example
     * "PUT", returns the unacceptable-method error without opening a connection.
     */
    public SdkError execute(Context context, HttpRequest request) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return SdkError.getInvalidNetwork();
        }
        if (getMethod.equalsIgnoreCase(request.getMethod())) {
            return get(context, request);
        } else if (postMethod.equalsIgnoreCase(request.getMethod())) {
            return post(context, request);
        } else if (downloadMethod.equalsIgnoreCase(request.getMethod())) {
            return download(context, request);
        } else {
            return SdkError.getUnacceptableMethod();
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    public SdkError post(Context context, HttpRequest request) {
        if (request == null || !StringUtil.isNotEmptyString(request.getUrl())) {
            return SdkError.getUnacceptableUrl();
        }
        request.logUrl();
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        // Starts as "" so the out-of-index report in the catch block has a value even when no
        // response was read.
        String responseBody = "";
        try {
            httpURLConnection = openConnection(request, postMethod);
            // Getting the output stream implicitly connects, so headers, method and output must
            // already be set; the body goes out as UTF-8 before the status is read.
            httpURLConnection.setDoOutput(true);
            outputStream = httpURLConnection.getOutputStream();
            outputStream.write(request.getBody().getBytes("UTF-8"));
            // The connection is already open once the output stream has been taken, so this call
            // has no further effect.
            httpURLConnection.connect();
            int code = httpURLConnection.getResponseCode();
            // Only 200 reads a body. A 204 gets its own error, and any other status becomes an
            // error whose message is the code, such as "500". Redirects are switched off and post
            // does not follow them, so a 302 ends as "302".
            if (code == HttpURLConnection.HTTP_OK) {
                responseBody = StreamUtils.readString(httpURLConnection.getInputStream());
                // 解码response
                if (!request.isCompressed()) {
                    responseBody = decodeUrl(responseBody);
                }
                // decodeUrl yields "" for empty input or an encoding failure, and either case
                // becomes the decode error.
                if (StringUtil.isNotEmptyString(responseBody)) {
                    return new SdkError(ErrorCode.HTTP_OK, responseBody);
                } else {
                    return SdkError.getDecodeError();
                }

            } else if(code == HttpURLConnection.HTTP_NO_CONTENT) {
                return SdkError.getNoContent();
            } else {
                return SdkError.fromMessage("" + code);
            }
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            if (request != null)
                ProgressReport.reportCustomEvent(context, "OUTOFINDEX", " url " + request.getUrl() + " req " + request.getBody() + " resp " + responseBody);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when one of the caught exceptions was thrown.
        return SdkError.getUnexpected();
    }

    /**
     * Returns an unconnected connection with 5000 ms connect and read timeouts. Caller headers are
     * applied after the defaults, so a caller's "Content-Type" replaces "Application/json".
     * Automatic redirects are turned off so that get can count hops itself.
     */
    private HttpURLConnection openConnection(HttpRequest request, String method) throws IOException {
        URL url = new URL(request.getUrl());
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(NetConstants.TIMEOUT_MS);
        httpURLConnection.setReadTimeout(NetConstants.TIMEOUT_MS);
        httpURLConnection.setRequestProperty("Charset", "UTF-8");
        httpURLConnection.setRequestProperty("Content-Type", "Application/json");
        httpURLConnection.setRequestProperty("Accept-CharSet", "UTF-8");
        applyHeaders(httpURLConnection, request.getHeaders());
        httpURLConnection.setRequestMethod(method);
        httpURLConnection.setInstanceFollowRedirects(false);
        return httpURLConnection;
    }

    private void applyHeaders(HttpURLConnection httpURLConnection, Map<String, String> headers) {
        // A null or empty map leaves only the default headers.
        if (headers != null && headers.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                httpURLConnection.setRequestProperty(next.getKey(), next.getValue());
            }
        }
    }

    public SdkError get(Context context, HttpRequest request) {
        if (request == null || !StringUtil.isNotEmptyString(request.getUrl())) {
            return SdkError.getUnacceptableUrl();
        }
        String responseBody = "";
        request.logUrl();
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = openConnection(request, getMethod);
            httpURLConnection.connect();
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                responseBody = StreamUtils.readString(httpURLConnection.getInputStream());
                // 解码response
                if (!request.isCompressed()) {
                    responseBody = decodeUrl(responseBody);
                }
                if (StringUtil.isNotEmptyString(responseBody)) {
                    return new SdkError(ErrorCode.HTTP_OK, responseBody);
                } else {
                    return SdkError.getDecodeError();
                }
            } else if(responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                return SdkError.getNoContent();
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                // The request is rewritten to the Location URL, so the caller sees the final URL
                // afterwards; each hop is a recursive call, made after this hop's connection is
                // released. A hop past maxRedirects, like other 3xx codes, ends as the status-code
                // error.
                String newUrl = httpURLConnection.getHeaderField(locationHeader);
                httpURLConnection.disconnect();
                // The count is raised before the check, so the hop that takes it past maxRedirects
                // ends the chain. For example, with the count at 20, another 302 makes it 21,
                // which exceeds 20 and returns "302".
                if (++request.redirects > maxRedirects) {
                    return SdkError.fromMessage("" + responseCode);
                }
                request.setUrl(newUrl);
                // The hop's result is returned through this frame's try block, whose finally
                // disconnects the already-released connection again.
                return get(context, request);
            } else {
                return SdkError.fromMessage("" + responseCode);
            }

        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            if (request != null)
                ProgressReport.reportCustomEvent(context, "OUTOFINDEX", " url " + request.getUrl() + " req " + request.getBody() + " resp " + responseBody);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return SdkError.getUnexpected();
    }

    public SdkError download(Context context, HttpRequest request) {
        // Unlike get and post, this path sets no JSON headers, reads no status code and returns
        // the local path rather than a body.
        if (request == null || !StringUtil.isNotEmptyString(request.getUrl())) {
            return SdkError.getUnacceptableUrl();
        }
        try {
            URL url = new URL(request.getUrl());
            URLConnection conn = url.openConnection();
            conn.setReadTimeout(NetConstants.TIMEOUT_MS);
            conn.setConnectTimeout(NetConstants.TIMEOUT_MS);
            conn.setRequestProperty("Charset", "UTF-8");
            /**
             * 得到输入流
             */
            InputStream inputStream = conn.getInputStream();
            //将远端url处理后作为本地缓存的文件名
            String fileName = CryptoUtil.md5(request.getUrl());
            String filePath = context.getCacheDir() + "/temp/" + fileName;
            StreamUtils.writeToFile(inputStream, filePath);
            return new SdkError(ErrorCode.HTTP_OK, filePath);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return SdkError.getUnexpected();
    }

    /**
     * Applies Base64Codec2.decode, then URL-decodes the result as UTF-8. An out-of-index exception
     * from decoding propagates to the caller's catch block.
     */
    private String decodeUrl(String src) throws StringIndexOutOfBoundsException {
        if (StringUtil.isNotEmptyString(src)) {
            try {
                return URLDecoder.decode(Base64Codec2.decode(src), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The instance is created when this holder class is initialised, that is, on first access
     * through getInstance.
     */
    public static class SingletonHolder {
        private static volatile HttpClient instance = new HttpClient();

        private SingletonHolder() {
        }

        public static HttpClient getInstance() {
            return instance;
        }
    }
}
