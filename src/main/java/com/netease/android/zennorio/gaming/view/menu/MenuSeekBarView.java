/*
 * Shows a labelled seek bar whose behaviour is picked by the seekType attribute: 1 wires a key
 * transparency listener and 2 a mouse sensitivity listener. updateProgress later moves the bar to
 * the matching value from a CommonSettingResponse.
 */
package com.netease.android.zennorio.gaming.view.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.CommonSettingResponse;

import app.gaming.menu.KeyTransparencyListener;
import app.gaming.menu.MouseSensitivityListener;

/**
 * 设置的进度条，显示区域
 */
public final class MenuSeekBarView extends LinearLayout {
    public SeekBar seekBar = null;
    /**
     * Defaults to 1 when the layout gives no seekType.
     */
    public int seekType = 1;

    public MenuSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOrientation(LinearLayout.VERTICAL);
        String text = "";
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuSeekBarView);
            if (typedArray != null) {
                seekType = typedArray.getInt(R.styleable.MenuSeekBarView_seekType, seekType);
                // A missing hint leaves the label empty rather than null.
                String s = typedArray.getString(R.styleable.MenuSeekBarView_seekHint);
                if (s != null) {
                    text = s;
                }
                // Recycled as soon as both values are read; the array must not be used after this.
                typedArray.recycle();
            }
        }

        final View parentView = LayoutInflater.from(context).inflate(R.layout.gaming_menu_seekbar, this);

        TextView seekText = parentView.findViewById(R.id.gaming_view_menu_seek_bar_text);
        seekText.setText(text);

        seekBar = parentView.findViewById(R.id.gaming_view_menu_seek_bar_seek);
        SeekBar.OnSeekBarChangeListener listener;
        switch (seekType) {
            case 1: {
                listener = new KeyTransparencyListener(this);
                break;
            }
            case 2: {
                listener = new MouseSensitivityListener(this);
                break;
            }
            // Any other type returns before a listener is set, so the bar still moves but its
            // changes go nowhere.
            default: {
                return;
            }
        }
        seekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * Picks the value for this view's type: keyTransparency goes in as is, while type 2 takes its
     * progress from sensitivityProcess(). Other types ignore the call.
     */
    public void updateProgress(CommonSettingResponse seekValue) {
        switch (seekType) {
            case 1: {
                if (seekBar == null) {
                    return;
                }
                seekBar.setProgress(seekValue.keyTransparency);
                break;
            }
            case 2: {
                if (seekBar == null) {
                    return;
                }
                seekBar.setProgress(seekValue.sensitivityProcess());
                break;
            }
            default:
        }
    }
}
