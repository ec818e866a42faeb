/*
 * Draws an on-screen direction pad and turns a finger drag into key presses for the gaming
 * session. A touch-down records the origin and reveals the wheel. Each move measures the offset,
 * rotates the direction indicator, picks up to two of four directions, sends press or release only
 * for keys whose state changed, and then moves the knob, clamped to a radius. Release or cancel
 * resets the knob and releases every held direction. bind must run first so applyKeyType sets the
 * key codes and wheel art before setEdit uses them; in edit mode touches go to the drag helper
 * instead.
 */
package app.gaming.keymap.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.zennorio.gaming.Input.virtualview.JoyPadBallView;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.gaming.session.GamingSession;
import app.input.mapping.InputLayoutUtils;
import app.webrtc.camera.ViewUtils;
import common.util.ToastUtils;

public final class FloatJoyPadView extends FrameLayout implements KeyInfo, View.OnTouchListener, InputLayoutUtils.BoundsProvider, KeyTouchTarget {

    /**
     * Largest knob offset from its centre in pixels, the scaled value of 27; drags beyond it are
     * pulled back onto this circle.
     */
    public final double maxRadius;

    /**
     * Offsets smaller than this on both axes count as no direction, so small jitters send no keys.
     */
    public final int touchSlop;
    /**
     * When true, touches go to dragHandler and the wheel shows its key-type art instead of the
     * plain pad.
     */
    public boolean editMode = false;

    /**
     * Null when the context yields no session; updateDirections then sends nothing.
     */
    public final GamingSession inputSender;
    public final FrameLayout wheelLayout;

    public final FrameLayout directionLayout;
    public final View knobView;

    public HalfScreenHost halfScreenHost;
    public KeyDragHelper dragHandler;

    /**
     * Last state sent for each direction; updateDirections compares against these so each key gets
     * one press and one release per change.
     */
    public boolean upPressed = false;
    public boolean leftPressed = false;
    public boolean downPressed = false;
    public boolean rightPressed = false;

    /**
     * Touch origin from ACTION_DOWN; move offsets are measured from it, not from the previous
     * move.
     */
    public float downX = 0;
    public float downY = 0;

    public TextView upLabel, leftLabel, downLabel, rightLabel;
    /**
     * Key strings sent with each event, a key code followed by a name; applyKeyType overwrites
     * them for type 1 or 7.
     */
    public String upKey = "87 w";
    public String downKey = "83 s";
    public String leftKey = "65 a";
    public String rightKey = "68 d";
    /**
     * Wheel art shown in edit mode, chosen by applyKeyType.
     */
    public int wheelBackground = R.drawable.gaming_icon_keyselect_directionwheel;
    public KeyMappingItem keyItem;

    /**
     * Starts as NONE, which differs from both MOVING and IDEL, so the first setStatus call always
     * takes effect.
     */
    public JoyPadBallView.Status status = JoyPadBallView.Status.NONE;

    /**
     * Cached half-screen bounds, rebuilt by getBounds only when rectDirty is set by a scale, size
     * or type change.
     */
    public Rect halfScreenRect = null;
    public boolean rectDirty = true;

