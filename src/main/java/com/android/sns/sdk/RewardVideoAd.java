/*
 * Rewarded video ad built on AdBase that reports show events, tells the player when no ad is
 * filled, and decides availability and reward amount. isAvailable can be forced true by an asset
 * property and otherwise defers to AdBase.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.widget.Toast;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.plugs.ad.ErrorCode;

/***
 * 激励视频广告
 */
public class RewardVideoAd extends AdBase {

    public RewardVideoAd(Context context, AdvertEntry adConfig, ConfigEntry globalEntry) {
        super(context, adConfig, globalEntry);
        if (AppInfo.isChannelEnabled(context, "9606")) {
            String log = "创建视频点击策略.." + adConfig.getID();
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        // A null instant ad or one of type AdSubtype takes the reporting path; any other instant
        // ad goes to onInstantAdShown.
        if (instantAd == null || instantAd instanceof AdSubtype) {
            if (advertEntry != null && ContextManager.getInstance().getTopActivity() != null) {
                String adId = advertEntry.getID();
                ComponentName activityName = ContextManager.getInstance().getTopActivity().getComponentName();
                String className = "game";
                if (activityName != null) {
                    className = activityName.getClassName();
                }
                // The event joins ad id and class name with an underscore, e.g. id "r1" in
                // com.x.MainActivity gives "r1_com.x.MainActivity"; without a component name it
                // ends in "_game".
                ProgressReport.reportCustomEventNewPoint(context, String.format("%s_%s", adId, className));
            }
        } else {
            onInstantAdShown();
        }
    }

    @Override
    public void onNoAd() {
        super.onNoAd();
        // After the base handling, a toast is posted on the UI thread; nothing shows if activity
        // is null.
        showNoVideoToast();
    }

    @Override
    public void onRequestFailed(ErrorCode errorCode) {
        super.onRequestFailed(errorCode);
    }

    @Override
    public boolean isRewarded() {
        return true;
    }

    @Override
    public boolean isAvailable() {
        boolean result = false;
        AssetPropertyStore store = AssetPropertyStore.getInstance();
        // Only the exact string "true" under key "rvp" counts; a missing store, key or other value
        // leaves the decision to AdBase.
        if (store != null && "true".equals(store.getValue("rvp"))) {
            result = true;
        }
        if (result == false) {
            return  super.isAvailable();
        }
        return result;
    }

    @Override
    public void show(Activity activity) {
        super.show(activity);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public int getRewardValue(int value) {
        int reward = 0;
        // Only the ad whose id matches the SEC_50_REWARD_VIDEO message id, ignoring case, passes
        // the value through; every other ad returns 0.
        if (advertEntry.getID().equalsIgnoreCase(MessageTranslator.DefiniteMsg.SEC_50_REWARD_VIDEO.getMessageID())) {
            reward = value;
        }
        return reward;
    }

    private void showNoVideoToast() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "没有可播放的视频广告, 请稍后再试.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
