/*
 * Caps the height this ScrollView may measure to maxHeight pixels and leaves width untouched. The
 * default of -1 disables the cap.
 */
package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 由于{@link ScrollView} 对xml中的maxHeight无效，可以通过此方法设置
 */
public final class MaxHeightScrollView extends ScrollView {
    /**
     * Any negative value disables the cap, since only values above -1 are applied.
     */
    public int maxHeight = -1;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.scrollViewStyle);
    }

    public final int getMaxHeight() {
        return maxHeight;
    }

    public final void setMaxHeight(int value) {
        maxHeight = value;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example with maxHeight 300: AT_MOST 500 becomes AT_MOST 300, EXACTLY 500 becomes EXACTLY
        // 300, and EXACTLY 200 stays 200. UNSPECIFIED becomes AT_MOST 300, so the content can
        // still be shorter.
        if (this.maxHeight > -1) {
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int measureMode = MeasureSpec.getMode(heightMeasureSpec);
            switch (measureMode) {
                case MeasureSpec.AT_MOST:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize > this.maxHeight ? this.maxHeight : heightSize, MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.EXACTLY:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize > this.maxHeight ? this.maxHeight : heightSize, MeasureSpec.EXACTLY);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST);
                    break;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
