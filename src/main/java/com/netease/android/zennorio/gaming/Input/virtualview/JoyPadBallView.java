/*
 * Draws one virtual analog wheel, left or right, and turns a drag into wheel ratios sent to the
 * gaming session. A touch-down anchors an origin; each move measures the offset from it, clamps it
 * to radius, shifts the label by that offset, rotates a direction arrow once past the touch slop,
 * and sends the offset divided by radius. Release or cancel recentres the label and sends zero. In
 * edit mode touches go to a KeyDragHelper, and for half-screen mappings the own touch listener
 * returns false while onMotion feeds handleTouch directly, with getBounds exposing that half of
 * the screen.
 */
package com.netease.android.zennorio.gaming.Input.virtualview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.gaming.session.GamingSession;
import app.gaming.keymap.view.HalfScreenHost;
import app.gaming.keymap.view.KeyDragHelper;
import app.gaming.keymap.view.HalfScreenOverlay;
import app.gaming.keymap.view.KeyInfo;
import app.gaming.keymap.view.KeyTouchTarget;
import app.input.mapping.InputLayoutUtils;

import common.util.ToastUtils;

public final class JoyPadBallView extends FrameLayout implements KeyInfo, View.OnTouchListener, InputLayoutUtils.BoundsProvider, KeyTouchTarget {

    /**
     * NONE is the starting value; setStatus switches between IDEL, which recentres and hides the
     * ball and arrow, and MOVING, which shows the ball.
     */
    public enum Status {
        NONE,//没有任何操作
        IDEL,//空闲
        MOVING//移动中
    }

    public final GamingSession gameSession;

    // 缓存原始x移动
    public float downX = 0;
    // 缓存原始y移动
    public float downY = 0;
    // 当前操作状态
    public Status status = Status.NONE;
    // 最大移动半径
    public final double radius;
    // 滚轮类型
    public int wheelType = 1;
    // 当前操作pointerId
    public int pointerId = -1;
    // 内部view，值起示意作用
    public final View ball;
    //箭头
    public final FrameLayout directionArrow;

    /**
     * Platform touch slop in pixels; drags within it on both axes keep the arrow hidden.
     */
    public final int touchSlop;

    public final TextView label;

    /**
     * Null until bind; getBounds, setEdit and deleteHalfScreen do nothing useful while it is
     * unset.
     */
    public KeyMappingItem keyMapping;

