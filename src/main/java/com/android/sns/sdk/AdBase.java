/*
 * Drives one ad position through request rounds: requestNewAd resets the round and, after the
 * configured delay, walks the position's channel list one channel at a time, creating a channel
 * adapter through ProviderFactory or taking a ready one from AdPreLoader, and shows the chosen
 * adapter inside an SnsAdView placed in a container. Every adapter reports back through the single
 * ChannelCallback, whose onRequestDone, onAdFailed, onAdExposed and onAdClosed decide whether to
 * show, try the next channel or stop. The round state (instantAd, preloadedAd and the boolean
 * flags) is shared by these paths and cleared by resetRound. MewListener turns view triggers into
 * playback and counters, and ActivityLifecycle pauses and resumes the refresh timer. Callers are
 * expected to hand over the show parameters and request an ad; show may come before or after the
 * load finishes, since waitingForShow bridges the two orders.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.BtnLocEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.ViewLocEntry;
import com.android.sns.sdk.ab.limit.FrequencyUtil;
import com.android.sns.sdk.ab.limit.LimitCounter;
import com.android.sns.sdk.ab.limit.LimitManager;
import com.android.sns.sdk.ab.listener.MewTLListener;
import com.android.sns.sdk.ab.strategy.IAdPickStrategy;
import com.android.sns.sdk.activity.SnsProxyActivity;
import com.android.sns.sdk.base.constants.BaseJniConstants;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.base.util.TimerUtil;
import com.android.sns.sdk.base.util.ViewUtil;
import com.android.sns.sdk.constant.Constants;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.android.sns.sdk.plugs.ad.view.SnsAdView;
import com.android.sns.sdk.plugs.ad.view.SnsFrameView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for every ad position type. The overridable hooks below (shouldSkipChannel,
 * shouldSkipAdapter, onRelease, onShown, onNoAd, adjustRefreshInterval and the boolean queries) do
 * nothing or return false or zero here, so a subclass changes behaviour only by overriding them.
 */
public abstract class AdBase implements AdEventListener, StatusCallback {
    private final String tag = "SnsMultiSourceAd";
    /**
     * One handler shared by every adapter of this position. It is attached to each adapter before
     * it loads or after it is taken from the pool, and it works out which adapter is reporting by
     * reading instantAd and preloadedAd.
     */
    public final ChannelCallback channelCallback = new ChannelCallback();
    /**
     * The activity most recently passed to a request, show or hide. Callbacks that run later use
     * it to post UI work and to start the proxy activity.
     */
    public Activity activity;
    public Context context;
    public final AdvertEntry advertEntry;
    public final ConfigEntry configEntry;
    /**
     * Copy-on-write, so every notify loop iterates over a snapshot and a listener can be added or
     * removed while events are being dispatched.
     */
    public volatile CopyOnWriteArrayList<Logger> listeners = new CopyOnWriteArrayList();
    /**
     * Set by show when it cannot display yet. onRequestDone reads it to call show itself, then
     * clears it.
     */
    public boolean waitingForShow = false;
    /**
     * Cleared at the start of each round and set when a load succeeds or a pooled adapter is
     * taken. isAdReady reports false without it.
     */
    public boolean preloadReady = false;
    /**
     * Set only through markFinished. When set, requestNextChannel tries the preload pool before it
     * loads a newly created channel adapter.
     */
    public boolean adFinished = false;
    /**
     * Channels in the order they are tried. The constructor replaces a null list with an empty
     * one, so the iterator built in beginRequest always exists.
     */
    public LinkedList<ChannelEntry> channelList;
    public Iterator<ChannelEntry> channelIterator;
    /**
     * instantAd is the adapter created from the current channel, and preloadedAd is one taken from
     * AdPreLoader. checkPreloadDone clears instantAd when it fills preloadedAd. Show, playback and
     * close prefer preloadedAd, while the click and exposure callbacks look at instantAd first.
     */
    public CustomAdAdapterBase instantAd;
    public CustomAdAdapterBase preloadedAd = null;
    public SnsAdView adView;
    private SnsFrameView frameView;
    private FrameLayout container;
    public ViewLocEntry viewLoc;
    public BtnLocEntry btnLoc;
    /**
     * Counters for ad views and protect clicks, configured with the position's limits in the
     * constructor. The ad view shares adCountLimit, and MewListener increases it.
     */
    private LimitCounter adCountLimit = new LimitCounter("ajcsp");
    private LimitCounter protectClickLimit = new LimitCounter("pcsp");
    /**
     * The adapter of the last round that succeeded, kept by resetRound. show destroys it before a
     * new exposure, and reportEvent charges late clicks and closes to it.
     */
    public CustomAdAdapterBase displayedAd;
    public ResponseMessage gameMsgHolder;
    /**
     * The delivery handed to setShowParam. The UI-thread part of show cancels it and shows nothing
     * when it is no longer queued.
     */
    private MessageDelivery dataHolder;
    private MewTLListener mewListener;
    private ActivityLifecycle lifecycleListener;
    /**
     * Set for the cooldown after a close and cleared by the countdown timer. While set,
     * canRequestAd refuses new rounds.
     */
    private boolean blockRequest;
    /**
     * Set by onAdFailed so that the next requestNextChannel tries the preload pool once.
     * checkPreloadDone clears it again.
     */
    private boolean preloadChecked;
    private boolean skipNext;
    private boolean lastShowed;
    private boolean lastSucceeded;
    /**
     * Clicks counted since this object was built, reported in callbackInfo and buildStatusJson.
     */
    private int clickCount;
    /**
     * requestId is built for each round in requestNewAd and is passed to pool lookups and event
     * reports. previousRequestId keeps the value of the round before.
     */
    private String requestId;
    private String previousRequestId;
    private volatile boolean refreshStarted;
    /**
     * Set from outside through setFailureHandled. onRequestDone moves a plain adapter to the
     * low-price pool only while this is false.
     */
    private boolean failureHandled;
    /**
     * Set by onAdStop and cleared by an automatic refresh request. resumeTimer does nothing while
     * it is set.
     */
    private boolean stopped;
    /**
     * Time of the last requestNewAd. tryPreload refuses requests that arrive within 3000 ms of it.
     */
    private long lastRequestTime;
    private boolean preloadShowing;
    /**
     * True only when the container came from the activity's content view. placeAdView then looks
     * the container up again on every placement, while a container given through attachTo is kept
     * as it is.
     */
    private boolean decorViewChecked;
    /**
     * Refresh countdown, built once by startAutoRefresh and dropped by onAdClose so that the next
     * refresh builds it again.
     */
    private CountdownTimer pauseTimer;
    /**
     * Proxy activity state for adapters that must be shown in their own activity. It is set while
     * that activity is created and cleared when the ad closes or fails.
     */
    private SnsProxyActivity proxyActivity;
    private ActivityLifecycleAdapter proxyLifecycle;
    private CustomAdAdapterBase proxyAd;

    public AdBase(Context context, AdvertEntry advertEntry, ConfigEntry configEntry) {
        this.mewListener = new MewListener();
        this.lifecycleListener = new ActivityLifecycle();
        this.blockRequest = false;
        this.preloadChecked = false;
        this.skipNext = false;
        this.lastShowed = false;
        this.refreshStarted = false;
        this.failureHandled = false;
        this.stopped = false;
        this.preloadShowing = false;
        this.decorViewChecked = false;
        this.clickCount = 0;
        this.lastRequestTime = 0L;
        this.lastSucceeded = false;
        this.previousRequestId = "";
        this.context = context;
        this.advertEntry = advertEntry;
        this.configEntry = configEntry;
        // A null entry or a null list gives an empty list. A round then finds no channel and goes
        // straight to the all-failed branch of requestNextChannel.
        this.channelList = advertEntry != null ? advertEntry.getChannelList() : null;
        if (this.channelList == null) {
            this.channelList = new LinkedList();
        }

        if (advertEntry != null) {
            // The limits are configured only when an entry exists. Otherwise the counters keep
            // their defaults.
            this.adCountLimit.setLimited(advertEntry.getADCLimit(), advertEntry.getID());
            this.protectClickLimit.setLimited(advertEntry.getProtectClickLimit(), advertEntry.getID());
        }

        this.initAdView();
        this.initFrameView();
        this.registerLifecycle();
        if (Constants.DECOMPOSE) {
            // a listener may be registered statically by the decomposed game api
            Object holderObject = ReflectHelper.Static.getFieldObject("com.android.sns.sdk.decompose.SNSGameApi", "LISTENER");
            if (holderObject != null && holderObject instanceof Logger) {
                this.addListener((Logger)holderObject);
            }
        }

    }

