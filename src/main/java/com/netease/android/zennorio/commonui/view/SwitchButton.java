package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch whose listener also hears whether a change came from the user's tap or from a
 * setChecked call in code.
 */
public class SwitchButton extends SwitchCompat {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked, boolean isUser);
    }

    /** The current state, kept in step with every change. */
    public boolean checked;
    private OnCheckedChangeListener listener;
    private boolean byUser = false;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        checked = isChecked();
        super.setOnCheckedChangeListener((button, isChecked) -> {
            checked = isChecked;
            if (listener != null) {
                listener.onCheckedChanged(SwitchButton.this, isChecked, byUser);
            }
        });
    }

    @Override
    public boolean performClick() {
        byUser = true;
        try {
            return super.performClick();
        } finally {
            byUser = false;
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
