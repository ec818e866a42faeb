/*
 * A custom View that keeps a boolean checked state, draws it as a pill-shaped track with a thumb
 * at the left or right end, and reports changes to one listener. Taps arrive through performClick,
 * which flips the state with byUser true. setChecked called from code takes the same private path
 * with byUser false, so the redraw and the notification happen in one place for both.
 */
package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb; a tap toggles it. The listener
 * hears whether a change came from the user (a tap) or from code (setChecked).
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked, boolean byUser);
    }

    /**
     * Public and writable: assigning this field directly skips both invalidate and the listener,
     * unlike setChecked.
     */
    public boolean checked = false;
    public OnCheckedChangeListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so that a tap reaches performClick, which is the only source of changes
        // reported with byUser true.
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    private void setChecked(boolean checked, boolean byUser) {
        // Setting the current value again does nothing: no redraw and no listener call, so two
        // setChecked(true) calls in a row notify only once.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked, byUser);
        }
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so any OnClickListener and the accessibility
        // click event already see the new value.
        setChecked(!checked, true);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 44x24 dp. resolveSize keeps it unless the parent's spec is EXACTLY
        // or smaller under AT_MOST. For example, at a density of 2.0 it asks for 88x48 px.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The radius is half the height, so the track's ends are full semicircles and the thumb's
        // centre sits one radius in from either end.
        float radius = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(checked ? 0xFF2DB46E : 0xFF9E9E9E);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb is inset by 10% of the height. At h=48 the radius is 24, the inset is 4.8 and
        // the thumb's radius is 19.2, which leaves a ring of track around it.
        float inset = h * 0.1f;
        float cx = checked ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
