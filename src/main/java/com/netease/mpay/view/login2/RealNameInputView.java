/*
 * render fills the page from Params and wires two controls. The close control calls onBack. The
 * verify control trims both fields, marks the first empty one with an error, and otherwise hands
 * name and ID to onSubmit along with a VerifyCallback. That callback routes a server error to the
 * named field or to showMessage, and on success reports the ID and its adult flag through
 * onIdVerified. The constructor finds the root view in the activity, so the layout holding it must
 * already be set.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.data.account.AccountInfo;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.RealnameVerifyTask;
import com.netease.mpay.server.response.RealNameResponse;
import com.netease.mpay.widget.SafeClickListener;

import java.util.ArrayList;

/**
 * Page 1 of the real-name flow: the person's name and document number, checked by the server
 * (through the callback's onSubmit) before the confirmation page shows them.
 */
public class RealNameInputView extends BaseLoginView<RealNameInputView.Params, RealNameInputView.Callback> {

    public static class Params {
        public boolean timesUp;
        public String title;
        public ArrayList<AccountInfo> accounts;

        public Params(boolean timesUp, String title, ArrayList<AccountInfo> accounts) {
            // render reads timesUp and title; accounts is not read by render.
            this.timesUp = timesUp;
            this.title = title;
            this.accounts = accounts;
        }
    }

    public interface Callback extends BaseLoginListener {
        void onSubmit(String realname, String phoneNum, String email, RealnameVerifyTask.VerifyCallback verifyCallback);

        void onIdVerified(String idnumber, boolean adultVerified);

        void onBack();
    }

    public RealNameInputView(Activity activity, Params params, Callback callback) {
        super(activity, activity.findViewById(R.id.netease_mpay__realname_input), params, callback);
    }

    @Override
    public void render() {
        TextView title = rootView.findViewById(R.id.netease_mpay__realname_title);
        // A null or empty title falls back to the default title string.
        title.setText(TextUtils.isEmpty(data.title) ? activity.getString(R.string.netease_mpay__realname_title) : data.title);
        final EditText nameInput = rootView.findViewById(R.id.netease_mpay__realname_name);
        final EditText idInput = rootView.findViewById(R.id.netease_mpay__realname_id);
        // Once the time allowed without a real name is up, the page can't be left unfilled.
        View close = rootView.findViewById(R.id.netease_mpay__realname_close);
        close.setVisibility(data.timesUp ? View.GONE : View.VISIBLE);
        close.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                listener.onBack();
            }
        });
        rootView.findViewById(R.id.netease_mpay__realname_verify).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Trimmed, so a name of only spaces counts as empty and is rejected. The trimmed
                // values are the ones sent and, for the ID, the one reported on success.
                final String name = nameInput.getText().toString().trim();
                final String idNumber = idInput.getText().toString().trim();
                // The name is checked before the ID, so with both empty only the name field gets
                // an error and nothing is sent.
                if (name.isEmpty()) {
                    nameInput.setError(activity.getString(R.string.netease_mpay__realname_name_error));
                    return;
                }
                if (idNumber.isEmpty()) {
                    idInput.setError(activity.getString(R.string.netease_mpay__realname_id_error));
                    return;
                }
                // The email argument is null on this page.
                listener.onSubmit(name, idNumber, null, new RealnameVerifyTask.VerifyCallback() {
                    @Override
                    public void onFailure(TaskCallback.ErrorCode errorCode, String goalDesc, RealnameVerifyTask.ErrorField errorField) {
                        // The field the server names gets the message; with none named it goes to the host.
                        if (errorField == RealnameVerifyTask.ErrorField.REALNAME) {
                            nameInput.setError(goalDesc);
                        } else if (errorField == RealnameVerifyTask.ErrorField.ID_NUM) {
                            idInput.setError(goalDesc);
                        } else {
                            listener.showMessage(goalDesc);
                        }
                    }

                    // needAas false reports adultVerified true; needAas true reports false.
                    @Override
                    public void onSuccess(RealNameResponse response) {
                        // An adult's real name needs no anti-addiction check after it.
                        listener.onIdVerified(idNumber, !response.needAas);
                    }
                });
            }
        });
    }
}
