/*
 * Places, sizes and loads the age-rating badge image. setParams and setSize store process-wide
 * static configuration, and each later bindAgeTips reads it. bindAgeTips applies the validated
 * gravity and offsets as FrameLayout margins, then sets the pixel size. It hides the badge
 * whenever the window reports a notch inset, and starts an image load with a bundled drawable
 * chosen by icon type.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.view.widget.NotchHelper;
import com.netease.mpay.widget.image.ImageRequest;

public class AgeTipsWidget {
    /**
     * The override takes effect only when both values lie strictly between 0 and 1000; otherwise
     * the dimen resources are used.
     */
    public static void setSize(int width, int height) {
        AgeTipsParams.overrideWidth = width;
        AgeTipsParams.overrideHeight = height;
    }

    /**
     * Gravity codes are 1 for left or top, 2 for centre and 3 for right or bottom. Offsets are
     * signed, and a negative offset is measured inward from the right or bottom edge. So gravity 1
     * needs a non-negative offset and gravity 3 a non-positive one.
     */
    public static void bindAgeTips(final Activity context, final ImageView imageView, final AgeTipsInfo info) {
        if(params != null) {
            // The checks are chained so that only the first failing one is logged. A gravity
            // outside 1 to 3 is rejected without any log.
            boolean invalid = (params.xOffset < 0 && params.xGravity == 1) || (params.xOffset > 0 && params.xGravity == 3);
            if (invalid) {
                Logger.warn(String.format("AgeTips Params Invalid! xGravity=%d, xOffset=%d", params.xGravity, params.xOffset));
            }
            else {
                invalid = (params.yOffset < 0 && params.yGravity == 1) || (params.yOffset > 0 && params.yGravity == 3);
                if (invalid) {
                    Logger.warn(String.format("AgeTips Params Invalid! yGravity=%d, yOffset=%d", params.yGravity, params.yOffset));
                }
                else {
                    invalid = params.xGravity < 1 || params.xGravity > 3 ||
                            params.yGravity < 1 || params.yGravity > 3;
                }
            }

            // Layout is changed only for children of a FrameLayout. With any other parent, or with
            // null or invalid params, the existing placement is kept.
            if(!invalid) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
                    // All margins are zeroed first, so a margin from the layout XML or an earlier
                    // binding cannot linger on a side that is no longer used.
                    lp.leftMargin = lp.topMargin = lp.rightMargin = lp.bottomMargin = 0;
                    switch (params.xGravity) {
                        case 1:
                            lp.gravity = Gravity.LEFT;
                            lp.leftMargin = params.xOffset;
                            break;
                        // Centre gravity splits the offset by sign: +30 becomes a left margin of
                        // 30, and -30 becomes a right margin of 30.
                        case 2:
                            lp.gravity = Gravity.CENTER_HORIZONTAL;
                            if (params.xOffset >= 0) {
                                lp.leftMargin = params.xOffset;
                            } else {
                                lp.rightMargin = -params.xOffset;
                            }
                            break;
                        // Right gravity with xOffset -20 gives a right margin of 20, which is the
                        // offset's magnitude measured from the right edge.
                        case 3:
                            lp.gravity = Gravity.RIGHT;
                            lp.rightMargin = -params.xOffset;
                            break;
                    }
                    switch (params.yGravity) {
                        case 1:
                            // The vertical gravity is OR-ed onto the horizontal one, so the final
                            // gravity holds one flag for each axis.
                            lp.gravity |= Gravity.TOP;
                            lp.topMargin = params.yOffset;
                            break;
                        case 2:
                            lp.gravity |= Gravity.CENTER_VERTICAL;
                            if (params.yOffset >= 0) {
                                lp.topMargin = params.yOffset;
                            } else {
                                lp.bottomMargin = -params.yOffset;
                            }
                            break;
                        case 3:
                            lp.gravity |= Gravity.BOTTOM;
                            lp.bottomMargin = -params.yOffset;
                            break;
                    }

                    imageView.setLayoutParams(lp);
                }
            }
        }

        int width = context.getResources().getDimensionPixelSize(R.dimen.netease_mpay__icon_agetips_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.netease_mpay__icon_agetips_height);
        // Both overrides must be in range together. The default of -1 fails the check, so an unset
        // override keeps the dimen sizes.
        if(AgeTipsParams.overrideWidth > 0 && AgeTipsParams.overrideWidth < 1000 &&
           AgeTipsParams.overrideHeight > 0 && AgeTipsParams.overrideHeight < 1000) {
            width = AgeTipsParams.overrideWidth;
            height = AgeTipsParams.overrideHeight;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
        Window window = context.getWindow();
        if(window != null) {
            // The badge is hidden whenever the notch helper reports a positive inset. Depending on
            // the helper, the callback fires immediately or later from the decor view. Without a
            // window no callback is registered and visibility is left as it was.
            NotchHelper.getInstance(context).setInsetCallback(context, window, new NotchHelper.InsetCallback() {
                @Override
                public void onInset(int inset) {
                    imageView.setVisibility(inset > 0 ? View.GONE : View.VISIBLE);
                }
            });
        }

        Integer resId;
        ImageRequest imageRequest = new ImageRequest(info.title, width, height);
        // Only types 8, 12 and 16 map to bundled drawables, which are passed to setErrorResId. Any
        // other type loads without one.
        switch (info.iconType) {
            case "8":
                resId = R.drawable.netease_mpay__img_src_icon_agetips_8;
                break;
            case "12":
                resId = R.drawable.netease_mpay__img_src_icon_agetips_12;
                break;
            case "16":
                resId = R.drawable.netease_mpay__img_src_icon_agetips_16;
                break;
            default:
                resId = null;
                break;
        }
        if(resId != null) {
            imageRequest.setErrorResId(resId);
        }
        imageRequest.load(context, null, imageView);
    }

    /**
     * Replaces the shared params used by every later bindAgeTips call. The values are not checked
     * here but when a badge is bound.
     */
    public static void setParams(int xGravity, int yGravity, int xOffset, int yOffset) {
        params = new AgeTipsParams(xGravity, yGravity, xOffset, yOffset);
    }

    /**
     * A disabled, all-null info for callers that have no badge data.
     */
    public static final AgeTipsInfo EMPTY_INFO = new AgeTipsInfo();
    public static AgeTipsParams params;

    public static final class AgeTipsInfo {
        public AgeTipsInfo() {
            this.enabled = false;
            this.iconType = null;
            this.title = null;
            this.message = null;
            this.callback = null;
        }
        public AgeTipsInfo(boolean enabled, String iconType, String title, String message, AgeTipsCallback callback) {
            this.enabled = enabled;
            this.iconType = iconType;
            this.title = title;
            this.message = message;
            this.callback = callback;
        }
        public final boolean enabled;
        public final String iconType;
        public final String title;
        public final String message;
        public final AgeTipsCallback callback;
    }

    public static final class AgeTipsParams {
        /**
         * A value of -1 marks the size overrides as unset. Because they are static, setSize
         * affects every badge whatever params are set.
         */
        public static int overrideWidth = -1;
        public static int overrideHeight = -1;

        public AgeTipsParams(int xGravity, int yGravity, int xOffset, int yOffset) {
            this.xGravity = xGravity;
            this.yGravity = yGravity;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }
        public final int xGravity;
        public final int yGravity;
        public final int xOffset;
        public final int yOffset;
    }

    public interface AgeTipsCallback {
        void onConfirm();
    }
}
