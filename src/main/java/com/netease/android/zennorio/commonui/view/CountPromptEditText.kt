/*
 * An AppCompatEditText that draws a "current/max" character counter, using the android:maxLength
 * value read in init. The custom type attribute picks the layout. With 1, the counter goes under
 * the text and the bottom padding grows by 17dp. With 2, nothing is drawn. Any other value
 * right-aligns the counter on the right, vertically centred, and widens the right padding by the
 * counter's width. Padding is adjusted only once, in init.
 */
package com.netease.android.zennorio.commonui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.netease.android.zennorio.commonui.R
import app.webrtc.camera.ViewUtils

class CountPromptEditText(context: Context, attributeSet: AttributeSet?) :
    AppCompatEditText(context, attributeSet, 0) {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * Gap between the right edge of the view and the right-aligned end of the counter.
     */
    var textMarginEnd = ViewUtils.dpToPx(16f)

    private val fontMetrics by lazy { Paint.FontMetrics() }


    var tipColor = ViewUtils.getColorRes(R.color.cloud_game_text_tip_grey)

    /**
     * -1 means android:maxLength was not set, so no counter is drawn and padding is left
     * unchanged.
     */
    var maxLength = -1

    var countType = 0

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CountPromptEditText
                , 0, 0)
        try {
            countType = typedArray.getInt(R.styleable.CountPromptEditText_type, 0)
            tipColor = typedArray.getColor(R.styleable.CountPromptEditText_tipColor, tipColor)
        } finally {
            typedArray.recycle()
        }

        paint.textSize = ViewUtils.dpToPx(12f).toFloat()
        // Applied after tipColor is read from XML, so the styled attribute overrides the default
        // grey.
        paint.color = tipColor
        paint.textAlign = Paint.Align.RIGHT


        val a = context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.maxLength))
        maxLength = a.getInt(0, -1)
        a.recycle()
        if (maxLength > -1) {
            // 预留 5dp 间隔
            val textWidth = paint.measureText("$maxLength/$maxLength") + ViewUtils.dpToPx(5f)
            when (countType) {
                1 -> {
                    setPadding(
                        paddingLeft, paddingTop,
                        paddingRight, paddingBottom + ViewUtils.dpToPx(17f)
                    )
                }
                2 -> {
                    setPadding(
                        paddingLeft, paddingTop,
                        paddingRight, paddingBottom
                    )
                }
                else -> {
                    setPadding(
                        paddingLeft, paddingTop,
                        (paddingRight + textWidth).toInt(), paddingBottom
                    )
                }
            }

        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Type 2 only gets the padding step in init; no counter is painted.
        if (countType == 2) {
            return
        }
        if (maxLength > -1) {
            paint.getFontMetrics(fontMetrics)
            // Type 1 puts the baseline one line height above the bottom of the visible area;
            // scrollY keeps it fixed while the text scrolls.
            val y = if (countType == 1) {
                scrollY + height - fontMetrics.run { bottom - top }
            } else {
                // Centres the glyph box vertically; e.g. top -12 and bottom 3 give a baseline
                // 4.5px below the middle.
                height / 2 + fontMetrics.run { (bottom - top) / 2 - bottom }
            }
            // Adding scrollX keeps the counter anchored to the visible right edge when the text is
            // scrolled horizontally.
            canvas.drawText(
                "${text?.length ?: 0}/$maxLength",
                (width - textMarginEnd + scrollX).toFloat(), y, paint
            )
        }
    }
}
