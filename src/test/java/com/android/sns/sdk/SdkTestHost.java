package com.android.sns.sdk;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.stub.server.SnsServerStub;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Does the host's part: starts the SDK in the Application and the game activity. */
public final class SdkTestHost {

    /** What the InitCallback got, in order, over the whole JVM ("done:<bool>", "block:<bool>"). */
    public static final List<String> lastInit = Collections.synchronizedList(new ArrayList<String>());

    private SdkTestHost() {
    }

    public static Activity startGame() {
        SnsServerStub.start();
        // a device grants the manifest's normal permissions at install; Robolectric needs it done
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        SdkApplication.getInstance().initNativeLibs();
        SdkApplication.getInstance().initApplication(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SdkController.getInstance().init(game, new SdkController.InitCallback() {
            @Override
            public void onInitBlock(boolean z) {
                lastInit.add("block:" + z);
            }

            @Override
            public void onInitDone(boolean z) {
                lastInit.add("done:" + z);
            }
        });
        waitFor(() -> GlobalEntryHolder.getInstance().getResponseCache() != null, 10000);
        return game;
    }

    /** Runs the main looper (its clock too) until the condition holds or timeoutMs passed. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}
