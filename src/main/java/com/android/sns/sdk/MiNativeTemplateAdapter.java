/*
 * Adapts the Mi mediation template ad SDK to BaseChannel and AdApi. doPreload checks SDK
 * initialisation and the position ID, then creates an MMAdTemplate and loads into
 * templateContainer. The load callback either stores the first ad and sets adLoaded, or maps the
 * SDK's error codes to ErrorCode failures. doShowAt attaches the container and calls showAd with
 * one shared listener that forwards click, show and dismiss to the base notify methods. doClose
 * detaches the container and destroys the ad. The static helpers at the end let the anonymous load
 * listener reach private state and the base class methods.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.msg.MessageTranslator.DefiniteMsg;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

/**
 * Loads a template ad into templateContainer and shows it by adding templateContainer to the base
 * class container.
 */
public class MiNativeTemplateAdapter extends BaseChannel implements AdApi {
    /**
     * Set true only in the load callback. It is cleared at the start of a preload that passes the
     * init check and again on destroy; canShow returns it.
     */
    private boolean adLoaded = false;
    private final String TAG = "MiNativeTemplateAdapter";
    private FrameLayout templateContainer;
    private MMAdTemplate adTemplate;
    private MMTemplateAd templateAd;
    /**
     * One listener instance is passed to every showAd call.
     */
    private TemplateInteractionListener interactionListener = new TemplateInteractionListener();

    public MiNativeTemplateAdapter(Activity activity, ChannelEntry channelEntry) {
        super(activity, channelEntry);
        AssetPropertyStore.getOrCreate("mi");
    }

    /**
     * Bids the price per count the channel's config gives.
     */
    @Override
    public int getCpm() {
        return (int) getChannel().getTpPerC();
    }

    @Override
    public boolean canShow() {
        return this.adLoaded;
    }