    /**
     * Builds three stacked layers: the label wheel inset by 8dp, a full-size direction layer whose
     * top-centred indicator is rotated toward the drag, and a 40dp knob centred on top. The wheel
     * and direction layers start invisible.
     */
    public FloatJoyPadView(Context context) {
        super(context, null, 0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        inputSender = ToastUtils.getGamingSession(context);
        int scaledRadius = InputLayoutUtils.scaleInt(27);
        maxRadius = scaledRadius;

        wheelLayout = new FrameLayout(context);
        wheelLayout.setBackgroundResource(R.drawable.gaming_view_float_joy_ball_pad);

        upLabel = new TextView(context);
        upLabel.setTextColor(0xFF979797);
        upLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
        wheelLayout.addView(upLabel, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        leftLabel = new TextView(context);
        leftLabel.setTextColor(0xFF979797);
        leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
        wheelLayout.addView(leftLabel, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));
        downLabel = new TextView(context);
        downLabel.setTextColor(0xFF979797);
        downLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
        wheelLayout.addView(downLabel, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        rightLabel = new TextView(context);
        rightLabel.setTextColor(0xFF979797);
        rightLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
        wheelLayout.addView(rightLabel, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.END));

        LayoutParams fillFrame = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int inset = ViewUtils.dpToPx(3.0f);
        int spacing = ViewUtils.dpToPx(8.0f);
        fillFrame.topMargin = spacing;
        fillFrame.leftMargin = spacing;
        fillFrame.bottomMargin = spacing;
        fillFrame.rightMargin = spacing;
        // The wheel is added before the direction layer and knob, so those draw above it.
        this.addView(wheelLayout, fillFrame);
        wheelLayout.setPadding(inset, inset, inset, inset);
        wheelLayout.setVisibility(INVISIBLE);

        directionLayout = new FrameLayout(context);
        this.addView(directionLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        directionLayout.setVisibility(INVISIBLE);

        View directionIndicator = new View(context);
        // 方向指示器
        directionLayout.addView(directionIndicator, new FrameLayout.LayoutParams(ToastUtils.dpToPx(79), ToastUtils.dpToPx(26), Gravity.CENTER_HORIZONTAL | Gravity.TOP));

        knobView = new View(context);
        this.addView(knobView, new FrameLayout.LayoutParams(ViewUtils.dpToPx(40.0f), ViewUtils.dpToPx(40.0f), Gravity.CENTER));

        // The view listens to its own touches; onTouch decides between dragging, declining and
        // steering.
        this.setOnTouchListener(this);
    }

    @Override
    public KeyInfo bind(KeyMappingItem item, boolean editMode, HalfScreenHost halfScreenHost) {
        keyItem = item;
        this.halfScreenHost = halfScreenHost;
        dragHandler = new KeyDragHelper(item, halfScreenHost);
        applyKeyType(item);
        setEdit(editMode);
        setScale(item.scale);
        return this;
    }

    /**
     * Sizes the pad as a square of the scaled value 111 and places it from the item's normalized x
     * and y; the pivot at the centre keeps scaling centred on that spot.
     */
    public static FloatJoyPadView create(FrameLayout parent, KeyMappingItem item) {
        int wheelPx = InputLayoutUtils.scaleInt(111);
        Context context = parent.getContext();

        FloatJoyPadView view = new FloatJoyPadView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(wheelPx, wheelPx);
        params.topMargin = InputLayoutUtils.denormalizeY(item.y, wheelPx);
        params.leftMargin = InputLayoutUtils.denormalizeX(item.x, wheelPx);
        parent.addView(view, params);

        view.setPivotX(wheelPx / 2f);
        view.setPivotY(wheelPx / 2f);
        return view;
    }

    @Override
    public void setScale(int scale) {
        rectDirty = true;
        ToastUtils.applyScale(this, scale);
        if (keyItem != null) {
            keyItem.scale = scale;
        }
    }

    @Override
    public Rect getBounds() {
        if (keyItem == null || !keyItem.isHalfScreenControl()) {
            return null;
        }
        if (halfScreenRect == null) {
            halfScreenRect = new Rect();
        }

        if (keyItem != null && halfScreenRect != null && rectDirty) {
            rectDirty = false;
            int centerX = InputLayoutUtils.screenWidth / 2;
            int halfWidth = (int) InputLayoutUtils.getScaledWidth(this) / 2;
            if (keyItem.isLeftHalfScreen()) {
                halfScreenRect.set(0,
                        0,
                        centerX + halfWidth,
                        InputLayoutUtils.screenHeight);
            } else if (keyItem.isRightHalfScreen()) {
                halfScreenRect.set(centerX - halfWidth,
                        0,
                        InputLayoutUtils.screenWidth,
                        InputLayoutUtils.screenHeight);
            }
        }
        return halfScreenRect;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (keyItem != null && keyItem.isHalfScreenControl()) {
            if (halfScreenHost != null && halfScreenHost.getHalfScreenDelegate() != null) {
                HalfScreenOverlay overlay = (HalfScreenOverlay) halfScreenHost.getHalfScreenDelegate();
                overlay.halfScreenControls.remove(this);
                if (this == overlay.current) {
                    overlay.invalidateViews();
                }
            }
        }

    }

    @Override
    public void onMotion(MotionEvent event) {
        handleTouch(this, event);
    }

    /**
     * Returns true for down, up, outside, cancel and move, and false for other actions such as a
     * second pointer, which are left unhandled.
     */
    public final boolean handleTouch(View view, MotionEvent event) {
        float thisX = event.getX();
        float thisY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = thisX;
                downY = thisY;
                InputLayoutUtils.performHaptic(view);
                setStatus(JoyPadBallView.Status.MOVING);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel reset the knob and send a release for every direction still
                // held.
                setStatus(JoyPadBallView.Status.IDEL);
                updateDirections(false, false, false, false);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Knob margins can only be set on FrameLayout params; with any other type the pad
                // falls back to idle and releases all directions.
                if (!(knobView.getLayoutParams() instanceof  FrameLayout.LayoutParams)) {
                    setStatus(JoyPadBallView.Status.IDEL);
                    updateDirections(false, false, false, false);
                    return true;
                }
                double eventX = thisX - downX;
                double eventY = thisY - downY;
                // 水平位移为零时按竖直方向处理
                double rad = eventX == 0 ? (eventY > 0 ? Math.PI / 2 : -Math.PI / 2) : Math.atan(eventY / eventX);
                double deg = Math.toDegrees(rad);
                boolean up = false;
                boolean down = false;
                boolean left = false;
                boolean right = false;
                // Inside the slop square on both axes nothing is pressed and the indicator hides.
                if (Math.abs(eventX) < touchSlop && Math.abs(eventY) < touchSlop) {
                    directionLayout.setVisibility(INVISIBLE);
                    updateDirections(down, left, up, right);
                } else {
                    // atan only covers -90 to 90 degrees; shifting by 90 toward the sign of x
                    // turns it into a screen heading where 0 is up, 90 right, 180 or -180 down and
                    // -90 left, which the indicator rotation uses directly.
                    if (eventX < 0) {
                        deg -= 90;
                    } else {
                        deg += 90;
                    }
                    directionLayout.setVisibility(VISIBLE);
                    directionLayout.setRotation((float) deg);
                    // Adding 180 plus 22.5 maps the heading into 22.5 to 382.5; each direction
                    // covers a 135-degree band and neighbours overlap by 45, giving eight sectors.
                    // For example, straight up (0) gives 202.5 and sets only up; up and right at
                    // 45 gives 247.5 and sets both; straight down gives 382.5 or 22.5, both
                    // counted as down.
                    double netDeg = deg + 180 + 22.5;
                    down = netDeg > 315 || netDeg <= 90;
                    left = netDeg > 45 && netDeg <= 180;
                    up = netDeg > 135 && netDeg <= 270;
                    right = netDeg > 225 && netDeg <= 360;
                    updateDirections(down, left, up, right);
                }
                // Clamps the knob to maxRadius along the same angle. The new x keeps the sign of
                // the old one, so the y test still picks the correct half; with a radius of 27, a
                // drag of (-60, 0) gives rad 0 and a knob offset of (-27, 0).
                if (eventX * eventX + eventY * eventY > maxRadius * maxRadius) {
                    double rr = rad;
                    eventX = eventX < 0 ? - maxRadius * Math.cos(rr) : maxRadius * Math.cos(rr);
                    eventY = eventX < 0 ? - maxRadius * Math.sin(rr) : maxRadius * Math.sin(rr);
                }
                // Margins on a centre-gravity child shift it away from the centre, so the knob
                // follows the finger offset.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) knobView.getLayoutParams();
                lp.leftMargin = (int) eventX;
                lp.topMargin = (int) eventY;
                knobView.setLayoutParams(lp);
                return true;
        }
        return false;
    }

    /**
     * Sends a press (104) or release (105) only for directions whose state differs from the last
     * call, carrying the current modifier keys, then records the new state. Without a session it
     * returns before recording, so the stored state stays as it was.
     */
    public final void updateDirections(boolean down, boolean left, boolean up, boolean right) {
        if (inputSender == null) {
            return;
            }
        int activeMod = InputLayoutUtils.keyboardState.modifiers;
        // 104：按下，105：抬起
        if (downPressed != down) {
            inputSender.sendInput(down ? 104 : 105, downKey, activeMod);
            }
        if (leftPressed != left) {
            inputSender.sendInput(left ? 104 : 105, leftKey, activeMod);
            }
        if (upPressed != up) {
            inputSender.sendInput(up ? 104 : 105, upKey, activeMod);
            }
        if (rightPressed != right) {
            inputSender.sendInput(right ? 104 : 105, rightKey, activeMod);
            }

        downPressed = down;
        leftPressed = left;
        upPressed = up;
        rightPressed = right;
    }

    /**
     * Repeated calls with the same status are ignored. IDEL resets the knob to a centred square of
     * the scaled value 42 with no offset and hides the wheel and indicator; MOVING only reveals
     * the wheel.
     */
    public final void setStatus(JoyPadBallView.Status status) {
        if (this.status.equals(status)) {
            return;
        }
        this.status = status;
        switch (status) {
            case IDEL:
                knobView.setLayoutParams(new LayoutParams(InputLayoutUtils.scaleInt(42), InputLayoutUtils.scaleInt(42), Gravity.CENTER));
                wheelLayout.setVisibility(INVISIBLE);
                directionLayout.setVisibility(INVISIBLE);
                break;
            case MOVING:
                wheelLayout.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public final KeyMappingItem get() {
        return keyItem;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public final boolean applyKeyType(KeyMappingItem item) {
        if (!item.oneOfType(1, 7)) {
            return false;
        }

        switch (item.type()) {
            case 1:
                this.upLabel.setText("W");
                this.leftLabel.setText("A");
                this.downLabel.setText("S");
                this.rightLabel.setText("D");
                upKey = "87 w";
                downKey = "83 s";
                leftKey = "65 a";
                rightKey = "68 d";
                wheelBackground = R.drawable.gaming_icon_keyselect_directionwheel;
                wheelLayout.setBackgroundResource(wheelBackground);
                break;
            case 7:
                this.upLabel.setText("↑");
                this.leftLabel.setText("←");
                this.downLabel.setText("↓");
                this.rightLabel.setText("→");
                upKey = "38 ArrowUp";
                downKey = "40 ArrowDown";
                leftKey = "37 ArrowLeft";
                rightKey = "39 ArrowRight";
                wheelBackground = R.drawable.gaming_icon_keyselect_direction_udlr_wheel;
                wheelLayout.setBackgroundResource(wheelBackground);
                break;
        }
        rectDirty = true;
        if (item.isHalfScreenControl()) {
            InputLayoutUtils.copyPositionTo(this, item);
        }

        if (halfScreenHost != null && halfScreenHost.getHalfScreenDelegate() != null) {
            ((HalfScreenOverlay) halfScreenHost.getHalfScreenDelegate()).updateHalfScreen(this);
        }

        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rectDirty = true;
    }

    @Override
    public final void setSelected(boolean selected) {
        if (wheelLayout != null) {
            wheelLayout.setSelected(selected);
        }

        if (halfScreenHost != null && halfScreenHost.getHalfScreenDelegate() != null) {
            ((HalfScreenOverlay)halfScreenHost.getHalfScreenDelegate()).select(this, selected);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (editMode && dragHandler != null) {
            dragHandler.handleDrag(v, event);
            return true;
        }
        if (keyItem != null && keyItem.isHalfScreenControl()) {
            return false;
        }
        return handleTouch(v, event);
    }

    @Override
    public final void setEdit(boolean editMode) {
        this.editMode = editMode;

        if (wheelLayout == null || knobView == null) {
            return;
        }

        wheelLayout.setBackgroundResource(editMode ? wheelBackground : R.drawable.gaming_view_float_joy_ball_pad);
        for (int i = 0; i < wheelLayout.getChildCount(); i++) {
            wheelLayout.getChildAt(i).setVisibility(editMode ? INVISIBLE : VISIBLE);
        }
        knobView.setVisibility(editMode ? INVISIBLE : VISIBLE);
        wheelLayout.setVisibility(editMode ? VISIBLE : INVISIBLE);
    }
}
