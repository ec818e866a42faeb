/*
 * Lays out an image inside text with extra space on both sides and centers it vertically in the
 * line.
 */
package app.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class PaddedImageSpan extends ImageSpan {
    public final int leftPadding;
    public final int rightPadding;

    public PaddedImageSpan(Drawable d, int leftPadding, int rightPadding) {
        super(d);
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
    }

    @Override
    public void draw(
            @NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        int transY = top;
        // With top 0, bottom 60 and a drawable 40 tall, transY is 10, leaving equal gaps above and
        // below.
        transY += (bottom - top - b.getBounds().bottom) / 2; // center vertically in the line

        // Only the left padding shifts the drawing; the right padding just widens the size
        // reported by getSize.
        canvas.translate(x + leftPadding, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(
            @NonNull Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            // set top and height
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // update top and bottom
            int halfSrcHeight = drHeight / 2;
            int fontHeightDiff = fontHeight / 4;
            // Makes the line metrics span exactly the drawable height, shifted up by a quarter of
            // the font height: a drawable of 40 and a font of 32 give ascent -28 and descent 12.
            fm.ascent = -(halfSrcHeight + fontHeightDiff); // font metrix top
            fm.top = fm.ascent;
            fm.descent = halfSrcHeight - fontHeightDiff; // font metrix bottom
            fm.bottom = fm.descent;
        }

        return leftPadding + rect.right + rightPadding;
    }
}
