/*
 * An image view that acts as a two-state toggle, showing one drawable when on and another when
 * off. The constructor reads both drawables, the starting state and the autoSwitch flag from XML
 * attributes, registers a click handler through ViewUtils, then shows the image for the starting
 * state. On each click the handler works out the flipped state and applies it only when autoSwitch
 * is set. It reports the old and new state to the listener either way, so with autoSwitch off the
 * caller decides by calling setIsOn.
 */
package com.netease.android.zennorio.commonui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import app.webrtc.camera.ViewUtils
import com.netease.android.zennorio.commonui.R

class SwitchImageView : AppCompatImageView {

    interface OnSwitchChangeListener {
        fun onSwitchChanged(view: View, preState: Boolean, curState: Boolean)
    }

    // 打开时的drawable
    private var onSrc: Drawable? = null
    // 关闭时的drawable
    private var offSrc: Drawable? = null
    /**
     * Public field: writing it directly does not change the image, whereas setIsOn keeps the state
     * and the image in step.
     */
    @JvmField var isOn = false

    private var autoSwitch = true

    private var switchListener: OnSwitchChangeListener? = null


    /**
     * Attributes missing from the XML keep the field defaults: off, auto-switching and no
     * drawables.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val ta = context.obtainStyledAttributes(attrs,
            R.styleable.SwitchImageView, 0, R.style.AppTheme_CustomButtonStyle )
        for (i in 0 until ta.indexCount) {
            val attr = ta.getIndex(i)
            if (attr == R.styleable.SwitchImageView_onSrc) {
                onSrc = ta.getDrawable(attr)
            } else if (attr == R.styleable.SwitchImageView_offSrc) {
                offSrc = ta.getDrawable(attr)
            } else if (attr == R.styleable.SwitchImageView_isOn) {
                isOn = ta.getBoolean(attr, false)
            } else if (attr == R.styleable.SwitchImageView_autoSwitch) {
                autoSwitch = ta.getBoolean(attr, true)
            }

        }
        ta.recycle()

        ViewUtils.setOnClickFastHandler(this) {
            // With autoSwitch off, curState is only what the state would become; isOn stays
            // unchanged unless the listener calls setIsOn.
            val preState = isOn
            val curState = !preState
            if (autoSwitch) {
                setIsOn(curState)
            }
            switchListener?.onSwitchChanged(it, preState, curState)
        }

        // Runs after the attribute loop so the image matches the parsed isOn; if the matching
        // drawable is null, the image is cleared.
        setIsOn(isOn)
    }

    /**
     * The drawable setters only store the drawable; the shown image changes at the next setIsOn
     * call.
     */
    fun setOffSrc(src: Drawable) {
        offSrc = src
    }

    fun setOffSrc(@DrawableRes srcId: Int) {
        offSrc = ViewUtils.getDrawableRes(srcId)
    }

    fun setOnSrc(src: Drawable) {
        onSrc = src
    }

    fun setOnSrc(@DrawableRes srcId: Int) {
        onSrc = ViewUtils.getDrawableRes(srcId)
    }

    fun setOnSwitchChangeListener(listener: OnSwitchChangeListener?) {
        switchListener = listener
    }

    fun setIsOn(isOn: Boolean) {
        this.isOn = isOn
        setImageDrawable(if (isOn) onSrc else offSrc)
    }

    fun setAutoSwitch(value: Boolean) {
        autoSwitch = value
    }
}
