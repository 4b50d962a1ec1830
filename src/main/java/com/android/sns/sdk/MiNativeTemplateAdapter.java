package com.android.sns.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

/**
 * Loads a template ad into container2 and shows it by adding container2 to the base class
 * container.
 */
public class MiNativeTemplateAdapter extends BaseChannel implements AdApi {
    private boolean adLoaded = false;
    private final String TAG = "MiNativeTemplateAdapter";
    private FrameLayout container2;
    private MMAdTemplate adTemplate;
    private MMTemplateAd templateAd;
    private TemplateInteractionListener interactionListener = new TemplateInteractionListener();

    public MiNativeTemplateAdapter(Activity activity, ChannelEntry channelEntry) {
        super(activity, channelEntry);
        // The property store is set up for "mi" each time an adapter is constructed.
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
    public void doPreload(Activity envelope) {
        // container2 is created once and reused across preloads, so doShowAt and doClose add and
        // remove the same view.
        if (this.container2 == null) {
            this.container2 = new FrameLayout(envelope.getApplicationContext());
        }
        // The SDK must be initialised first; otherwise failure is reported and adLoaded keeps its
        // previous value.
        if (!MiSdkConfig.getInstance().isInitialized()) {
            ErrorCode errCode = ErrorCode.CUSTOM_INIT_ERROR;
            notifyRequestFailed(errCode, RequestUrlBuilder.formatPair(errCode.getCode(), errCode.getMsg()));
            return;
        }
        // Cleared before a new load, so canShow stays false until onTemplateAdLoaded stores an ad.
        this.adLoaded = false;
        ChannelEntry entry = this.channelEntry;
        // A missing entry or empty position ID fails the request before any template object is
        // created.
        if (entry == null || !StringUtil.isNotEmptyString(entry.getChannelPosID())) {
            ErrorCode errCode2 = ErrorCode.SDK_CHANNEL_ID_EMPTY;
            notifyRequestFailed(errCode2, RequestUrlBuilder.formatPair(errCode2.getCode(), errCode2.getMsg()));
            return;
        }
        this.adTemplate = new MMAdTemplate(envelope, this.channelEntry.getChannelPosID());
        this.adTemplate.onCreate();
        MMAdConfig config = new MMAdConfig();
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        // Placements "126" and "104" fill the container edge to edge; every other placement gets a
        // 100 px inset on each side.
        if ("126".equals(this.channelEntry.getSNSPlacementID()) || "104".equals(this.channelEntry.getSNSPlacementID())) {
            this.container2.setPadding(0, 0, 0, 0);
        } else {
            this.container2.setPadding(100, 100, 100, 100);
        }
        config.setTemplateContainer(this.container2);
        this.adTemplate.load(config, new MMAdTemplate.TemplateAdListener() {

            @Override // com.xiaomi.ad.mediation.template.MMAdTemplate.TemplateAdListener
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // A null or empty list, or a null first element, counts as no fill; only the first
                // ad in the list is used.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    ErrorCode no_fill = ErrorCode.CUSTOM_NO_FILL;
                    MiNativeTemplateAdapter.reportFailure(MiNativeTemplateAdapter.this, no_fill, RequestUrlBuilder.formatPair(no_fill.getCode(), no_fill.getMsg()));
                    return;
                }
                // The ad is stored and adLoaded set before success is reported, so a listener
                // reacting to notifyRequestDone already sees a showable ad.
                MiNativeTemplateAdapter.setTemplateAd(MiNativeTemplateAdapter.this, list.get(0));
                MiNativeTemplateAdapter.setAdLoaded(MiNativeTemplateAdapter.this, true);
                MiNativeTemplateAdapter.reportResult(MiNativeTemplateAdapter.this, (String) null, (String) null);
            }

            @Override // com.xiaomi.ad.mediation.template.MMAdTemplate.TemplateAdListener
            public void onTemplateAdLoadError(MMAdError mMAdError) {
                String codeLog = "mi template native request error " + mMAdError.errorCode;
                String messageLog = "mi template native request error " + mMAdError.errorMessage;
                String externalLog = "mi template native request error " + mMAdError.externalErrorCode;
                int i = mMAdError.errorCode;
                // -100 is reported as no fill; -300 as an ID mismatch when the external code
                // contains "40019", else as internal error; any other code is internal error. Each
                // report carries the SDK's numeric code with the formatted message.
                if (i == -100) {
                    MiNativeTemplateAdapter.reportNoFill(MiNativeTemplateAdapter.this, ErrorCode.CUSTOM_NO_FILL, RequestUrlBuilder.formatPair(i, MiNativeTemplateAdapter.buildErrorMessage(MiNativeTemplateAdapter.this, mMAdError)));
                } else if (i == -300) {
                    if (mMAdError.externalErrorCode.contains("40019")) {
                        MiNativeTemplateAdapter.reportIdMismatch(MiNativeTemplateAdapter.this, ErrorCode.CUSTOM_ID_NOT_MATCH, RequestUrlBuilder.formatPair(mMAdError.errorCode, MiNativeTemplateAdapter.buildErrorMessage(MiNativeTemplateAdapter.this, mMAdError)));
                    } else {
                        MiNativeTemplateAdapter.reportInternalError(MiNativeTemplateAdapter.this, ErrorCode.CUSTOM_INTERNAL_ERROR, RequestUrlBuilder.formatPair(mMAdError.errorCode, MiNativeTemplateAdapter.buildErrorMessage(MiNativeTemplateAdapter.this, mMAdError)));
                    }
                } else {
                    MiNativeTemplateAdapter.reportGenericError(MiNativeTemplateAdapter.this, ErrorCode.CUSTOM_INTERNAL_ERROR, RequestUrlBuilder.formatPair(i, MiNativeTemplateAdapter.buildErrorMessage(MiNativeTemplateAdapter.this, mMAdError)));
                }
            }
        });
    }

    @Override
    public View getView(Activity envelope, int i) {
        return null;
    }

    @Override
    public void doShow(Activity envelope) {
        MMTemplateAd mMTemplateAd = this.templateAd;
        if (mMTemplateAd != null) {
            mMTemplateAd.destroy();
            // a destroyed ad is not shown again; canShow waits for the next load
            this.adLoaded = false;
        }
    }

    @Override
    public void doShowAt(Activity activity, int i) {
        if (this.container != null) {
            // Width is 400 dp in portrait and 480 dp otherwise, height wraps content, gravity 17
            // centres it. At density 2.0, 400 dp becomes 800 px.
            int i2 = 400;
            if (!ScreenUtil.isPortrait(activity)) {
                i2 = 480;
            }
            this.container.addView(this.container2, new FrameLayout.LayoutParams(ScreenUtil.dp2px(activity, (float) i2), -2, 17));
        }
        // Needs a prior successful load, because templateAd is only set in onTemplateAdLoaded.
        this.templateAd.showAd(this.interactionListener);
    }

    @Override // com.android.sns.sdk.CustomAdAdapterBase
    public void doClose(Activity activity) {
        FrameLayout frameLayout = this.container;
        if (frameLayout != null) {
            // container2 is detached and emptied before doShow destroys the current template ad.
            frameLayout.removeView(this.container2);
            this.container2.removeAllViews();
            doShow(activity);
        }
    }

    @Override // com.android.sns.sdk.CustomAdAdapterBase
    public void doPlay() {
    }

    @Override // com.android.sns.sdk.AdApi
    public void mewTrigger() {
    }

    @Override // com.android.sns.sdk.AdApi
    public boolean isReady() {
        return true;
    }

    /**
     * Forwards click, show and dismiss to the base class notifications; load, render-failure and
     * error callbacks report nothing.
     */
    public class TemplateInteractionListener implements MMTemplateAd.TemplateAdInteractionListener {
        @Override // com.xiaomi.ad.mediation.template.MMTemplateAd.TemplateAdInteractionListener
        public void onAdLoaded() {
        }

        @Override // com.xiaomi.ad.mediation.template.MMTemplateAd.TemplateAdInteractionListener
        public void onAdRenderFailed() {
        }

        private TemplateInteractionListener() {
        }

        @Override // com.xiaomi.ad.mediation.template.MMTemplateAd.TemplateAdInteractionListener
        public void onAdClicked() {
            MiNativeTemplateAdapter.dispatchClick(MiNativeTemplateAdapter.this);
        }

        @Override // com.xiaomi.ad.mediation.template.MMTemplateAd.TemplateAdInteractionListener
        public void onAdShow() {
            MiNativeTemplateAdapter.checkReady(MiNativeTemplateAdapter.this);
        }

        @Override // com.xiaomi.ad.mediation.template.MMTemplateAd.TemplateAdInteractionListener
        public void onAdDismissed() {
            MiNativeTemplateAdapter.dispatchDismiss(MiNativeTemplateAdapter.this);
        }

        @Override // com.xiaomi.ad.mediation.template.MMTemplateAd.TemplateAdInteractionListener
        public void onError(MMAdError mMAdError) {
            String log = "template onError..." + mMAdError;
        }
    }

    /**
     * Joins message and external code with a space and turns " | " into one space: "no fill" with
     * "a | b" gives "no fill a b". A null error gives "".
     */
    private String formatError(MMAdError mMAdError) {
        String str = "";
        if (mMAdError != null) {
            str = mMAdError.errorMessage + " " + mMAdError.externalErrorCode;
            if (str.contains("|")) {
                str = str.replace(" | ", " ");
            }
        }
        return str.trim();
    }

    /**
     * Static accessors let the anonymous load listener and the inner listener reach instance
     * members.
     */
    static void setTemplateAd(MiNativeTemplateAdapter miNativeTemplateAdapter, MMTemplateAd mMTemplateAd) {
        miNativeTemplateAdapter.templateAd = mMTemplateAd;
    }

    static void reportResult(MiNativeTemplateAdapter miNativeTemplateAdapter, String str, String str2) {
        miNativeTemplateAdapter.notifyRequestDone(str, str2);
    }

    static void dispatchDismiss(MiNativeTemplateAdapter miNativeTemplateAdapter) {
        miNativeTemplateAdapter.notifyAdClosed();
    }

    static void checkReady(MiNativeTemplateAdapter miNativeTemplateAdapter) {
        miNativeTemplateAdapter.notifyAdShown();
    }

    static void setAdLoaded(MiNativeTemplateAdapter miNativeTemplateAdapter, boolean z) {
        miNativeTemplateAdapter.adLoaded = z;
    }

    static void dispatchClick(MiNativeTemplateAdapter miNativeTemplateAdapter) {
        miNativeTemplateAdapter.notifyAdClicked();
    }

    static void reportFailure(MiNativeTemplateAdapter miNativeTemplateAdapter, ErrorCode errorCode, String str) {
        miNativeTemplateAdapter.notifyRequestFailed(errorCode, str);
    }

    static void reportGenericError(MiNativeTemplateAdapter miNativeTemplateAdapter, ErrorCode errorCode, String str) {
        miNativeTemplateAdapter.notifyRequestFailed(errorCode, str);
    }

    static void reportNoFill(MiNativeTemplateAdapter miNativeTemplateAdapter, ErrorCode errorCode, String str) {
        miNativeTemplateAdapter.notifyRequestFailed(errorCode, str);
    }

    static void reportIdMismatch(MiNativeTemplateAdapter miNativeTemplateAdapter, ErrorCode errorCode, String str) {
        miNativeTemplateAdapter.notifyRequestFailed(errorCode, str);
    }

    static String buildErrorMessage(MiNativeTemplateAdapter miNativeTemplateAdapter, MMAdError mMAdError) {
        return miNativeTemplateAdapter.formatError(mMAdError);
    }

    static void reportInternalError(MiNativeTemplateAdapter miNativeTemplateAdapter, ErrorCode errorCode, String str) {
        miNativeTemplateAdapter.notifyRequestFailed(errorCode, str);
    }
}
