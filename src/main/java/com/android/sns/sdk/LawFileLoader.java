package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.constant.GlobalConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Fetches the law texts (user agreement, privacy policy, age-appropriate note) from the server and
 * keeps them under filesDir/proto/NAME and in GlobalEntryHolder.
 */
public class LawFileLoader {
    private static final String TAG = "LawFileLoader";
    private static final String[] LAWS = {"proto", "privacy", "appropriate"};

    public interface LoadCallback {
        /** The text was on disk; success tells whether it could be read into the cache. */
        void onCached(boolean success);

        /** The text was fetched; stored tells whether it is now on disk. */
        void onSuccess(boolean stored);
    }

    /**
     * Fetches every law again, so the stored texts follow the server.
     */
    public static void loadAll(Context context) {
        for (String name : LAWS) {
            fetch(context, name, null);
        }
    }

    /**
     * A stored text is read back and reported through onCached; otherwise it is fetched and
     * reported through onSuccess.
     */
    public static void loadLaw(final Context context, final String name, final LoadCallback callback) {
        if (isProtoCached(context, name)) {
            String text = readFile(getLawFile(context, name));
            GlobalEntryHolder.getInstance().cacheLaw(name, text);
            if (callback != null) {
                callback.onCached(StringUtil.isNotEmptyString(text));
            }
        } else {
            fetch(context, name, callback);
        }
    }

    public static boolean isProtoCached(Context context, String name) {
        File file = getLawFile(context, name);
        return file.exists() && file.length() > 0;
    }

    private static File getLawFile(Context context, String name) {
        return new File(context.getFilesDir() + "/proto", name);
    }

    private static void fetch(final Context context, final String name, final LoadCallback callback) {
        if (NetHostSelector.host == null) {
            NetHostSelector.init();
        }
        String url = String.format(GlobalConstants.REQ_LAW_FORMAT, NetHostSelector.host,
                ConfigUtils.getValue(context, "appID"), name);
        RemoteStringFetcher.fetchString(context, url, new RemoteStringFetcher.ResultCallback() {
            @Override
            public void onSuccess(String path) {
                // The download lands in the cache folder; its text is moved under proto.
                File temp = new File(path);
                String text = readFile(temp);
                temp.delete();
                boolean stored = false;
                if (StringUtil.isNotEmptyString(text)) {
                    GlobalEntryHolder.getInstance().cacheLaw(name, text);
                    try {
                        StreamUtils.writeToFile(new ByteArrayInputStream(text.getBytes(NetConstants.CHARSET_UTF8)),
                                getLawFile(context, name).getPath());
                        stored = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    callback.onSuccess(stored);
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                if (callback != null) {
                    callback.onSuccess(false);
                }
            }
        });
    }

    private static String readFile(File file) {
        try {
            return StreamUtils.readString(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
