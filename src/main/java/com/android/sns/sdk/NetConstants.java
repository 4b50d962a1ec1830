package com.android.sns.sdk;

/**
 * Network-related constant definitions
 */
public class NetConstants {

    // Connection timeout in milliseconds
    public static final int TIMEOUT_MS = 5000;
    
    // Long connection timeout in milliseconds
    public static final int LONG_TIMEOUT_MS = 30000;
    
    // Buffer size for network operations
    public static final int BUFFER_SIZE = 8192;
    
    // Character set
    public static final String CHARSET_UTF8 = "UTF-8";
}