    private void initAdView() {
        // The view gets the shared MewListener and the ad-count limiter, so its triggers and
        // counts feed back into this position.
        this.adView = new SnsAdView(this.context, OutPackageMethodManager.getInstance().getAdViewStyle());
        this.adView.setViewTriggerListener(this.mewListener);
        this.adView.setLimitCounter(this.adCountLimit);
        this.adView.setGlobalConfig(this.configEntry, this.advertEntry);
        this.adView.init();
    }

    private void initFrameView() {
        // Uses the same trigger listener as the ad view. Unlike the ad view, no init call is made
        // here.
        this.frameView = new SnsFrameView(this.context, OutPackageMethodManager.getInstance().getFrameViewStyle());
        this.frameView.setViewTriggerListener(this.mewListener);
        this.frameView.setGlobalConfig(this.configEntry, this.advertEntry);
    }

    /**
     * Only refreshing positions (request interval above zero) listen to the lifecycle of the named
     * game activity, which pauses and resumes the refresh timer.
     */
    private void registerLifecycle() {
        if (this.advertEntry != null && this.advertEntry.getRequestInterval() > 0) {
            ActivityLifecycleDispatcher.getInstance().addListener(BaseJniConstants.UNITY_ACTIVITY_NAME, this.lifecycleListener);
        }

    }

    /**
     * Exposure style 4 counts as native. checkPreloadDone passes the negation of this to the pool
     * lookups.
     */
    private boolean isNativeExposure() {
        return this.advertEntry.getExposureStyle() == 4;
    }

    public boolean shouldSkipChannel(ChannelEntry channelEntry) {
        return false;
    }

    public int getExposureStyle() {
        return this.advertEntry != null ? this.advertEntry.getExposureStyle() : -1;
    }

    public boolean isPreloadEnabled() {
        return false;
    }

    public void onRelease() {
    }

    /**
     * Checked by onFailed: a non-custom position treats CUSTOM_HIGH_ECPM as a success, while a
     * custom one moves the adapter to the low-price pool and fails over.
     */
    public boolean isCustomAdapter() {
        return false;
    }

    /**
     * Gates each request: the global switch and the position's own switch must both be on.
     */
    public boolean isAvailable() {
        return this.configEntry.isGlobalAdEnable() && this.advertEntry.isAdEnable();
    }

    /**
     * Runs at each exposure, after the game callback and the listeners.
     */
    public void onShown() {
    }

    public void onInstantAdShown() {
    }

    /**
     * Runs when every channel of the request failed, before the listeners are told.
     */
    public void onNoAd() {
    }

    public boolean isRewarded() {
        return false;
    }

    public int getRewardValue(int value) {
        return 0;
    }

    /**
     * Positions that refresh on an interval keep their view up.
     */
    public boolean isAlwaysVisible() {
        return this.hasRequestInterval();
    }

    @Override
    public String callbackInfo() {
        // The channel form is taken from preloadedAd when set, else from instantAd, and is empty
        // when neither exists.
        return String.format("广告位状态: %s  应用广告位 : %s  实用渠道位 : %s  实用渠道形式 %s  点击次数 %d", this.advertEntry.callbackInfo(), this.advertEntry.getID(), this.getChannelPosId(), this.preloadedAd == null && this.instantAd == null ? "" : this.preloadedAd == null ? this.instantAd.getChannel().getChannelOldAp() : this.preloadedAd.getChannel().getChannelOldAp(), this.clickCount);
    }

    private String getChannelPosId() {
        // Prefers the pooled adapter's channel, then the instant one, and falls back to an empty
        // string.
        return this.preloadedAd != null && this.preloadedAd.getChannel() != null ? this.preloadedAd.getChannel().getChannelPosID() : (this.instantAd != null && this.instantAd.getChannel() != null ? this.instantAd.getChannel().getChannelPosID() : "");
    }

    @Override
    public boolean isAdvertEnabled() {
        // The base always answers true, which lets requestNextChannel try the pool and lets
        // onAdFailed arm the pool attempt.
        return true;
    }

    private String getChannelNewApString() {
        return this.preloadedAd != null && this.preloadedAd.getChannel() != null ? this.preloadedAd.getChannel().getChannelNewAp() + "" : (this.instantAd != null && this.instantAd.getChannel() != null ? this.instantAd.getChannel().getChannelNewAp() + "" : "");
    }

    @Override
    public void markFinished() {
        this.adFinished = true;
    }

    // remembers the adapter of the finished round and clears the state for a new one
    private void resetRound() {
        // displayedAd moves forward only when the finished round succeeded. After a failed round
        // it still points at the older adapter.
        if (this.lastSucceeded) {
            this.displayedAd = this.preloadedAd == null ? this.instantAd : this.preloadedAd;
        }

        this.previousRequestId = this.requestId;
        // lastShowed tells the new round whether the previous round reached exposure. onRequestDone
        // and show read it.
        this.lastShowed = this.skipNext;
        this.skipNext = false;
        // Both adapter references are dropped at once. During the invoke delay before the next
        // round, isAdReady therefore reports false and show waits.
        this.instantAd = null;
        this.preloadedAd = null;
        this.preloadShowing = false;
        this.lastSucceeded = false;
    }

    /**
     * The protect-time and block checks run only when the channel check passes; otherwise every
     * request is allowed. A request inside protect time increases the protect-click counter and
     * reports SDK_IN_PROTECTED. A blocked request returns false without telling any listener.
     */
    private boolean canRequestAd() {
        if (AppInfo.isChannelEnabled(this.context, "9489")) {
            if (this.isInProtectTime()) {
                if (this.advertEntry != null) {
                    this.protectClickLimit.increase(this.advertEntry.getID());
                }

                this.onRequestFailed(ErrorCode.SDK_IN_PROTECTED);
                return false;
            }

            if (this.blockRequest) {
                return false;
            }
        }

        return true;
    }

    private void startAutoRefresh() {
        // Runs only in new-game mode. The interval is in seconds: 30 plus a jitter of 7 gives
        // 37000 ms. The timer is built once and restarted on every round, and each time it
        // finishes it calls tryPreload with a flag, which marks the request as automatic.
        if (GlobalEntryHolder.getInstance().isNewGame() && this.advertEntry != null) {
            int refreshInterval = this.getRefreshInterval() * 1000;
            if (refreshInterval > 0) {
                if (this.pauseTimer == null) {
                    this.pauseTimer = TimerUtil.getPauseAbleCountDown(refreshInterval, new TimerUtil.CountDownFinish() {
                        @Override
                        public void onFinish() {
                            AdBase.this.tryPreload(AdBase.this.activity, true);
                        }
                    });
                }

                this.pauseTimer.start();
                this.refreshStarted = true;
            }
        }

    }

    public int adjustRefreshInterval(int originalInterval) {
        return originalInterval;
    }

    public boolean hasRequestInterval() {
        return this.advertEntry != null && this.advertEntry.getRequestInterval() > 0;
    }

    private int getRefreshInterval() {
        int requestInterval = this.adjustRefreshInterval(this.advertEntry.getRequestInterval());
        // When AdSwitch is on and the interval is positive, it adds 0 to 10 seconds (nextInt(1000)
        // % 11), so 30 becomes 30 to 40. An interval of 0 stays 0 and no timer is started.
        return AdSwitch.isOn() && requestInterval > 0 ? requestInterval + (new Random(System.currentTimeMillis())).nextInt(1000) % 11 : requestInterval;
    }

