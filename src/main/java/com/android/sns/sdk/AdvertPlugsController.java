/*
 * Bridges the game side and a reflectively loaded ad plug-in. bindRemoteController creates the
 * plug-in's SdkCallback once, and the public ad calls (state, pause, resume, show, click,
 * visibility, responses) are forwarded to it, doing nothing while it is unbound. attachApplication
 * initialises the plug-in and registers the message receiver only if binding already happened, so
 * bindRemoteController must run first. showAd attaches the shared AdEventListener to each shown
 * ad; its callbacks keep adShown, currentAd and lastExposureTime and pass banner exposure and
 * close events to the tracked banners. Clicks recorded by that listener are reported later by
 * ActivityStateListener when an activity is created or stopped.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.ArrayMap;

import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.constants.BaseJniConstants;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.constant.GlobalConstants;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.android.sns.sdk.plugs.remote.IRemoteCtrlStub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责远程插件和cp侧的交互
 */
public final class AdvertPlugsController implements AppLifecycleHook {

    private static final String TAG = "AdvertPlugsCtrl";
    /**
     * Plug-in side controller, null until bindRemoteController succeeds; volatile so the
     * unsynchronized null checks in the forwarding methods see the value written inside the
     * synchronized block.
     */
    private volatile SdkCallback remoteController;

    /**
     * One listener shared by every ad passed to showAd, so its state (currentAd, adShown) spans
     * all ads rather than one.
     */
    private Logger adEventListener = new AdEventListener();
    /**
     * Top and bottom banners shown through showAd, keyed by ad id; the shown code adds entries but
     * never removes them.
     */
    private ArrayMap<String, AdBase> activeAds = new ArrayMap<>();
    private AdBase currentAd = null;
    private ActivityStateListener activityListener = new ActivityStateListener();
    /**
     * True from an exposure-style-3 exposure until a style-3 close; it gates the style-1 banner
     * exposure path and the replacement handling in handleEvent.
     */
    private boolean adShown = false;
    private long lastExposureTime = 0;
    /**
     * Id and type of the latest click, held until ActivityStateListener reports and clears them.
     */
    private String pendingAdType;
    private String pendingAdId;
    private Context appContext;

    private AdvertPlugsController() {
    }

    /**
     * Built around this instance, but added to GameMsgDispatcher only by attachApplication when
     * the plug-in is already bound.
     */
    private AdvertMessageReceiver messageReceiver = new AdvertMessageReceiver(this);

    public static AdvertPlugsController getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Replies with a "ThreadGetState" message submitted through SDKTaskManager's work task
     * executor; while unbound nothing is sent at all.
     */
    public void requestAdState(final String adId) {
        if (remoteController != null) {

            final AdBase ad
                    = remoteController.getAd(adId);

            if (ad != null) {

                SDKTaskManager.getInstance().executeWorkTask(new Runnable() {
                    @Override
                    public void run() {

                        GameMsgDispatcher.getInstance().sendGameValue("ThreadGetState", ad.buildStatusJson());
                    }
                });

            } else {
                // The plug-in has no such ad, so a fixed default status carrying the requested id
                // is sent instead, and the game still gets a reply.
                JSONObject content = new JSONObject();

                try {
                    content.put("id", adId);

                    content.put("state", "0");
                    content.put("timeInterval", "30");
                    content.put("totalClickTime", 0);
                    content.put("act", "60");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SDKTaskManager.getInstance().executeWorkTask(new Runnable() {
                    @Override
                    public void run() {
                        GameMsgDispatcher.getInstance().sendGameValue("ThreadGetState", content.toString());
                    }
                });
            }
        }
    }

    public void pauseAd(String adId) {
        if (remoteController != null) {
            remoteController.pauseAd(adId);
        }
    }

    public void resumeAd(String adId) {
        if (remoteController != null) {
            remoteController.resumeAd(adId);
        }
    }

    public long getLastExposureTime() {
        return lastExposureTime;
    }

    public <T extends AdBase> AdBase getAd(String adId) {
        if (remoteController != null) {
            return remoteController.getAd(adId);
        }
        return null;
    }

    public Logger getAdEventListener() {
        return adEventListener;
    }

    @Override
    public void attachApplication(Application application) {

        // The application context is kept for the ProgressReport calls made by the inner
        // listeners.
        this.appContext = application.getApplicationContext();
        if (this.remoteController != null) {
            remoteController.onInit(application);
            GameMsgDispatcher.getInstance().addReceiver(messageReceiver);
        }

        // Registered whether or not the plug-in is bound.
        ActivityLifecycleDispatcher.getInstance().addListener(BaseJniConstants.UNITY_ACTIVITY_NAME, activityListener);
    }

    @Override
    public void attachActivity(Activity topActivity) {
        if (remoteController != null) {
            remoteController.onActivityAttached(topActivity);
        }
    }

    public void handleResponse(SDKResponseEntry response) {
        if (remoteController != null) {
            remoteController.onResponse(response);
        }
    }

    public void initWithContext(Context context) {
        if (this.remoteController != null) {
            this.remoteController.onInit(context);
        }
    }

    public void bindRemoteController() {
        synchronized (this) {
            // Once bound the existing controller is kept; a failed attempt leaves the field null,
            // so a later call tries again.
            if (this.remoteController != null) return;

            // Instantiates the class named by GlobalConstants.ADVERT_PLUGIN_REMOTE through its
            // no-argument constructor; its stub() supplies the controller.
            IRemoteCtrlStub stubWrapper
                    = (IRemoteCtrlStub) ReflectHelper.createInstanceByName(GlobalConstants.ADVERT_PLUGIN_REMOTE, new Class[]{}, new Object[]{});
            if (stubWrapper != null) {
                SdkCallback controller = (SdkCallback) stubWrapper.stub();
                // instanceof is false for null, so a null stub() result leaves remoteController
                // unset.
                if (controller instanceof SdkCallback) {
                    this.remoteController = controller;
                }
            }
        }
    }

    public void onPosterClicked(String adId) {

        if (remoteController != null) {
            remoteController.onPosterClicked(adId);
        }
    }


    public void setAdVisible(String adId, boolean visible) {
        if (remoteController != null) {
            remoteController.setAdVisible(adId, visible);
        }
    }


    /**
     * Order matters: the listener is attached by addListener, then show params are set, then
     * tryPreload gates showing on the game activity.
     */
    public void showAd(String adId, MessageDelivery deliver) {

        // Null while unbound or when the plug-in has no such ad; showAd then does nothing.
        AdBase ad = getAd(adId);

        if (ad != null) {
            // Only top and bottom banners are tracked, so they alone follow exposure and close
            // events with exposure style 3.
            if (adId.equalsIgnoreCase(MessageTranslator.DefiniteMsg.TOP_BANNER_ON.getMessageID())
                    || adId.equalsIgnoreCase(MessageTranslator.DefiniteMsg.BOTTOM_BANNER_ON.getMessageID())) {
                activeAds.put(adId, ad);
            }

            ad.addListener(adEventListener);
            ad.setShowParam(deliver);
            // show runs only when tryPreload returns true; both calls use the game activity from
            // ContextManager.
            if (ad.tryPreload(ContextManager.getInstance().getGameActivity(), true)) {
                ad.show(ContextManager.getInstance().getGameActivity());
            }
        }
    }

    /**
     * Holds the eagerly created single instance; the nested class is initialised on first use, so
     * the JVM's class-initialisation locking makes creation happen once.
     */
    public static class SingletonHolder {


        private static volatile AdvertPlugsController INSTANCE = new AdvertPlugsController();

        private SingletonHolder() {
        }

        public static AdvertPlugsController getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Turns a recorded click into a report on the next lifecycle event: creation reports
     * "ad_action_in" with the id, stop reports "ad_action_out" with "id|type", and whichever comes
     * first consumes the click.
     */
    public class ActivityStateListener extends ActivityLifecycleAdapter {

        private ActivityStateListener() {
        }

        @Override
        public void onActivityCreated(Activity activity) {
            super.onActivityCreated(activity);
            if (StringUtil.isNotEmptyString(pendingAdId)) {
                ProgressReport.reportCustomEvent(appContext, "ad_action_in", pendingAdId);
                // Only the id is cleared here; pendingAdType stays until a later click overwrites
                // it or a stop clears it.
                pendingAdId = null;
            }

        }

        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);

            if (StringUtil.isNotEmptyString(pendingAdId)) {
                ProgressReport.reportCustomEvent(appContext, "ad_action_out", pendingAdId + "|" + pendingAdType);
                pendingAdId = null;
                pendingAdType = null;
            }

        }


    }

