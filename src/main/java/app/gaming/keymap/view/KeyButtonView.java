/*
 * Shows one on-screen button for a combined key mapping and turns touches on it into key events
 * for its sub-keys. bind stores the item and host, builds the drag helper, and sets the label,
 * edit mode and scale. After that, onTouch either hands every event to the drag helper (edit mode)
 * or schedules staggered key-down and key-up events through postDelayed. A hold-type sub-key gets
 * a self-reposting runnable kept in pendingRunnables until release or detach cancels it. The
 * detail label under the button lists the sub-keys joined by + and is shown only while the view is
 * selected.
 */
package app.gaming.keymap.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.input.mapping.InputLayoutUtils;
import app.gaming.session.GamingSession;

import java.util.ArrayList;
import java.util.HashMap;

import common.util.ToastUtils;
import kotlin.collections.CollectionsKt;

public final class KeyButtonView extends FrameLayout implements KeyInfo, View.OnTouchListener {
    /**
     * While true, touches go to controller for dragging and clicks reach the host through
     * ViewClickAdapter; setEdit keeps this flag and the click listener in step.
     */
    public boolean editing = false;
    /**
     * 上一次的按压触控（OnTouchListener）时间
     */
    public long lastPressTime = 0L;
    /**
     * 代表按键名字的view
     */
    public final TextView label;
    /**
     * 显示组合键各按键名（以+连接）的标签
     */
    public TextView detailLabel;
    /**
     * 按键操作帮助类
     */
    public KeyDragHelper controller;
    /**
     * The mapping this button shows; its keys list holds the sub-keys that onTouch sends, in list
     * order. Stays null until bind, and touches then send nothing.
     */
    public KeyMappingItem keyItem;
    /**
     * 长按类按键及其重复发送按下事件的Runnable
     */
    public HashMap<KeyMappingItem, Runnable> pendingRunnables;
    /**
     * Session passed with every key event; fetched from the context once at construction.
     */
    public final GamingSession settings;
    /**
     * Host that receives selection clicks in edit mode; null until bind.
     */
    public HalfScreenHost listener = null;