    public void resumeTimer() {
        // Resumes only a timer that was started and not stopped by onAdStop.
        if (this.refreshStarted && !this.stopped && this.pauseTimer != null) {
            this.pauseTimer.resume();
        }

    }

    public void pauseCountdown() {
        if (this.pauseTimer != null) {
            this.pauseTimer.pause();
        }

    }

    @Override
    public void addListener(Logger listener) {
        // The same listener is never added twice.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

    }

    @Override
    public void removeListener(Logger listener) {
        if (this.listeners != null && this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }

    }

    private void beginRequest(Activity activity) {
        this.preloadReady = false;
        this.activity = activity;
        // Popup and reward video positions skip the gate and the probability draws. All other
        // positions must pass canRequestAd, then both probability draws must succeed, otherwise
        // the round fails with SDK_REQ_FREQUENT. A new iterator starts every round at the first
        // channel.
        if (!(this instanceof PopupAdvert) && !(this instanceof RewardVideoAd)) {
            if (!this.canRequestAd()) {
                return;
            }

            this.channelIterator = this.channelList.iterator();
            if (FrequencyUtil.getChance(this.advertEntry.getRequestProbability()) && FrequencyUtil.getChance(this.advertEntry.getAfterProtectReqProbability())) {
                this.requestNextChannel(activity);
            } else {
                this.onRequestFailed(ErrorCode.SDK_REQ_FREQUENT);
            }
        } else {
            this.channelIterator = this.channelList.iterator();
            this.requestNextChannel(activity);
        }

    }

    private void startBlockCountdown() {
        // The cooldown is the global block interval, or the position's repeat exposure interval
        // when the global one is 0. For example, 0 and 5 give a 5000 ms block. A result of 0 means
        // no block at all.
        if (this.configEntry != null && this.advertEntry != null) {
            int cooldown;
            if (this.configEntry.getBlockRequestInterval() == 0) {
                cooldown = this.advertEntry.getRepeatExposureInterval();
            } else {
                cooldown = this.configEntry.getBlockRequestInterval();
            }

            if (cooldown == 0) {
                return;
            }

            this.blockRequest = true;
            TimerUtil.getCountDownTimer(cooldown * 1000, new TimerUtil.CountDownFinish() {
                @Override
                public void onFinish() {
                    AdBase.setBlockRequest(AdBase.this, false);
                }
            }).start();
        }

    }

