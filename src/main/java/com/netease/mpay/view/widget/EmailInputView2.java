/*
 * Email account input bound to the email field and delete button found in the given root view;
 * getValue writes readText's result back into the field and returns the field's text.
 */
package com.netease.mpay.view.widget;

import android.view.View;
import android.widget.EditText;

import com.netease.mpay.R;

import org.json.JSONObject;

public class EmailInputView2 extends AccountTextInput {

    public EmailInputView2(View rootView, View.OnClickListener deleteEditHandler, JSONObject stats) {
        super((EditText) rootView.findViewById(R.id.netease_mpay__urs_email),
                rootView.findViewById(R.id.netease_mpay__delete),
                deleteEditHandler, stats);

    }

    @Override
    public String getValue() {
        setText(readText());
        return editText.getText().toString();
    }

}
