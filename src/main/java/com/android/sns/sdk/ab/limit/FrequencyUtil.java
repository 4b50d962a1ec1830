package com.android.sns.sdk.ab.limit;

import java.util.Random;

/**
 * Chance draws of the ad gates.
 */
public class FrequencyUtil {
    private static final Random RANDOM = new Random();

    /**
     * True with the given chance in percent: 100 or more always, 0 or less never.
     */
    public static boolean getChance(int percent) {
        return RANDOM.nextInt(100) < percent;
    }

    /**
     * Draws the inflate style of a channel ad from a position's distribution, comma-separated
     * weights with one weight per style: "30,70" gives style 0 three times in ten and style 1
     * otherwise. Empty or unreadable text gives style 0.
     */
    public static int getChannelAdInflateStyle(String distributed) {
        String[] parts = distributed.split(",");
        int[] weights = new int[parts.length];
        int total = 0;
        try {
            for (int i = 0; i < parts.length; i++) {
                weights[i] = Math.max(0, Integer.parseInt(parts[i].trim()));
                total += weights[i];
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        if (total <= 0) {
            return 0;
        }
        int draw = RANDOM.nextInt(total);
        for (int i = 0; i < weights.length; i++) {
            draw -= weights[i];
            if (draw < 0) {
                return i;
            }
        }
        return 0;
    }
}
