/*
 * Holds the settings of one HTTP call: URL, method, headers, body and the compression and caching
 * flags, plus a redirect count that HttpClient.get updates. The method is fixed at construction,
 * while the URL can be replaced with setUrl.
 */
package com.android.sns.sdk;

import android.util.ArrayMap;

import com.android.sns.sdk.base.constants.BaseJniConstants;

public class HttpRequest {


    public static final String METHOD_GET = "GET";

    public static final String METHOD_POST = "POST";

    public static final String METHOD_DOWNLOAD = "DOWNLOAD";

    private final String tag = "HttpRequest";
    private String url;
    private final String method;
    private boolean compressed = false;
    private boolean cacheable = false;
    private ArrayMap<String, String> headers = new ArrayMap<>();
    private String body;
    // Redirects HttpClient.get has followed for this request.
    int redirects;

    public HttpRequest(String url, String method) {
        this.url = url;
        this.method = method;
        // Every new request starts with a Content-Encoding header taken from BaseJniConstants, so
        // callers need not add it.
        headers.put("Content-Encoding", BaseJniConstants.HEADER_CONTENT_ENCODING);
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public String getUrl() {
        return url;
    }

    public void logUrl(){
        String.format("%s url %s",method,url);
    }

    public String getMethod() {
        return method;
    }

    public ArrayMap<String, String> getHeaders() {
        return headers;
    }

    public boolean isCompressed() {
        return compressed;
    }

    /**
     * putAll overwrites entries with the same key, so addHeaders can replace the default
     * Content-Encoding value.
     */
    public void addHeaders(ArrayMap<String, String> addHeaders) {
        if (headers != null) {
            headers.putAll(addHeaders);
        }
    }

    /**
     * Clearing first drops the default Content-Encoding header unless the new map carries it;
     * entries are copied into the existing map rather than keeping the caller's map.
     */
    public void setHeaders(ArrayMap<String, String> headers) {
        if (this.headers != null) {
            this.headers.clear();
            this.headers.putAll(headers);
        }
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

}
