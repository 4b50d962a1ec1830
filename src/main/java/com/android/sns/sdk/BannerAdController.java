/*
 * Places a banner ad view in a root frame layout, loads it, and manages an optional guide image
 * beside it. addAdViewTo keeps the view and positions it in one of two ways: from the inherited
 * viewLoc, using its size and a translation, or from the size and gravity that buildBannerLayout
 * computes. It then loads the ad and, when btnLoc and a guide strategy are both set, passes the
 * guide image to the strategy. The ad callbacks switch the guide image off when the ad starts and
 * back on when it prepares, and hiding the banner removes the image on the UI thread.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.BtnLocEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.strategy.IAdGuideStrategy;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.util.ViewUtil;
import com.android.sns.sdk.plugs.ad.view.SnsAdView;

public class BannerAdController extends AdBase implements CompletionListener {

    private static final String TAG = "SnsBannerAd";

    /**
     * Set only in addAdViewTo, so loadBannerAd does nothing before the view has been attached.
     */
    private SnsAdView bannerView;
    private IAdGuideStrategy guideStrategy;
    /**
     * Created in the constructor so it always exists. The strategy places it, and the ad lifecycle
     * callbacks toggle its visibility.
     */
    private ImageView guideImage;

    public BannerAdController(Context context, AdvertEntry advertEntry, ConfigEntry configEntry,
                              IAdGuideStrategy guideStrategy) {
        super(context, advertEntry, configEntry);
        this.guideStrategy = guideStrategy;
        guideImage = new ImageView(this.context);
    }

    /**
     * 显示横幅广告
     */
    private void loadBannerAd() {
        if (bannerView != null) {
            bannerView.loadAd(ContextManager.getInstance()
                    .getGameActivity(), advertEntry.getID());
        }
    }

    /**
     * The default size is 480x68 dp, or the full screen width by 68 dp in portrait. Percent values
     * replace this only when both width and height percents are nonzero.
     */
    private PositionParams buildBannerLayout() {
        int width = ScreenUtil.dp2px(context, 480);
        int height = ScreenUtil.dp2px(context, 68);
        /*
         * 默认展示在中上部
         */
        int layoutGravity = Gravity.CENTER_HORIZONTAL;

        if (ScreenUtil.isPortrait(context)) {
            width = ScreenUtil.getScreenWidth(context);
        }

        // Example in portrait with a 1080x1920 screen: a width percent of 50 gives 540, which is
        // below 1080, so width becomes 540; a height percent of 10 gives 192. A width percent of
        // 150 gives 1620, which is above 1080, so width stays at min(width, 1080).
        if (advertEntry != null && advertEntry.getBannerWidthPercent() != 0 && advertEntry.getBannerHeightPercent() != 0) {
            int screenWidth = ScreenUtil.getScreenWidth(context);
            int actualWidth = width;
            if (advertEntry.getBannerWidthPercent() != 0) {
                actualWidth = screenWidth * advertEntry.getBannerWidthPercent() / 100;
            }

            if (actualWidth > screenWidth) {
                width = Math.min(width, screenWidth);
            } else if (actualWidth < width) {
                width = actualWidth;
            }

            if (advertEntry.getBannerHeightPercent() != 0) {
                height = ScreenUtil.getScreenHeight(context) * advertEntry.getBannerHeightPercent() / 100;
            }
        }


        // ID 104 is placed top-center and ID 126 bottom-center. Every other ID keeps the
        // horizontally centered default.
        if (advertEntry != null && advertEntry.getID().equalsIgnoreCase("104")) {
            /*
             * 顶部居中显示
             */
            layoutGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        if (advertEntry != null && advertEntry.getID().equalsIgnoreCase("126")) {
            /*
             * 126为底部居中显示
             */
            layoutGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, layoutGravity);
        // When either percent is zero and there is no request interval, the banner wraps its
        // content. The returned width and height also become WRAP_CONTENT, so they match the
        // layout params.
        if (advertEntry != null && (advertEntry.getBannerHeightPercent() == 0 || advertEntry.getBannerWidthPercent() == 0)) {
            // This calls the base class version directly, so this class's own hasRequestInterval
            // override, which always returns true, does not affect the check.
            if (!super.hasRequestInterval()) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT, layoutGravity);
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        // A positive deviation sets the left margin and a negative one sets the right margin to
        // its size, so the banner shifts right or left. Zero sets neither margin.
        if (advertEntry != null && advertEntry.getBannerDeviateDip() > 0) {
            /*
             * 设置左间距
             */
            layoutParams.leftMargin = ScreenUtil.dp2px(context, advertEntry.getBannerDeviateDip());
        }

        if (advertEntry != null && advertEntry.getBannerDeviateDip() < 0) {
            /*
             * 设置右间距
             */
            layoutParams.rightMargin = ScreenUtil.dp2px(context, -advertEntry.getBannerDeviateDip());
        }
        // The constructor takes height before width, and the order must be kept.
        return new PositionParams(layoutGravity, height, width, layoutParams);
    }

    @Override
    public void onAdStart() {
        super.onAdStart();
        // Called when the ad starts, so the guide image disappears and frees its space.
        if (guideImage != null && guideImage.getVisibility() == View.VISIBLE) {
            guideImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdPrepare() {
        super.onAdPrepare();
        if (guideImage != null && guideImage.getVisibility() != View.VISIBLE) {
            guideImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void closeFullScreenAd() {
        super.closeFullScreenAd();
        // Each ad that is not full screen triggers its own hide call, so when both ads qualify the
        // banner is hidden twice.
        if (instantAd != null && !instantAd.isFullScreen()) {
            hide(activity);
        }
        if (preloadedAd != null && !preloadedAd.isFullScreen()) {
            hide(activity);
        }
    }

    @Override
    public void hide(final Activity activity) {
        // onComplete removes a view, so it is posted to the UI thread. super.hide runs at once on
        // the calling thread and may finish before onComplete runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerAdController.this.onComplete();
            }
        });
        super.hide(activity);
    }

    @Override
    public void onComplete() {
        // Removal uses the activity field, not the activity passed to hide.
        if (guideImage != null) {
            guideImage.clearAnimation();
            ViewUtil.removeFromParent(activity, guideImage);
        }
    }

    @Override
    public void addAdViewTo(@NonNull FrameLayout rootLayout, SnsAdView view) {
        bannerView = view;
        // With a viewLoc, the view is sized from it and moved by translation. Otherwise the
        // computed params are also handed to the banner view through setBannerLayoutParams.
        if (null != viewLoc) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewLoc.getWidth(), viewLoc.getHeight());
            // Detach first, because Android throws if addView receives a view that already has a
            // parent.
            ViewUtil.removeFromParent(activity, view);
            rootLayout.addView(view, layoutParams);
            bannerView.setTranslationX(viewLoc.getX());
            bannerView.setTranslationY(viewLoc.getY());
        } else {
            PositionParams positionParams = buildBannerLayout();
            bannerView.setBannerLayoutParams(positionParams);
            ViewUtil.removeFromParent(activity, view);
            rootLayout.addView(view, positionParams.getLayoutParams());
        }

        // Loading only after attaching ensures bannerView is non-null, so the load request
        // actually runs.
        loadBannerAd();
        if (btnLoc != null && guideStrategy != null) {
            guideStrategy.addViewToContainer(context, bannerView, rootLayout, guideImage, btnLoc);
        }

    }

    /**
     * Only channel ap values 102–105 and 112–114 are supported; every other channel is skipped. A
     * null entry is left to the base class.
     */
    @Override
    public boolean shouldSkipChannel(ChannelEntry channelEntry) {
        if(channelEntry != null) {
            boolean support;
            switch (channelEntry.getChannelNewAp()) {
                case 102:
                case 103:
                case 104:
                case 105:
                   support = true;
                   break;
                case 112:
                case 113:
                case 114:
                    support = true;
                    break;
                default:
                    support = false;
                    break;
            }
            return !support;
        }
        return super.shouldSkipChannel(channelEntry);
    }

    @Override
    public int adjustRefreshInterval(int interval) {
        // A zero interval becomes a 30 refresh interval. Any other value is left to the base
        // class.
        if(interval == 0) {
            return 30;
        }
        return super.adjustRefreshInterval(interval);
    }

    @Override
    public boolean isAlwaysVisible() {
        // This constant, like hasRequestInterval below, is fixed for banners whatever the entry or
        // config says.
        return true;
    }

    @Override
    public boolean hasRequestInterval() {
        return true;
    }
}
