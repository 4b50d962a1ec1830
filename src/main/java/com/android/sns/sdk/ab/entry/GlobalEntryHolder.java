package com.android.sns.sdk.ab.entry;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of what the server sent: the global config, the pre-config and the law texts,
 * plus the flags the game and the init set.
 */
public class GlobalEntryHolder {
    private volatile SDKResponseEntry responseCache;
    private volatile PreConfigEntry preConfig;
    private volatile boolean newGame = false;
    private volatile boolean sdkInitDone = false;
    private final ConcurrentHashMap<String, String> laws = new ConcurrentHashMap<>();

    private GlobalEntryHolder() {
    }

    public static GlobalEntryHolder getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final GlobalEntryHolder INSTANCE = new GlobalEntryHolder();
    }

    public SDKResponseEntry getResponseCache() {
        return responseCache;
    }

    public void cacheResponse(SDKResponseEntry response) {
        this.responseCache = response;
    }

    public void cachePreConfig(PreConfigEntry preConfig) {
        this.preConfig = preConfig;
    }

    /**
     * 1 when the pre-config asks for a third-party login, else 0 (also before it arrived).
     */
    public int useThirdLogin() {
        PreConfigEntry entry = this.preConfig;
        if (entry != null && entry.getPreConfig() != null) {
            return entry.getPreConfig().optInt("useThirdLogin", 0);
        }
        return 0;
    }

    public boolean isNewGame() {
        return newGame;
    }

    public void setIsNewGame(boolean newGame) {
        this.newGame = newGame;
    }

    public boolean isSdkInitDone() {
        return sdkInitDone;
    }

    public void setSdkInitDone(boolean sdkInitDone) {
        this.sdkInitDone = sdkInitDone;
    }

    /**
     * The cached text of a law ("privacy", "proto", ...), or null before LawFileLoader read it.
     */
    public String getLaw(String name) {
        return name == null ? null : laws.get(name);
    }

    public void cacheLaw(String name, String text) {
        if (name != null && text != null) {
            laws.put(name, text);
        }
    }
}
