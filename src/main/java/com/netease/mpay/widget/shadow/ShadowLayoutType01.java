/*
 * Supplies ShadowLayout with fixed shadow settings from the shadow_btn_01 resources. Corner radius
 * and vertical offset come from its landscape dimensions, the color comes through
 * WidgetUtils.getColorCompat, the angle is a constant 90 and shadowing is always on. The
 * constructors only pass through to ShadowLayout, and each getter rereads the inherited resources
 * field on every call.
 */
package com.netease.mpay.widget.shadow;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.mpay.R;
import com.netease.mpay.widget.WidgetUtils;

public class ShadowLayoutType01 extends ShadowLayout{

    public ShadowLayoutType01(Context context) {
        super(context);
    }

    public ShadowLayoutType01(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayoutType01(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public float getCornerRadius() {
        // getDimensionPixelSize yields a whole pixel count, so the float returned never carries a
        // fraction.
        return resources.getDimensionPixelSize(R.dimen.netease_mpay__shadow_btn_01_landscape_radius);
    }

    @Override
    public float getShadowYOffset() {
        return resources.getDimensionPixelSize(R.dimen.netease_mpay__shadow_btn_01_landscape_y_distance);
    }

    @Override
    public float getShadowAngle() {
        return 90;
    }

    @Override
    public int getShadowColor() {
        return WidgetUtils.getColorCompat(resources, R.color.netease_mpay__shadow_btn_01);
    }

    @Override
    public boolean getIsShadowed() {
        return true;
    }

}
