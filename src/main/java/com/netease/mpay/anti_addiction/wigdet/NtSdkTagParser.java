/*
 * Turns marked-up anti-addiction text into styled text for a TextView. parse splits the source
 * into plain and tagged Segments. setText or applySpans then pass them to build, which appends
 * each segment and spans its tagged runs; the three link tags become clickable only when a
 * SpanHandler is given. A click goes through onLinkClicked to the handler's listener. With no
 * listener it opens the rules page or tells the callback held in registeredCallback, so
 * registerAASCallback must run before such a click can reach the game.
 */
package com.netease.mpay.anti_addiction.wigdet;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.anti_addiction.AasCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader of the small tag markup the anti-addiction texts carry: plain text with runs written
 * as {@code <tag>label</tag>} or {@code <tag href="...">label</tag>}. The "realname",
 * "urs_realname" and "ff_rules" runs are links reported to an {@link OnSpanClickListener};
 * any other tagged run is only drawn in the highlight colour of the {@link AntiAddictionStyles}.
 * A tag that is not closed is kept as plain text.
 */
public class NtSdkTagParser {

    /**
     * Compared exactly, case included, with the parsed tag name; only these three tags become
     * clickable links.
     */
    public static final String TAG_REALNAME = "realname";
    public static final String TAG_URS_REALNAME = "urs_realname";
    public static final String TAG_FF_RULES = "ff_rules";

    /** The game's callback, told of realname links shown without a listener of their own. */
    static AasCallback registeredCallback;

    /** One run of the text: tag is null for plain text; href is the tag's href attribute. */
    public static final class Segment {
        /**
         * text is the raw content between the opening and closing tag, so markup nested inside a
         * run is kept literally; href is null when the tag has no href or its closing quote is
         * missing.
         */
        public final String tag;
        public final String href;
        public final String text;

        public Segment(String tag, String href, String text) {
            this.tag = tag;
            this.href = href;
            this.text = text;
        }
    }

    /**
     * Gets the link clicks of applySpans; urs_realname and ff_rules receive the tag's href, or the
     * tag name itself when there is no href.
     */
    public interface OnSpanClickListener {
        void onRealnameClicked();

        void onUrsRealnameClicked(String tag);

        void onFFRulesClicked(String tag);

        /** Keeps the game's callback for links that are shown with no listener. */
        static void registerAASCallback(AasCallback callback) {
            // A single static slot: a later registration replaces the earlier one, and every click
            // handled with no listener reads it.
            registeredCallback = callback;
        }
    }

    /** The view that shows the text and the listener its links report to (may be null). */
    public static class SpanHandler {
        public final TextView view;
        public final OnSpanClickListener listener;

        public SpanHandler(TextView view, OnSpanClickListener listener) {
            this.view = view;
            this.listener = listener;
        }
    }

    /**
     * Scans left to right, gathering everything that is not a complete tagged run in plain and
     * flushing it as one segment before each tagged run. For example "a<b>c</b>d" gives plain "a",
     * tag b with text "c", then plain "d"; null or empty input gives an empty list.
     */
    public static List<Segment> parse(String source) {
        ArrayList<Segment> segments = new ArrayList<>();
        if (TextUtils.isEmpty(source)) {
            return segments;
        }
        int pos = 0;
        StringBuilder plain = new StringBuilder();
        while (pos < source.length()) {
            int open = source.indexOf('<', pos);
            // No '<' is left, so the rest is plain text and the scan ends.
            if (open < 0) {
                plain.append(source, pos, source.length());
                break;
            }
            int openEnd = source.indexOf('>', open);
            // A '<' with no '>' after it, or one that starts a closing tag, is kept as a plain
            // character and scanning resumes just after it.
            if (openEnd < 0 || source.startsWith("</", open)) {
                plain.append(source, pos, open + 1);
                pos = open + 1;
                continue;
            }
            // The head is the text between '<' and '>'; the tag name runs up to the first space
            // and attributes follow it, so head `ff_rules href="u"` gives tag ff_rules.
            String head = source.substring(open + 1, openEnd).trim();
            int space = head.indexOf(' ');
            String tag = space < 0 ? head : head.substring(0, space);
            String close = "</" + tag + ">";
            // The first matching close after the opening tag ends the run; an empty head such as
            // "<>" is treated as unclosed.
            int closeAt = tag.isEmpty() ? -1 : source.indexOf(close, openEnd + 1);
            // Unclosed tag: as with a stray '<', only the '<' is taken as plain and the rest is
            // scanned again, so "1<x>2" stays the plain text "1<x>2".
            if (closeAt < 0) {
                plain.append(source, pos, open + 1);
                pos = open + 1;
                continue;
            }
            // Text before the tag joins whatever plain text was gathered so far, including skipped
            // unclosed tags, and is flushed as one segment.
            plain.append(source, pos, open);
            if (plain.length() > 0) {
                segments.add(new Segment(null, null, plain.toString()));
                plain.setLength(0);
            }
            segments.add(new Segment(tag, attribute(head, "href"), source.substring(openEnd + 1, closeAt)));
            // Resumes after the closing tag, past the run's content and both tags.
            pos = closeAt + close.length();
        }
        // Flushes trailing plain text.
        if (plain.length() > 0) {
            segments.add(new Segment(null, null, plain.toString()));
        }
        return segments;
    }

