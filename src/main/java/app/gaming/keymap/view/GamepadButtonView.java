/*
 * A single gamepad button for items of type 10 that takes its label, background and size from the
 * button name. It can show a second text line from the item's display field. Touches go to the
 * drag helper in edit mode and to KeyTouchHandler otherwise. bind sets the item, applies it
 * through applyKeyType, then sets edit mode and scale. setLabel and setDisplayEnabled decide which
 * of the two text views carries the button name.
 */
package app.gaming.keymap.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.input.mapping.InputLayoutUtils;
import common.util.ToastUtils;

/**
 * 手柄按钮组件（类型 10），item.name 为按钮标识（如 button_back）。
 * <p>
 * 背景 drawable 随按钮标识切换（gaming_icon_sj_*），View 本身只负责显示文字。
 * 触摸交给 {@link KeyTouchHandler}；编辑模式下由 {@link KeyDragHelper} 拖动。
 */
public final class GamepadButtonView extends LinearLayout implements KeyInfo, View.OnTouchListener, DisplayToggleListener {

    public final KeyTouchHandler touchHelper;
    /**
     * Top line: shows the button name, or the item's display text while the second line is
     * visible.
     */
    public final TextView primaryText;
    /**
     * Second line: shows the button name under the display text; hidden otherwise.
     */
    public final TextView displayText;

    public KeyDragHelper dragger;
    public KeyMappingItem mappingItem;
    public HalfScreenHost editCallback = null;
    public boolean editMode = false;
    public boolean showDisplay = true;

    public GamepadButtonView(Context context) {
        super(context, null, 0);
        this.primaryText = new androidx.appcompat.widget.AppCompatTextView(context, null);
        primaryText.setTextColor(Color.WHITE);
        addView(primaryText);
        this.displayText = new androidx.appcompat.widget.AppCompatTextView(context, null);
        displayText.setTextColor(0x80e7e7e7);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The negative margin pulls the second line up by one scaled unit, closing the gap between
        // the lines.
        lp.topMargin = -InputLayoutUtils.scaleInt(1);
        addView(displayText, lp);
        touchHelper = new KeyTouchHandler(this, primaryText, displayText);
        setBackgroundResource(R.drawable.gaming_icon_normalkey_bg);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        setOnTouchListener(this);
    }

    /**
     * Back, start and the four shoulder and trigger buttons are 44 wide and all others 40, before
     * scaling; name must not be null, since a switch on a null String throws.
     */
    public static int widthForName(String name) {
        switch (name) {
            case "button_back":
            case "button_start":
                return InputLayoutUtils.scaleInt(44);
            case "button_lt":
            case "button_rt":
            case "button_lb":
            case "button_rb":
                return InputLayoutUtils.scaleInt(44);
            default:
                return InputLayoutUtils.scaleInt(40);
        }
    }

