/*
 * A four-way direction pad made of four arrow views in a square frame. Outside edit mode it turns
 * the offset of a touch from the frame centre into one held direction. It sends press or release
 * inputs to the gaming session only when a direction changes state. create sizes the frame and
 * places it in a parent, and bind attaches the mapping item and applies edit mode and scale.
 * onTouch either hands the gesture to the drag helper in edit mode or runs the direction logic,
 * which compares against the four pressed flags holding the last sent state.
 */
package app.gaming.keymap.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.gaming.session.GamingSession;
import app.input.mapping.InputLayoutUtils;
import common.util.ToastUtils;

/**
 * 方向键组件（组合），总宽 95。
 * 四个方向分别发送键码 12/13/14/15（按下 112，抬起 114）。
 * <p>
 * 编辑模式：拖动整体。
 */
public final class DirectionKeyView extends FrameLayout implements KeyInfo, View.OnTouchListener {

    /**
     * Session that receives key inputs; when it is null, updateDirections does nothing, not even
     * arrow highlighting.
     */
    public final GamingSession keySender;

    public final View upArrow;
    public final View downArrow;
    public final View leftArrow;
    public final View rightArrow;

    /**
     * Size of the centre dead zone in onTouch: a touch closer than this on both axes releases
     * every direction.
     */
    public final int touchSlop;

    public KeyDragHelper dragger;
    public KeyMappingItem mappingItem;
    public HalfScreenHost editCallback = null;
    public boolean editMode = false;

    /**
     * Frame centre, filled on the first non-edit touch while still zero and then reused for later
     * touches.
     */
    public float centerX = 0;
    public float centerY = 0;
    /**
     * Last state sent for each direction; updateDirections sends input only when a new value
     * differs from these.
     */
    public boolean upPressed = false;
    public boolean leftPressed = false;
    public boolean downPressed = false;
    public boolean rightPressed = false;