    /**
     * Looks in the pool for an adapter matching the channel of the current instantAd.
     * preloadChecked is cleared first, so each failure allows only one pool attempt. A usable
     * pooled adapter is wired like a fresh one, marks the round ready and succeeded, and notifies
     * the listeners.
     */
    private boolean checkPreloadDone(Activity activity) {
        String s = "check current position has preload done..." + this.advertEntry.getID();
        this.preloadChecked = false;
        if (this.instantAd == null) {
            return false;
        } else {
            ChannelEntry channelEntry = this.instantAd.getChannel();
            if (channelEntry == null) {
                return false;
            } else {
                // The top and bottom banner positions take any pending pooled ad instead of
                // looking one up by key.
                boolean canReadFromGlobalCache = this.advertEntry.getID().equalsIgnoreCase(MessageTranslator.DefiniteMsg.BOTTOM_BANNER_ON.getMessageID()) || this.advertEntry.getID().equalsIgnoreCase(MessageTranslator.DefiniteMsg.TOP_BANNER_ON.getMessageID());
                if (this.shouldSkipChannel(channelEntry) && !canReadFromGlobalCache) {
                    return false;
                } else {
                    if (canReadFromGlobalCache) {
                        this.preloadedAd = AdPreLoader.getInstance().takePendingAd();
                    } else {
                        String preloadKey = this.getPreloadKey(channelEntry);
                        boolean interstitialOnly = this.instantAd.isInterstitialOnly();
                        // The boolean argument is true for non-native exposure, so native and
                        // non-native pools are kept apart.
                        if (AdPreLoader.getInstance().checkPreloaded(activity, preloadKey, !this.isNativeExposure(), interstitialOnly)) {
                            this.preloadedAd = AdPreLoader.getInstance().pollAdapter(this.advertEntry.getID(), preloadKey, !this.isNativeExposure(), interstitialOnly, this.requestId);
                        } else {
                            this.preloadedAd = null;
                        }
                    }

                    // An adapter that cannot show is dropped, so the caller loads the channel
                    // normally.
                    if (this.preloadedAd != null && this.preloadedAd.canShow()) {
                        this.preloadReady = this.preloadedAd.canShow();
                        this.lastSucceeded = true;
                        this.preloadedAd.setLocations(this.viewLoc, this.btnLoc);
                        this.preloadedAd.setContainer(this.adView.getContentContainer(), FrequencyUtil.getChannelAdInflateStyle(this.advertEntry.getAdStyleDistributed()));
                        this.preloadedAd.setFrameView(this.frameView);
                        this.preloadedAd.setTpPerCount(channelEntry.getTpPerC());
                        this.preloadedAd.setCallback(this.channelCallback);
                        if (this.preloadedAd != null && this.preloadedAd instanceof ValueCallback) {
                            this.reportEvent("23", new int[]{((ValueCallback)this.preloadedAd).getCode()});
                        } else {
                            this.reportEvent("23", new int[0]);
                        }

                        this.notifyAdLoaded(new String[0]);
                        // Clearing instantAd makes show, the exposure callback and the click
                        // callback work on the pooled adapter.
                        this.instantAd = null;
                        return true;
                    } else {
                        this.preloadedAd = null;
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Tries one channel per call and is called again after each failure. The call is made from
     * onAdFailed, or directly for null or skipped adapters. Each call moves the shared iterator
     * forward, so the recursion ends once the list is used up.
     */
    private void requestNextChannel(Activity activity) {
        String s = " request next channel... " + this.advertEntry.getID() + " " + this.advertEntry + " " + this;
        this.preloadShowing = false;
        this.activity = activity;
        // Once an adapter of this round has reached exposure (set in onAdExposed), no further
        // channels are requested.
        if (this.skipNext) {
            return;
        }

        // After a failure, the pool is tried before the next channel. A hit shows at once and ends
        // this call.
        if (this.preloadChecked && this.usePreloadedAd(activity)) {
            return;
        }

        if (this.channelIterator.hasNext()) {
            // The iterator moves forward even when the factory returns null, so a broken channel
            // is not retried within the round.
            CustomAdAdapterBase channelAdapter = ProviderFactory.getInstance().createChannelProxy(this.activity, this.channelIterator.next());
            this.instantAd = channelAdapter;
            // A null adapter, or one for which shouldSkipAdapter returns true, is skipped.
            if (channelAdapter == null || this.shouldSkipAdapter(channelAdapter)) {
                this.requestNextChannel(activity);
                return;
            }

            this.instantAd.setCallback(this.channelCallback);
            StringBuilder sb = new StringBuilder();
            String oldSnsAp = this.advertEntry != null ? this.advertEntry.getID() : "";
            String printtemp = sb.append(oldSnsAp).append("获取下一个 广告渠道.").append(this.instantAd.getChannel().getChannelPosID()).append("get next channel... ").append(this.instantAd.getClass().getName()).toString();
            // Once the position is marked finished, a pooled adapter wins over loading this newly
            // created channel.
            if (this.isAdvertEnabled() && this.isAdFinished() && this.usePreloadedAd(activity)) {
                return;
            }

            if (this.instantAd != null) {
                if (this.instantAd.getChannel() != null) {
                    String channelPosId = this.instantAd.getChannel().getChannelPosID();
                    // Channel position ids stored under "icp" by onAdFailed after
                    // CUSTOM_ID_NOT_MATCH are rejected here. The CUSTOM_ID_IGNORE code skips the
                    // failure reporting but still moves on to the next channel.
                    Set<String> idSet = ImpressionLogger.getStringSet(this.context, "icp", "" + this.instantAd.getChannel().getChannelNewAp());
                    if (idSet != null && idSet.contains(channelPosId)) {
                        this.channelCallback.onAdFailed(ErrorCode.CUSTOM_ID_IGNORE, "暂时失效的渠道广告位.");
                        return;
                    }
                }

                // Locations, container, frame and callback are all set before loading, because the
                // adapter renders into the ad view's content container.
                this.instantAd.setLocations(this.viewLoc, this.btnLoc);
                this.instantAd.setContainer(this.adView.getContentContainer(), FrequencyUtil.getChannelAdInflateStyle(this.advertEntry.getAdStyleDistributed()));
                this.instantAd.setFrameView(this.frameView);
                this.instantAd.setCallback(this.channelCallback);
                if (this.instantAd instanceof SdkMarker) {
                    // outside the splash positions this adapter is shown through the proxy activity
                    if (!this.advertEntry.getID().equalsIgnoreCase(MessageTranslator.DefiniteMsg.FIRST_SPLASH.getMessageID())
                            && !this.advertEntry.getID().equalsIgnoreCase(MessageTranslator.DefiniteMsg.SEC_SPLASH.getMessageID())
                            && !this.advertEntry.getID().equalsIgnoreCase(MessageTranslator.DefiniteMsg.AUTO_WAKE_UP.getMessageID())
                            && !this.advertEntry.getID().equalsIgnoreCase(MessageTranslator.DefiniteMsg.SCREEN_REST.getMessageID())
                            && !this.advertEntry.getID().equalsIgnoreCase(MessageTranslator.DefiniteMsg.SPLASH_IN_GAMING.getMessageID())) {
                        this.launchProxyAd(this.instantAd);
                        return;
                    }

                    this.instantAd.loadAd(activity);
                    return;
                }

                this.instantAd.loadAd(activity);
            }
        } else {
            // Every channel has been tried: the subclass hook runs first, then the game callback
            // and the listeners get SDK_ALL_PIPE_FAILED.
            this.preloadShowing = false;
            this.onNoAd();
            this.onRequestFailed(ErrorCode.SDK_ALL_PIPE_FAILED);
        }
    }

    public boolean shouldSkipAdapter(CustomAdAdapterBase channelAdInstance) {
        return false;
    }

    private void launchProxyAd(final CustomAdAdapterBase channelAd) {
        this.proxyAd = channelAd;
        // The listener is built once. It hands the adapter of the latest call to the proxy
        // activity while that activity is being created, and is removed again in onAdClosed and
        // onAdFailed.
        if (this.proxyLifecycle == null) {
            this.proxyLifecycle = new ActivityLifecycleAdapter() {
                @Override
                public void onActivityPreCreated(Activity activity, Bundle bundle) {
                    super.onActivityPreCreated(activity, bundle);
                    if (activity != null && activity instanceof SnsProxyActivity) {
                        SnsProxyActivity proxy = (SnsProxyActivity)activity;
                        AdBase.setProxyActivity(AdBase.this, proxy);
                        proxy.loadAd(AdBase.this.proxyAd);
                    }

                }
            };
        }

        // The listener is registered before the activity is started, so its pre-create callback
        // catches the new proxy activity and hands it the adapter to load. onRequestDone later
        // shows the ad on that proxy activity.
        ActivityLifecycleDispatcher.getInstance().addListener(SnsProxyActivity.class.getName(), this.proxyLifecycle);
        ActivityNavigator.startProxyActivity(this.activity, "splashAsRewardVideo", "", null);
    }

    @Override
    public void show(Activity activity) {
        // usePreloadedAd already called show and then set this flag. The next show only clears
        // it, so a pooled ad is not shown twice.
        if (this.preloadShowing) {
            this.preloadShowing = false;
        } else if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            String s = "call show ad " + this.advertEntry.getID() + " waiting until load success...";
            this.activity = activity;
            // If nothing is ready yet, onRequestDone sees this flag and calls show again after the
            // load.
            this.waitingForShow = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A delivery that is no longer queued means the show was withdrawn. The
                    // delivery is cancelled and nothing is shown.
                    if (AdBase.getDataHolder(AdBase.this) != null && !AdBase.getDataHolder(AdBase.this).isQueued()) {
                        AdBase.getDataHolder(AdBase.this).cancel();
                        return;
                    }

                    // isAdReady reports whether an adapter is ready. If it is not, waitingForShow
                    // stays set for onRequestDone.
                    if (!AdBase.this.isAdReady()) {
                        return;
                    }

                    String s1 = AdBase.this.advertEntry.getID() + " 展示, 上一个是否在展示. " + AdBase.wasLastShowed(AdBase.this);
                    // If the previous round reached exposure, its adapter is destroyed before the
                    // new one is shown.
                    if (AdBase.wasLastShowed(AdBase.this) && AdBase.this.displayedAd != null) {
                        AdBase.this.displayedAd.destroyAd(AdBase.this.activity);
                    }

                    // The view is placed only when the adapter that is about to show reports
                    // ready. The pooled adapter is checked first.
                    if (AdBase.this.preloadedAd != null && AdBase.this.preloadedAd.isReady()) {
                        AdBase.addFrame(AdBase.this, activity);
                    } else if (AdBase.this.instantAd != null && AdBase.this.instantAd.isReady()) {
                        AdBase.addFrame(AdBase.this, activity);
                    }

                    // The pooled adapter is shown in preference to the instant one. Each gets the
                    // current configs and the exposure style.
                    if (AdBase.this.preloadedAd != null) {
                        String s3 = "使用 预加载广告进行展示." + AdBase.this.preloadedAd.getChannel().getChannelPosID();
                        AdBase.this.adView.setSourceUseNative(AdBase.this.preloadedAd.isFullScreen());
                        AdBase.this.preloadedAd.setAdvertConfig(AdBase.this.advertEntry, AdBase.this.configEntry);
                        AdBase.this.preloadedAd.showAd(activity, AdBase.this.advertEntry.getExposureStyle());
                    } else if (AdBase.this.instantAd != null) {
                        String s4 = "使用 即时加载广告进行展示." + AdBase.this.instantAd.getChannel().getChannelPosID() + " " + AdBase.this.instantAd.getChannel().getSNSPlacementID() + " " + AdBase.this.instantAd + " " + AdBase.this;
                        AdBase.this.adView.setSourceUseNative(AdBase.this.instantAd.isFullScreen());
                        AdBase.this.instantAd.setAdvertConfig(AdBase.this.advertEntry, AdBase.this.configEntry);
                        AdBase.this.instantAd.showAd(activity, AdBase.this.advertEntry.getExposureStyle());
                    }

                    // Secondary interstitial positions prepare the view's secondary layout before
                    // it is displayed.
                    if (AdBase.this instanceof SecInterstitialAdapter) {
                        AdBase.this.adView.prepareSecondary();
                    }

                    AdBase.this.adView.display();
                }
            });
        }
    }

    @Override
    public boolean tryPreload(Activity activity, boolean... requestPreload) {
        String s = " 请求新广告 " + this.advertEntry.getID() + " " + this.advertEntry + " " + this;
        if (this.advertEntry == null) {
            this.onRequestFailed(ErrorCode.SDK_EMPTY_ADVERT);
            return false;
        } else if (this.isAvailable()) {
            if (System.currentTimeMillis() - this.lastRequestTime < 3000L) {
                if (this instanceof RewardVideoAd) {
                    this.showToast("视频加载中...");
                }

                if (requestPreload != null && requestPreload.length > 0) {
                    this.reportEvent("18", new int[0]);
                }

                this.onRequestFailed(ErrorCode.SDK_REQ_FREQUENT);
                return false;
            } else {
                this.requestNewAd(activity, requestPreload);
                return true;
            }
        } else {
            this.onRequestFailed(ErrorCode.SDK_AD_DISABLE);
            return false;
        }
    }

    @Override
    public String buildStatusJson() {
        // An empty string stands for "no entry".
        if (this.advertEntry == null) {
            return "";
        }

        String id = this.advertEntry.getID();
        int requestInterval = this.advertEntry.getRequestInterval();
        // the top and bottom banner positions report 30 when no interval is configured
        if (requestInterval == 0 && (id.equals(MessageTranslator.DefiniteMsg.TOP_BANNER_ON.getMessageID())
                || id.equals(MessageTranslator.DefiniteMsg.BOTTOM_BANNER_ON.getMessageID()))) {
            requestInterval = 30;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("state", this.advertEntry.isAdEnable() ? "1" : "0");
            object.put("timeInterval", "" + requestInterval);
            object.put("totalClickTime", this.clickCount);
            object.put("act", "60");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Only reward video positions with a known activity show a toast, and they post it to the UI
     * thread.
     */
    private void showToast(final String text) {
        if (this instanceof RewardVideoAd && this.activity != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AdBase.this.activity, text, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * The order matters: the round is reset and requestId replaced at once, and the channel walk
     * starts only after the invoke delay (seconds times 1000). An automatic request reports its
     * extra event and clears stopped so the refresh timer may resume. Every round also restarts
     * the refresh countdown.
     */
    public void requestNewAd(final Activity activity, final boolean... shouldPreload) {
        this.resetRound();
        int postDelay = this.advertEntry != null ? this.advertEntry.getInvokeDelay() * 1000 : 0;
        this.lastRequestTime = System.currentTimeMillis();
        this.requestId = AdvertUtil.buildExposureKey(this.advertEntry);
        TimerUtil.postInvokeDelay(new TimerUtil.CountDownFinish() {
            @Override
            public void onFinish() {
                if (shouldPreload != null && shouldPreload.length > 0) {
                    AdBase.reportEventFor(AdBase.this, "18", new int[0]);
                    AdBase.setStopped(AdBase.this, false);
                }

                String s = "request new ad..." + AdBase.this.advertEntry.getID();
                AdBase.reportEventFor(AdBase.this, "8", new int[0]);
                AdBase.startChannelRequestOf(AdBase.this, activity);
                AdBase.triggerAutoRefresh(AdBase.this);
            }
        }, postDelay);
    }

    /**
     * The game callback and the onRelease hook run first, then each non-null listener gets the
     * position id and the error code.
     */
    public void onRequestFailed(ErrorCode errorCode) {
        AdvertUtil.onGameCallback(AdvertUtil.EXPOSURE_CODE_4, this.advertEntry);
        this.onRelease();
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            Logger listener = (Logger)iterator.next();
            if (listener != null) {
                listener.onError(this.advertEntry.getID(), errorCode);
            }
        }

    }

    /**
     * The listeners receive only the position id; the arguments are not passed on.
     */
    public void notifyAdLoaded(String... adapterInfo) {
        Iterator iterator = this.listeners.iterator();

        while(true) {
            Logger listener;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                listener = (Logger)iterator.next();
            } while(listener == null);

            listener.onLoaded(this.advertEntry.getID());
        }
    }

    /**
     * Sends only the game callback, with the same code that onAdFinished uses, and tells no
     * listener.
     */
    public void reportClosed() {
        AdvertUtil.onGameCallback(AdvertUtil.EXPOSURE_CODE_5, this.advertEntry);
    }

    public void reportAdImpression() {
        AdvertUtil.onGameCallback(AdvertUtil.EXPOSURE_CODE_1, this.advertEntry);
        Iterator iterator = this.listeners.iterator();

        while(true) {
            Logger listener;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                listener = (Logger)iterator.next();
            } while(listener == null);

            listener.onExposure(this.advertEntry.getID(), this.advertEntry.getExposureStyle());
        }
    }

    /**
     * The sub id comes from instantAd first, then from preloadedAd, which is the reverse of
     * getChannelPosId, and is empty when neither exists.
     */
    public void reportAdClick() {
        AdvertUtil.onGameCallback(AdvertUtil.EXPOSURE_CODE_2, this.advertEntry);
        Iterator iterator = this.listeners.iterator();

        while(true) {
            Logger listener;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                listener = (Logger)iterator.next();
            } while(listener == null);

            String subId = "";
            if (this.instantAd != null) {
                subId = this.instantAd.getChannel().getChannelPosID();
            } else if (this.preloadedAd != null) {
                subId = this.preloadedAd.getChannel().getChannelPosID();
            }

            listener.onClick(this.advertEntry.getID(), subId);
        }
    }

    public void reportAdClosed() {
        AdvertUtil.onGameCallback(AdvertUtil.EXPOSURE_CODE_3, this.advertEntry);
        Iterator iterator = this.listeners.iterator();

        while(true) {
            Logger listener;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                listener = (Logger)iterator.next();
            } while(listener == null);

            listener.onClose(this.advertEntry.getID(), this.advertEntry.getExposureStyle());
        }
    }

