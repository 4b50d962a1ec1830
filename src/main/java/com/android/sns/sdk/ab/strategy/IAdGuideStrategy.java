package com.android.sns.sdk.ab.strategy;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.sns.sdk.ab.entry.BtnLocEntry;
import com.android.sns.sdk.plugs.ad.view.SnsAdView;

/**
 * Places the guide image of a banner next to its ad view, where the game's button location says.
 */
public interface IAdGuideStrategy {

    void addViewToContainer(Context context, SnsAdView adView, FrameLayout container, ImageView guideImage, BtnLocEntry btnLoc);
}