    public DirectionKeyView(Context context) {
        super(context, null, 0);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnTouchListener(this);
        this.keySender = ToastUtils.getGamingSession(context);
        int w = InputLayoutUtils.scaleInt(34); // 箭头宽高按统一缩放
        int h = InputLayoutUtils.scaleInt(44);
        this.upArrow = new View(context);
        upArrow.setBackgroundResource(R.drawable.gaming_icon_sj_up);
        addView(upArrow, new LayoutParams(w, h, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        this.downArrow = new View(context);
        // All four arrows share the up-arrow drawable and are rotated to point their own way.
        downArrow.setBackgroundResource(R.drawable.gaming_icon_sj_up);
        downArrow.setRotation(180);
        addView(downArrow, new LayoutParams(w, h, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        this.leftArrow = new View(context);
        leftArrow.setBackgroundResource(R.drawable.gaming_icon_sj_up);
        leftArrow.setRotation(270);
        LayoutParams lp = new LayoutParams(w, h, Gravity.START | Gravity.CENTER_VERTICAL);
        // Rotation turns a view around its centre, so a w-by-h arrow turned 90 or 270 degrees
        // spans h across and overhangs each side by (h - w) / 2. This margin moves the view inward
        // so its visual edge meets the frame edge; with w 34 and h 44 that is 5.
        int rl = (h - w) / 2;
        lp.leftMargin = rl;
        addView(leftArrow, lp);
        this.rightArrow = new View(context);
        rightArrow.setBackgroundResource(R.drawable.gaming_icon_sj_up);
        rightArrow.setRotation(90);
        LayoutParams lp1 = new LayoutParams(w, h, Gravity.END | Gravity.CENTER_VERTICAL);
        lp1.rightMargin = rl;
        addView(rightArrow, lp1);
    }

    public static DirectionKeyView create(FrameLayout parent, KeyMappingItem item) {
        // The pad is a square of this side, and the item's normalized x and y are turned into
        // margins using that size.
        int total = InputLayoutUtils.scaleInt(95); // 方向键组件总宽
        DirectionKeyView view = new DirectionKeyView(parent.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(total, total);
        params.topMargin = InputLayoutUtils.denormalizeY(item.y, total);
        params.leftMargin = InputLayoutUtils.denormalizeX(item.x, total);
        parent.addView(view, params);
        // Pivot at the centre so any scale applied to the view keeps the pad's middle in place.
        view.setPivotX(total / 2.0f);
        view.setPivotY(total / 2.0f);
        return view;
    }

    /**
     * The drag helper is created before setEdit so edit mode can use it, and setScale writes the
     * item's scale back into the item; the result of applyKeyType is not used here.
     */
    @Override
    public KeyInfo bind(KeyMappingItem item, boolean editMode, HalfScreenHost callback) {
        this.mappingItem = item;
        this.editCallback = callback;
        this.dragger = new KeyDragHelper(item, callback);
        applyKeyType(item);
        setEdit(editMode);
        setScale(item.scale);
        return this;
    }

    @Override
    public final KeyMappingItem get() {
        return mappingItem;
    }

    /**
     * Only reports whether the item is of type 12; it changes nothing on the view.
     */
    @Override
    public final boolean applyKeyType(KeyMappingItem item) {
        return item.oneOfType(12);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // In edit mode with a drag helper, every event goes to the helper and is consumed; in edit
        // mode without one the method returns false and leaves the event to the view's own
        // handling.
        if (editMode && dragger != null) {
            dragger.handleDrag(view, event);
            return true;
        }
        if (!editMode) {
            if (centerX == 0) {
                centerX = (view.getWidth() / 2.0f);
            }
            if (centerY == 0) {
                centerY = (view.getHeight() / 2.0f);
            }
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE: {
                    double dx = x - centerX;
                    double dy = y - centerY;
                    double degree;
                    if (dx == 0) {
                        degree = Math.toDegrees(dy > 0 ? 1 : -1);
                    } else {
                        degree = Math.atan(dy / dx);
                        degree = Math.toDegrees(degree);
                    }
                    // Dead zone: within touchSlop on both axes every direction is released, so
                    // resting near the centre holds nothing.
                    if ((Math.abs(dx) < touchSlop) && (Math.abs(dy) < touchSlop)) {
                        updateDirections(false, false, false, false);
                        return true;
                    }
                    // atan gives -90 to 90, and the shift by the sign of dx plus 180 spreads that
                    // to 0..360 with 90 left, 180 up and 270 right in screen coordinates, where y
                    // grows downward. Example: dx 10, dy 0 gives 0 + 90 + 180 = 270, right; dx 1,
                    // dy -10 gives about -84.3 + 90 + 180 = 185.7, up; dx 10, dy 10 gives exactly
                    // 315, which belongs to right.
                    if (dx < 0) {
                        degree -= 90;
                    } else {
                        degree += 90;
                    }
                    degree += 180;
                    // The four ranges cover the circle without overlap, so exactly one flag is
                    // true and diagonals fall to the nearer axis.
                    boolean down = degree > 315 || degree <= 45;
                    boolean left = degree > 45 && degree <= 135;
                    boolean up = degree > 135 && degree <= 225;
                    boolean right = degree > 225 && degree <= 315;
                    updateDirections(down, left, up, right);
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                // Lifting, cancelling or leaving releases every held direction.
                case MotionEvent.ACTION_OUTSIDE: {
                    updateDirections(false, false, false, false);
                    return true;
                }
                default:
            }
        }
        return false;
    }

    /**
     * Each new flag is compared with the last sent one. A change sends 112 for a press or 114 for
     * a release, with direction code 13 down, 14 left, 12 up and 15 right, and it vibrates only on
     * a press. Example: sliding from left to up sends 114 with 14, then 112 with 12. Arrow
     * highlights and stored flags are updated after all the sends.
     */
    public final void updateDirections(boolean down, boolean left, boolean up, boolean right) {
        if (keySender == null) {
            return;
        }
        if (downPressed != down) {
            if (down) {
                InputLayoutUtils.performHaptic(this);
            }
            keySender.sendInput(down ? 112 : 114, 0, 0, 13);
        }
        if (leftPressed != left) {
            if (left) {
                InputLayoutUtils.performHaptic(this);
            }
            keySender.sendInput(left ? 112 : 114, 0, 0, 14);
        }
        if (upPressed != up) {
            if (up) {
                InputLayoutUtils.performHaptic(this);
            }
            keySender.sendInput(up ? 112 : 114, 0, 0, 12);
        }
        if (rightPressed != right) {
            if (right) {
                InputLayoutUtils.performHaptic(this);
            }
            keySender.sendInput(right ? 112 : 114, 0, 0, 15);
        }
        downArrow.setPressed(down);
        leftArrow.setPressed(left);
        upArrow.setPressed(up);
        rightArrow.setPressed(right);
        downPressed = down;
        leftPressed = left;
        upPressed = up;
        rightPressed = right;
    }

    @Override
    public final void setEdit(boolean edit) {
        this.editMode = edit;
        // A click listener exists only in edit mode with a host callback; leaving edit mode
        // removes it.
        super.setOnClickListener(edit && editCallback != null ? new ViewClickAdapter(editCallback) : null);
    }

    /**
     * The frame's own pressed state is ignored, so the arrows' pressed look comes only from
     * updateDirections.
     */
    @Override
    public final void setPressed(boolean pressed) {
        // do nothing
    }

    /**
     * Selection is applied to each arrow, and the frame's own selected state is left unchanged
     * because super is not called.
     */
    @Override
    public final void setSelected(boolean selected) {
        if (upArrow != null) {
            upArrow.setSelected(selected);
        }
        if (downArrow != null) {
            downArrow.setSelected(selected);
        }
        if (leftArrow != null) {
            leftArrow.setSelected(selected);
        }
        if (rightArrow != null) {
            rightArrow.setSelected(selected);
        }
    }

    /**
     * 整组件随 scale 一起缩放
     */
    @Override
    public void setScale(int percent) {
        // Also stores the percent in the bound item, so the scale is kept with the mapping.
        ToastUtils.applyScale(this, percent);
        if (mappingItem != null) {
            mappingItem.scale = percent;
        }
    }
}
