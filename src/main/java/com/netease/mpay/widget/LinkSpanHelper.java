/*
 * Runs each LinkRule in list order over a SpannableString of the text, then sets the result on a
 * TextView. ClickLinkRule adds a ColoredClickableSpan. When at least one such rule applied,
 * LinkMovementMethod is installed so the spans receive taps. The span also flags a LinkTextView,
 * so that view skips its own click for the same tap.
 */
package com.netease.mpay.widget;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * 通过{@link LinkRule}为{@link TextView}中的文本添加可点击的超链接
 */
public class LinkSpanHelper {
    public static interface LinkRule {
        /**
         * 处理富文本，比如添加link、click事件等
         * @param spannableString 富文本添加入口
         * @return true-当前rule作用到了文字
         */
        boolean apply(SpannableString spannableString);
    }

    /**
     * Null or empty rules set the plain text unchanged, and null entries are skipped. Only an
     * applied ClickLinkRule installs the movement method, so a custom rule that adds clickable
     * spans does not make them tappable on its own.
     */
    public static void setLinkText(TextView host, String text, List<LinkRule> rules) {
        if(rules != null && rules.size() >= 1) {
            boolean hasLink = false;
            SpannableString spannableString = new SpannableString(text);
            for (LinkRule rule : rules) {
                if(rule != null) {
                    if(rule.apply(spannableString)) {
                        hasLink |= rule instanceof ClickLinkRule;
                    }
                }
            }
            host.setText(spannableString);
            if(hasLink) {
                host.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        else {
            host.setText(text);
        }
    }

    public static void setLinkRules(TextView host, String text, LinkRule... rules) {
        setLinkText(host, text, Arrays.asList(rules));
    }

    public static class ClickLinkRule implements LinkRule {
        public int start;
        public int end;
        public int color;
        public View.OnClickListener listener;

        public ClickLinkRule(int start, int end, int color, View.OnClickListener listener) {
            this.start = start;
            this.end = end;
            this.color = color;
            this.listener = listener;
        }

        @Override
        public boolean apply(SpannableString spannableString) {
            // An empty or reversed range, or a missing listener, adds nothing and returns false.
            // Indices are not clamped, so a range outside the text makes setSpan throw.
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
            if(end > start && listener != null) {
                spannableString.setSpan(new ColoredClickableSpan(color, listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            }

            return false;
        }
    }

    public static class ColoredClickableSpan extends ClickableSpan {

        public int linkColor;
        public View.OnClickListener clickListener;

        public ColoredClickableSpan(int color, View.OnClickListener listener) {
            linkColor = color;
            clickListener = listener;
        }

        @Override
        public void onClick(View view) {
            // Marking the LinkTextView lets its performClick skip the view-level click that the
            // same tap would otherwise also trigger.
            if (view instanceof LinkTextView) {
                LinkTextView tv = (LinkTextView) view;
                tv.isLinkClicked = true;
            }
            clickListener.onClick(view);
        }

        /**
         * Every link is drawn in linkColor and underlined, whatever the theme's own link colour
         * is.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(linkColor);
            ds.setUnderlineText(true);
        }
    }
}
