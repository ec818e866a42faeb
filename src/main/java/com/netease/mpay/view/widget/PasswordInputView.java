/*
 * Binds a password field (an ExpandEditText) and its eye icons so that tapping the eye switches
 * between plain and hidden text. The inline field, the icons and the floating editor's state stay
 * in step in both directions. normalize returns the text encoded by ByteEncoder with the given
 * JSON instead of the raw input.
 */
package com.netease.mpay.view.widget;

import android.view.View;
import android.widget.EditText;

import com.netease.mpay.R;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.WidgetUtils;

import org.json.JSONObject;

public class PasswordInputView extends TextInputHelper {

    public JSONObject jsonData;

    public PasswordInputView(final View rootView, View.OnClickListener listener, JSONObject jsonData) {
        // The same view id is cast to ExpandEditText below, so the layout must use that class
        // there or construction fails with a ClassCastException.
        super((EditText) rootView.findViewById(R.id.netease_mpay__input), rootView.findViewById(R.id.netease_mpay__delete), listener);
        this.jsonData = jsonData;

        final ExpandEditText input = (ExpandEditText) rootView.findViewById(R.id.netease_mpay__input);
        final View eyeIcon = rootView.findViewById(R.id.netease_mpay__icon_eye);
        final View eyeCloseIcon = rootView.findViewById(R.id.netease_mpay__icon_eye_close);
        final View eyeOpenIcon = rootView.findViewById(R.id.netease_mpay__icon_eye_open);

        eyeIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Passes true (show plain text) when the closed-eye icon is the one currently
                // visible, then mirrors the new state into the popup.
                boolean checked = eyeCloseIcon.getVisibility() == View.VISIBLE;
                WidgetUtils.togglePasswordVisibility(editText, checked, eyeOpenIcon, eyeCloseIcon);
                input.setPassPlain(checked);
            }
        });
        // When the popup changes visibility on its own, the inline field and icons follow.
        input.setOnPassPlainStateChangeListener(new PassPlainStateListener() {
            @Override
            public void onPassPlainStateChanged(boolean passwordVisible) {
                WidgetUtils.togglePasswordVisibility(editText, passwordVisible, eyeOpenIcon, eyeCloseIcon);
            }
        });
        // Starts hidden regardless of earlier state.
        WidgetUtils.togglePasswordVisibility(editText, false, eyeOpenIcon, eyeCloseIcon); // hide password default
    }

    @Override
    public String normalize(String str) {
        return ByteEncoder.encode(str, jsonData);
    }

}
