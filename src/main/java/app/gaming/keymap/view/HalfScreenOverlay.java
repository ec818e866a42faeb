/*
 * Two half-width views, one at each side of a FrameLayout, let a half-screen control be used from
 * anywhere on its side. On touch-down the matching control is moved under the finger, and every
 * event is passed to it in its own coordinates. On release its margins are restored from the
 * mapping item. updateHalfScreen keeps the list of half-screen controls current and select tracks
 * the selected one. While enabled is true the side views forward nothing and may draw a dimmed
 * hint over the side of the selected control.
 */
package app.gaming.keymap.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.webrtc.camera.ViewUtils;
import app.input.mapping.InputLayoutUtils;

import java.util.ArrayList;

/**
 * 半屏控件遮盖层：左右两侧各一个视图，把触摸转发给对应半屏的控件。
 */
public class HalfScreenOverlay implements HalfScreenDelegate {

    public final SideView leftView;
    public final SideView rightView;
    /**
     * Controls that can receive forwarded touches, without duplicates and in the order they were
     * added.
     */
    public final ArrayList<KeyTouchTarget> halfScreenControls = new ArrayList<>();
    public boolean enabled = false;
    /**
     * Selected control; decides which side draws the hint.
     */
    public KeyTouchTarget current;

    public HalfScreenOverlay(FrameLayout layout) {
        leftView = addSideView(layout, true);
        rightView = addSideView(layout, false);
    }

    public final SideView addSideView(FrameLayout layout, boolean left) {
        SideView sideView = new SideView(layout.getContext());
        // Sets the side of the new view's state, which starts out as left.
        sideView.state.leftSide = left;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = left ? Gravity.START : Gravity.END;
        layout.addView(sideView, params);
        return sideView;
    }

    @Override
    public void updateHalfScreen(KeyTouchTarget view) {
        KeyMappingItem item = view.get();
        // A target whose item is missing or no longer a half-screen control is dropped from the
        // list; either way both sides redraw if it is the selected one, since the hint depends on
        // it.
        boolean halfScreen = item != null && item.isHalfScreenControl();
        if (halfScreen) {
            if (!halfScreenControls.contains(view)) {
                halfScreenControls.add(view);
            }
            if (view == current) {
                invalidateViews();
            }
        } else {
            halfScreenControls.remove(view);
            if (view == current) {
                invalidateViews();
            }
        }
    }

    public final boolean isHalfScreenActive() {
        // True only when the overlay is enabled and the selected control exists, is a half-screen
        // control and is attached; both side views use this to decide whether to draw.
        return enabled && current != null && current.get() != null && current.get().isHalfScreenControl()
                && androidx.core.view.ViewCompat.isAttachedToWindow(current.getView());
    }

    public final void invalidateViews() {
        leftView.invalidate();
        rightView.invalidate();
    }

    @Override
    public void select(KeyTouchTarget view, boolean select) {
        if (select) {
            current = view;
        } else {
            // Deselecting some other view leaves the current selection in place.
            if (current == view) {
                current = null;
            }
        }
        invalidateViews();
    }

    public static class SideState {
        public boolean leftSide;
        public KeyTouchTarget target;

        public SideState(boolean left) {
            this.leftSide = left;
        }
    }

    public class SideView extends View {

        public final SideState state = new SideState(true);
        public final Paint bgPaint;
        public final TextPaint textPaint;
        public final SpannableStringBuilder tipText;
        public Layout layout;