    @Override
    public void doPreload(Activity activity) {
        // templateContainer is created once and reused across preloads, so doShowAt and doClose add
        // and remove the same view.
        if (this.templateContainer == null) {
            this.templateContainer = new FrameLayout(activity.getApplicationContext());
        }
        // Initialisation is checked before the position ID, and templateContainer already exists
        // at this point, so later show and close calls always have a view.
        if (!MiSdkConfig.getInstance().isInitialized()) {
            ErrorCode errCode = ErrorCode.CUSTOM_INIT_ERROR;
            notifyRequestFailed(errCode, RequestUrlBuilder.formatPair(errCode.getCode(), errCode.getMsg()));
            return;
        }
        this.adLoaded = false;
        ChannelEntry entry = this.channelEntry;
        if (entry == null || !StringUtil.isNotEmptyString(entry.getChannelPosID())) {
            ErrorCode errCode = ErrorCode.SDK_CHANNEL_ID_EMPTY;
            notifyRequestFailed(errCode, RequestUrlBuilder.formatPair(errCode.getCode(), errCode.getMsg()));
            return;
        }
        // A new MMAdTemplate is built on every preload, and onCreate runs before load.
        this.adTemplate = new MMAdTemplate(activity, this.channelEntry.getChannelPosID());
        this.adTemplate.onCreate();
        MMAdConfig config = new MMAdConfig();
        // Asks the SDK for creatives at 1080 by 1920.
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        // The bottom and top banner placements ("126" and "104") fill the container edge to edge;
        // every other placement gets a 100 px inset on each side.
        if (DefiniteMsg.BOTTOM_BANNER_ON.getMessageID().equals(this.channelEntry.getSNSPlacementID())
                || DefiniteMsg.TOP_BANNER_ON.getMessageID().equals(this.channelEntry.getSNSPlacementID())) {
            this.templateContainer.setPadding(0, 0, 0, 0);
        } else {
            this.templateContainer.setPadding(100, 100, 100, 100);
        }
        config.setTemplateContainer(this.templateContainer);
        this.adTemplate.load(config, new MMAdTemplate.TemplateAdListener() {

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // An empty list or a null first element is reported as CUSTOM_NO_FILL; only the
                // first ad of a filled list is kept.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    ErrorCode noFill = ErrorCode.CUSTOM_NO_FILL;
                    MiNativeTemplateAdapter.reportFailure(MiNativeTemplateAdapter.this, noFill, RequestUrlBuilder.formatPair(noFill.getCode(), noFill.getMsg()));
                    return;
                }
                // The ad is stored and adLoaded set before notifyRequestDone, so anything reacting
                // to the success already sees canShow true.
                MiNativeTemplateAdapter.setTemplateAd(MiNativeTemplateAdapter.this, list.get(0));
                MiNativeTemplateAdapter.setAdLoaded(MiNativeTemplateAdapter.this, true);
                MiNativeTemplateAdapter.reportResult(MiNativeTemplateAdapter.this, null, null);
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                String codeLog = "mi template native request error " + error.errorCode;
                String messageLog = "mi template native request error " + error.errorMessage;
                String externalLog = "mi template native request error " + error.externalErrorCode;
                int errorCode = error.errorCode;
                // -100 becomes CUSTOM_NO_FILL. -300 becomes CUSTOM_ID_NOT_MATCH when the external
                // code contains "40019", and CUSTOM_INTERNAL_ERROR otherwise; any other code also
                // gives CUSTOM_INTERNAL_ERROR. Each message pairs the SDK's numeric code with
                // formatError's text.
                if (errorCode == -100) {
                    MiNativeTemplateAdapter.reportNoFill(MiNativeTemplateAdapter.this, ErrorCode.CUSTOM_NO_FILL, RequestUrlBuilder.formatPair(errorCode, MiNativeTemplateAdapter.buildErrorMessage(MiNativeTemplateAdapter.this, error)));
                } else if (errorCode == -300) {
                    if (error.externalErrorCode.contains("40019")) {
                        MiNativeTemplateAdapter.reportIdMismatch(MiNativeTemplateAdapter.this, ErrorCode.CUSTOM_ID_NOT_MATCH, RequestUrlBuilder.formatPair(error.errorCode, MiNativeTemplateAdapter.buildErrorMessage(MiNativeTemplateAdapter.this, error)));
                    } else {
                        MiNativeTemplateAdapter.reportInternalError(MiNativeTemplateAdapter.this, ErrorCode.CUSTOM_INTERNAL_ERROR, RequestUrlBuilder.formatPair(error.errorCode, MiNativeTemplateAdapter.buildErrorMessage(MiNativeTemplateAdapter.this, error)));
                    }
                } else {
                    MiNativeTemplateAdapter.reportGenericError(MiNativeTemplateAdapter.this, ErrorCode.CUSTOM_INTERNAL_ERROR, RequestUrlBuilder.formatPair(errorCode, MiNativeTemplateAdapter.buildErrorMessage(MiNativeTemplateAdapter.this, error)));
                }
            }
        });
    }

    @Override
    public View getView(Activity activity, int position) {
        // Gives no view; this ad is displayed through doShowAt instead.
        return null;
    }

    @Override
    public void destroyAd(Activity activity) {
        MMTemplateAd mMTemplateAd = this.templateAd;
        if (mMTemplateAd != null) {
            mMTemplateAd.destroy();
            // a destroyed ad is not shown again; canShow waits for the next load
            this.adLoaded = false;
        }
    }

    @Override
    public void doShowAt(Activity activity, int pos) {
        // With no base container, nothing is attached, but showAd is still called on the ad stored
        // by the last successful load.
        if (this.container != null) {
            // Width is 400 dp in portrait and 480 dp otherwise, height wraps content, and the view
            // is centred. At density 2.0, 400 dp becomes 800 px.
            int widthDp = 400;
            if (!ScreenUtil.isPortrait(activity)) {
                widthDp = 480;
            }
            // In landscape, 480 dp at density 3.0 gives 1440 px.
            this.container.addView(this.templateContainer, new FrameLayout.LayoutParams(
                    ScreenUtil.dp2px(activity, widthDp), FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
        }
        this.templateAd.showAd(this.interactionListener);
    }

    @Override
    public void doClose(Activity activity) {
        // When the base container is null, nothing is removed and the ad is not destroyed.
        FrameLayout frameLayout = this.container;
        if (frameLayout != null) {
            // templateContainer is detached and emptied before destroyAd destroys the current
            // template ad.
            frameLayout.removeView(this.templateContainer);
            this.templateContainer.removeAllViews();
            destroyAd(activity);
        }
    }

    @Override
    public void doPlay() {
    }

    @Override
    public void mewTrigger() {
    }

    @Override
    public boolean isReady() {
        // Always true, whatever the load state; canShow is what reflects a loaded ad.
        return true;
    }

    /**
     * Only click, show and dismiss are forwarded; the load, render-failure and error callbacks do
     * nothing.
     */
    public class TemplateInteractionListener implements MMTemplateAd.TemplateAdInteractionListener {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdRenderFailed() {
        }

        private TemplateInteractionListener() {
        }

        @Override
        public void onAdClicked() {
            MiNativeTemplateAdapter.dispatchClick(MiNativeTemplateAdapter.this);
        }

        @Override
        public void onAdShow() {
            MiNativeTemplateAdapter.dispatchShow(MiNativeTemplateAdapter.this);
        }

        @Override
        public void onAdDismissed() {
            MiNativeTemplateAdapter.dispatchDismiss(MiNativeTemplateAdapter.this);
        }

        @Override
        public void onError(MMAdError error) {
        }
    }

    /**
     * Joins the message and external code with a space, turns each " | " into one space and trims.
     * For example, "no ad" and "a | b" give "no ad a b"; a null error gives "".
     */
    private String formatError(MMAdError error) {
        String text = "";
        if (error != null) {
            text = error.errorMessage + " " + error.externalErrorCode;
            if (text.contains("|")) {
                text = text.replace(" | ", " ");
            }
        }
        return text.trim();
    }

    /**
     * The static methods below are the entry points the anonymous load listener and the inner
     * listener use to reach this adapter's fields and base methods.
     */
    static void setTemplateAd(MiNativeTemplateAdapter adapter, MMTemplateAd ad) {
        adapter.templateAd = ad;
    }

    static void reportResult(MiNativeTemplateAdapter adapter, String json, String adapterInfo) {
        adapter.notifyRequestDone(json, adapterInfo);
    }

    static void dispatchDismiss(MiNativeTemplateAdapter adapter) {
        adapter.notifyAdClosed();
    }

    static void dispatchShow(MiNativeTemplateAdapter adapter) {
        adapter.notifyAdShown();
    }

    static void setAdLoaded(MiNativeTemplateAdapter adapter, boolean loaded) {
        adapter.adLoaded = loaded;
    }

    static void dispatchClick(MiNativeTemplateAdapter adapter) {
        adapter.notifyAdClicked();
    }

    /**
     * reportFailure, reportGenericError, reportNoFill, reportIdMismatch and reportInternalError
     * all pass their arguments unchanged to notifyRequestFailed.
     */
    static void reportFailure(MiNativeTemplateAdapter adapter, ErrorCode errorCode, String message) {
        adapter.notifyRequestFailed(errorCode, message);
    }

    static void reportGenericError(MiNativeTemplateAdapter adapter, ErrorCode errorCode, String message) {
        adapter.notifyRequestFailed(errorCode, message);
    }

    static void reportNoFill(MiNativeTemplateAdapter adapter, ErrorCode errorCode, String message) {
        adapter.notifyRequestFailed(errorCode, message);
    }

    static void reportIdMismatch(MiNativeTemplateAdapter adapter, ErrorCode errorCode, String message) {
        adapter.notifyRequestFailed(errorCode, message);
    }

    static String buildErrorMessage(MiNativeTemplateAdapter adapter, MMAdError error) {
        return adapter.formatError(error);
    }

    static void reportInternalError(MiNativeTemplateAdapter adapter, ErrorCode errorCode, String message) {
        adapter.notifyRequestFailed(errorCode, message);
    }
}
