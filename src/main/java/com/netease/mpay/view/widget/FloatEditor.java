/*
 * Shows a bottom-docked dialog editor that mirrors a target EditText, copying the target's text,
 * hint, input type and password visibility into its own field on show. Each edit is written back
 * into the target, truncated to maxLength. Confirming through the action button or the keyboard's
 * editor action invokes the stored EditorActionClickListener with the target, hides the keyboard
 * and dismisses through FEPresentController. On dismissal the target loses focus, and the shared
 * keyboard holder is released if this editor owns it.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.ActivityUtil;
import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.widget.BaseDialog2;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.WidgetUtils;

public class FloatEditor extends BaseDialog2 implements FloatEditorText.KeyPreImeListener {

    /**
     * Falls back to the given context when getApplicationContext returns null; used for the input
     * method service and the keyboard holder.
     */
    public Context appContext;

    public TextView actionButton;
    public View deleteButton;
    public FloatEditorText editorText;
    public View eyeOpenIcon;
    public View eyeCloseIcon;
    public TouchHandler touchHandler;
    public EditText targetEditText;
    /**
     * A value of 0 or less means no length limit is applied.
     */
    public int maxLength;
    // 原控件是否是密码框
    public boolean passwordMode;

    /**
     * Created lazily by getListeners, so both listeners may be set before or after construction.
     */
    public static class ListenerHolder {
        public WidgetUtils.EditorActionClickListener actionListener;

        public PassPlainStateListener dismissCallback;
    }
    public ListenerHolder listeners;

    public FloatEditor(final Context context, EditText target, int maxLength) {
        super(context, R.style.NeteaseMpay_FloatEditor);
        appContext = context.getApplicationContext();
        if (null == appContext) {
            appContext = context;
        }
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.netease_mpay__float_editor);
        touchHandler = new WrapContentTouchHandler();
        // The window spans the full width and wraps its content height.
        touchHandler.applyWindowLayout(getWindow());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // NOT_TOUCH_MODAL lets touches outside the window reach windows behind it, and
        // WATCH_OUTSIDE_TOUCH delivers them here as ACTION_OUTSIDE, which WrapContentTouchHandler
        // uses to hide the keyboard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        findViewById(R.id.netease_mpay__space).setVisibility(View.VISIBLE);
        findViewById(R.id.netease_mpay__input_auto_complete).setVisibility(View.GONE);

        if(ActivityUtil.needsNotchInset(context)) {
            NotchHelper.getInstance(context).applyInsets(context, getWindow(), new NotchHelper.InsetTarget[]{
                    new NotchHelper.InsetTarget(findViewById(R.id.netease_mpay__input_window), true, 3)
            });
        }
        targetEditText = target;
        this.maxLength = maxLength;
        editorText = (FloatEditorText) findViewById(R.id.netease_mpay__input_editor);
        editorText.setKeyPreImeListener(this);
        int inputType = target.getInputType();
        // A field counts as a password when its input type has a password variation; only
        // then is the eye toggle shown.
        int variation = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        passwordMode = (variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
        );

        editorText.setInputType(inputType);

        View eyeBtn = findViewById(R.id.netease_mpay__input_eye);
        if (passwordMode) {
            eyeOpenIcon = findViewById(R.id.netease_mpay__icon_eye_open);
            eyeCloseIcon = findViewById(R.id.netease_mpay__icon_eye_close);
            eyeBtn.setVisibility(View.VISIBLE);
            eyeBtn.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The current icon state is read before toggling and reported unchanged to the
                    // state listener.
                    boolean isVisible = eyeCloseIcon.getVisibility() == View.VISIBLE;
                    WidgetUtils.togglePasswordVisibility(editorText, isVisible, eyeOpenIcon, eyeCloseIcon);
                    if (null != getListeners().dismissCallback) {
                        getListeners().dismissCallback.onPassPlainStateChanged(isVisible);
                    }
                }
            });
        } else {
            eyeOpenIcon = null;
            eyeCloseIcon = null;
            eyeBtn.setVisibility(View.GONE);
        }
        if (maxLength > 0) {
            editorText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        editorText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateDeleteVisibility(FloatEditor.this);
            }
        });
        editorText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (targetEditText != null) {
                    // Every edit is pushed into the target right away, so the target holds the
                    // latest text even if the dialog is dismissed without confirming.
                    setTextLimited(targetEditText, s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteVisibility(FloatEditor.this);
            }
        });

        editorText.setOnEditorActionListener(new WidgetUtils.EditorActionClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FloatEditor.this.confirm();
            }
        }));

        actionButton = (TextView) findViewById(R.id.netease_mpay__input_button);
        actionButton.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View v) {
                FloatEditor.this.confirm();
            }
        }.toListener());

        deleteButton = findViewById(R.id.netease_mpay__input_delete);
        deleteButton.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View v) {
                if(null == editorText) {
                    return;
                }
                // Clearing the editor also clears the target through the text watcher above.
                editorText.setText("");
            }
        }.toListener());
    }

    public static void updateDeleteVisibility(FloatEditor target) {
        if (null == target.editorText || null == target.deleteButton) {
            return;
        }
        // The delete button shows only while the editor has focus and holds non-empty text.
        boolean show = !target.editorText.getText().toString().equals("") && target.editorText.isFocused();
        target.deleteButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static void hideSoftKeyboardFor(FloatEditor editor) {
        editor.hideSoftKeyboard();
    }


    public void setActionListener(WidgetUtils.EditorActionClickListener actionListener) {
        getListeners().actionListener = actionListener;
    }

    public void setDismissCallback(PassPlainStateListener dismissCallback) {
        getListeners().dismissCallback = dismissCallback;
    }
    public void setPasswordVisible(boolean b) {
        if (null != eyeOpenIcon && null != eyeCloseIcon) {
            WidgetUtils.togglePasswordVisibility(editorText, b, eyeOpenIcon, eyeCloseIcon);
        }
    }

    /**
     * Text longer than maxLength is cut; with maxLength 6, "abcdefgh" becomes "abcdef" and the
     * cursor goes to position 6. Exceptions from setText or setSelection are logged rather than
     * thrown.
     */
    public void setTextLimited(EditText textEditor, CharSequence text) {
        try {
            if (maxLength > 0 && null != text &&
                    text.length() > maxLength) {
                text = text.subSequence(0, maxLength);
            }
            textEditor.setText(text);
            if (!TextUtils.isEmpty(text)) {
                textEditor.setSelection(text.length());
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * True only when every bit of what is set in who; for example who 0b1010 and what 0b0010 give
     * true, what 0b0110 gives false.
     */
    public final boolean hasFlag(int who, int what) {
        return (who & what) == what;
    }
    public void confirm() {
        if (null != getListeners().actionListener) {
            // The listener receives the target EditText, not this dialog's editor.
            getListeners().actionListener.performClick(targetEditText);
        }
        hideSoftKeyboard();
        FEPresentController.getInstance().dismiss(this);
    }

    @Override
    public void onKey(int keyCode, KeyEvent event) {
        // Only the key-up half of the back press acts, so one press closes the editor once.
        if(KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
            hideSoftKeyboard();
            FEPresentController.getInstance().dismiss(this);
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss() so the target's focused state is reset on every dismissal
        // path.
        ExpandEditText.updateFocused(targetEditText, false);
    }


    public abstract class TouchHandler {
        public abstract void applyWindowLayout(Window window);
        public abstract boolean handleTouch(MotionEvent event);
    }
    /**
     * Pairs with the window flags in the constructor: a touch outside the wrap-content window
     * hides the keyboard and is not consumed.
     */
    public class WrapContentTouchHandler extends TouchHandler {
        @Override
        public void applyWindowLayout(Window window) {
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public boolean handleTouch(MotionEvent event) {
            if(MotionEvent.ACTION_OUTSIDE == event.getAction()) {
                hideSoftKeyboardFor(FloatEditor.this);
            }
            return false;
        }
    }
    /**
     * Fills the whole screen, so outside touches arrive as normal events; a release above the
     * input panel's top hides the keyboard.
     */
    public class OutsideTouchHandler extends TouchHandler {
        @Override
        public void applyWindowLayout(Window window) {
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        @Override
        public boolean handleTouch(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                View childPanel = FloatEditor.this.findViewById(R.id.netease_mpay__input_window);
                if(null != childPanel) {
                    int childTop = childPanel.getTop();
                    if((int)event.getY() < childTop) {
                        hideSoftKeyboardFor(FloatEditor.this);
                    }
                }
            }
            return false;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed so default dialog handling still runs.
        if(null != touchHandler) {
            return  touchHandler.handleTouch(event);
        } else {
            return false;
        }
    }
    @Override
    public void show() {
        // Without a target or editor there is nothing to mirror, so the dialog is not shown.
        if (null == targetEditText || null == editorText) {
            return;
        }
        super.show();

        ExpandEditText.updateFocused(targetEditText, true);

        CharSequence hintText = targetEditText.getHint();
        if(!TextUtils.isEmpty(hintText)) {
            editorText.setHint(hintText);
        }
        // Password visibility is matched before the text is copied, so the mirrored text appears
        // in the target's current masking state.
        setPasswordVisible(WidgetUtils.isPasswordVisible(targetEditText));
        if (null != targetEditText.getText()) {
            setTextLimited(editorText, targetEditText.getText().toString());
        }

        // Replaced on every show. Access to the shared keyboard holder is synchronized on the
        // controller singleton, and the holder is released only when this editor owns it, so a
        // holder belonging to another editor is kept.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != targetEditText) {
                    targetEditText.clearFocus();
                }
                FEPresentController controller = FEPresentController.getInstance();
                FloatEditor thisEditor = FloatEditor.this;
                Context context = thisEditor.appContext;
                synchronized (controller) {
                    if(null != controller.keyboardHolder) {
                        controller.keyboardHolder.hideSoftInput(context);
                        if(controller.keyboardHolder.isOwnedBy(thisEditor)) {
                            controller.keyboardHolder.removeListener();
                            controller.keyboardHolder = null;
                        }
                    }
                }
            }
        });
        editorText.requestFocus();
    }

    public final void hideSoftKeyboard() {
        // If nothing has focus, getCurrentFocus returns null; the resulting exception is logged
        // and the dismissal below still runs.
        try {
            ((InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            Logger.logException(e);
        }
        FEPresentController.getInstance().dismiss(this);
    }

    public final ListenerHolder getListeners() {
        // Creates the holder on first access so callers never see null.
        return null != listeners ? listeners : (listeners = new ListenerHolder());
    }
}
