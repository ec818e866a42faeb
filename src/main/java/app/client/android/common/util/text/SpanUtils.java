/*
 * Static helper that puts a foreground colour span over one substring inside a builder.
 */
package app.client.android.common.util.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.gaming.R;

/**
 * Colouring of parts of a text that is already held in a {@link SpannableStringBuilder}.
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    /**
     * Colours the first occurrence of part in text, searched from fromIndex, inside builder (which
     * holds text). A color of 0 means the app's highlight colour. An empty or missing part leaves
     * builder as it is.
     */
    public static void highlight(int color, SpannableStringBuilder builder, String text, int fromIndex, String part) {
        if (builder == null || TextUtils.isEmpty(text) || TextUtils.isEmpty(part)) {
            return;
        }
        // The search runs in text, not builder, so text's indices must match builder's; a negative
        // fromIndex counts as 0.
        int start = text.indexOf(part, Math.max(0, fromIndex));
        int end = start + part.length();
        // Example: text "abc", part "bc" and a builder of length 2 give start 1 and end 3, which
        // is greater than 2, so nothing is coloured.
        if (start < 0 || end > builder.length()) {
            return;
        }
        if (color == 0) {
            color = CGApp.INSTANCE.getApplication().getResources().getColor(R.color.queue_success_high_light_color);
        }
        // EXCLUSIVE_EXCLUSIVE: text inserted later at either edge of the span stays uncoloured.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
