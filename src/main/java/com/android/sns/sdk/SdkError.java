/*
 * Immutable pairing of a network ErrorCode with an optional message. The static getters hand out
 * shared instances with a null message for common codes, so repeated failures of one kind reuse
 * one object. fromErrorCode and fromMessage build new instances.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.net.ErrorCode;

public final class SdkError {
    /**
     * equals is not overridden, so comparing by reference matches only instances from these
     * getters; an error from fromErrorCode with the same code is a different object.
     */
    private static final SdkError noContent = new SdkError(ErrorCode.HTTP_NO_CONTENT, null);
    private static final SdkError invalidNetwork = new SdkError(ErrorCode.NETWORK_INVALID, null);
    private static final SdkError unacceptableMethod = new SdkError(ErrorCode.UNACCEPTABLE_METHOD, null);
    private static final SdkError unacceptableUrl = new SdkError(ErrorCode.UNACCEPTABLE_URL, null);
    private static final SdkError unexpected = new SdkError(ErrorCode.UNEXPECTED, null);
    private static final SdkError connectTimeout = new SdkError(ErrorCode.CONNECT_TIME_OUT, null);
    private static final SdkError socketTimeout = new SdkError(ErrorCode.SOCKET_TIME_OUT, null);
    private static final SdkError decodeError = new SdkError(ErrorCode.DECODE_ERROR, null);

    private final ErrorCode errorCode;
    private final String message;

    public SdkError(ErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public static SdkError getDecodeError() {
        return decodeError;
    }

    public static SdkError getNoContent() {
        return noContent;
    }

    public static SdkError getSocketTimeout() {
        return socketTimeout;
    }

    public static SdkError getConnectTimeout() {
        return connectTimeout;
    }

    public static SdkError getUnacceptableUrl() {
        return unacceptableUrl;
    }

    public static SdkError getInvalidNetwork() {
        return invalidNetwork;
    }

    public static SdkError getUnacceptableMethod() {
        return unacceptableMethod;
    }

    public static SdkError getUnexpected() {
        return unexpected;
    }

    public String getMessage() {
        return message;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Always allocates, even for codes that have a shared instance above, and leaves the message
     * null.
     */
    public static SdkError fromErrorCode(ErrorCode errorCode) {
        return new SdkError(errorCode, null);
    }

    /**
     * Every error that carries a message is tagged HTTP_ERROR, whatever the message says; the
     * message may be null.
     */
    public static SdkError fromMessage(String message) {
        return new SdkError(ErrorCode.HTTP_ERROR, message);
    }
}