    /**
     * Finds name="..." in the tag head and returns the text up to the next double quote. For head
     * `a href="x"`: at is 2, start is 2+4+2=8, end is 9, giving "x". Returns null when the
     * attribute is absent or its closing quote is missing.
     */
    static String attribute(String head, String name) {
        int at = head.indexOf(name + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 2;
        int end = head.indexOf('"', start);
        return end < 0 ? null : head.substring(start, end);
    }

    /** Shows the text with its tagged runs coloured; no run is clickable. */
    public static void setText(List<Segment> segments, AntiAddictionStyles style, TextView view) {
        // With no handler, build gives the link tags only the link colour, with no click span.
        view.setText(build(segments, style, null));
    }

    /** Shows the text in the handler's view, with the link runs reporting to its listener. */
    public static void applySpans(List<Segment> segments, AntiAddictionStyles style, SpanHandler handler) {
        handler.view.setText(build(segments, style, handler));
        // LinkMovementMethod routes touches on the view to its ClickableSpans; without it the
        // links are drawn but do not react.
        handler.view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each segment's span covers exactly its own text: start is taken before the append, and
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends out of it.
     */
    static CharSequence build(List<Segment> segments, final AntiAddictionStyles style, final SpanHandler handler) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        for (final Segment segment : segments) {
            int start = out.length();
            out.append(segment.text);
            if (segment.tag == null) {
                continue;
            }
            boolean link = TAG_REALNAME.equals(segment.tag) || TAG_URS_REALNAME.equals(segment.tag)
                    || TAG_FF_RULES.equals(segment.tag);
            // A link needs a handler to be clickable; the handler's listener may still be null,
            // and onLinkClicked handles that case.
            if (link && handler != null) {
                out.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onLinkClicked(widget, segment, handler.listener);
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        // Replaces the default link look with the style's link colour and its
                        // underline choice.
                        paint.setColor(style.linkColor);
                        paint.setUnderlineText(style.underlineLinks);
                    }
                }, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Runs that are not clickable: link tags keep the link colour, and other tags get
                // the highlight colour.
                out.setSpan(new ForegroundColorSpan(link ? style.linkColor : style.highlightColor),
                        start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return out;
    }

    static void onLinkClicked(View widget, Segment segment, OnSpanClickListener listener) {
        // The value handed to the listener: the href when present, otherwise the tag name.
        String value = segment.href != null ? segment.href : segment.tag;
        if (listener != null) {
            if (TAG_REALNAME.equals(segment.tag)) {
                listener.onRealnameClicked();
            } else if (TAG_URS_REALNAME.equals(segment.tag)) {
                listener.onUrsRealnameClicked(value);
            } else {
                // Only the three link tags get a click span, so ff_rules is the one left here.
                listener.onFFRulesClicked(value);
            }
            return;
        }
        // With no listener, ff_rules opens its href in whatever activity views that URI, and does
        // nothing when there is no href. The realname tags go to the registered callback, whose
        // second argument tells urs_realname from realname.
        if (TAG_FF_RULES.equals(segment.tag)) {
            if (segment.href != null) {
                try {
                    widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(segment.href)));
                } catch (RuntimeException e) {
                    // no activity can show the rules page
                }
            }
        } else if (registeredCallback != null) {
            registeredCallback.onRealnameRequest(false, TAG_URS_REALNAME.equals(segment.tag));
        }
    }
}
