/*
 * Shows a full-screen text field that forwards typing to the gaming session as plain text
 * commands, and reports soft keyboard state to it. applyInputType shows the view, sets the
 * requested input type and raises the keyboard. Each edit is then sent from onTextChanged, and an
 * editor action sends its own command. When the keyboard hides, the session is told and the view
 * closes. ViewHolder owns one instance and detaches it on release.
 */
package app.input.mapping;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.zennorio.gaming.R;

import common.util.ToastUtils;
import app.gaming.session.GamingSession;
import app.ui.widget.KeyboardUtils;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;

import java.util.Locale;

@SuppressLint("ViewConstructor")
public final class MobileKeyboardView extends FrameLayout implements TextWatcher, KeyboardUtils.KeyboardVisibilityListener, TextView.OnEditorActionListener {
    public final GamingSession sender;
    public EditText input;

    public MobileKeyboardView(ViewGroup target) {
        super(target.getContext());
        // The view is added to the target before inflating its own layout, so getContext() and the
        // session lookup see the target's context.
        target.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        sender = ToastUtils.getGamingSession(getContext());
        inflate(getContext(), R.layout.gaming_view_mobile_keyboard_local, this);
        setBackgroundResource(R.drawable.gaming_hardware_bg);
        input = findViewById(R.id.gaming_view_mobile_keyboard_local_input);
        input.addTextChangedListener(this);
        input.setOnEditorActionListener(this);
        resetInput();
    }

    /**
     * The only entry point that makes the view visible.
     */
    public void show(String type) {
        applyInputType(type);
    }

    /**
     * A second call while GONE returns at once. The reset drops pending text without sending it.
     */
    public void hide() {
        if (getVisibility() == GONE) {
            return;
        }
        resetInput();
        setVisibility(GONE);
        input.clearFocus();
        KeyboardUtils.hideKeyboard(input);
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean shown, int keyboardHeight) {
        final boolean visible = this.getVisibility() == VISIBLE;
        XLogFileUtil.logInfo("MobileLocalSoftKeyboardView", "view visible:" + visible + ", keyboard show: " + shown + ", keyBoardHeight:" + keyboardHeight);
        if (!visible) {
            return;
        }
        if (shown) {
            final int viewHeight = getHeight();
            // Sends the share of the view left above the keyboard, with three decimals. For
            // example, a 600-pixel keyboard over a 2000-pixel view gives 1 - 0.3 = "0.700".
            // Nothing is sent before layout gives a height.
            if (viewHeight > 0) {
                final float val = 1.0F - (keyboardHeight / (float) viewHeight);
                this.sender.sendInput(11, String.format(Locale.US, "%.3f", val));
            }
        } else {
            // The session is told the keyboard is gone before the view itself hides.
            this.sender.sendInput(12);
            hide();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action (Done, Go, Enter and so on) sends command 9. Returning true consumes
        // it, so the field's default action does not run.
        sender.sendInput(9);
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each removed character sends (6, 1); a lone newline sends (6, 2); other inserted text is
        // sent unencoded with command 5.
        for (int i = 0; i < before; i++) {
            sender.sendInput(6, 1);
        }
        if (count > 0 && start >= 0) {
            if (start + count <= s.length()) {
                final String newText = s.subSequence(start, start + count).toString();
                if ("\n".equals(newText)) {
                    sender.sendInput(6, 2);
                } else {
                    sender.sendInput(5, newText);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        input.setSelection(input.getText().length());
        if (TextUtils.isEmpty(s)) {
            resetInput();
        }
    }

    public final void resetInput() {
        // The watcher is detached during resetText, so clearing the field and writing the "1"
        // placeholder send nothing.
        input.removeTextChangedListener(this);
        resetText();
        input.addTextChangedListener(this);
    }

    public void resetText() {
        input.getText().clear();
        input.getText().append("1");
        input.setSelection(input.getText().length());
    }

    public final void applyInputType(String inputType) {
        this.setVisibility(VISIBLE);
        input.requestFocus();
        int inputTypeInt = InputType.TYPE_CLASS_TEXT;
        // Only an all-digit string is parsed as an InputType value; "-1" or "abc" keep
        // TYPE_CLASS_TEXT. Digits too large for an int throw, get logged, and also fall back to
        // text.
        if (!TextUtils.isEmpty(inputType) && TextUtils.isDigitsOnly(inputType)) {
            try {
                inputTypeInt = Integer.parseInt(inputType);
            } catch (NumberFormatException e) {
                XLogFileUtil.logErrorStack("MobileLocalSoftKeyboardView", e);
            }
        }
        input.setInputType(inputTypeInt);
        KeyboardUtils.showKeyboard(input);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((DefaultEventBus) EventBuses.globalBus).register(this);
        KeyboardUtils.addEventListener(ViewUtils.getViewActivity(this), this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((DefaultEventBus) EventBuses.globalBus).unregister(this);
        KeyboardUtils.removeEventListener(ViewUtils.getViewActivity(this), this);
    }

    public static final class ViewHolder {

        public MobileKeyboardView view = null;

        public ViewHolder() {
        }

        /**
         * Hides the view and then detaches it from its parent. With view null, a second release
         * does nothing.
         */
        public final void release() {
            if (this.view != null) {
                this.view.hide();
            }
            if (this.view != null && this.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.view.getParent()).removeView(this.view);
            }
            this.view = null;
        }
    }

}
