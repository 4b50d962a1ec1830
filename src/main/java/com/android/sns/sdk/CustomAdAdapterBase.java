/*
 * Abstract base for ad adapters that holds the host activity, an optional container, the channel
 * configuration and one callback, and leaves preloading, playing, showing, closing and destroying
 * to subclasses. Loading and showing replace a missing or destroyed activity with the active one,
 * then the game one. Showing and closing switch the container's visibility and call the subclass
 * on the UI thread. The notify methods forward outcomes to the callback, and load results also go
 * to the load listener; events only reach them if they are set before the events fire.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.BtnLocEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.entry.ViewLocEntry;
import com.android.sns.sdk.ab.inter.ICustomAdAdapter;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.android.sns.sdk.plugs.ad.view.SnsFrameView;

public abstract class CustomAdAdapterBase implements ICustomAdAdapter {
    private final String adapterTag = "ICustomAdapter";
    public FrameLayout container;
    public Activity activity;
    public int displayPosition;
    public final ChannelEntry channelEntry;
    public AdCallback callback;

    /**
     * Together with preloadRetryCount, this lets retryPreload reload at most once until a
     * successful load resets the count to 0.
     */
    private final int maxRetries = 1;
    private int preloadRetryCount = 0;
    /**
     * Starts at -1; only setStatus changes it, and the base class never reads it.
     */
    private int status = -1;

    public String placementKey = "";

    public long cacheTime;

    private boolean rewarded = false;

    public SnsFrameView frameView;

    public ViewLocEntry viewLocEntry;

    public BtnLocEntry btnLocEntry;

    public CustomAdAdapterBase(Activity activity, ChannelEntry channelEntry) {
        this.activity = activity;
        this.channelEntry = channelEntry;
    }

    @Override
    public void mewTrigger() {
        // Adapters of neither provider type ignore the trigger.
        if (this instanceof ViewProvider || this instanceof ExcludedProvider)
            doPlay();
    }


    public View getAdView() {
        return null;
    }


    public boolean isNativeAdapter() {
        return this instanceof NativeAdapter;
    }

    public void loadAd(Activity activity) {
        this.activity = activity;

        // Unlike showAd, doPreload is still called when both fallbacks are null, so subclasses
        // must accept a null activity here.
        if (activity == null || activity.isDestroyed()) {
            this.activity = ContextManager.getInstance().getActiveActivity();
            if (this.activity == null) this.activity = ContextManager.getInstance().getGameActivity();
        }

        doPreload(this.activity);
    }

    public void notifyAdClosed() {
        String detail = this.channelEntry.getSNSPlacementID() + " callback ad close..." + this.callback;

        if (this.callback != null) {
            this.callback.onAdClosed();
        }
    }

    public boolean isFullScreen() {
        return this instanceof ViewProvider;
    }

    public void notifyAdStart() {
        // Callbacks that are only plain AdCallback instances receive none of the
        // PluginEventListener events sent by this and the similar notify methods.
        if (this.callback != null && this.callback instanceof PluginEventListener) {
            ((PluginEventListener) this.callback).onReady();
        }
    }

    public boolean isRewarded() {
        return this.rewarded;
    }

    public long getCacheTime() {
        return this.cacheTime;
    }

    public boolean isInterstitialOnly() {
        // An adapter implementing both provider types counts as full screen but not as
        // interstitial only.
        return (this instanceof ViewProvider) && (!(this instanceof ExcludedProvider));
    }

    public void resetRewarded() {
        this.rewarded = false;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public ChannelEntry getChannel() {
        return this.channelEntry;
    }

    public int getStatus() {
        return status;
    }

    public abstract boolean isReady();

    public void setStatus(int status) {
        this.status = status;
    }

    public void notifyAdStarted() {
        if (this.callback != null && this.callback instanceof PluginEventListener) {
            ((PluginEventListener) this.callback).onStart();
        }
    }

    public void notifyAdFinish() {
        if (this.callback != null && this.callback instanceof PluginEventListener) {
            ((PluginEventListener) this.callback).onClose();
        }
    }

    public void setTpPerCount(float tpPerCount) {
        // This writes into the shared channel entry rather than into the adapter.
        this.channelEntry.setTpPerC(tpPerCount);
    }

    public void notifyAdReward() {
        String detail = this.channelEntry.getSNSPlacementID() + " callback ad reward ..." + this.callback;

        if (this.callback != null && this.callback instanceof PluginEventListener) {
            ((PluginEventListener) this.callback).onComplete();
        }
    }

    public void notifyAdImpression() {
        if (this.callback != null && this.callback instanceof PluginEventListener) {
            ((PluginEventListener) this.callback).onShow();
        }
    }

    public boolean isCacheValid(long maxAgeMillis) {
        long currentTime = System.currentTimeMillis();

        // Example: cacheTime 1000, now 4000, maxAgeMillis 5000 gives 3000 < 5000, so the cache is
        // valid; at an age exactly equal to maxAgeMillis it is not.
        return currentTime - this.cacheTime < maxAgeMillis;
    }

    public void setCallback(AdCallback listener) {
        this.callback = listener;
    }

    public abstract boolean canShow();

    public abstract void doPreload(Activity a);

    public abstract void doPlay();

    public abstract void destroyAd(Activity a);

    public void showAd(Activity context, int pos) {
        this.activity = context;

        // As in loadAd, a null or destroyed activity is replaced; with no activity at all nothing
        // is shown.
        if (this.activity == null || this.activity.isDestroyed()) {
            this.activity = ContextManager.getInstance().getActiveActivity();
            if (this.activity == null) this.activity = ContextManager.getInstance().getGameActivity();
        }
        if (this.activity == null) return;

        // The runnable reads the activity field when it runs, not when it is posted, while pos is
        // captured, so an activity change in between changes the activity doShowAt receives.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null)
                    container.setVisibility(View.VISIBLE);
                doShowAt(activity, pos);
            }
        });
    }

    public abstract void doShowAt(Activity a, int pos);

    public void retryPreload(Activity a) {
        // Example: with the count at 0, one call reloads and sets it to 1; a second call does
        // nothing until onLoadSuccess sets it back to 0.
        if (preloadRetryCount < maxRetries) {
            loadAd(a);
            preloadRetryCount++;
        }
    }

    public AdapterEventListener loadListener;

    public void setLoadListener(AdapterEventListener listener) {
        this.loadListener = listener;
    }

    public void setPlacementKey(String placementKey) {
        this.placementKey = placementKey;
    }

    /**
     * showAd and closeAd toggle this container; showAd uses its own pos argument, not
     * displayPosition.
     */
    public void setContainer(FrameLayout container, int pos) {
        this.container = container;
        this.displayPosition = pos;
    }

    /**
     * context must be non-null, because unlike showAd there is no fallback activity here.
     */
    public void closeAd(Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null)
                    container.setVisibility(View.GONE);
                doClose(context);
            }
        });

        // This fires on the calling thread as soon as the runnable is posted, so from a background
        // thread the callback can run before the container is hidden or doClose is called.
        if (this.callback != null) this.callback.onAdClosed();
    }

    public abstract void doClose(Activity a);

    /**
     * Reported through onAdExposed. Returns whether any callback received it.
     */
    public boolean notifyAdShown() {
        String detail = this.channelEntry.getSNSPlacementID() + " callback ad shown..." + this.callback;

        if (this.callback != null) {
            this.callback.onAdExposed();
            return true;
        }
        return false;
    }

    public void setFrameView(SnsFrameView frameView) {
        this.frameView = frameView;
    }

    public void setLocations(ViewLocEntry viewLocEntry, BtnLocEntry btnLocEntry) {
        this.viewLocEntry = viewLocEntry;
        this.btnLocEntry = btnLocEntry;
    }

    public void notifyAdClicked() {
        if (this.callback != null) {
            this.callback.onAdClicked();
        }
    }

    public void notifyRequestDone(String json, String adapterInfo) {
        String detail = this.channelEntry.getSNSPlacementID() + " callback ad request done..." + this.callback;

        // The load listener is told and the retry count is reset before the callback hears of the
        // result.
        onLoadSuccess(json, adapterInfo);

        if (this.callback != null) {
            this.callback.onRequestDone(json, adapterInfo);
        }
    }

    public void onLoadSuccess(String json, String adapterInfo) {
        // 加载成功以后重置重试次数
        this.preloadRetryCount = 0;

        if (this.loadListener != null) {
            this.loadListener.onEvent(this, json, adapterInfo);
        }
    }

    private void onLoadFailed(ErrorCode code, String msg) {
        if (this.loadListener != null) {
            this.loadListener.onError(this, code, msg);
        }
    }

    public void notifyRequestFailed(ErrorCode error, String errorMsg) {
        String detail = this.channelEntry.getSNSPlacementID() + " callback ad request failed ..." + this.callback;

        // The retry count is left as it is, so a retryPreload still available before the failure
        // stays available.
        onLoadFailed(error, errorMsg);

        if (this.callback != null) {
            this.callback.onAdFailed(error, errorMsg);
        }
    }

    public void removeFromParent(View view) {
        String message = "remove from parent... " + channelEntry.getChannelPosID();
        // A view with no parent, or null, is left alone; otherwise the parent is assumed to be a
        // ViewGroup.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void notifyAdVisible(boolean isActive) {
        // The boolean goes unchanged to onAdResult.
        if (this.callback != null)
            this.callback.onAdResult(isActive);
    }

    public void markRewarded() {
        // The flag stays set until resetRewarded is called; nothing in the base class clears it.
        this.rewarded = true;
    }

    public void notifyAdMessage(String message) {
        if (this.callback != null && this.callback instanceof PluginEventListener) {
            ((PluginEventListener) this.callback).onError(message);
        }
    }

    public void notifyCacheTime(long cacheTime) {
        // The cache time is delivered through the listener's onProgress.
        if (this.callback != null && this.callback instanceof PluginEventListener) {
            ((PluginEventListener) this.callback).onProgress(cacheTime);
        }
    }

    public AdvertEntry advertEntry;
    public ConfigEntry configEntry;


    /**
     * Both entries are only stored here for subclasses; the base class itself never reads them.
     */
    public void setAdvertConfig(AdvertEntry advertEntry, ConfigEntry configEntry) {
        this.advertEntry = advertEntry;
        this.configEntry = configEntry;
    }
}
