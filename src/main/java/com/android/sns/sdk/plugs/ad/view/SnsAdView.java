package com.android.sns.sdk.plugs.ad.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.sns.sdk.AdCloseButton;
import com.android.sns.sdk.PositionParams;
import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.limit.LimitCounter;
import com.android.sns.sdk.ab.listener.MewTLListener;
import com.android.sns.sdk.base.util.ResIdentify;

/**
 * The view an ad position shows its channel ad in: a content container the adapters render into
 * and a close button that dismisses the position. Ads that bring their own screen (full-screen
 * sources) show no close button of ours.
 */
public class SnsAdView extends FrameLayout {
    public static final int STYLE_DEFAULT = 0;
    private static final String CLOSE_DRAWABLE = "view_ic_close";

    private FrameLayout contentContainer;
    private ImageView closeButton;
    private MewTLListener listener;
    private ConfigEntry configEntry;
    private AdvertEntry advertEntry;
    private boolean sourceUseNative;

    public SnsAdView(Context context, int style) {
        super(context);
    }

    public void setViewTriggerListener(MewTLListener listener) {
        this.listener = listener;
    }

    /**
     * The view counts nothing itself; the ad position keeps its limits.
     */
    public void setLimitCounter(LimitCounter limitCounter) {
    }

    public void setGlobalConfig(ConfigEntry configEntry, AdvertEntry advertEntry) {
        this.configEntry = configEntry;
        this.advertEntry = advertEntry;
    }

    /**
     * Builds the content container and the close button; the button reaches the listener's
     * rcDismiss through AdCloseButton.
     */
    public void init() {
        contentContainer = new FrameLayout(getContext());
        addView(contentContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        closeButton = new ImageView(getContext());
        int closeRes = ResIdentify.getDrawableIdentify(getContext(), CLOSE_DRAWABLE);
        if (closeRes != 0) {
            closeButton.setImageResource(closeRes);
        }
        addView(closeButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        new AdCloseButton().setAdClose(configEntry, advertEntry, closeButton, listener);
    }

    public FrameLayout getContentContainer() {
        return contentContainer;
    }

    /**
     * True when the shown adapter brings its own full-screen view; our close button then stays
     * hidden.
     */
    public void setSourceUseNative(boolean sourceUseNative) {
        this.sourceUseNative = sourceUseNative;
    }

    /**
     * A secondary interstitial covers the whole parent whatever size was set before.
     */
    public void prepareSecondary() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    /**
     * Shows the view above the game with the close button of a non-native source.
     */
    public void display() {
        setVisibility(View.VISIBLE);
        closeButton.setVisibility(sourceUseNative ? View.GONE : View.VISIBLE);
        bringToFront();
    }

    public void attach(Activity activity) {
        setVisibility(View.VISIBLE);
    }

    public void detach(Activity activity) {
        setVisibility(View.GONE);
    }

    /**
     * Shows the view of the given ad position above the game activity.
     */
    public void loadAd(Activity activity, String adId) {
        setVisibility(View.VISIBLE);
        bringToFront();
    }

    /**
     * Banner placement: the content container takes the banner width, centred in the view.
     */
    public void setBannerLayoutParams(PositionParams params) {
        contentContainer.setLayoutParams(new LayoutParams(params.getWidth(), params.getLayoutParams().height, Gravity.CENTER));
    }
}