    /**
     * Back and start are flat at 22, shoulders and triggers are 32, and others are square at 40.
     */
    public static int heightForName(String name) {
        switch (name) {
            case "button_back":
                return InputLayoutUtils.scaleInt(22);
            case "button_start":
                return InputLayoutUtils.scaleInt(22);
            case "button_lt":
            case "button_rt":
                return InputLayoutUtils.scaleInt(32);
            case "button_lb":
            case "button_rb":
                return InputLayoutUtils.scaleInt(32);
            default:
                return InputLayoutUtils.scaleInt(40);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes any pending repeat task posted on the handler's view so no input keeps firing
        // after the button leaves the window, and clears the pressed flag.
        KeyTouchHandler touchHelper = this.touchHelper;
        touchHelper.pressed = false;
        Runnable pendingTask = touchHelper.repeatRunnable;
        if (pendingTask != null) {
            touchHelper.view.removeCallbacks(pendingTask);
        }
        touchHelper.pressed = false;
        super.onDetachedFromWindow();
    }

    /**
     * Order matters: the item and drag helper are set first, then label and size from
     * applyKeyType, then edit mode, then scale, which writes item.scale back.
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
    public void setDisplayEnabled(boolean enable) {
        this.showDisplay = enable;
        if (mappingItem == null) {
            return;
        }
        // The button name sits in displayText while the second line is visible and in primaryText
        // otherwise, so this picks whichever holds it. Labels are rebuilt only if the wanted
        // layout differs. For example, with the second line visible and enable false, the name
        // moves back to primaryText and displayText is hidden.
        TextView v = displayText.getVisibility() == VISIBLE ? displayText : primaryText;
        CharSequence text = v.getText();
        boolean enableVisibility = !TextUtils.isEmpty(text) && !TextUtils.isEmpty(mappingItem.display) && showDisplay;
        if (v == displayText != enableVisibility) {
            setLabel(mappingItem, text, enableVisibility);
        }
    }

    @Override
    public final KeyMappingItem get() {
        return mappingItem;
    }

    @Override
    public final boolean applyKeyType(KeyMappingItem item) {
        // Returns false without changing the view for other types or an empty name, which also
        // keeps null names out of the size switches.
        if (!item.oneOfType(10) || TextUtils.isEmpty(item.name)) {
            return false;
        }
        touchHelper.bindItem(item);
        // The label is the name without its prefix, in upper case: button_lt becomes LT.
        String text = item.name.replace("button_", "").toUpperCase();
        boolean enableVisibility;
        switch (item.name) {
            case "button_back":
                setBackgroundResource(R.drawable.gaming_icon_sj_select);
                // Back and start show only their icon, and the empty text also keeps the second
                // line hidden.
                text = "";
                break;
            case "button_start":
                setBackgroundResource(R.drawable.gaming_icon_sj_start);
                text = "";
                break;
            case "button_lt":
            case "button_lb":
            case "button_rt":
            case "button_rb":
                setBackgroundResource(R.drawable.gaming_icon_sj_oval);
                break;
            default:
                setBackgroundResource(R.drawable.gaming_icon_normalkey_bg);
                break;
        }
        enableVisibility = !TextUtils.isEmpty(text) && !TextUtils.isEmpty(item.display) && showDisplay;
        setLabel(item, text, enableVisibility);
        // Size is applied only when the view already has FrameLayout parameters, that is after it
        // has been added to a FrameLayout; otherwise the current size stays.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.width = widthForName(item.name);
            lp.height = heightForName(item.name);
            setLayoutParams(lp);
        }
        return true;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // In edit mode with a drag helper, every event goes to the helper and is consumed;
        // otherwise KeyTouchHandler decides.
        if (editMode && dragger != null) {
            dragger.handleDrag(view, event);
            return true;
        }
        return touchHelper.handleTouch(view, event);
    }

    @Override
    public final void setEdit(boolean edit) {
        this.editMode = edit;
        super.setOnClickListener(edit && editCallback != null ? new ViewClickAdapter(editCallback) : null);
        if (edit) {
            // Entering edit mode calls unlatch on the touch handler, since touches will now go to
            // the drag helper.
            touchHelper.unlatch();
        }
    }

    @Override
    public void setScale(int percent) {
        ToastUtils.applyScale(this, percent);
        // Also stores the percent in the bound item, so the scale is kept with the mapping.
        if (mappingItem != null) {
            mappingItem.scale = percent;
        }
    }

    /**
     * With showSecond, the top line shows item.display and the second line the given text. Without
     * it, the given text overwrites the top line and the second line is hidden. Text sizes for
     * both lines are reapplied on every call.
     */
    public final void setLabel(KeyMappingItem item, CharSequence secondary, boolean showSecond) {
        TextView v;
        if (showSecond) {
            v = displayText;
            displayText.setVisibility(VISIBLE);
            primaryText.setText(item.display);
        } else {
            v = primaryText;
            displayText.setVisibility(GONE);
        }
        v.setText(secondary);
        InputLayoutUtils.applyTextSize(primaryText, false, showSecond);
        InputLayoutUtils.applyCompactTextSize(displayText, false);
    }
}
