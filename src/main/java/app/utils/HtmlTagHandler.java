/*
 * Gives Html.fromHtml handling for list and text-decoration tags: a zero-length mark span is
 * placed when a tag opens, and it is stretched over the text written since then when the tag
 * closes. start and end pair up through the SPAN_MARK_MARK flag, and newLine keeps list items on
 * separate lines without stacking blank ones.
 */
package app.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.BulletSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;

import org.xml.sax.XMLReader;

/**
 * Tags that Html.fromHtml drops on older systems, for announcement and description texts: list
 * items start on their own line with a bullet, and "u", "s", "strike" and "del" underline or strike
 * through their text.
 */
public final class HtmlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Tag names are matched case-insensitively; Locale.ROOT makes "LI" lowercase to "li" in
        // every locale.
        String name = tag.toLowerCase(java.util.Locale.ROOT);
        switch (name) {
            // ul and ol only break the line, both when they open and when they close; they add no
            // span.
            case "ul":
            case "ol":
                newLine(output);
                break;
            case "li":
                if (opening) {
                    newLine(output);
                    start(output, new BulletSpan());
                } else {
                    // The closing newline is added before the span ends, so the bullet covers the
                    // item and its line break. With "Intro" already written, <li>One</li> marks at
                    // 6 and ends with "Intro\nOne\n", giving a span from 6 to 10.
                    newLine(output);
                    end(output, BulletSpan.class);
                }
                break;
            case "u":
                if (opening) {
                    start(output, new UnderlineSpan());
                } else {
                    end(output, UnderlineSpan.class);
                }
                break;
            case "s":
            case "strike":
            case "del":
                if (opening) {
                    start(output, new StrikethroughSpan());
                } else {
                    end(output, StrikethroughSpan.class);
                }
                break;
            default:
                break;
        }
    }

    private static void newLine(Editable output) {
        // Adds no newline at the very start of the text or after one already there, so the first
        // item and back-to-back items get no empty lines.
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }

    /** Marks where a tag opens with an empty span of its kind. */
    private static void start(Editable output, Object mark) {
        int len = output.length();
        output.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
    }

    /** Stretches the last open span of the kind over the text since it opened. */
    private static void end(Editable output, Class<?> kind) {
        int len = output.length();
        Object[] spans = output.getSpans(0, len, kind);
        // Searches from the last span returned, so with nested tags of one kind the innermost
        // close takes the most recent open mark. Spans already closed carry EXCLUSIVE_EXCLUSIVE
        // and are passed over. A close with no open mark does nothing.
        for (int i = spans.length - 1; i >= 0; i--) {
            Object span = spans[i];
            if (output.getSpanFlags(span) == Spannable.SPAN_MARK_MARK) {
                int where = output.getSpanStart(span);
                output.removeSpan(span);
                // An empty element, whose mark sits at the current end, gets no span at all.
                if (where != len) {
                    output.setSpan(span, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return;
            }
        }
    }
}
