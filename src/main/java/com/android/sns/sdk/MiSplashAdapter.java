/*
 * Loads and shows a Xiaomi mediation splash ad inside a container inflated from the normal_splash
 * layout. doPreload checks SDK initialisation and the channel position ID, sets sizes by screen
 * orientation, and starts loading with the shared SplashListener. doShowAt later attaches that
 * container to the activity's content view. SplashListener maps the SDK's show, click, dismiss,
 * skip and error callbacks onto the base class's notify methods, and the request is reported as
 * done only once the ad is shown.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.util.ResIdentify;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

/**
 * 开屏广告
 */
public class MiSplashAdapter extends CustomAdAdapterBase implements SdkMarker {
  private final String tag = "MiSplashAdapter";

  private FrameLayout splashContainer;
  /**
   * A single listener instance serves every load this adapter makes.
   */
  private final SplashListener splashListener = new SplashListener();
  private static final String NORMAL_SPLASH_LAYOUT = "normal_splash";
  public MiSplashAdapter(Activity activity, ChannelEntry channelEntry) {
    super(activity, channelEntry);
  }

  @Override
  public boolean canShow() {
    // Readiness is not tracked, so both canShow and isReady always return true. Showing depends on
    // doShowAt finding a container.
    return true;
  }

  @Override
  public void doPlay() {

  }

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public void doClose(Activity activity) {

  }

  @Override
  public void doPreload(Activity activity) {
    // Fails before inflating anything when MiSdkConfig reports that the Xiaomi SDK is not
    // initialised.
    if (!MiSdkConfig.getInstance().isInitialized()) {
      ErrorCode errorCode = ErrorCode.CUSTOM_INIT_ERROR;
      notifyRequestFailed(errorCode, RequestUrlBuilder.formatPair(errorCode.getCode(),errorCode.getMsg()));
      return;
    }
    // The layout is looked up by name at runtime. The container is inflated without a parent and
    // before the channel check, so it exists even when that check fails.
    splashContainer = (FrameLayout) LayoutInflater.from(activity).inflate(
            ResIdentify.getLayoutIdentify(activity.getApplicationContext(), NORMAL_SPLASH_LAYOUT), null);


    if (channelEntry == null || !StringUtil.isNotEmptyString(channelEntry.getChannelPosID())) {
      ErrorCode errorCode = ErrorCode.SDK_CHANNEL_ID_EMPTY;
      notifyRequestFailed(errorCode, RequestUrlBuilder.formatPair(errorCode.getCode(),errorCode.getMsg()));
      return;
    }

    MMAdSplash splashAd = new MMAdSplash(activity, channelEntry.getChannelPosID());
    // onCreate is called right after construction and before the load starts.
    splashAd.onCreate();
    MMAdConfig adConfig = new MMAdConfig();
    adConfig.setSplashActivity(activity);
    adConfig.supportDeeplink = true;

    // Image and view sizes both follow orientation. Portrait asks for 1080 wide by 1920 high, and
    // landscape swaps these to 1920 by 1080.
    if (ScreenUtil.isPortrait(activity)) {
      adConfig.imageHeight = 1920;
      adConfig.imageWidth = 1080;
      adConfig.viewHeight = 1920;
      adConfig.viewWidth = 1080;
    } else {
      adConfig.imageHeight = 1080;
      adConfig.imageWidth = 1920;
      adConfig.viewHeight = 1080;
      adConfig.viewWidth = 1920;
    }

    // The SDK renders the splash into this container, and doShowAt later puts it on screen.
    adConfig.setSplashContainer(splashContainer);
    adConfig.sloganColor = Color.WHITE;
    adConfig.splashAdTimeOut = 1000;

    // 设置开屏广告交互监听器
    splashAd.load(adConfig,splashListener);
  }


  @Override
  public void destroyAd(Activity activity) {
  }

  @Override
  public void doShowAt(Activity activity, int layerType) {
    if (splashContainer != null){
      // Detaching first lets a container that was shown before be added again, because Android
      // throws when addView gets a view that already has a parent.
      removeFromParent(splashContainer);
    }
    // The activity's android.R.id.content frame hosts the splash, which is added last and so draws
    // above the existing content.
    FrameLayout contentView = activity.getWindow().getDecorView()
            .findViewById(android.R.id.content);
    // Without a preload there is no container, and nothing is shown.
    if (splashContainer != null) {
      contentView.addView(splashContainer);
    }

  }

  public class SplashListener implements MMAdSplash.SplashAdInteractionListener{


    @Override
    public void onAdShow() {
      // Success is reported only here, so the request counts as done when the ad appears, and the
      // shown event follows straight after.
      notifyRequestDone(null, null);
      notifyAdShown();
    }

    @Override
    public void onAdClicked() {
      notifyAdClicked();
    }

    @Override
    public void onAdDismissed() {
      // Dismissal and skip both end in the same closed notification.
      notifyAdClosed();
    }

    @Override
    public void onAdSkip() {
      notifyAdClosed();
    }

    @Override
    public void onError(MMAdError error) {
      // Error mapping: -100 becomes no fill, and -300 becomes an ID mismatch when the external
      // code contains 40019, otherwise an internal error. Any other code is also an internal
      // error. For example, errorCode -300 with externalErrorCode "40019" yields
      // CUSTOM_ID_NOT_MATCH.
      if (error.errorCode == -100) {
        notifyRequestFailed(ErrorCode.CUSTOM_NO_FILL, RequestUrlBuilder.formatPair(error.errorCode,formatError(error)));
      } else if (error.errorCode == -300) {
        if (error.externalErrorCode.contains("40019")) {
          notifyRequestFailed(ErrorCode.CUSTOM_ID_NOT_MATCH,RequestUrlBuilder.formatPair(error.errorCode,formatError(error)));
        } else {
          notifyRequestFailed(ErrorCode.CUSTOM_INTERNAL_ERROR, RequestUrlBuilder.formatPair(error.errorCode,formatError(error)));
        }
      }else{
        notifyRequestFailed(ErrorCode.CUSTOM_INTERNAL_ERROR, RequestUrlBuilder.formatPair(error.errorCode,formatError(error)));
      }
    }
  }


  /**
   * Joins the message and external code with a space, replaces each space-pipe-space with a single
   * space, then trims. "load failed | timeout" with code "x1" becomes "load failed timeout x1". A
   * pipe without spaces around it is kept, and a null error gives an empty string.
   */
  private String formatError(MMAdError error){
    if (error != null){
      String message = error.errorMessage + " " + error.externalErrorCode;
      if (message.contains("|")){
        message = message.replace(" | ", " ");
      }
      return message.trim();
    }
    return "";
  }

}
