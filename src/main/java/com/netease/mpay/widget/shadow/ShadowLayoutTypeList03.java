/*
 * Supplies ShadowLayout with fixed shadow settings read from the shadow_list_user resources, the
 * same ones ShadowLayoutTypeList01 uses, so both draw identical shadows. Radius and vertical
 * offset are whole pixel sizes, the angle is 90, the color comes through
 * WidgetUtils.getColorCompat and shadowing is always on. Every getter rereads the inherited
 * resources field.
 */
package com.netease.mpay.widget.shadow;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.mpay.R;
import com.netease.mpay.widget.WidgetUtils;

public class ShadowLayoutTypeList03 extends ShadowLayout{

    public ShadowLayoutTypeList03(Context context) {
        super(context);
    }

    public ShadowLayoutTypeList03(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayoutTypeList03(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public float getCornerRadius() {
        // getDimensionPixelSize rounds to whole pixels, so the float result never has a fraction.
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
