// Stands in for the R class an Android build generates for the Glide AAR (from its R.txt, with the ids
// merged into the app): Glide's ViewTarget reads R.id.glide_custom_view_target_tag as its view-tag key.
package com.bumptech.glide;

public final class R {
    private R() {
    }

    public static final class id {
        /** The app id of Glide's res/values "glide_custom_view_target_tag" (pinned in res/values/public.xml). */
        public static int glide_custom_view_target_tag = 0x7f080400;

        private id() {
        }
    }
}