    /**
     * Builds a full-size, centered, white label and makes this view its own touch listener; bind
     * must follow before touches produce key events.
     */
    public KeyButtonView(Context context) {
        super(context, null, 0);
        label = new androidx.appcompat.widget.AppCompatTextView(context, null);
        label.setTextColor(0xFFFFFFFF);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(-1, -1));
        setBackgroundResource(R.drawable.gaming_icon_normalkey_bg);
        setOnTouchListener(this);
        this.settings = ToastUtils.getGamingSession(context);
    }

    /**
     * listener is assigned before KeyDragHelper is built and before setEdit reads it; setScale
     * runs last and also writes the scale back into item.
     */
    @Override
    public KeyInfo bind(KeyMappingItem item, boolean edit, HalfScreenHost mgr) {
        this.keyItem = item;
        this.listener = mgr;
        this.controller = new KeyDragHelper(item, this.listener);
        applyKeyType(item);
        setEdit(edit);
        setScale(item.scale);
        return this;
    }

    @Override
    public final KeyMappingItem get() {
        return keyItem;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action;
        // In edit mode the drag helper consumes every event, so no key events are sent while
        // editing; if the helper is still null the event falls through to key handling.
        if (this.editing) {
            KeyDragHelper helper = this.controller;
            if (helper != null) {
                helper.handleDrag(view, event);
                return true;
            }
        }

        // Raw action codes: 0 down, 1 up, 2 move, 3 cancel, 4 outside. Move is consumed with no
        // effect, and up, cancel and outside all take the release path; any other code returns
        // false.
        action = event.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    return true;
                }

                if (action != 3 && action != 4) {
                    return false;
                }
            }

            view.setPressed(false);
            InputLayoutUtils.applyTextSize(this.label, false, false);
            if (this.keyItem != null) {
                ArrayList<KeyMappingItem> keyList = this.keyItem.keys;
                // Send-in-order items already released each sub-key when it was pressed, so
                // release does nothing for them.
                if (keyList != null && !keyList.isEmpty() && !this.keyItem.isSendInOrder()) {
                    int keyCount = this.keyItem.keys.size();
                    long pressInterval = SystemClock.elapsedRealtime() - this.lastPressTime;
                    int timeoutOffset = keyCount - 1;
                    // Releases run in reverse order, 16 ms apart. If the finger lifts within
                    // (n-1)*16 ms, before the last press has gone out, every release is pushed
                    // back by n*16 ms. Example with three sub-keys: presses at 0, 16 and 32 ms;
                    // lifting at 20 ms gives offset 48, so sub-keys 2, 1 and 0 are released at 48,
                    // 64 and 80 ms, all after the last press.
                    int offset = pressInterval <= (long) (timeoutOffset * 16) ? keyCount * 16 : 0;

                    for (int i = 0; i < keyCount; ++i) {
                        KeyMappingItem current = this.keyItem.keys.get(i);
                        // A hold-type sub-key stops repeating by removing its runnable from the
                        // map and cancelling the pending post; any other sub-key gets a plain
                        // key-up.
                        Runnable handler = isHoldType(current)
                                ? (() -> {
                            if (this.pendingRunnables != null) {
                                Runnable prev = this.pendingRunnables.remove(current);
                                if (prev != null) {
                                    removeCallbacks(prev);
                                }
                            }
                        })
                                : (() -> sendKeyUp(current));
                        postDelayed(handler, (long) ((timeoutOffset - i) * 16 + offset));
                    }
                }
            }

            return true;
        } else {
            // Stored so the release path can tell how quickly the finger lifted.
            this.lastPressTime = SystemClock.elapsedRealtime();
            view.setPressed(true);
            InputLayoutUtils.applyTextSize(this.label, true, false);
            InputLayoutUtils.performHaptic(view);
            if (this.keyItem != null) {
                ArrayList<KeyMappingItem> keyList = this.keyItem.keys;
                if (keyList != null && !keyList.isEmpty()) {
                    // Send-in-order sub-keys are spaced 128 ms apart and each is pressed and
                    // released on its own; otherwise presses are 16 ms apart and stay down until
                    // release.
                    int timeFactor = this.keyItem.isSendInOrder() ? 128 : 16;

                    for (int i = 0; i < this.keyItem.keys.size(); ++i) {
                        KeyMappingItem current = this.keyItem.keys.get(i);

                        Runnable handler;
                        if (this.keyItem.isSendInOrder()) {
                            handler = () -> pressAndRelease(current);
                        } else if (isHoldType(current)) {
                            // Created on first use; the map lets release and detach find the exact
                            // runnable instance to cancel.
                            if (this.pendingRunnables == null) {
                                this.pendingRunnables = new HashMap<>(2);
                            }

                            // An existing runnable for this sub-key is reused, so postDelayed
                            // receives the same instance that the release path later removes.
                            handler = this.pendingRunnables.get(current);
                            if (handler == null) {
                                handler = new RepeatKeyRunnable(this, current);
                                this.pendingRunnables.put(current, handler);
                            }
                        } else {
                            handler = () -> sendKeyDown(current);
                        }

                        postDelayed(handler, (long) (i * timeFactor));
                    }
                }
            }

            return true;
        }
    }

    /**
     * Runs as the delayed second half of pressAndRelease and only sends key-up.
     */
    public void sendKeyUpDelayed(KeyMappingItem item) {
        InputLayoutUtils.keyboardState.onKeyUp(item, this.settings);
    }

    /**
     * Sends key-down now and key-up 32 ms later, giving each send-in-order sub-key a short tap.
     */
    public void pressAndRelease(KeyMappingItem item) {
        InputLayoutUtils.keyboardState.onKeyDown(item, this.settings);
        postDelayed(() -> this.sendKeyUpDelayed(item), 32L);
    }

    public void sendKeyDown(KeyMappingItem item) {
        InputLayoutUtils.keyboardState.onKeyDown(item, this.settings);
    }

    public void sendKeyUp(KeyMappingItem item) {
        InputLayoutUtils.keyboardState.onKeyUp(item, this.settings);
    }

    /**
     * Hides the label when not visible; otherwise creates it on first use and refreshes its text.
     * A null item with visible true leaves the label as it is.
     */
    public final void updateDetailLabel(KeyMappingItem item, boolean visible) {
        if (!visible) {
            if (this.detailLabel != null) {
                this.detailLabel.setVisibility(GONE);
            }
        } else if (item != null) {
            if (this.detailLabel == null) {
                int detailButtonHeight = InputLayoutUtils.scaleDimension(14.3F);
                this.detailLabel = new DetailLabel(this.getContext());
                int padding = InputLayoutUtils.scaleDimension(4.3F);
                this.detailLabel.setPadding(padding, 0, padding, 0);
                this.detailLabel.setGravity(Gravity.CENTER);
                this.detailLabel.setTextColor(-1579033);
                this.detailLabel.setTextSize(2, 8.0F);
                this.detailLabel.setBackgroundResource(R.drawable.gaming_view_key_detail_bg);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, detailButtonHeight);
                // A negative bottom margin of half the label height makes the label straddle the
                // button's bottom edge.
                layoutParams.bottomMargin = -detailButtonHeight / 2;
                layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
                this.addView(this.detailLabel, layoutParams);
            }

            this.detailLabel.setVisibility(VISIBLE);
            // Text is each sub-key's label joined by +, so sub-keys labelled X and Y give X+Y; a
            // null or empty key list gives empty text.
            this.detailLabel.setText(item.keys != null && !item.keys.isEmpty() ? CollectionsKt.joinToString(item.keys, "+", "", "", -1, "", v -> ToastUtils.getKeyLabel((KeyMappingItem) v)) : "");
        }
    }

    /**
     * Builds a 40-unit square button (scaled by InputLayoutUtils) at the item's stored position
     * and adds it to parent. The pivot is the center, so later scaling grows the button around its
     * middle.
     */
    public static KeyButtonView create(FrameLayout parent, KeyMappingItem key) {
        int layout = InputLayoutUtils.scaleInt(40);
        KeyButtonView view = new KeyButtonView(parent.getContext());
        LayoutParams layoutParams = new LayoutParams(layout, layout);
        layoutParams.topMargin = InputLayoutUtils.denormalizeY(key.y, layout);
        layoutParams.leftMargin = InputLayoutUtils.denormalizeX(key.x, layout);
        parent.addView(view, layoutParams);
        view.setPivotX((float) layout / 2.0F);
        view.setPivotY((float) layout / 2.0F);
        return view;
    }

    /**
     * Hold-type means type() returns 5 or 6; such sub-keys keep repeating key-down while pressed.
     * Null counts as not hold-type.
     */
    public final boolean isHoldType(KeyMappingItem keyMappingItem) {
        if (keyMappingItem == null) {
            return false;
        } else {
            int type = keyMappingItem.type();
            return type == 5 || type == 6;
        }
    }

    @Override
    public final boolean applyKeyType(KeyMappingItem keyItem) {
        if (keyItem.oneOfType(15)) {
            if (TextUtils.isEmpty(keyItem.display)) {
                label.setText(R.string.gaming_key_selector_btn_combine);
            } else {
                label.setText(keyItem.display);
            }

            InputLayoutUtils.applyTextSize(this.label, false, false);
            // The detail label follows the current selected state.
            updateDetailLabel(keyItem, this.isSelected());
            return true;
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels every repeating press still posted, so a removed button stops sending key-down;
        // clearing the map makes the next press create fresh runnables.
        if (this.pendingRunnables != null && !this.pendingRunnables.isEmpty()) {
            for (Runnable pendingRunnable : this.pendingRunnables.values()) {
                this.removeCallbacks(pendingRunnable);
            }
            this.pendingRunnables.clear();
        }
    }

    public static class DetailLabel extends androidx.appcompat.widget.AppCompatTextView {
        public DetailLabel(Context context) {
            super(context, null);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A zero width spec is MeasureSpec.UNSPECIFIED, so the text takes its natural width
            // rather than being limited by the button's width.
            super.onMeasure(0, heightMeasureSpec);
        }
    }

    @Override
    public final void setEdit(boolean edit) {
        final HalfScreenHost current = this.listener;
        this.editing = edit;
        // Clicks reach the host only in edit mode and only when a host was given; otherwise the
        // click listener is cleared.
        if (current != null && this.editing) {
            super.setOnClickListener(new ViewClickAdapter(current));
        } else {
            super.setOnClickListener(null);
        }
    }

    @Override
    public void setScale(int scaleMode) {
        ToastUtils.applyScale(this, scaleMode);
        // The scale is written back to keyItem so it is stored with the mapping; before bind only
        // the view is scaled.
        if (keyItem != null) {
            keyItem.scale = scaleMode;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateDetailLabel(keyItem, selected);
    }
}
