/*
 * Turns web links in a TextView into clickable spans with a chosen color and underline that pass
 * the link to a callback, and highlights a link while it is pressed. applyUrlSpans lets Linkify
 * mark matches of two patterns, swaps each resulting URLSpan for a UrlClickSpan over the same
 * range, and installs HighlightMovementMethod unless one is already set. That movement method adds
 * or removes one shared background span on touch, then defers to LinkMovementMethod, which calls
 * onClick.
 */
package app.ui.widget;

import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.util.LinkifyCompat;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.commonui.R;

import app.utils.PhoneNumberChecker;
import app.xlog.XLogFileUtil;

import kotlin.jvm.functions.Function1;

public final class UrlClickSpan extends ClickableSpan {

    public static final Companion Companion = new Companion();

    public interface OnUrlClickListener {
        void onUrlClick(View widget, String url);
    }

    public static final class HighlightMovementMethod extends LinkMovementMethod {

        /**
         * Set by a cancel so the next up is consumed without a click; cleared on each down.
         */
        public boolean touchHandled;

        /**
         * A single span instance, so setting it again moves the highlight rather than adding a
         * second one.
         */
        public BackgroundColorSpan highlightSpan;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates by removing padding and adding
                // scroll, so the offset matches the character under the finger.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                UrlClickSpan[] clickSpans = buffer.getSpans(off, off, UrlClickSpan.class);

                if (clickSpans.length != 0) {

                    UrlClickSpan clickSpan = clickSpans[0];
                    if (action == MotionEvent.ACTION_DOWN) {
                        // Highlights the whole range of the first UrlClickSpan at that offset
                        // while pressed; an up, a cancel or a touch outside any link clears it.
                        buffer.setSpan(highlightSpan,
                                buffer.getSpanStart(clickSpan),
                                buffer.getSpanEnd(clickSpan),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        buffer.removeSpan(highlightSpan);
                    }
                } else {
                    buffer.removeSpan(highlightSpan);
                }

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchHandled = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Returning here skips LinkMovementMethod, so an up after a cancel never
                        // triggers onClick.
                        if (touchHandled)
                            return true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        touchHandled = true;
                        break;
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }

        public HighlightMovementMethod(int highlightColor) {
            highlightSpan = new BackgroundColorSpan(highlightColor);
        }
    }

    public int color = 0;
    public boolean underlined;
    public OnUrlClickListener listener;
    public String url;

    public static final class Companion {
        public static void applyUrlSpans(Companion companion, TextView textView, boolean underlined, int color, OnUrlClickListener listener, Function1 extra, int option) {
            // Linkify adds plain URLSpans for both patterns; they are rewritten below.
            LinkifyCompat.addLinks(textView, PhoneNumberChecker.URL_PATTERN, null, Linkify.sUrlMatchFilter, null);
            LinkifyCompat.addLinks(textView, PhoneNumberChecker.LINK_PATTERN, null, Linkify.sUrlMatchFilter, null);

            SpannableString spannable = SpannableString.valueOf(textView.getText());
            URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            XLogFileUtil.logInfo("URLClickSpan", "span size: " + urlSpans.length);
            for (URLSpan urlSpan : urlSpans) {
                String url = urlSpan.getURL();
                int spanStart = spannable.getSpanStart(urlSpan);
                int spanEnd = spannable.getSpanEnd(urlSpan);
                spannable.setSpan(
                        new UrlClickSpan(url, underlined, color, listener),
                        spanStart,
                        spanEnd,
                        SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
                );
                // Removing the URLSpan leaves only the UrlClickSpan on that range, so a tap
                // reaches only this span's listener.
                spannable.removeSpan(urlSpan);
            }

            // The stock selection highlight is hidden because the movement method draws its own.
            textView.setHighlightColor(Color.TRANSPARENT);

            // Keeps an installed HighlightMovementMethod and its highlight span instead of
            // replacing it on every call.
            if (!(textView.getMovementMethod() instanceof HighlightMovementMethod)) {
                textView.setMovementMethod(new HighlightMovementMethod(
                        CGApp.INSTANCE.getApplication().getResources().getColor(R.color.percent_20_black)
                ));
            }

            textView.setText(spannable);
        }

        private Companion() {
        }
    }

    @Override
    public void onClick(View widget) {
        OnUrlClickListener l = listener;
        // A span with no listener ignores clicks.
        if (l != null)
            l.onUrlClick(widget, url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overrides the paint for the link text with the given color and the optional underline.
        ds.setColor(color);
        ds.setUnderlineText(underlined);
    }

    /**
     * Instances are created only by applyUrlSpans.
     */
    private UrlClickSpan(String url, boolean underlined, int color, OnUrlClickListener listener) {
        this.underlined = underlined;
        this.color = color;
        this.url = url;

        this.listener = listener;
    }
}
