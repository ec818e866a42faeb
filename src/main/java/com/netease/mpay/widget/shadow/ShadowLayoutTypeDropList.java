/*
 * Supplies ShadowLayout with fixed shadow settings. Radius and vertical offset come from the
 * shadow_list_drop landscape dimensions, the angle is a constant 90 and shadowing is always on.
 * The color comes from the shadow_list_user color resource, not a drop-list one. The constructors
 * only pass through to ShadowLayout, and nothing is cached: every getter rereads the inherited
 * resources field.
 */
package com.netease.mpay.widget.shadow;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.mpay.R;
import com.netease.mpay.widget.WidgetUtils;

public class ShadowLayoutTypeDropList extends ShadowLayout{

    public ShadowLayoutTypeDropList(Context context) {
        super(context);
    }

    public ShadowLayoutTypeDropList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayoutTypeDropList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public float getCornerRadius() {
        // getDimensionPixelSize rounds to whole pixels, so this float never has a fraction.
        return resources.getDimensionPixelSize(R.dimen.netease_mpay__shadow_list_drop_landscape_radius);
    }

    @Override
    public float getShadowYOffset() {
        return resources.getDimensionPixelSize(R.dimen.netease_mpay__shadow_list_drop_landscape_y_distance);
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
