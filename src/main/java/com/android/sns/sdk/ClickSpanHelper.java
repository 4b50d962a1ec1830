package com.android.sns.sdk;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.android.sns.sdk.base.util.StringUtil;

/**
 * Builds text with clickable parts, e.g. the 《用户协议》 links of a dialog.
 */
public class ClickSpanHelper {

    /**
     * Each span is set on the first place its label appears in the text.
     */
    public static SpannableString buildSpannable(String text, ClickableLinkSpan... spans) {
        SpannableString spannable = new SpannableString(text);
        for (ClickableLinkSpan span : spans) {
            int start = text.indexOf(span.label);
            spannable.setSpan(span, start, start + span.label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * A clickable label drawn in the given colour ("#rrggbb"), without underline. An empty colour
     * keeps the link colour of the text view.
     */
    public abstract static class ClickableLinkSpan extends ClickableSpan {
        private final String label;
        private final String color;

        public ClickableLinkSpan(String label, String color) {
            this.label = label;
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            if (StringUtil.isNotEmptyString(color)) {
                ds.setColor(Color.parseColor(color));
            }
            ds.setUnderlineText(false);
        }
    }
}
