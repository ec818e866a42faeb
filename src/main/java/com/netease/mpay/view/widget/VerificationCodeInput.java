/*
 * Presents a six-digit code entry as six display boxes fed by one editor. Every edit reaches
 * onInputChanged, which redraws the boxes through fillDigits and stores the trimmed text in code.
 * The first time code reaches six characters, it sets complete and calls onCodeComplete. The
 * complete flag blocks repeat calls until the delete key or reset clears it. The editor action
 * checks the editor's own text and calls onCodeComplete or onCodeIncomplete, both supplied by
 * subclasses.
 */
package com.netease.mpay.view.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.WidgetUtils;

abstract public class VerificationCodeInput {
    private static final int DIGITS = 6;

    public class DigitView {
        public View placeholder;
        public TextView textView;

        public DigitView(View container) {
            textView = (TextView) container.findViewById(R.id.netease_mpay__verification_code_text);
            placeholder = container.findViewById(R.id.netease_mpay__verification_code_placeholder);
        }
    }

    public boolean complete;
    public String tipText;
    public String code;
    public DigitView[] digitViews = new DigitView[DIGITS];
    public EditText editor;

    /**
     * Requires a non-null string. The first min(length, 6) characters show in their boxes and the
     * rest show placeholders. For example, "1234567" fills all six boxes and returns "123456",
     * while "" shows six placeholders and returns "".
     */
    public final String fillDigits(String str) {
        int inputLen = 0;
        if (str.length() < DIGITS) {
            inputLen = str.length();
        } else {
            inputLen = DIGITS;
        }

        for (int i = 0; i < inputLen; ++i) {
            DigitView digitView = digitViews[i];
            Character digit = str.charAt(i);
            digitView.textView.setText(String.valueOf(digit));
            digitView.textView.setVisibility(View.VISIBLE);
            digitView.placeholder.setVisibility(View.GONE);
        }
        for (int i = inputLen; i < DIGITS; ++i) {
            DigitView digitView = digitViews[i];
            digitView.textView.setText("");
            digitView.textView.setVisibility(View.GONE);
            digitView.placeholder.setVisibility(View.VISIBLE);
        }
        return !TextUtils.isEmpty(str) ? ByteEncoder.substring(str, 0, inputLen) : "";
    }

    public VerificationCodeInput(final View container) {
        int i = 0;
        digitViews[i++] = new DigitView(container.findViewById(R.id.netease_mpay__verification_code_number_0));
        digitViews[i++] = new DigitView(container.findViewById(R.id.netease_mpay__verification_code_number_1));
        digitViews[i++] = new DigitView(container.findViewById(R.id.netease_mpay__verification_code_number_2));
        digitViews[i++] = new DigitView(container.findViewById(R.id.netease_mpay__verification_code_number_3));
        digitViews[i++] = new DigitView(container.findViewById(R.id.netease_mpay__verification_code_number_4));
        digitViews[i++] = new DigitView(container.findViewById(R.id.netease_mpay__verification_code_number_5));

        editor = (EditText) container.findViewById(R.id.netease_mpay__editor);
        editor.setCursorVisible(false);
        editor.clearFocus();
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged(VerificationCodeInput.this, s.toString());
            }
        });
        editor.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete is handled and consumed here. complete is cleared, the last character is
                // dropped through onInputChanged, and the editor is set to the new code; the
                // watcher then sees text equal to code and changes nothing. With an empty code the
                // key is still consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (!TextUtils.isEmpty(code)) {
                        complete = false;
                        String shortened = ByteEncoder.substring(
                                code,
                                0,
                                code.length() - 1);
                        onInputChanged(VerificationCodeInput.this, shortened);
                        editor.setText(code);
                    }
                    return true;
                }
                return false;
            }
        });
        editor.setOnEditorActionListener(new WidgetUtils.EditorActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once complete, the action is ignored so onCodeComplete is not repeated.
                // Otherwise only editor text of exactly six characters counts; seven characters,
                // for example, calls onCodeIncomplete.
                if (complete) {
                    return;
                }
                String verificationCode = editor.getText().toString();
                if (!TextUtils.isEmpty(verificationCode) && DIGITS == verificationCode.length()) {
                    complete = true;
                    onCodeComplete(verificationCode);
                } else {
                    onCodeIncomplete();
                }
            }
        }));

        editor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Page tracking happens only when focus is gained and only after setTipText has
                // supplied a non-empty tip.
                if (hasFocus && !TextUtils.isEmpty(tipText)) {
                    StatTracker.getInstance().trackCurrentPage(v.getContext(), tipText);
                }
            }
        });

        // Runs after the listeners are attached, so the boxes start as placeholders with code ""
        // and the watcher treats the cleared editor as unchanged.
        reset();
    }

    abstract public void onCodeComplete(String code);

    abstract public void onCodeIncomplete();

    public void reset() {
        complete = false;
        // code is set before the editor is cleared, so the resulting afterTextChanged sees equal
        // text and returns without calling back.
        code = fillDigits("");
        editor.setText("");
    }

    public void setTipText(String tip) {
        tipText = tip;
    }

    public static void onInputChanged(VerificationCodeInput instance, String str) {
        // Text equal to code is ignored, which stops the editor.setText calls in the delete
        // handler and in reset from running the update twice. An ExpandEditText editor has its
        // expansion stopped before onCodeComplete runs.
        if (!TextUtils.equals(str, instance.code)) {
            instance.code = instance.fillDigits(str);
            if (!instance.complete && DIGITS == instance.code.length()) {
                instance.complete = true;
                if (instance.editor != null && instance.editor instanceof ExpandEditText) {
                    ExpandEditText ete = (ExpandEditText) instance.editor;
                    ete.stopExpand();
                }
                instance.onCodeComplete(instance.code);
            }
        }
    }
}
