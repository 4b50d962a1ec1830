/*
 * Result codes a network request can end with, from success through timeouts to decoding failure.
 */
package com.android.sns.sdk.base.net;

/**
 * 网络请求结果码
 */
public enum ErrorCode {
    HTTP_OK,
    HTTP_NO_CONTENT,
    HTTP_ERROR,
    NETWORK_INVALID,
    UNACCEPTABLE_METHOD,
    UNACCEPTABLE_URL,
    UNEXPECTED,
    CONNECT_TIME_OUT,
    SOCKET_TIME_OUT,
    DECODE_ERROR
}