    /**
     * Sends the completion game callback, then onComplete to each non-null listener.
     */
    public void onAdFinished() {
        AdvertUtil.onGameCallback(AdvertUtil.EXPOSURE_CODE_5, this.advertEntry);
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            Logger listener = (Logger)iterator.next();
            if (listener != null) {
                listener.onComplete(this.advertEntry.getID());
            }
        }

    }

    /**
     * Hides the position when either adapter is full screen. With both full screen, hide runs
     * twice.
     */
    public void closeFullScreenAd() {
        if (this.instantAd != null && this.instantAd.isFullScreen()) {
            this.hide(this.activity);
        }

        if (this.preloadedAd != null && this.preloadedAd.isFullScreen()) {
            this.hide(this.activity);
        }

    }

    private void reportEvent(String event, int... data) {
        String channelPosId = this.getChannelPosId();
        String channelNewApString = this.getChannelNewApString();
        // clicks and closes without a new success are attributed to the adapter shown before
        if ((event.equalsIgnoreCase("1") || event.equalsIgnoreCase("2")) && !this.lastSucceeded && this.displayedAd != null) {
            channelPosId = this.displayedAd.getChannel().getChannelPosID();
            channelNewApString = "" + this.displayedAd.getChannel().getChannelNewAp();
        }

        // The boolean argument tells whether the current adapter came from the pool.
        AdEventReporter.report(this.context, event, this.advertEntry.getID(), this.preloadedAd != null, this.requestId, channelPosId, channelNewApString, data);
    }

    /**
     * Static wrappers like this one let the inner and anonymous classes reach private members.
     */
    public static void reportEventFor(AdBase adapter, String event, int... data) {
        adapter.reportEvent(event, data);
    }

    private void reportCustom(String customKey) {
        if (StringUtil.isNotEmptyString(customKey)) {
            // The key is split on "|". For example, "a|b" gives "a|<position id>|<channel position
            // id>|b", and "a" gives "a|<position id>|<channel position id>". Parts after the
            // second are dropped.
            String[] pair = customKey.split("[|]");
            String channelPosId = this.getChannelPosId();
            if (pair != null) {
                String reportData;
                if (pair.length > 1) {
                    reportData = String.format("%s|%s|%s|%s", pair[0], this.advertEntry.getID(), channelPosId, pair[1]);
                } else {
                    reportData = String.format("%s|%s|%s", pair[0], this.advertEntry.getID(), channelPosId);
                }

                ProgressReport.reportCustomEvent(this.context, "ADSDK", reportData);
            }
        }

    }

    public static void reportCustomFor(AdBase adapter, String customKey) {
        adapter.reportCustom(customKey);
    }

    // channel 113 shares the preload pool of the ap matching its exposure type
    private String getPreloadKey(ChannelEntry channelEntry) {
        String preloadKey = "";
        if (channelEntry != null) {
            preloadKey = "" + channelEntry.getChannelNewAp();
            // Any other exposure type, and every other channel, keeps the channel's own number as
            // the key. For example, 113 with exposure type 5 maps to "114".
            if (channelEntry.getChannelNewAp() == 113) {
                switch (channelEntry.getSNSPlacementExposureType()) {
                    case 1:
                        preloadKey = "101";
                        break;
                    case 2:
                        preloadKey = "104";
                        break;
                    case 3:
                    case 4:
                    case 6:
                    default:
                        break;
                    case 5:
                        preloadKey = "114";
                        break;
                    case 7:
                        preloadKey = "109";
                        break;
                    case 8:
                        preloadKey = "112";
                }
            }
        }

        return preloadKey;
    }

    @Override
    public void setShowParam(@NonNull MessageDelivery dataHolder) {
        this.dataHolder = dataHolder;
        this.gameMsgHolder = dataHolder.getMessage();
        if (this.gameMsgHolder.getData() != null) {
            if (StringUtil.isNotEmptyString(this.gameMsgHolder.getData().getString("GameMSG1"))) {
                this.viewLoc = new ViewLocEntry(this.gameMsgHolder.getData().getString("GameMSG1"));
            } else {
                this.viewLoc = null;
            }

            if (StringUtil.isNotEmptyString(this.gameMsgHolder.getData().getString("GameMSG2"))) {
                this.btnLoc = new BtnLocEntry(this.gameMsgHolder.getData().getString("GameMSG2"));
            } else {
                this.btnLoc = null;
            }
        } else {
            this.viewLoc = null;
            this.btnLoc = null;
        }

    }

    public String getAdId() {
        return this.advertEntry != null ? this.advertEntry.getID() : "";
    }

    @Override
    public void attachTo(FrameLayout frame) {
        this.container = frame;
    }

    public void addAdViewTo(@NonNull final FrameLayout container, final SnsAdView adView) {
        // Runs on the UI thread. The view is removed from its old parent first, because Android
        // refuses to add a view that already has a parent.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtil.removeFromParent(AdBase.this.activity, adView);
                container.addView(adView);
            }
        });
    }

    /**
     * The flags are cleared at once so that the next show does not destroy the previous adapter.
     * Detaching the view and closing the adapter happen on the UI thread, and the pooled adapter
     * is closed in preference to the instant one.
     */
    @Override
    public void hide(final Activity activity) {
        this.activity = activity;
        this.skipNext = false;
        this.lastShowed = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdBase.this.adView != null) {
                    AdBase.this.adView.detach(activity);
                    ViewUtil.removeFromParent(AdBase.this.activity, AdBase.this.adView);
                }

                if (AdBase.this.preloadedAd != null) {
                    AdBase.this.preloadedAd.closeAd(activity);
                } else if (AdBase.this.instantAd != null) {
                    AdBase.this.instantAd.closeAd(activity);
                }

            }
        });
    }

    @Override
    public void onAdStop() {
        this.stopped = true;
        this.onAdClose();
    }

    @Override
    public void onAdStart() {
        this.adView.detach(this.activity);
    }

    @Override
    public void onAdPrepare() {
        this.adView.attach(this.activity);
    }

    /**
     * Unlike playPreloadedAd, both adapters play when both are set.
     */
    @Override
    public void onAdExpose() {
        if (this.preloadedAd != null) {
            this.preloadedAd.doPlay();
        }

        if (this.instantAd != null) {
            this.instantAd.doPlay();
        }

    }

    @Override
    public void onAdClose() {
        if (this.pauseTimer != null) {
            this.pauseTimer.cancel();
            this.pauseTimer = null;
        }

    }

    /**
     * Plays the pooled adapter when present, else the instant one.
     */
    public void playPreloadedAd() {
        if (this.preloadedAd != null) {
            this.preloadedAd.doPlay();
        } else if (this.instantAd != null) {
            this.instantAd.doPlay();
        }

    }

    @Override
    public void destroyAds(Activity activity) {
        if (this.instantAd != null) {
            this.instantAd.destroyAd(activity);
        }

        if (this.preloadedAd != null) {
            this.preloadedAd.destroyAd(activity);
        }

    }

    /**
     * On success the pooled adapter is shown at once, and preloadShowing is set only afterwards,
     * so that show call runs with the flag false.
     */
    private boolean usePreloadedAd(Activity activity) {
        if (this.checkPreloadDone(activity)) {
            this.show(activity);
            this.preloadShowing = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Nothing happens if either adapter is an AdSubtype, if the position is the first splash, or
     * if the config disables the trigger. Otherwise, after 3000 ms a custom event is reported and
     * the proxy activity is started with type "mew" or "manual", depending on fcMew.
     */
    private void sendMewCallback(final boolean fcMew) {
        if (this.instantAd == null || !(this.instantAd instanceof AdSubtype)) {
            if (this.preloadedAd == null || !(this.preloadedAd instanceof AdSubtype)) {
                if (this.advertEntry == null || !this.advertEntry.getID().equalsIgnoreCase(MessageTranslator.DefiniteMsg.FIRST_SPLASH.getMessageID())) {
                    String s = "mewBack..." + this.configEntry.isBGAMewTriggerEnable();
                    if (this.configEntry != null && this.configEntry.isBGAMewTriggerEnable()) {
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                String custom;
                                String mewType;
                                if (fcMew) {
                                    custom = String.format("launchBackGameAd_%s_%s", AdBase.this.advertEntry.getID(), AdBase.getChannelPosId(AdBase.this));
                                    mewType = "mew";
                                } else {
                                    custom = String.format("launchBackGameAdManual_%s_%s", AdBase.this.advertEntry.getID(), AdBase.getChannelPosId(AdBase.this));
                                    mewType = "manual";
                                }

                                ProgressReport.reportCustomEventNewPoint(AdBase.this.context, custom);
                                Bundle args = ActivityNavigator.buildBundle(AdBase.this.advertEntry.getID(), AdBase.getChannelPosId(AdBase.this), System.currentTimeMillis());
                                ActivityNavigator.startProxyActivity(AdBase.this.activity, mewType, null, args);
                            }
                        };
                        SDKTaskManager.getInstance().postDelayed(r, 3000L);
                    }

                }
            }
        }
    }

    /**
     * The instant adapter decides when present. Without any adapter the answer is false.
     */
    public boolean hasFullScreenAd() {
        if (this.instantAd != null) {
            return this.instantAd.isFullScreen();
        } else {
            return this.preloadedAd != null ? this.preloadedAd.isFullScreen() : false;
        }
    }

    public static MessageDelivery getDataHolder(AdBase adapter) {
        return adapter.dataHolder;
    }

    public static void addFrame(AdBase adapter, Activity activity) {
        adapter.placeAdView(activity);
    }

    /**
     * The view is made visible and removed from its old parent. With no container, the activity's
     * content view is used and marked as such. A marked container is looked up again every time
     * and replaced when the activity has changed. A container given through attachTo is never
     * replaced.
     */
    private void placeAdView(Activity activity) {
        this.adView.setVisibility(View.VISIBLE);
        ViewUtil.removeFromParent(this.activity, this.adView);
        if (this.container == null) {
            this.container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            this.decorViewChecked = true;
        } else if (this.decorViewChecked) {
            FrameLayout frameLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (!this.container.equals(frameLayout)) {
                this.container = frameLayout;
            }
        }

        this.addAdViewTo(this.container, this.adView);
    }

    @Override
    public boolean isAdReady() {
        if (this.preloadedAd != null) {
            if (this.preloadReady) {
                this.preloadedAd.canShow();
            }

            return this.preloadReady && this.preloadedAd.canShow();
        } else {
            return this.preloadReady && this.instantAd != null && this.instantAd.canShow();
        }
    }

    @Override
    public boolean isAdFinished() {
        return this.adFinished;
    }

    @Override
    public void setFailureHandled(boolean failureHandled) {
        this.failureHandled = failureHandled;
    }

    /**
     * The last finish time stored under "imp"/"fi" is compared in milliseconds with the position's
     * protect time. A protect time of 60000 with a finish 10 s ago gives true. With no stored time
     * the default 0 makes the difference huge.
     */
    private boolean isInProtectTime() {
        long finishTime = ImpressionLogger.getLong(this.context, "imp", "fi", 0L);
        if (this.advertEntry != null) {
            int protectTime = this.advertEntry.getProtectTime();
            if (System.currentTimeMillis() - finishTime < protectTime) {
                return true;
            }
        }

        return false;
    }

    /**
     * The static accessors and setters below give the inner classes and the timer callbacks access
     * to private state. Each setter returns the value it assigned.
     */
    public static SnsProxyActivity getProxyActivity(AdBase adapter) {
        return adapter.proxyActivity;
    }

    public static String getChannelPosId(AdBase adapter) {
        return adapter.getChannelPosId();
    }

    public static boolean setPreloadChecked(AdBase adapter, boolean checked) {
        return adapter.preloadChecked = checked;
    }

    public static void startChannelRequest(AdBase adapter, Activity activity) {
        adapter.requestNextChannel(activity);
    }

    public static boolean setLastSucceeded(AdBase adapter, boolean flag) {
        return adapter.lastSucceeded = flag;
    }

    public static void startChannelRequestOf(AdBase adapter, Activity activity) {
        adapter.beginRequest(activity);
    }

    public static void dispatchMewCallback(AdBase adapter, boolean fcMew) {
        adapter.sendMewCallback(fcMew);
    }

    public static void triggerAutoRefresh(AdBase adapter) {
        adapter.startAutoRefresh();
    }

    public static void triggerBlockCountdown(AdBase adapter) {
        adapter.startBlockCountdown();
    }

    public static SnsProxyActivity setProxyActivity(AdBase adapter, SnsProxyActivity activity) {
        return adapter.proxyActivity = activity;
    }

    public static ActivityLifecycleAdapter getProxyLifecycle(AdBase adapter) {
        return adapter.proxyLifecycle;
    }

    public static boolean isFailureHandled(AdBase adapter) {
        return adapter.failureHandled;
    }

    public static MewTLListener getMewListener(AdBase adapter) {
        return adapter.mewListener;
    }

    public static LimitCounter getAdCountLimit(AdBase adapter) {
        return adapter.adCountLimit;
    }

    public static boolean setBlockRequest(AdBase adapter, boolean flag) {
        return adapter.blockRequest = flag;
    }

    public static boolean wasLastShowed(AdBase adapter) {
        return adapter.lastShowed;
    }

    public static boolean setSkipNext(AdBase adapter, boolean flag) {
        return adapter.skipNext = flag;
    }

    public static boolean setLastShowed(AdBase adapter, boolean flag) {
        return adapter.lastShowed = flag;
    }

    public static int incrementClickCount(AdBase adapter) {
        // Post-increment: the count before the click is returned.
        return adapter.clickCount++;
    }

    public static boolean setStopped(AdBase adapter, boolean flag) {
        return adapter.stopped = flag;
    }

    /**
     * Registered only for refreshing positions. Creation of the game activity resumes the refresh
     * countdown, and its destruction pauses it.
     */
    public class ActivityLifecycle extends ActivityLifecycleAdapter {
        private ActivityLifecycle() {
        }

        @Override
        public void onActivityCreated(Activity activity) {
            super.onActivityCreated(activity);
            AdBase.this.resumeTimer();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            AdBase.this.pauseCountdown();
        }
    }

    /**
     * Receives triggers from the ad view and the frame view. Hover and adjust increase the
     * counters and play on the UI thread when an adapter exists. fc reports an event, increases
     * its limit and plays on the calling thread. back and rcDismiss hand over to sendMewCallback
     * and hide.
     */
    public class MewListener implements MewTLListener {
        private MewListener() {
        }

        @Override
        public void hoverMew() {
            // Increases the global hover limit and this position's ad count without an id, unlike
            // adjustMew, which passes the position id.
            if (AdBase.this.preloadedAd != null || AdBase.this.instantAd != null) {
                LimitManager.getInstance().getHoverLimit().increase();
                AdBase.getAdCountLimit(AdBase.this).increase();
                AdBase.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdBase.this.playPreloadedAd();
                    }
                });
            }
        }

        @Override
        public void fcMew() {
            String eventName = String.format("fcMew_%s_%s", AdBase.this.advertEntry.getID(), AdBase.getChannelPosId(AdBase.this));
            ProgressReport.reportCustomEventNewPoint(AdBase.this.context, eventName);
            LimitManager.getInstance().getFcLimit().increase(AdBase.this.advertEntry.getID());
            AdBase.this.playPreloadedAd();
        }

        @Override
        public void back(boolean fcMew) {
            AdBase.dispatchMewCallback(AdBase.this, fcMew);
        }

        @Override
        public void rcDismiss() {
            AdBase.this.hide(AdBase.this.activity);
        }

        @Override
        public void adjustMew() {
            if (AdBase.this.preloadedAd != null || AdBase.this.instantAd != null) {
                if (AdBase.this.advertEntry != null) {
                    AdBase.getAdCountLimit(AdBase.this).increase(AdBase.this.advertEntry.getID());
                }

                AdBase.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdBase.this.playPreloadedAd();
                    }
                });
            }
        }
    }

    public class ChannelCallback implements AdCallback, PluginEventListener, AdErrorCallback {
        /**
         * Hash codes of adapters whose exposure was already reported. The list is cleared once it
         * grows past 20 entries, so the 21st entry empties it and an adapter seen earlier could
         * report again.
         */
        private ArrayList<Integer> exposedKeys;

        private ChannelCallback() {
            this.exposedKeys = new ArrayList();
        }

        @Override
        public void onStart() {
            AdvertUtil.onGameCallback(AdvertUtil.EXPOSURE_CODE_6, AdBase.this.advertEntry);
            AdBase.reportEventFor(AdBase.this, "9", new int[0]);
        }

        @Override
        public void onAdExposed() {
            String s = "channel adapter exposure..." + AdBase.this.advertEntry.getID();
            // skipNext is set before anything else, so no further channel is requested in this
            // round once an ad is seen.
            AdBase.setSkipNext(AdBase.this, true);
            // each adapter instance reports its exposure only once
            if (AdBase.this.instantAd != null) {
                if (!this.exposedKeys.contains(AdBase.this.instantAd.hashCode())) {
                    this.exposedKeys.add(AdBase.this.instantAd.hashCode());
                    if (AdBase.this.instantAd instanceof ValueCallback) {
                        AdBase.reportEventFor(AdBase.this, "0", new int[]{((ValueCallback)AdBase.this.instantAd).getCode()});
                    } else {
                        AdBase.reportEventFor(AdBase.this, "0", new int[0]);
                    }
                }
            } else if (AdBase.this.preloadedAd != null && !this.exposedKeys.contains(AdBase.this.preloadedAd.hashCode())) {
                this.exposedKeys.add(AdBase.this.preloadedAd.hashCode());
                if (AdBase.this.preloadedAd instanceof ValueCallback) {
                    AdBase.reportEventFor(AdBase.this, "0", new int[]{((ValueCallback)AdBase.this.preloadedAd).getCode()});
                } else {
                    AdBase.reportEventFor(AdBase.this, "0", new int[0]);
                }
            }

            if (this.exposedKeys.size() > 20) {
                this.exposedKeys.clear();
            }

            // The impression is sent to the game and the listeners, then the onShown hook runs,
            // then the pick strategy gets the exposed adapter.
            AdBase.this.reportAdImpression();
            AdBase.this.onShown();
            IAdPickStrategy pickStrategy = OutPackageMethodManager.getInstance().loadPickStrategy();
            CustomAdAdapterBase channelAdInstance = AdBase.this.instantAd != null ? AdBase.this.instantAd : (AdBase.this.preloadedAd != null ? AdBase.this.preloadedAd : null);
            if (pickStrategy != null && channelAdInstance != null) {
                pickStrategy.pick(AdBase.this.context, channelAdInstance, AdBase.this.configEntry, AdBase.this.advertEntry, AdBase.getChannelPosId(AdBase.this));
            }

        }

        @Override
        public void onRequestDone(String json, String adapterInfo) {
            String s = "channel adapter request done..." + AdBase.this.advertEntry.getID();
            // A successful load marks the round as succeeded, which later lets resetRound keep the
            // adapter as displayedAd.
            AdBase.setLastSucceeded(AdBase.this, true);
            if (AdBase.this.instantAd != null) {
                int price;
                if (AdBase.this.instantAd instanceof ValueCallback) {
                    price = ((ValueCallback)AdBase.this.instantAd).getCode();
                    AdBase.reportEventFor(AdBase.this, "4", new int[]{price});
                } else {
                    AdBase.reportEventFor(AdBase.this, "4", new int[0]);
                    // A plain instant adapter that loads right after a shown round, with failures
                    // not handled, is moved to the low-price pool, and the next channel is tried
                    // instead of finishing the round.
                    if (!AdBase.isFailureHandled(AdBase.this) && AdBase.wasLastShowed(AdBase.this)) {
                        AdPreLoader.getInstance().addLowPriceAd(AdBase.this.instantAd);
                        AdBase.startChannelRequest(AdBase.this, AdBase.this.activity);
                        return;
                    }
                }
            }

            AdBase.this.preloadReady = true;
            AdBase.this.notifyAdLoaded(new String[]{adapterInfo});
            // A pending show, or a refreshing position, shows at once. The proxy activity is used
            // when one exists.
            if (AdBase.this.waitingForShow || AdBase.this.hasRequestInterval()) {
                if (AdBase.getProxyActivity(AdBase.this) != null) {
                    AdBase.this.show(AdBase.getProxyActivity(AdBase.this));
                } else {
                    AdBase.this.show(AdBase.this.activity);
                }
            }

            AdBase.this.waitingForShow = false;
        }

        @Override
        public void onShow() {
            AdBase.reportEventFor(AdBase.this, "7", new int[0]);
        }

        @Override
        public void onAdClosed() {
            String s = "渠道回调关闭时 ..." + AdBase.this.advertEntry.getID() + " " + AdBase.this.advertEntry + " " + AdBase.this;
            // Tears down the proxy activity and its lifecycle listener when the ad was shown
            // there.
            if (AdBase.getProxyActivity(AdBase.this) != null) {
                AdBase.getProxyActivity(AdBase.this).finishProxy();
                AdBase.setProxyActivity(AdBase.this, null);
                ActivityLifecycleDispatcher.getInstance().removeListener(SnsProxyActivity.class.getName(), AdBase.getProxyLifecycle(AdBase.this));
            }

            // Clearing both flags lets the next round request channels again and keeps show from
            // destroying the closed adapter.
            AdBase.setSkipNext(AdBase.this, false);
            AdBase.setLastShowed(AdBase.this, false);
            AdBase.this.adView.detach(AdBase.this.activity);
            ViewUtil.removeFromParent(AdBase.this.activity, AdBase.this.adView);
            if (AdBase.this instanceof CompletionListener) {
                ((CompletionListener)AdBase.this).onComplete();
            }

            AdBase.this.reportAdClosed();
            AdBase.reportEventFor(AdBase.this, "2", new int[0]);
            // Closing starts the request block cooldown.
            AdBase.triggerBlockCountdown(AdBase.this);
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onReady() {
        }

        @Override
        public void onAdClicked() {
            String s = AdBase.this.advertEntry.getID() + " 上报点击...";
            // The click is counted and reported for the instant adapter first, then for the pooled
            // one, and then sent to the listeners.
            AdBase.incrementClickCount(AdBase.this);
            if (AdBase.this.instantAd != null) {
                if (AdBase.this.instantAd instanceof ValueCallback) {
                    AdBase.reportEventFor(AdBase.this, "1", new int[]{((ValueCallback)AdBase.this.instantAd).getCode()});
                } else {
                    AdBase.reportEventFor(AdBase.this, "1", new int[0]);
                }
            } else if (AdBase.this.preloadedAd != null) {
                if (AdBase.this.preloadedAd instanceof ValueCallback) {
                    AdBase.reportEventFor(AdBase.this, "1", new int[]{((ValueCallback)AdBase.this.preloadedAd).getCode()});
                } else {
                    AdBase.reportEventFor(AdBase.this, "1", new int[0]);
                }
            }

            AdBase.this.reportAdClick();
            IAdPickStrategy pickStrategy = OutPackageMethodManager.getInstance().loadPickStrategy();
            // After a click, the strategy cancels its automatic trigger and starts its own
            // handling with this position's MewListener.
            if (pickStrategy != null) {
                pickStrategy.cancelAutoTrigger();
                pickStrategy.mewAndCoolDown(AdBase.this.activity, AdBase.this.configEntry, AdBase.this.advertEntry, AdBase.getChannelPosId(AdBase.this), AdBase.getMewListener(AdBase.this));
            }

        }

        @Override
        public void onAdResult(boolean evaluated) {
            if (evaluated) {
                AdBase.reportEventFor(AdBase.this, "26", new int[0]);
            } else {
                AdBase.reportEventFor(AdBase.this, "27", new int[0]);
            }

        }

        @Override
        public void onComplete() {
            String s = "渠道回调 奖励时 ..." + AdBase.this.advertEntry.getID() + " " + AdBase.this.advertEntry + " " + AdBase.this;
            AdBase.this.onAdFinished();
        }

        @Override
        public void onError(String message) {
        }

        @Override
        public void onProgress(long timeScale) {
        }

        @Override
        public void onFailed(ErrorCode errorCode, String msg, String reqIdText) {
            // A null code is ignored. CUSTOM_HIGH_ECPM counts as success for a non-custom
            // position. For a custom one, the instant adapter is priced, moved to the low-price
            // pool and then failed. CUSTOM_NORMAL_ECPM counts as success, and any other code,
            // CUSTOM_LOW_ECPM included, goes to onAdFailed. Any throwable is caught and printed.
            if (errorCode != null) {
                int price = 0;
                try {
                    if (AdBase.this.instantAd != null && AdBase.this.instantAd instanceof ValueCallback) {
                        price = ((ValueCallback)AdBase.this.instantAd).getCode();
                    }

                    if (errorCode.equals(ErrorCode.CUSTOM_HIGH_ECPM)) {
                        if (!AdBase.this.isCustomAdapter()) {
                            this.onRequestDone(msg, reqIdText);
                            return;
                        }

                        if (AdBase.this.instantAd != null) {
                            AdBase.this.instantAd.setStatus(price);
                            AdPreLoader.getInstance().addLowPriceAd(AdBase.this.instantAd);
                        }
                    } else if (!errorCode.equals(ErrorCode.CUSTOM_LOW_ECPM) && errorCode.equals(ErrorCode.CUSTOM_NORMAL_ECPM)) {
                        this.onRequestDone(msg, reqIdText);
                        return;
                    }

                    this.onAdFailed(errorCode, RequestUrlBuilder.formatPair(errorCode.getCode(), errorCode.getMsg()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onAdFailed(ErrorCode code, String message) {
            // CUSTOM_ID_IGNORE skips proxy teardown, reports and the game notice, but still moves
            // on to the next channel.
            if (code != ErrorCode.CUSTOM_ID_IGNORE) {
                String s = "custom request failed " + message + " / " + AdBase.this.advertEntry.getID();
                if (AdBase.getProxyActivity(AdBase.this) != null) {
                    AdBase.getProxyActivity(AdBase.this).finishProxy();
                    AdBase.setProxyActivity(AdBase.this, null);
                    ActivityLifecycleDispatcher.getInstance().removeListener(SnsProxyActivity.class.getName(), AdBase.getProxyLifecycle(AdBase.this));
                }

                if (code.equals(ErrorCode.CUSTOM_ID_NOT_MATCH)) {
                    // remember the channel position id as invalid for this channel
                    String s1 = AdBase.this.instantAd.getChannel().getChannelNewAp() + " 通道失效的 渠道id " + AdBase.this.instantAd.getChannel().getChannelPosID();
                    ImpressionLogger.addToStringSet(AdBase.this.context, "icp", "" + AdBase.this.instantAd.getChannel().getChannelNewAp(), AdBase.this.instantAd.getChannel().getChannelPosID());
                }

                AdBase.reportEventFor(AdBase.this, "3", new int[0]);
                AdBase.reportCustomFor(AdBase.this, message);
                GameMsgDispatcher.getInstance().sendGameNotice(MessageTranslator.DefiniteMsg.ADVERT_FAIL.getMessageID());
            }

            // Every failure arms one pool attempt (in the base class) and then asks for the next
            // channel, which moves the round forward or ends it as all-failed.
            if (AdBase.this.isAdvertEnabled()) {
                AdBase.setPreloadChecked(AdBase.this, true);
            }

            AdBase.startChannelRequest(AdBase.this, AdBase.this.activity);
        }
    }
}