    public boolean editMode = false;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        deleteHalfScreen();
    }

    /**
     * Cached half-screen area, rebuilt by getBounds after rectDirty is set by size, scale or key
     * type changes.
     */
    public android.graphics.Rect halfScreenRect = null;
    public boolean rectDirty = true;

    /**
     * Returns null unless the mapping is a half-screen control. The rect spans the full height and
     * its own half of the screen plus half the scaled view width past the middle: with a 2000 px
     * screen and a 100 px scaled width, the left rect ends at 1050 and the right one starts at
     * 950.
     */
    @Override
    public Rect getBounds() {
        if (keyMapping == null || !keyMapping.isHalfScreenControl()) {
            return null;
        }
        if (halfScreenRect == null) {
            halfScreenRect = new android.graphics.Rect();
        }
        if (keyMapping != null && halfScreenRect != null && rectDirty) {
            rectDirty = false;
            if (keyMapping.isLeftHalfScreen()) {
                halfScreenRect.set(0, 0, InputLayoutUtils.screenWidth / 2 + (int) InputLayoutUtils.getScaledWidth(this) / 2, InputLayoutUtils.screenHeight);
            } else if (keyMapping.isRightHalfScreen()) {
                halfScreenRect.set(InputLayoutUtils.screenWidth / 2 - (int) InputLayoutUtils.getScaledWidth(this) / 2, 0, InputLayoutUtils.screenWidth, InputLayoutUtils.screenHeight);
            }
        }
        return halfScreenRect;
    }

    public HalfScreenHost host;
    public KeyDragHelper controller;

    /**
     * Makes a square of scaleInt(111) pixels placed by denormalizing the item's stored position;
     * the pivot at its centre keeps later scaling centred.
     */
    public static JoyPadBallView create(FrameLayout parent, KeyMappingItem item) {
        int radius = InputLayoutUtils.scaleInt(111);
        JoyPadBallView view = new JoyPadBallView(parent.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(radius, radius);
        params.topMargin = InputLayoutUtils.denormalizeY(item.y, radius);
        params.leftMargin = InputLayoutUtils.denormalizeX(item.x, radius);
        parent.addView(view, params);
        view.setPivotX(radius / 2.f);
        view.setPivotY(radius / 2.f);
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    public JoyPadBallView(Context context) {
        super(context, null, 0);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        gameSession = ToastUtils.getGamingSession(context);
        // Largest label offset in pixels; drags beyond it are clamped onto this circle.
        this.radius = InputLayoutUtils.scaleInt(27);

        ball = new View(context);
        ball.setBackgroundResource(R.drawable.gaming_view_float_joy_ball_pad);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        int padding = InputLayoutUtils.scaleInt(3);
        // The ball is inset by scaleInt(8) on every side.
        params.bottomMargin = params.topMargin = params.leftMargin = params.rightMargin = InputLayoutUtils.scaleInt(8);
        addView(ball, params);
        ball.setPadding(padding, padding, padding, padding);
        ball.setVisibility(INVISIBLE);

        directionArrow = new FrameLayout(context);
        addView(directionArrow, new FrameLayout.LayoutParams(-1, -1));
        directionArrow.setVisibility(INVISIBLE);
        View arrowInner = new View(context);
        // The arrow shape sits at the top centre of a full-size container, so rotating the
        // container about its centre swings the arrow around the wheel.
        directionArrow.addView(arrowInner, new LayoutParams(ToastUtils.dpToPx(80), ToastUtils.dpToPx(28), Gravity.CENTER_HORIZONTAL | Gravity.TOP));

        label = new TextView(context);
        label.setTextColor(0xFFE7E7E7);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.3f);
        addView(label, new LayoutParams(InputLayoutUtils.scaleInt(40), InputLayoutUtils.scaleInt(40), Gravity.CENTER));

        setOnTouchListener(this);
    }

    /**
     * Stores the mapping and host and makes a drag helper for edit mode. It then applies key type,
     * edit state and scale in that order, so each of those sees the new mapping.
     */
    @Override
    public KeyInfo bind(KeyMappingItem item, boolean edit, HalfScreenHost host) {
        this.keyMapping = item;
        this.host = host;
        this.controller = new KeyDragHelper(item, host);
        applyKeyType(keyMapping);
        setEdit(edit);
        setScale(item.scale);
        return JoyPadBallView.this;
    }

    @Override
    public void onMotion(MotionEvent event) {
        handleTouch(this, event);
    }

    @Override
    public final KeyMappingItem get() {
        return keyMapping;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Accepts only types 11 and 13: 11 is the left wheel (wheelType 1, "L"), 13 the right
     * (wheelType 2, "R"). Any other type returns false with nothing changed.
     */
    @Override
    public final boolean applyKeyType(KeyMappingItem item) {
        if (!item.oneOfType(11, 13)) {
            return false;
        }
        boolean left = item.oneOfType(11);
        wheelType = left ? 1 : 2;
        label.setText(left ? "L" : "R");
        ball.setBackgroundResource(left ? R.drawable.gaming_icon_keyselect_leftwheel : R.drawable.gaming_icon_keyselect_rightwheel);
        rectDirty = true;
        if (item.isHalfScreenControl()) {
            // Half-screen mappings take their position from this view, and the overlay is told to
            // update its area.
            InputLayoutUtils.copyPositionTo(this, item);
        }
        if (host != null && host.getHalfScreenDelegate() != null) {
            ((HalfScreenOverlay) host.getHalfScreenDelegate()).updateHalfScreen(this);
        }
        return true;
    }

    /**
     * Runs on detach so the overlay stops tracking this view; it only redraws when this view was
     * its current control.
     */
    private void deleteHalfScreen() {
        KeyMappingItem item = keyMapping;
        if (item == null) {
            return;
        }
        if (item.isHalfScreenControl() && (host != null && host.getHalfScreenDelegate() != null)) {
            HalfScreenOverlay delegate = (HalfScreenOverlay) host.getHalfScreenDelegate();
            delegate.halfScreenControls.remove(this);
            if (JoyPadBallView.this == delegate.current) {
                delegate.invalidateViews();
            }
        }
    }

    /**
     * Edit mode takes precedence and always consumes the event for dragging; half-screen mappings
     * return false so this listener does not act on them.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (editMode && controller != null) {
            controller.handleDrag(v, event);
            return true;
        }
        if (keyMapping != null && keyMapping.isHalfScreenControl()) {
            return false;
        }
        return handleTouch(v, event);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rectDirty = true;
    }

    /**
     * Resets to IDEL so the label is recentred. In edit mode the label is blank and hidden and the
     * ball shows the wheel icon; otherwise the ball shows the pad drawable and stays hidden until
     * a touch.
     */
    @Override
    public final void setEdit(boolean editable) {
        editMode = editable;
        if (keyMapping == null) {
            return;
        }
        setStatus(Status.IDEL);
        if (this.label != null) {
            this.label.setVisibility(editable ? INVISIBLE : VISIBLE);
        }

        boolean isLeft = keyMapping.oneOfType(11);
        // 编辑下用这个视图区分
        int backgroundRes = editable ? (isLeft ? R.drawable.gaming_icon_keyselect_leftwheel : R.drawable.gaming_icon_keyselect_rightwheel) : R.drawable.gaming_view_float_joy_ball_pad;

        if (this.label != null) {
            this.label.setText(editable ? "" : (isLeft ? "L" : "R"));
        }
        ball.setBackgroundResource(backgroundRes);
        ball.setVisibility(editable ? View.VISIBLE : INVISIBLE);
    }

    /**
     * Marks the bounds dirty because the scaled width feeds getBounds, and writes the scale back
     * into the mapping.
     */
    @Override
    public void setScale(int scale) {
        rectDirty = true;
        ToastUtils.applyScale(JoyPadBallView.this, scale);

        if (keyMapping != null) {
           keyMapping.scale = scale;
        }
    }

    @Override
    public final void setSelected(boolean isSelected) {
        if (this.ball != null) {
            this.ball.setSelected(isSelected);
        }
        if (host != null && host.getHalfScreenDelegate() != null) {
            ((HalfScreenOverlay) host.getHalfScreenDelegate()).select(JoyPadBallView.this, isSelected);
        }
    }

    /**
     * Tracks one pointer: ACTION_DOWN stores its id and origin, and later moves are measured
     * against that origin rather than the view centre.
     */
    public final boolean handleTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int index = event.getActionIndex();
                pointerId = event.getPointerId(index);
                downX = event.getX(index);
                downY = event.getY(index);
                InputLayoutUtils.performHaptic(v);
                setStatus(Status.MOVING);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(pointerId);
                // If the tracked pointer is missing from the event, tracking restarts at the
                // event's current position, so this move yields a zero offset.
                if (index == -1) {
                    downX = event.getX();
                    downY = event.getY();
                    index = event.getActionIndex();
                    pointerId = event.getPointerId(index);
                }
                float x = event.getX(index);
                float y = event.getY(index);
                if (label.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    double offsetX = (x - downX);
                    double offsetY = (y - downY);
                    double angle;
                    // atan needs a non-zero divisor, so a purely vertical drag gets its angle
                    // directly: -90° upward, 90° downward.
                    if (offsetX == 0) {
                        angle = offsetY > 0.0 ? Math.PI / 2 : -Math.PI / 2;
                    } else {
                        angle = Math.atan(offsetY / offsetX);
                    }
                    double degrees = Math.toDegrees(angle);
                    if (Math.abs(offsetX) < touchSlop && Math.abs(offsetY) < touchSlop) {
                        directionArrow.setVisibility(INVISIBLE);
                    } else {
                        // Adding 90 turns the arrow, drawn at the top, toward the drag; atan folds
                        // left drags into the right half, so those subtract 90. Right gives 90, up
                        // 0, down 180, left -90.
                        double rOtation = (offsetX < 0 ? degrees - 90 : degrees + 90);
                        directionArrow.setVisibility(VISIBLE);
                        directionArrow.setRotation((float) rOtation);
                    }
                    // Past the radius the offset is rescaled to length radius in the same
                    // direction; the cosine here is never negative, so the sign is restored for
                    // left drags. With radius 27 and offset (-60, -80), the angle is 53.13°,
                    // giving (-16.2, -21.6).
                    if (offsetX * offsetX + offsetY * offsetY > radius * radius) {
                        offsetX = (offsetX < 0 ? -Math.cos(angle) : Math.cos(angle)) * radius;
                        offsetY = (offsetX < 0 ? -Math.sin(angle) : Math.sin(angle)) * radius;
                    }
                    // Margins shift the label away from its centred gravity, so it follows the
                    // finger inside the circle.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) label.getLayoutParams();
                    params.leftMargin = (int) offsetX;
                    params.topMargin = (int) offsetY;
                    label.setLayoutParams(params);
                    if (gameSession != null) {
                        // 按照移动距离计算比率
                        double ratioX = Double.parseDouble(InputLayoutUtils.formatDouble(offsetX / radius));
                        double ratioY = Double.parseDouble(InputLayoutUtils.formatDouble(offsetY / radius));
                        gameSession.sendInput(113, 0, wheelType, ratioX, ratioY);
                    }
                    return true;
                }
            }
            // Cancel, outside and up all recentre the label and send a zero offset, so the wheel
            // does not stay deflected.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP: {
                setStatus(Status.IDEL);
                if (gameSession != null) {
                    gameSession.sendInput(113, 0, wheelType, 0., 0.);
                }
                return true;
            }
            default:
                break;
        }
        return false;
    }

    // 设置当前状态
    public final void setStatus(Status status) {
        // A repeated status is ignored, so an IDEL reset does not rebuild the label layout twice.
        if (this.status.equals(status)) {
            return;
        }
        this.status = status;
        switch (this.status) {
            case NONE:
                break;
            case IDEL: {
                // 这里改回初始状态并且复位
                label.setLayoutParams(new FrameLayout.LayoutParams(InputLayoutUtils.scaleInt(42), InputLayoutUtils.scaleInt(42), Gravity.CENTER));
                ball.setVisibility(INVISIBLE);
                directionArrow.setVisibility(INVISIBLE);
                break;
            }
            case MOVING: {
                ball.setVisibility(VISIBLE);
                break;
            }
        }
    }
}
