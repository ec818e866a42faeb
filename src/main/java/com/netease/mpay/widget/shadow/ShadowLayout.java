/*
 * Draws a rounded rectangle in the shadow colour, with a blurred shadow layer, behind the children
 * inside the padded content area. The padding comes from the blur radius plus the shadow offset,
 * which is split into x and y parts from the distance and angle. Subclasses supply the shadow
 * values through the abstract getters, which are called from the constructor and on every draw.
 * setShadowRadius is the one runtime override; it recomputes the padding and redraws.
 */
package com.netease.mpay.widget.shadow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that draws a soft shadow under its content. Each type sets the shadow: its blur radius
 * (getCornerRadius, also the corners' radius), how far it falls (getShadowYOffset) and in which
 * direction (getShadowAngle, degrees, 90 = straight down), its colour, and whether it shows. The
 * frame pads its content by the radius on every side and by the distance more on the far side, so
 * callers that size it add getShadowRadius() + getShadowDistance() to the content's height.
 */
public abstract class ShadowLayout extends FrameLayout {
    public final Resources resources;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();
    /**
     * -1 means no override, so getShadowRadius falls back to the corner radius.
     */
    private float shadowRadius = -1;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resources = context.getResources();
        // FrameLayout skips onDraw by default; clearing that flag lets the shadow be drawn before
        // the children.
        setWillNotDraw(false);
        if (getIsShadowed()) {
            // the blur of setShadowLayer is drawn in software only
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The shadow padding is applied here, after the abstract getters are available, and again
        // whenever the radius changes.
        updateShadowPadding();
    }

    /** Sets the shadow's blur radius (pixels) in place of the type's. */
    public void setShadowRadius(float radius) {
        shadowRadius = radius;
        // The padding change requests a new layout, and invalidate redraws the shadow with the new
        // blur.
        updateShadowPadding();
        invalidate();
    }

    private void updateShadowPadding() {
        if (getIsShadowed()) {
            int radius = (int) getShadowRadius();
            int dx = (int) Math.ceil(Math.abs(shadowDx()));
            int dy = (int) Math.ceil(Math.abs(shadowDy()));
            // Every side gets the radius, and the offset adds to the side the shadow falls toward.
            // With radius 8, distance 4 and angle 90, dy is 4, so the top gets 8 and the bottom
            // 12.
            setPadding(radius + (shadowDx() < 0 ? dx : 0), radius + (shadowDy() < 0 ? dy : 0),
                    radius + (shadowDx() > 0 ? dx : 0), radius + (shadowDy() > 0 ? dy : 0));
        }
    }

    public abstract float getCornerRadius();

    public abstract float getShadowYOffset();

    public abstract float getShadowAngle();

    public abstract int getShadowColor();

    public abstract boolean getIsShadowed();

    /** The blur radius of the shadow, in pixels: the type's, unless setShadowRadius gave another. */
    public float getShadowRadius() {
        if (!getIsShadowed()) {
            return 0;
        }
        // A negative value passed to setShadowRadius falls back to the corner radius here.
        return shadowRadius >= 0 ? shadowRadius : getCornerRadius();
    }

    /** How far the shadow falls from the content, in pixels. */
    public float getShadowDistance() {
        return getIsShadowed() ? getShadowYOffset() : 0;
    }

    private float shadowDx() {
        // This gives the x part of the offset; angle 0 points right and 90 points down, as canvas
        // y grows downward.
        return (float) (getShadowDistance() * Math.cos(Math.toRadians(getShadowAngle())));
    }

    private float shadowDy() {
        return (float) (getShadowDistance() * Math.sin(Math.toRadians(getShadowAngle())));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (getIsShadowed() && getChildCount() > 0) {
            // The rectangle is the area inside the padding, where the child sits, so the shadow is
            // drawn directly under the content.
            shadowRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            // Before layout the size is 0, and a padding larger than the view would make the
            // rectangle empty; nothing is drawn in either case.
            if (shadowRect.width() > 0 && shadowRect.height() > 0) {
                int color = getShadowColor();
                shadowPaint.setColor(color);
                // The paint and the shadow share one colour, so the rectangle itself is filled
                // too, under the children.
                shadowPaint.setShadowLayer(getShadowRadius(), shadowDx(), shadowDy(), color);
                float corner = getCornerRadius();
                canvas.drawRoundRect(shadowRect, corner, corner, shadowPaint);
            }
        }
        // The children are drawn after the shadow, so they cover the rectangle and only the blur
        // outside it shows.
        super.dispatchDraw(canvas);
    }
}
