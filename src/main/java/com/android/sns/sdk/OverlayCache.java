/*
 * Keeps one overlay button per slot name in a process-wide map, building each lazily from a config
 * JSON. getOrCreate returns the cached overlay when one exists. Otherwise it follows icon, then
 * the slot, then "ag1", and stores an ImageAdClickListener when "ag1" has an "id" and a plain
 * OverlayButton when it does not. Once a slot is cached, later calls ignore the JSON they are
 * given.
 */
package com.android.sns.sdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OverlayCache {

    /**
     * Keyed by slot name; this class never removes entries.
     */
    private Map<String, OverlayButton> overlays;
    private OverlayCache() {
        overlays = new HashMap<>();
    }


    public static OverlayCache getInstance() {
        return OverlayCacheHolder.getInstance();
    }

    /**
     * Returns null when icon, the slot or "ag1" is missing; nothing is cached then, so a later
     * call with fuller JSON can still build the overlay.
     */
    public OverlayButton getOrCreate(String slot, JSONObject jsonObject) {
        OverlayButton overlay = getOverlay(slot);
        if (overlay != null) {
            return overlay;
        }
        JSONObject icon = JsonHelper.getJSONObject(jsonObject, "icon");
        JSONObject slotObject = JsonHelper.getJSONObject(icon, slot);
        if (slotObject != null) {
            JSONObject agObject = JsonHelper.getJSONObject(slotObject, "ag1");
            if (agObject != null) {
                if (agObject.has("id")) {
                    ImageAdClickListener imageOverlay = new ImageAdClickListener(agObject);
                    overlays.put(slot, imageOverlay);
                    return imageOverlay;
                } else {
                    OverlayButton overlayObject = new OverlayButton(agObject);
                    overlays.put(slot, overlayObject);
                    return overlayObject;
                }
            }
        }
        return null;
    }

    /**
     * A null or empty slot gives null without touching the map.
     */
    public OverlayButton getOverlay(String slot) {
        if (slot != null && slot.length() > 0) {
            return overlays.get(slot);
        }
        return null;
    }


    public static class OverlayCacheHolder {
        private static volatile OverlayCache INSTANCE = new OverlayCache();

        private OverlayCacheHolder() {
        }

        public static OverlayCache getInstance() {
            return INSTANCE;
        }
    }

}
