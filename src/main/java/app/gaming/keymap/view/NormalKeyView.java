/*
 * Shows a single mapped key as a square tile with a main label and an optional smaller second
 * label, passing touches to a KeyTouchHandler in play mode and to the drag helper in edit mode.
 * bind stores the item and host, applies the labels and touch mode for type 0, then sets edit mode
 * and scale. When the item has display text and the display toggle is on, the main label shows
 * that text and the second label the key's name; otherwise the main label shows the name alone.
 * Inside a wheel host the tile is hidden with GONE and the wheel is told when it shows again.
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
import androidx.appcompat.widget.AppCompatTextView;
import common.util.ToastUtils;

public final class NormalKeyView extends LinearLayout implements KeyWheelPart, View.OnTouchListener, DisplayToggleListener {

    /**
     * Owning wheel, or null when the key stands alone; setVisible does nothing while this is null.
     */
    public KeyWheelHost parentWheel;

    public final TextView nameLabel;
    public final TextView displayLabel;

    public HalfScreenHost halfScreenHost = null;
    public final KeyTouchHandler touchHelper;
    public KeyDragHelper dragHandler;
    public KeyMappingItem keyItem;
    public boolean editMode = false;
    /**
     * Display toggle state, also consulted by applyKeyType when the labels are rebuilt.
     */
    public boolean displayEnabled = true;

    /**
     * Stacks the name label over the display label in a centred vertical column; the display
     * label's negative top margin of one scaled unit pulls it closer to the name.
     */
    public NormalKeyView(Context context) {
        super(context, null, 0);
        nameLabel = new AppCompatTextView(context, null);
        nameLabel.setTextColor(Color.WHITE);
        this.addView(nameLabel);
        displayLabel = new AppCompatTextView(context, null);
        displayLabel.setTextColor(0x80E7E7E7);
        LinearLayout.LayoutParams displayLabelLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        displayLabelLp.topMargin = -InputLayoutUtils.scaleInt(1);
        this.addView(displayLabel, displayLabelLp);

        // The handler gets both labels so it can resize their text on press and release.
        touchHelper = new KeyTouchHandler(this, this.nameLabel, this.displayLabel);
        this.setBackgroundResource(R.drawable.gaming_icon_normalkey_bg);

        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.VERTICAL);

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

    @Override
    public void setDisplayEnabled(boolean displayEnabled) {
        this.displayEnabled = displayEnabled;
        if (keyItem != null) {
            boolean config = displayLabel.getVisibility() == View.VISIBLE;
            String name = ToastUtils.findKeyInfo(keyItem.name).displayName;
            boolean display = !TextUtils.isEmpty(keyItem.display) && displayEnabled;
            if (config != display) {
                updateLabels(keyItem, name, display);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        touchHelper.resetState();
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean applyKeyType(KeyMappingItem item) {
        if (!item.oneOfType(0)) {
            return false;
        }
        String labels = ToastUtils.findKeyInfo(item.name).displayName;
        boolean display = !TextUtils.isEmpty(item.display) && displayEnabled;
        updateLabels(item, labels, display);

        touchHelper.bindItem(item);
        return true;
    }

    public static NormalKeyView create(FrameLayout parentView, KeyMappingItem item) {
        // Sizes the tile as a square of the scaled value 40, placed from the item's normalized x
        // and y, with the pivot centred so scaling grows it around its middle.
        int keySize = InputLayoutUtils.scaleInt(40);

        NormalKeyView view = new NormalKeyView(parentView.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(keySize, keySize);
        params.topMargin = InputLayoutUtils.denormalizeY(item.y, keySize);
        params.leftMargin = InputLayoutUtils.denormalizeX(item.x, keySize);
        parentView.addView(view, params);

        view.setPivotX(keySize / 2f);
        view.setPivotY(keySize / 2f);
        return view;
    }

    @Override
    public void setVisible(boolean visible) {
        if (parentWheel == null) {
            return;
        }
        applyVisibility(visible);
    }


    @Override
    public final KeyMappingItem get() {
        return keyItem;
    }

    @Override
    public View getView() {
        return this;
    }

    public final void applyVisibility(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden key takes no space. The wheel hears
        // onPartShown only on a real change to visible, so repeated calls don't notify it twice.
        int next = visible ? VISIBLE : View.GONE;
        if (next != this.getVisibility()) {
            this.setVisibility(next);
            if (visible && parentWheel != null) {
                parentWheel.onPartShown(NormalKeyView.this);
            }
        }
    }

    @Override
    public KeyWheelHost getParentWheel() {
        return parentWheel;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (editMode && dragHandler != null) {
            dragHandler.handleDrag(v, event);
            return true;
        }
        return touchHelper.handleTouch(v, event);
    }

    @Override
    public void detachParent() {
        this.parentWheel = null;
        this.setVisibility(VISIBLE);
    }

    @Override
    public void attachTo(KeyWheelHost parentKeyWheel, boolean visible) {
        this.parentWheel = parentKeyWheel;
        applyVisibility(visible);
    }

    @Override
    public final void setEdit(boolean editMode) {
        this.editMode = editMode;
        View.OnClickListener listener = null;
        if (editMode && halfScreenHost != null) {
            listener = new ViewClickAdapter(halfScreenHost);
        }
        super.setOnClickListener(listener);
        if (editMode) {
            touchHelper.unlatch();
        }
    }

    @Override
    public void setScale(int scale) {
        ToastUtils.applyScale(this, scale);
        if (keyItem != null) {
            keyItem.scale = scale;
        }
    }

    /**
     * The parameter shadows the field: it is the final decision to show the second label, already
     * combining the item's display text with the toggle. The main label's text size depends on it
     * as well.
     */
    public final void updateLabels(KeyMappingItem keyItem, CharSequence name, boolean displayEnabled) {
        if (displayEnabled) {
            displayLabel.setVisibility(VISIBLE);
            nameLabel.setText(keyItem.display);
            displayLabel.setText(name);
        } else {
            displayLabel.setVisibility(GONE);
            nameLabel.setText(name);
        }
        InputLayoutUtils.applyTextSize(nameLabel, false, displayEnabled);
        InputLayoutUtils.applyCompactTextSize(displayLabel, false);
    }
}
