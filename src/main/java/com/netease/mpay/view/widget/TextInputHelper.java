/*
 * Binds an EditText to a clear view. Text and focus changes update the clear view's visibility,
 * focus also toggles the cursor, and clicking the clear view empties the text. An optional
 * listener is attached for editor actions. readText passes the raw text through the overridable
 * normalize, and setText writes a value back with the cursor at the end.
 */
package com.netease.mpay.view.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.WidgetUtils;

public class TextInputHelper {
    public EditText editText;
    public View clearView;

    public TextInputHelper(EditText editText, View clearView, View.OnClickListener listener) {
        this.editText = editText;
        this.clearView = clearView;

        // With a null listener, no editor action handler is installed.
        if (listener != null) {
            this.editText.setOnEditorActionListener(new WidgetUtils.EditorActionClickListener(listener));
        }

        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearVisibility();
            }
        });
        this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearVisibility();
                TextInputHelper.this.editText.setCursorVisible(hasFocus);
            }
        });

        // Starts hidden; the updateClearVisibility call at the end then shows the view if
        // prefilled text and the focused tag already apply.
        this.clearView.setVisibility(View.GONE);
        this.clearView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Setting "" fires the text watcher, which hides the clear view again.
                TextInputHelper.this.editText.setText("");
            }
        });

        updateClearVisibility();
    }

    /**
     * normalize the user entered string
     */
    public String normalize(String text) {
        // Returns the text unchanged; subclasses such as AccountTextInput override this, and
        // readText always goes through it.
        return text;
    }

    /**
     * read and normalize the text
     */
    public final String readText() {
        String text = editText.getText().toString();
        return normalize(text);
    }

    /**
     * set processed text
     */
    public final void setText(String text) {
        editText.setText(text);
        // Empty or null text skips setSelection. Otherwise the cursor goes after the last
        // character, e.g. position 5 for "hello".
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(text.length());
        }
    }

    /**
     * clear input text
     */
    public final void clearText() {
        editText.setText("");
    }

    /**
     * set input hint
     */
    public final void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * request for the focus edit input
     */
    public final void requestEditFocus() {
        this.editText.requestFocus();
        // performClick after requestFocus also runs the view's click listener, such as
        // EmailInputView's handler that shows the cursor.
        this.editText.performClick();
    }

    public final void updateClearVisibility() {
        String allText = editText.getText().toString();
        // Visible only with non-empty text and when ExpandEditText.checkViewFocusedTag reports the
        // view focused, rather than View.isFocused.
        if (!allText.equals("") && ExpandEditText.checkViewFocusedTag(editText)) {
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearView.setVisibility(View.GONE);
        }
    }

}
