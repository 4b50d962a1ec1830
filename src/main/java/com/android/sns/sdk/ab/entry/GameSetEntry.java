/*
 * Reads one game-setting object of the config into fixed values: an id, the text sent back to the
 * game and an x and y position. A missing key becomes an empty string or 0.
 */
package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * A game setting the SDK answers for a message id, e.g. where the age-grade icon sits.
 */
public class GameSetEntry implements IBaseMessageEntry {
    private final String ID;
    private final String callbackInfo;
    private final int positionX;
    private final int positionY;

    /**
     * The fields are final and read only here, so a changed setting needs a new entry.
     */
    public GameSetEntry(JSONObject json) {
        this.ID = json.optString("ID", "");
        this.callbackInfo = json.optString("callbackInfo", "");
        this.positionX = json.optInt("positionX", 0);
        this.positionY = json.optInt("positionY", 0);
    }

    @Override
    public String getID() {
        return ID;
    }

    @Override
    public String callbackInfo() {
        return callbackInfo;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }
}
