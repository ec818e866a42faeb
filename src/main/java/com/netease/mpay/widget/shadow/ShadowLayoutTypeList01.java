/*
 * Supplies ShadowLayout with fixed shadow settings from the shadow_list_user resources. Landscape
 * radius and vertical offset are whole pixel sizes, the color comes through
 * WidgetUtils.getColorCompat, the angle is a constant 90 and shadowing is always on. The
 * constructors only pass through to ShadowLayout, and each getter rereads the inherited resources
 * field on every call.
 */
package com.netease.mpay.widget.shadow;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.mpay.R;
import com.netease.mpay.widget.WidgetUtils;

public class ShadowLayoutTypeList01 extends ShadowLayout{

    public ShadowLayoutTypeList01(Context context) {
        super(context);
    }

    public ShadowLayoutTypeList01(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayoutTypeList01(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public float getCornerRadius() {
        // getDimensionPixelSize gives an integer pixel count, widened here to float.
        return resources.getDimensionPixelSize(R.dimen.netease_mpay__shadow_list_user_landscape_radius);
    }

    @Override
    public float getShadowYOffset() {
        return resources.getDimensionPixelSize(R.dimen.netease_mpay__shadow_list_user_landscape_y_distance);
    }

    @Override
    public float getShadowAngle() {
        return 90;
    }

    @Override
    public int getShadowColor() {
        return WidgetUtils.getColorCompat(resources, R.color.netease_mpay__shadow_list_user);
    }

    @Override
    public boolean getIsShadowed() {
        return true;
    }

}