    /**
     * Receives callbacks from every ad shown through showAd and keeps the controller's shared
     * display state.
     */
    public class AdEventListener implements EventCallback {

        private AdEventListener() {
        }

        @Override
        public void handleEvent(String key, AdBase ad) {

            // A different ad replacing one still shown gets requestNewAd and addFrame on the game
            // activity; the same instance is left as is. currentAd always moves to the new ad.
            if (currentAd != null && adShown) {
                if (currentAd != ad) {
                    String msg = String.format("%s展示中的插屏被%s替代", currentAd.getAdId(), key);
                    ProgressReport.reportCustomEventNewPoint(appContext, msg);
                    currentAd.requestNewAd(ContextManager.getInstance().getGameActivity());
                    AdBase.addFrame(currentAd, ContextManager.getInstance().getGameActivity());
                }
            }

            currentAd = ad;
        }

        @Override
        public void onExposure(String adId, int exposureStyle) {

            // Exposure style 3 sets adShown, records lastExposureTime and notifies every tracked
            // banner.
            if (exposureStyle == 3) {

                adShown = true;

                // Milliseconds since the epoch, read back through getLastExposureTime.
                lastExposureTime = System.currentTimeMillis();

                if (activeAds.values() != null && activeAds.values().size() > 0) {
                    for (AdBase advert : activeAds.values()) {
                        if (advert != null) {
                            advert.onAdExpose();
                        }
                    }
                }

            }

            // Exposure style 1 notifies just that banner, and only while adShown is true.
            if (exposureStyle == 1 && adShown && activeAds != null && activeAds.get(adId) != null) {
                activeAds.get(adId).onAdExpose();
            }
        }

        @Override
        public void onClick(String adId, String type) {
            // Only the latest click is kept; an earlier one not yet reported is overwritten.
            pendingAdId = adId;
            pendingAdType = type;
        }

        /**
         * Loading, completion and error events need no handling here.
         */
        @Override
        public void onLoaded(String adId) {
        }

        @Override
        public void onClose(String adId, int exposureStyle) {

            // Exposure style 3 clears adShown and closes every tracked banner; entries stay in
            // activeAds.
            if (exposureStyle == 3) {
                adShown = false;
                if (activeAds.values() != null && activeAds.values().size() > 0) {
                    for (AdBase advert : activeAds.values()) {
                        if (advert != null) {
                            advert.onAdClose();
                        }
                    }
                }
            }
        }

        @Override
        public void onComplete(String adId) {

        }

        @Override
        public void onError(String adId, ErrorCode code) {

        }
    }

}
