/*
 * Holds screen measurements, streamed-area offsets and input flags as shared static fields, and
 * uses them to convert between screen pixels, a 0..65535 normalized coordinate space and clamped
 * relative mouse deltas. The layout helpers keep overlay views inside the screen or a
 * BoundsProvider area by clamping their FrameLayout margins, and report each view's normalized
 * center for its KeyMappingItem. Label helpers pick a text size from the label length. Two nested
 * state objects track modifier bits and send key events through a GamingSession. The conversions
 * read screenWidth, screenHeight, offsets and ranges on each call, so these must be set first;
 * zero sizes fall back to unscaled values.
 */
package app.input.mapping;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.gaming.keymap.view.KeyDragHelper;
import app.gaming.session.GamingSession;
import common.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class InputLayoutUtils {
    public static long lastEventTime;
    public static boolean hapticEnabled = true;
    /**
     * Multiplier applied in toMouseDeltaX and toMouseDeltaY, so 2.0 doubles every relative mouse
     * step before clamping.
     */
    public static float scale = 1.0F;
    public static int screenWidth;
    public static int screenHeight;
    /** The full screen size in landscape, kept from the first measurement (TouchConfig). */
    public static int nativeScreenWidth;
    public static int nativeScreenHeight;
    /**
     * offsetX/offsetY and rangeX/rangeY give the origin and size of the streamed area on screen;
     * normalizeX and normalizeY clamp into this rectangle.
     */
    public static int offsetX;
    public static int offsetY;
    public static int rangeX;
    public static int rangeY;
    public static String currentConfig;
    /**
     * Both flags are volatile, so a write on one thread is seen by reads on another without
     * locking.
     */
    public static volatile boolean enabled = true;
    public static volatile boolean paused = false;
    public static KeyboardState keyboardState = new KeyboardState();
    public static ModifierState modifierState = new ModifierState();

    /**
     * Always eight decimals, for example 0.5 becomes "0.50000000".
     */
    public static final DecimalFormat coordFormat = new DecimalFormat("#0.00000000");

    /**
     * Scales relative to a 420-pixel reference height with a 1.2 factor, for example screenHeight
     * 1050 and value 10 give 1050*10*1.2/420 = 30. The dp fallback runs only for a negative
     * screenHeight, so while screenHeight is still 0 the result is 0.
     */
    public static int scaleDimension(float value) {
        return InputLayoutUtils.screenHeight >= 0 ? (int)((float)InputLayoutUtils.screenHeight * value * 1.2D / 420.0D) : ToastUtils.dpToPx(value);
    }

    /**
     * Integer variant of scaleDimension with the same formula and the same fallback for a negative
     * screenHeight.
     */
    public static int scaleInt(int value) {
        return InputLayoutUtils.screenHeight >= 0 ? (int)(value * InputLayoutUtils.screenHeight * 1.2D / 420.0D) : ToastUtils.dpToPx(value);
    }

    // Maps a screen coordinate into the 0..65535 range of the streamed area.
    public static int normalizeX(double position) {
        // Example: offsetX 100, rangeX 1000 and position 600 give 500*65535/1000 = 32767.5,
        // truncated to 32767; position 50 clamps to 0 and position 1500 clamps to 1000, giving
        // 65535. With rangeX 0 the clamp already forces the position to 0.
        position = Math.min(Math.max(position - (double)InputLayoutUtils.offsetX, 0.0D), (double)InputLayoutUtils.rangeX);
        int range = InputLayoutUtils.rangeX;
        double scaled;
        if (range > 0) {
            scaled = position * 65535.0D / (double)range;
        } else {
            scaled = position;
        }

        return (int)scaled;
    }

    /**
     * Same mapping as normalizeX, using offsetY and rangeY.
     */
    public static int normalizeY(double position) {
        position = Math.min(Math.max(position - (double)InputLayoutUtils.offsetY, 0.0D), (double)InputLayoutUtils.rangeY);
        int range = InputLayoutUtils.rangeY;
        double scaled;
        if (range > 0) {
            scaled = position * 65535.0D / (double)range;
        } else {
            scaled = position;
        }

        return (int)scaled;
    }

    // Converts a movement into a relative mouse delta clamped to -254..255.
    public static int toMouseDeltaX(double delta) {
        int width = InputLayoutUtils.screenWidth;
        double scaled;
        if (width > 0) {
            // Scales relative to a 1920-pixel-wide reference doubled, so on a 1920-pixel screen
            // with scale 1.0 a movement of 10 becomes 20. Without a known width the raw delta is
            // only truncated.
            scaled = delta * 1920.0D * 2.0D * (double)InputLayoutUtils.scale / (double)width;
        } else {
            scaled = delta;
        }

        int moved = (int)scaled;
        int clamped;
        // The clamp is asymmetric: 200 becomes 400 and is capped at 255, while -200 becomes -400
        // and is raised to -254.
        if (moved <= 255) {
            clamped = Math.max(moved, -254);
        } else {
            clamped = 255;
        }

        return clamped;
    }

    /**
     * Same as toMouseDeltaX with a 1280-pixel reference height, so on a 1280-pixel screen with
     * scale 1.0 a movement of 10 also becomes 20.
     */
    public static int toMouseDeltaY(double delta) {
        int height = InputLayoutUtils.screenHeight;
        double scaled;
        if (height > 0) {
            scaled = delta * 1280.0D * 2.0D * (double)InputLayoutUtils.scale / (double)height;
        } else {
            scaled = delta;
        }

        int moved = (int)scaled;
        int clamped;
        if (moved <= 255) {
            clamped = Math.max(moved, -254);
        } else {
            clamped = 255;
        }

        return clamped;
    }

    public static String formatDouble(double value) {
        return coordFormat.format(value);
    }

    /**
     * The float is widened to double before formatting, so 0.1F prints as "0.10000000" after
     * rounding to eight places.
     */
    public static String formatFloat(float value) {
        return coordFormat.format(value);
    }

    public static InputLayoutUtils.KeyboardState getKeyboardState() {
        return keyboardState;
    }

    /**
     * Returns a size for labels of one, two or three characters; every longer label gets the
     * smallest size of its set. The small set is always below the regular set for the same length,
     * for example "AB" gives 11.0 small and 12.3 regular.
     */
    public static float textSizeForLength(CharSequence text, boolean small) {
        float size;
        if (small) {
            if (text.length() == 1) {
                size = 13.7F;
            } else if (text.length() == 2) {
                size = 11.0F;
            } else if (text.length() == 3) {
                size = 10.3F;
            } else {
                size = 8.8F;
            }
        } else if (text.length() == 1) {
            size = 15.3F;
        } else if (text.length() == 2) {
            size = 12.3F;
        } else if (text.length() == 3) {
            size = 11.5F;
        } else {
            size = 10.0F;
        }

        return size;
    }

    /**
     * Half of the larger scaled side, so a 100x60 view at scale 1.5 gives max(75, 45) = 75.
     */
    public static float getViewRadius(View view) {
        float halfWidth = (float)view.getWidth() * view.getScaleX() / 2.0F;
        return Math.max(halfWidth, (float)view.getHeight() * view.getScaleY() / 2.0F);
    }

    /**
     * Before layout getWidth is 0, so the width set in FrameLayout params is used instead; any
     * other params give 0.
     */
    public static float getScaledWidth(View view) {
        int width;
        if (view.getWidth() > 0) {
            width = view.getWidth();
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            width = ((FrameLayout.LayoutParams)view.getLayoutParams()).width;
        } else {
            width = 0;
        }

        return (float)width * view.getScaleX();
    }

    public static InputLayoutUtils.ModifierState getModifierState() {
        return modifierState;
    }

    /**
     * Chooses the feedback constant by API level, so devices below API 27 get type 0. A
     * NullPointerException from the call is swallowed, and nothing happens for a null view or when
     * hapticEnabled is false.
     */
    public static void performHaptic(View view) {
        if (view != null && hapticEnabled) {
            try {
                byte feedbackType;
                if (Build.VERSION.SDK_INT >= 27) {
                    feedbackType = 3;
                } else {
                    feedbackType = 0;
                }

                view.performHapticFeedback(feedbackType, 2);
            } catch (NullPointerException ignored) {
            }
        }

    }

    /**
     * Normalizes the view's vertical center against the full screen height, without offsetY.
     * Example: position 100, size 51 and height 1000 give 125.5*65535/1000 = 8224.6, truncated to
     * 8224. The half size is taken as a double here, so the half pixel of an odd size is kept.
     */
    public static int centerYNormalized(int position, int size) {
        int height = InputLayoutUtils.screenHeight;
        double center;
        if (height > 0) {
            center = (double)position + (double)size / 2.0D;
            center = center * 65535.0D / (double)height;
        } else {
            center = (double)(position + size / 2);
        }

        return (int)center;
    }

    /**
     * Like centerYNormalized against screenWidth, but size / 2 is integer division, so an odd size
     * loses its half pixel: position 100 and size 51 give 125*65535/1000 = 8191.
     */
    public static int centerXNormalized(int position, int size) {
        int width = InputLayoutUtils.screenWidth;
        double center;
        if (width > 0) {
            center = (double)(position + size / 2) * 65535.0D / (double)width;
        } else {
            center = (double)(position + size / 2);
        }

        return (int)center;
    }

    /**
     * Maps a normalized center back to a top margin by rounding up and then subtracting half the
     * size. Example: 8191 with screenHeight 1000 gives ceil(124.99) = 125, and with size 50 that
     * makes 100, which undoes centerYNormalized for even sizes.
     */
    public static int denormalizeY(int position, int size) {
        return (int)Math.ceil(position * InputLayoutUtils.screenHeight / 65535.0D) - size / 2;
    }

    /**
     * Horizontal counterpart of denormalizeY, using screenWidth.
     */
    public static int denormalizeX(int position, int size) {
        return (int)Math.ceil(position * InputLayoutUtils.screenWidth / 65535.0D) - size / 2;
    }

    /**
     * Clamps and repositions the view through updateViewPosition, then stores its normalized
     * center in the item. A non-View target, or a view without FrameLayout params, leaves item.x
     * and item.y unchanged.
     */
    public static void copyPositionTo(Object target, KeyMappingItem item) {
        if (target instanceof View) {
            Point center = updateViewPosition((View)target);
            if (center != null) {
                item.x = center.x;
                item.y = center.y;
            }
        }

    }

    /**
     * Returns null unless the view has FrameLayout params. The clamped margins are written back
     * with setLayoutParams so that the view moves. The result is the center in 0..65535 units.
     */
    public static Point updateViewPosition(View view) {
        if (view != null && view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
            // Old margins are saved before clamping so the shift made by the clamp can be passed
            // on.
            int oldLeft = layoutParams.leftMargin;
            int oldTop = layoutParams.topMargin;
            Rect bounds;
            if (view instanceof InputLayoutUtils.BoundsProvider) {
                bounds = ((InputLayoutUtils.BoundsProvider)view).getBounds();
            } else {
                bounds = null;
            }

            layoutParams.topMargin = clampTopMargin(layoutParams.height, layoutParams.topMargin, view.getScaleY(), bounds);
            layoutParams.leftMargin = clampLeftMargin(layoutParams.width, layoutParams.leftMargin, view.getScaleX(), bounds);
            view.setLayoutParams(layoutParams);
            // Passes the clamp's shift in pixels to KeyDragHelper.moveWheelParts, for example a
            // left margin clamped from 950 to 890 passes -60; the shift is 0 when nothing was
            // clamped.
            KeyDragHelper.moveWheelParts(view, layoutParams.leftMargin - oldLeft, layoutParams.topMargin - oldTop);
            return new Point(centerXNormalized(layoutParams.leftMargin, layoutParams.width), centerYNormalized(layoutParams.topMargin, layoutParams.height));
        } else {
            return null;
        }
    }

    /**
     * The view scales around its center, so at scale s it reaches (s-1)*width/2 past its left
     * margin; that amount is the lowest allowed margin. Example: width 100, scale 1.2 and
     * screenWidth 1000 give scaledWidth 120 and minMargin 10, and the highest margin is
     * 1000-120+10 = 890, where the scaled right edge meets 1000. Below scale 1 minMargin is
     * negative.
     */
    public static int clampLeftMargin(int width, int margin, float viewScale, Rect bounds) {
        int scaledWidth = (int)((float)width * viewScale);
        int minMargin = (int)((viewScale - 1.0F) * (float)width / 2.0F);
        if (bounds != null) {
            // With bounds, the lowest margin moves by bounds.left and the extent becomes
            // bounds.width(), so the highest margin is bounds.right minus the scaled width plus
            // the scale overhang.
            minMargin += bounds.left;
        }

        if (margin < minMargin) {
            return minMargin;
        } else {
            int extent;
            if (bounds == null) {
                extent = InputLayoutUtils.screenWidth;
            } else {
                extent = bounds.width();
            }

            int limit = extent;
            // If the scaled view is wider than the extent, the upper limit falls below minMargin
            // and the result can drop below the lowest margin.
            return Math.min(margin, limit - scaledWidth + minMargin);
        }
    }

    /**
     * Resolves width and bounds the same way as getScaledWidth and updateViewPosition, then
     * delegates, so a drag can be clamped before the view has been laid out.
     */
    public static int clampLeftMarginForView(View view, int margin) {
        int width;
        if (view.getWidth() > 0) {
            width = view.getWidth();
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            width = ((FrameLayout.LayoutParams)view.getLayoutParams()).width;
        } else {
            width = 0;
        }

        Rect bounds;
        if (view instanceof InputLayoutUtils.BoundsProvider) {
            bounds = ((InputLayoutUtils.BoundsProvider)view).getBounds();
        } else {
            bounds = null;
        }

        return clampLeftMargin(width, margin, view.getScaleX(), bounds);
    }

    /**
     * Vertical counterpart of clampLeftMargin: scaleY, bounds.top and bounds.height() replace the
     * horizontal values, and screenHeight is the extent when there are no bounds.
     */
    public static int clampTopMargin(int height, int margin, float viewScale, Rect bounds) {
        int scaledHeight = (int)((float)height * viewScale);
        int minMargin = (int)((viewScale - 1.0F) * (float)height / 2.0F);
        if (bounds != null) {
            minMargin += bounds.top;
        }

        if (margin < minMargin) {
            return minMargin;
        } else {
            int extent;
            if (bounds == null) {
                extent = InputLayoutUtils.screenHeight;
            } else {
                extent = bounds.height();
            }

            int limit = extent;
            return Math.min(margin, limit - scaledHeight + minMargin);
        }
    }

    /**
     * Vertical counterpart of clampLeftMarginForView, using getHeight, the params height and
     * scaleY.
     */
    public static int clampTopMarginForView(View view, int margin) {
        int height;
        if (view.getHeight() > 0) {
            height = view.getHeight();
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            height = ((FrameLayout.LayoutParams)view.getLayoutParams()).height;
        } else {
            height = 0;
        }

        Rect bounds;
        if (view instanceof InputLayoutUtils.BoundsProvider) {
            bounds = ((InputLayoutUtils.BoundsProvider)view).getBounds();
        } else {
            bounds = null;
        }

        return clampTopMargin(height, margin, view.getScaleY(), bounds);
    }

    /**
     * Keeps x within 0..screenWidth; while screenWidth is 0 every input becomes 0.
     */
    public static float clampToWidth(float x) {
        float clamped;
        if (x < 0.0F) {
            clamped = 0.0F;
        } else {
            clamped = Math.min(x, (float)InputLayoutUtils.screenWidth);
        }

        return clamped;
    }

    /**
     * Empty or null text keeps its current size. Example: "AB" with small false and reduced true
     * gives 12.3*0.9 = 11.07 sp.
     */
    public static void applyTextSize(TextView view, boolean small, boolean reduced) {
        if (view != null) {
            CharSequence text = view.getText();
            if (!TextUtils.isEmpty(text)) {
                float size = textSizeForLength(text, small);
                float factor;
                if (reduced) {
                    factor = 0.9F;
                } else {
                    factor = 1.0F;
                }

                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale.
                view.setTextSize(2, size * factor);
            }
        }
    }

    /**
     * Uses 72 percent of the length-based size, for example a single character with small true
     * gives 13.7*0.72 = 9.864 sp.
     */
    public static void applyCompactTextSize(TextView view, boolean small) {
        if (view != null) {
            CharSequence text = view.getText();
            if (!TextUtils.isEmpty(text)) {
                view.setTextSize(2, textSizeForLength(text, small) * 0.72F);
            }
        }

    }

    /**
     * Implemented by views that must stay inside a sub-rectangle; the rectangle's left/top and
     * size replace the screen edges in the margin clamps.
     */
    public interface BoundsProvider {
        Rect getBounds();
    }

    /**
     * Tracks held modifier items and attaches their combined bit mask to every event it sends.
     */
    public static final class KeyboardState {
        public int modifiers = 0;
        /**
         * Holds only items whose key code passes isModifierKey. Adding the same item twice keeps
         * two entries, and each release removes one.
         */
        public ArrayList<KeyMappingItem> pressedItems = new ArrayList<>(3);

        public KeyboardState() {
        }

        /**
         * The item's name is looked up in the key table: column selects the kind of input and row
         * carries the key code or argument. Column values not handled here send nothing, and a
         * null item or session is ignored.
         */
        public void onKeyDown(KeyMappingItem item, GamingSession session) {
            if (item != null && session != null) {
                KeyLayoutSpec spec = ToastUtils.findKeyInfo(item.name);
                int type = spec.column;
                if (type == 0) {
                    if (ToastUtils.isModifierKey(spec.row)) {
                        // The item is added and the mask recomputed before sending, so the press
                        // of a modifier already carries its own bit.
                        this.pressedItems.add(item);
                        this.recomputeModifiers();
                    }

                    session.sendInput(104, spec.row, spec.description, this.modifiers);
                } else if (type == 10) {
                    // Column 10 turns mouse drawing off before it sends its press.
                    session.setMouseDrawEnabled(false);
                    session.sendInput(112, 0, 0, spec.row);
                } else if (type == 2) {
                    // Columns 2, 3 and 4 send event 100 with first argument 0, 2 and 1; columns 5
                    // and 6 send event 103 with last argument 1 and -1.
                    this.sendEventWithKeys(session, 100, 0, 0, 0, 0);
                } else if (type == 3) {
                    this.sendEventWithKeys(session, 100, 2, 0, 0, 0);
                } else if (type == 4) {
                    this.sendEventWithKeys(session, 100, 1, 0, 0, 0);
                } else if (type == 5) {
                    this.sendEventWithKeys(session, 103, 0, 0, 0, 1);
                } else if (type == 6) {
                    this.sendEventWithKeys(session, 103, 0, 0, 0, -1);
                }

            }
        }

        /**
         * Mirrors onKeyDown with release codes: 105 for column 0, 114 for column 10 and 101 for
         * columns 2 to 4. Columns 5 and 6 send the same 103 event as on press.
         */
        public void onKeyUp(KeyMappingItem item, GamingSession session) {
            if (item != null && session != null) {
                KeyLayoutSpec spec = ToastUtils.findKeyInfo(item.name);
                int type = spec.column;
                if (type == 0) {
                    if (ToastUtils.isModifierKey(spec.row)) {
                        // Removing before recomputing means the release is sent without the
                        // released modifier's bit.
                        this.pressedItems.remove(item);
                        this.recomputeModifiers();
                    }

                    session.sendInput(105, spec.row, spec.description, this.modifiers);
                } else if (type == 10) {
                    session.sendInput(114, 0, 0, spec.row);
                } else if (type == 2) {
                    this.sendEventWithKeys(session, 101, 0, 0, 0, 0);
                } else if (type == 3) {
                    this.sendEventWithKeys(session, 101, 2, 0, 0, 0);
                } else if (type == 4) {
                    this.sendEventWithKeys(session, 101, 1, 0, 0, 0);
                } else if (type == 5) {
                    this.sendEventWithKeys(session, 103, 0, 0, 0, 1);
                } else if (type == 6) {
                    this.sendEventWithKeys(session, 103, 0, 0, 0, -1);
                }

            }
        }

        /**
         * Every send adds the current modifiers mask as the last argument; a null session sends
         * nothing.
         */
        public void sendEvent(GamingSession session, int event, int arg1, int arg2, int arg3) {
            if (session != null) {
                session.sendInput(event, arg1, arg2, arg3, this.modifiers);
            }

        }

        /**
         * Identical to sendEventWithFlags; both forward four arguments plus the modifiers mask.
         */
        public void sendEventWithKeys(GamingSession session, int event, int arg1, int arg2, int arg3, int arg4) {
            if (session != null) {
                session.sendInput(event, arg1, arg2, arg3, arg4, this.modifiers);
            }

        }

        public void sendEventWithFlags(GamingSession session, int event, int arg1, int arg2, int arg3, int arg4) {
            if (session != null) {
                session.sendInput(event, arg1, arg2, arg3, arg4, this.modifiers);
            }

        }

        // Same event as sendEventWithKeys, sent by the session after a delay (sendInputDelayed).
        public void sendDelayed(GamingSession session, int event, int arg1, int arg2, int arg3, int arg4) {
            if (session != null) {
                session.sendInputDelayed(event, arg1, arg2, arg3, arg4, this.modifiers);
            }
        }

        // Folds the key codes of all held modifier and lock keys into one bit mask.
        public void recomputeModifiers() {
            // An empty list resets the mask to 0 without looking anything up.
            if (this.pressedItems.isEmpty()) {
                this.modifiers = 0;
            } else {
                int modifierBits = 0;

                for (KeyMappingItem pressed : this.pressedItems) {
                    int keyCode = ToastUtils.findKeyInfo(pressed.name).row;
                    // Each recognized key code sets its own bit and others are ignored. Code 16
                    // sets bit 4 and code 20 sets bit 16, the same bits ModifierState uses for
                    // "shift" and "CapsLock". Repeated entries set the same bit again, so
                    // duplicates do not change the mask.
                    switch (keyCode) {
                        case 16:
                            modifierBits |= 4;
                            break;
                        case 17:
                            modifierBits |= 2;
                            break;
                        case 18:
                            modifierBits |= 1;
                            break;
                        case 20:
                            modifierBits |= 16;
                            break;
                        case 144:
                            modifierBits |= 8;
                            break;
                        case 145:
                            modifierBits |= 32;
                            break;
                        default:
                            break;
                    }
                }

                // Example: held items with codes 16 and 18 give 4|1 = 5.
                this.modifiers = modifierBits;
            }
        }
    }

    /**
     * Keeps its own shift and caps-lock bits, separate from KeyboardState.modifiers, for keys sent
     * with explicit modifiers.
     */
    public static final class ModifierState {
        public int state = 0;

        public ModifierState() {
        }

        /**
         * True when bit 4 is set, whatever the other bits are.
         */
        public boolean isShiftDown() {
            boolean down;
            if ((this.state & 4) == 4) {
                down = true;
            } else {
                down = false;
            }

            return down;
        }

        public void pressShift(GamingSession session) {
            this.state |= 4;
            session.sendInput(104, 16, "shift", this.state);
        }

        public void releaseShift(GamingSession session) {
            // Setting and then toggling bit 4 always clears it, for example 20 becomes 20|4 = 20
            // and then 20^4 = 16; the release carries the mask without shift.
            this.state = (this.state | 4) ^ 4;
            session.sendInput(105, 16, "shift", this.state);
        }

        /**
         * Sends a shift press or release first only when the remote shift state differs from the
         * wanted one, then sends the key press with the stored state ORed with keyModifiers. Only
         * the press of the key is sent here.
         */
        public void sendKeyWithShift(int keyCode, String keyName, int keyModifiers, GamingSession session) {
            if ((keyModifiers & 4) == 4) {
                if (!this.isShiftDown()) {
                    this.pressShift(session);
                }
            } else if (this.isShiftDown()) {
                this.releaseShift(session);
            }

            int current = this.state;
            session.sendInput(104, keyCode, keyName, current | keyModifiers);
        }

        /**
         * Updates bit 16 first, then sends a press and a release of key 20 that both carry the new
         * state.
         */
        public void setCapsLock(boolean on, GamingSession session) {
            if (on) {
                this.state |= 16;
            } else {
                this.state = (this.state | 16) ^ 16;
            }

            session.sendInput(104, 20, "CapsLock", this.state);
            session.sendInput(105, 20, "CapsLock", this.state);
        }
    }
}
