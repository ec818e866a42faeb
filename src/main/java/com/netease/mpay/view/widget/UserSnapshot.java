/*
 * Renders a name onto a prerendered card image. The constructor inflates the snapshot layout
 * offscreen, lays it out, sets the app icon and draws it once into a template bitmap; it also
 * prepares the bold text paint. drawName copies that template, draws the given name horizontally
 * centered at textY and scales the result down on dense screens. getInstance shares one instance
 * through a SoftReference and rebuilds it after the reference is cleared.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.widget.AppIconProvider;

import java.lang.ref.SoftReference;

public class UserSnapshot {

    /**
     * Held softly so memory pressure can free the template bitmap; the next getInstance call then
     * rebuilds it from the context it is given.
     */
    public static SoftReference<UserSnapshot> cachedInstance = null;

    public Bitmap bitmap;
    public Paint paint;
    public float scale;
    public int snapshotWidth;
    public int snapshotHeight;
    public int textY;
    public int textSize;

    public UserSnapshot(Context ctx) {
        Logger.log("create UserSnapshoot");

        RelativeLayout relativeLayout = new RelativeLayout(ctx);
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.netease_mpay__guest_id_snapshoot, relativeLayout, true);

        Resources res = ctx.getResources();
        snapshotWidth = res.getDimensionPixelSize(R.dimen.netease_mpay__user_snapshoot_width);
        snapshotHeight = res.getDimensionPixelSize(R.dimen.netease_mpay__user_snapshoot_height);
        float density = res.getDisplayMetrics().density;
        // Caps output at 2x density. At density 3 the scale is 2/3, so a 300 px wide snapshot is
        // reduced to 200 px in drawName; at density 2 or below nothing is scaled.
        if (density > 2) {
            scale = 2 / density;
        } else {
            scale = 1;
        }
        textSize = res.getDimensionPixelSize(R.dimen.netease_mpay__font_18);
        textY = res.getDimensionPixelSize(R.dimen.netease_mpay__user_snapshoot_text_position_y);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(snapshotWidth, snapshotHeight);
        relativeLayout.setLayoutParams(lp);
        // With UNSPECIFIED specs the layout takes the natural size of its content, and layout()
        // must follow so that getWidth and getHeight are set for the bitmap below.
        relativeLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight());

        Drawable icon = AppIconProvider.getIcon(ctx);
        ImageView iconV = (ImageView) relativeLayout.findViewById(R.id.netease_mpay__app_icon);
        int visibility;
        if (icon != null) {
            iconV.setImageDrawable(icon);
            visibility = View.VISIBLE;
        } else {
            // Without an icon the view is INVISIBLE rather than GONE, so it keeps its space in the
            // layout.
            visibility = View.INVISIBLE;
        }
        iconV.setVisibility(visibility);

        bitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.RGB_565);

        Canvas c = new Canvas(bitmap);
        relativeLayout.draw(c);

        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        int fontColor = androidx.core.content.ContextCompat.getColor(ctx,
                R.color.netease_mpay__font_h12);
        paint.setColor(fontColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the Context of
     * whichever call builds it supplies the layout, icon and dimensions.
     */
    public synchronized static UserSnapshot getInstance(Context ctx) {
        if (cachedInstance == null || cachedInstance.get() == null) {
            cachedInstance = new SoftReference<UserSnapshot>(new UserSnapshot(ctx));
        }

        return cachedInstance.get();
    }

    public Bitmap drawName(String name) {
        if (null == bitmap) {
            return null;
        }
        Bitmap usnap = null;
        try {
            // Works on a copy so the shared template never carries a name. Any failure while
            // copying, drawing or scaling is logged and null is returned.
            usnap = Bitmap.createBitmap(bitmap);

            Canvas canvas = new Canvas(usnap);

            float textWidth = paint.measureText(name);

            float textX = 0;
            // Centering uses snapshotWidth, while the template's size comes from the measured
            // layout. For example, a 100 px name on a 300 px width starts at x 100. Names at least
            // as wide as snapshotWidth start at x 0.
            if (textWidth < snapshotWidth) {
                textX = (snapshotWidth - textWidth) / 2;
            }

            canvas.drawText(name, textX, textY, paint);

            if (scale < 1) {
                // 需要缩放
                usnap = Bitmap.createScaledBitmap(usnap,
                        (int) (snapshotWidth * scale),
                        (int) (snapshotHeight * scale), true);
            }
        } catch (IllegalArgumentException e) {
            usnap = null;
            Logger.error(e);
        } catch (Throwable t) {
            usnap = null;
            Logger.error(t);
        }
        return usnap;
    }
}