        public SideView(Context context) {
            super(context, null, 0);
            bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            bgPaint.setColor(0x80000000);
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(ViewUtils.dpToPx(11.3f));
            textPaint.setColor(0xffffffff);
            tipText = ViewUtils.highlightSpan(R.string.gaming_half_screen_edit_tip, 3, 9);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Measures at half the offered width when a size is given, so an AT_MOST 2000 becomes
            // exactly 1000, while an UNSPECIFIED spec is passed on unchanged.
            super.onMeasure(MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED ?
                    MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY) : widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Draws only on the side that holds the selected control; isHalfScreenActive has
            // already checked current and its item for null.
            if (!isHalfScreenActive() || current.get().isLeftHalfScreen() != state.leftSide) {
                return;
            }
            int width = getWidth();
            int height = getHeight();
            canvas.drawRect(0, 0, width, height, bgPaint);
            Layout l = layout;
            // The text layout is cached and rebuilt only when the view width changes.
            if (l == null || l.getWidth() != width) {
                layout = new DynamicLayout(tipText, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1.15f, 0f, false);
            }
            l = layout;
            canvas.save();
            // Centres the text block vertically.
            canvas.translate(0f, (height - l.getHeight()) / 2f);
            l.draw(canvas);
            canvas.restore();
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // enabled 或没有半屏控件时不转发触摸，并取消正在进行的转发
            if (enabled || halfScreenControls.isEmpty()) {
                // A forward in progress is ended with a synthetic cancel at 0,0 so the control
                // releases its state, and the control is then moved back.
                if (state.target != null) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    MotionEvent cancel = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
                    cancel.setSource(InputDevice.SOURCE_TOUCHSCREEN);
                    state.target.onMotion(cancel);
                    resetPosition(state);
                    cancel.recycle();
                }
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // Only a DOWN with no target held starts forwarding; a DOWN while a target is
                    // held returns false.
                    if (state.target == null) {
                        KeyTouchTarget target = null;
                        boolean targetLeft = state.leftSide;
                        // Searched from the end, so the most recently added control for this side
                        // wins.
                        for (int i = halfScreenControls.size() - 1; i >= 0; i--) {
                            KeyTouchTarget t = halfScreenControls.get(i);
                            KeyMappingItem item = t.get();
                            if (item == null) {
                                continue;
                            }
                            if (targetLeft ? item.isLeftHalfScreen() : item.isRightHalfScreen()) {
                                target = t;
                                break;
                            }
                        }
                        if (target != null) {
                            state.target = target;
                            View view = target.getView();
                            // Centres the control under the finger in parent coordinates: a side
                            // view at left 1000, a touch at x 300 and a control 100 wide give left
                            // 1250.
                            int left = (int) (event.getX() + getLeft() - view.getWidth() / 2.0f);
                            int top = (int) (event.getY() + getTop() - view.getHeight() / 2.0f);
                            // Offsets move the view at once, and the margins keep it there through
                            // the next layout pass.
                            view.offsetLeftAndRight(left - view.getLeft());
                            view.offsetTopAndBottom(top - view.getTop());
                            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                                lp.leftMargin = left;
                                lp.topMargin = top;
                                view.setLayoutParams(lp);
                            }
                            dispatchTo(target, event);
                            return true;
                        }
                    }
                    return false;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (state.target != null) {
                        dispatchTo(state.target, event);
                        return true;
                    }
                    return false;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                // The final event is forwarded first, then the control is put back at its saved
                // place.
                case MotionEvent.ACTION_OUTSIDE: {
                    if (state.target != null) {
                        dispatchTo(state.target, event);
                        resetPosition(state);
                        return true;
                    }
                    return false;
                }
                // Other actions, such as extra pointers going down or up, are not handled.
                default:
                    return false;
            }
        }

        /**
         * Rebuilds margins from the item's normalized x and y and the view's own size, the same
         * conversion DirectionKeyView.create uses, then ends forwarding by clearing the target.
         */
        public final void resetPosition(SideState state) {
            if (state.target == null) {
                return;
            }
            View view = state.target.getView();
            KeyMappingItem item = state.target.get();
            if ((view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) && item != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                lp.leftMargin = InputLayoutUtils.denormalizeX(item.x, view.getWidth());
                lp.topMargin = InputLayoutUtils.denormalizeY(item.y, view.getHeight());
                view.setLayoutParams(lp);
            }
            state.target = null;
        }

        public final void dispatchTo(KeyTouchTarget target, MotionEvent event) {
            View view = target.getView();
            // Moves the event from side-view to control coordinates by the difference of their
            // left and top edges, then moves it back so the caller's event is unchanged. With the
            // numbers above, tx is 1000 - 1250 = -250, so a touch at x 300 arrives at 50, the
            // control's centre.
            float tx = this.getLeft() - view.getLeft();
            float ty = this.getTop() - view.getTop();
            event.offsetLocation(tx, ty);
            target.onMotion(event);
            event.offsetLocation(-tx, -ty);
        }
    }
}
