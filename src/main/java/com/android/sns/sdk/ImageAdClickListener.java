package com.android.sns.sdk;

import android.view.View;

import org.json.JSONObject;

/**
 * Overlay for a poster ad: its config carries the ad "id", and a tap on the image reports the
 * poster click for that ad.
 */
public class ImageAdClickListener extends OverlayButton implements View.OnClickListener {

    public ImageAdClickListener(JSONObject jsonObject) {
        super(jsonObject);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AdvertPlugsController.getInstance().onPosterClicked(id);
    }
}
