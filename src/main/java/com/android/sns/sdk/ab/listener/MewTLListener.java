package com.android.sns.sdk.ab.listener;

/**
 * Triggers the ad and frame views send back to their ad position.
 */
public interface MewTLListener {

    void hoverMew();

    void fcMew();

    /**
     * The player came back to the game after the ad; fcMew tells which trigger led away.
     */
    void back(boolean fcMew);

    /**
     * The close button of the ad view was pressed.
     */
    void rcDismiss();

    void adjustMew();
}
