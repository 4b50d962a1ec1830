package com.android.sns.sdk.ab.inter;

/**
 * What every channel adapter offers to the trigger strategies.
 */
public interface ICustomAdAdapter {
    /**
     * Plays the ad in answer to a trigger; adapters that do not react ignore it.
     */
    void mewTrigger();
}
