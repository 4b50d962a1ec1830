package com.android.sns.sdk.remote.plugs.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.android.sns.sdk.AdBase;
import com.android.sns.sdk.AdPreLoader;
import com.android.sns.sdk.BannerAdController;
import com.android.sns.sdk.BiddingController;
import com.android.sns.sdk.DisabledAdvert;
import com.android.sns.sdk.RewardVideoAd;
import com.android.sns.sdk.SdkCallback;
import com.android.sns.sdk.SdkVersion;
import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The remote ad controller: builds one ad position per AdvertEntry of the config response and
 * answers the advert controller's calls for them. An empty id in a pause or resume call means
 * every position.
 */
public final class RemoteAdController implements SdkCallback {
    private static final String TAG = "RemoteAdCtrl";
    /**
     * Exposure style of reward video positions.
     */
    private static final int STYLE_REWARD_VIDEO = 4;

    private final Map<String, AdBase> adverts = new ConcurrentHashMap<>();
    private volatile Context context;
    private volatile Activity activity;
    private volatile boolean preloadStarted;

    private RemoteAdController() {
    }

    public static RemoteAdController getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public String getPluginId() {
        return SdkVersion.VERSION_NAME;
    }

    @Override
    public void onActivityAttached(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppAttached(Application application) {
        onInit(application);
    }

    @Override
    public void onInit(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Rebuilds the positions from the response (the old ones stop their refresh loops), then starts the preload pool and the bidding
     * platforms it names.
     */
    @Override
    public void onResponse(SDKResponseEntry responseEntry) {
        if (responseEntry == null) {
            return;
        }
        Activity screen = getActivity();
        Context ctx = this.context != null ? this.context : ContextManager.getInstance().getApplicationContext();
        ConfigEntry config = responseEntry.getGlobalConfig();
        ArrayList<AdvertEntry> entries = responseEntry.getAdvertList();
        for (AdBase old : adverts.values()) {
            old.onAdStop();
        }
        adverts.clear();
        for (AdvertEntry entry : entries) {
            adverts.put(entry.getID(), createAdvert(ctx, entry, config));
            AdPreLoader.getInstance().setAdvertEntry(screen, entry);
        }
        AdPreLoader.getInstance().setupPreLoadEntries(screen, responseEntry.getPreLoadList());
        // The pool's timers have no stop, so they are started by the first response only; later
        // responses update the entries they read.
        if (!preloadStarted) {
            preloadStarted = true;
            AdPreLoader.getInstance().startPreLoadTasks();
        }
        BiddingController.getInstance().initPlatforms(screen, responseEntry.getBiddingPlatformList());
    }

    private AdBase createAdvert(Context ctx, AdvertEntry entry, ConfigEntry config) {
        String id = entry.getID();
        if (id.equalsIgnoreCase(MessageTranslator.DefiniteMsg.TOP_BANNER_ON.getMessageID())
                || id.equalsIgnoreCase(MessageTranslator.DefiniteMsg.BOTTOM_BANNER_ON.getMessageID())) {
            return new BannerAdController(ctx, entry, config, null);
        }
        if (entry.getExposureStyle() == STYLE_REWARD_VIDEO
                || id.equalsIgnoreCase(MessageTranslator.DefiniteMsg.SEC_50_REWARD_VIDEO.getMessageID())) {
            return new RewardVideoAd(ctx, entry, config);
        }
        if (!entry.isAdEnable()) {
            return new DisabledAdvert(ctx, entry, config);
        }
        return new AdBase(ctx, entry, config) {
        };
    }

    @Override
    public AdBase getAd(String adId) {
        return adId == null ? null : adverts.get(adId);
    }

    /**
     * Pause: the refresh loop of the position stops and its view is hidden.
     */
    @Override
    public void pauseAd(String adId) {
        Activity screen = getActivity();
        for (AdBase ad : select(adId)) {
            ad.pauseCountdown();
            if (screen != null) {
                ad.hide(screen);
            }
        }
    }

    /**
     * Resume: the refresh loop of the position goes on where it was paused.
     */
    @Override
    public void resumeAd(String adId) {
        for (AdBase ad : select(adId)) {
            ad.resumeTimer();
        }
    }

    /**
     * A poster the game drew was clicked: counted and reported as a click of its position.
     */
    @Override
    public void onPosterClicked(String adId) {
        AdBase ad = getAd(adId);
        if (ad != null) {
            ad.channelCallback.onAdClicked();
        }
    }

    /**
     * Shows or hides the view of the position.
     */
    @Override
    public void setAdVisible(String adId, final boolean visible) {
        final AdBase ad = getAd(adId);
        Activity screen = getActivity();
        if (ad != null && screen != null) {
            screen.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad.adView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
    }

    private ArrayList<AdBase> select(String adId) {
        ArrayList<AdBase> result = new ArrayList<>();
        if (adId == null || adId.isEmpty()) {
            result.addAll(adverts.values());
        } else if (adverts.get(adId) != null) {
            result.add(adverts.get(adId));
        }
        return result;
    }

    private Activity getActivity() {
        Activity game = ContextManager.getInstance().getGameActivity();
        return game != null ? game : this.activity;
    }

    private static class Holder {
        private static final RemoteAdController INSTANCE = new RemoteAdController();
    }
}
