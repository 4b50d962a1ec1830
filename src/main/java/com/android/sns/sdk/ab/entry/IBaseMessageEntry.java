package com.android.sns.sdk.ab.entry;

/**
 * An entry of the global config that answers a game message by its id.
 */
public interface IBaseMessageEntry {

    String getID();

    /**
     * Text sent back to the game when it asks for this message's state.
     */
    String callbackInfo();
}
