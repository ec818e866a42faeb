/*
 * Shows a full-screen text field over a target layout and turns each edit in it into remote key
 * input on the gaming session. Deletions become Backspace key pairs, a lone newline becomes Enter,
 * and any other inserted text is sent Base64-encoded. The field always keeps one placeholder
 * character, so a delete on a field that looks empty still raises an edit. Soft keyboard events
 * lift the bottom bar while the keyboard is shown and close the view when the keyboard goes away.
 */
package app.input.mapping;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.netease.android.zennorio.gaming.Input.VirtualSimpleKeyBoardView;
import com.netease.android.zennorio.gaming.R;

import common.util.ToastUtils;
import app.gaming.session.GamingSession;
import app.ui.widget.KeyboardUtils;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;

@SuppressLint("ViewConstructor")
public final class LocalKeyboardView extends FrameLayout implements TextWatcher, KeyboardUtils.KeyboardVisibilityListener {

    /**
     * A listener set here must be a VirtualKeyboardDelegate, because the handlers below cast it to
     * that type before calling it.
     */
    public interface LocalKeyboardListener {
        void onShow();

        void onHide();
    }

    public final GamingSession sender = ToastUtils.getGamingSession(getContext());

    public EditText input;
    public View bottomContainer;
    public View useVirtualButton;
    public LocalKeyboardListener listener;

    /**
     * Does nothing unless this view is visible, so keyboard changes on other screens are ignored.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean shown, int keyboardHeight) {
        final boolean visible = this.getVisibility() == VISIBLE;
        XLogFileUtil.logInfo("LocalSoftKeyboardView", "view visible:" + visible + ", keyboard show: " + shown + ", keyBoardHeight:" + keyboardHeight);
        if (!visible) {
            return;
        }
        if (shown) {
            final Activity activity = ViewUtils.getViewActivity(this);
            // By default the bar moves up by the full keyboard height. Once the activity and a
            // laid-out height are known, it moves by the visible frame height minus this view's
            // height instead, e.g. 680 - 1080 = -400 pixels.
            int moveHeight = -keyboardHeight;
            if (activity != null && this.getHeight() > 0) {
                final Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                final int titleBarHeight = new Point(rect.width(), rect.height()).y;
                moveHeight = titleBarHeight - getHeight();
            }
            bottomContainer.setTranslationY(moveHeight);
        } else {
            // A keyboard closed by other means is handled like the quit button: this view hides
            // and the delegate's keyboard view runs its quit handler.
            hide();
            if (listener != null) {
                // 模仿点了键盘的X键
                ((VirtualKeyboardDelegate) listener).keyboardView.onQuitClick(null);
            }
        }
    }

    /**
     * A second call while GONE returns at once. Resetting the input first drops typed text without
     * sending it, and the bar's translation is cleared for the next show.
     */
    public void hide() {
        if (getVisibility() == GONE) {
            return;
        }
        resetInput();
        setVisibility(GONE);
        input.clearFocus();
        KeyboardUtils.hideKeyboard(input);
        bottomContainer.setTranslationY(0);
    }

    /**
     * Views are looked up only after inflation. The watcher is attached before resetInput, which
     * detaches and reattaches it around the placeholder write.
     */
    public LocalKeyboardView(ViewGroup target) {
        super(target.getContext());
        inflate(getContext(), R.layout.gaming_view_keyborad_local, this);
        setBackgroundResource(R.drawable.gaming_hardware_bg);
        input = findViewById(R.id.gaming_view_keyboard_local_input);
        bottomContainer = findViewById(R.id.gaming_view_keyboard_local_bottom_container);
        useVirtualButton = findViewById(R.id.gaming_view_keyboard_local_use_virtual);
        input.addTextChangedListener(this);
        resetInput();
        ViewUtils.setOnClickFast(useVirtualButton, v -> {
            if (listener != null) {
                ((VirtualKeyboardDelegate) listener).onShow();
            }
        });
        ViewUtils.setOnClickFast(findViewById(R.id.gaming_view_keyboard_local_quit), v -> {
            hide();
            if (listener != null) {
                ((VirtualKeyboardDelegate) listener).onHide();
            }
        });
        target.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each removed or replaced character becomes one Backspace before the new text is sent.
        // For example, autocorrect turning "teh" into "the" sends three Backspaces and then "the".
        for (int i = 0; i < before; i++) {
            sendKey(8, "Backspace");
        }
        if (count > 0 && start >= 0 && (start + count) <= s.length()) {
            final String newText = s.subSequence(start, start + count).toString();
            if ("\n".equals(newText)) {
                sendKey(13, "Enter");
            } else {
                // Sends the default-charset bytes as Base64 without line breaks, so typing "a"
                // sends "YQ==" with command 135.
                sender.sendInput(135, Base64.encodeToString(newText.getBytes(), Base64.NO_WRAP));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the caret at the end so the next edit acts on the tail. Deleting the placeholder,
        // which has already sent a Backspace, leaves the field empty, so it is refilled.
        input.setSelection(input.getText().length());
        if (TextUtils.isEmpty(s)) {
            resetInput();
        }
    }

    public final void resetInput() {
        // The watcher is detached while the text is cleared and the "1" placeholder is written, so
        // these edits are not sent to the session.
        input.removeTextChangedListener(this);
        input.getText().clear();
        input.getText().append("1");
        input.setSelection(input.getText().length());
        input.addTextChangedListener(this);
    }

    public final void sendKey(int keyCode, String keyName) {
        // Sends commands 104 and then 105 for the same key.
        sender.sendInput(104, keyCode, keyName, 0);
        sender.sendInput(105, keyCode, keyName, 0);
    }

    public void setOnLocalKeyboardListener(LocalKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        // Registration here is paired with removal in onDetachedFromWindow, so a detached view
        // gets no bus or keyboard events.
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
}
