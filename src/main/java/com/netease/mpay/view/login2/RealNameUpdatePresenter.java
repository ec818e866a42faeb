/*
 * Shows a real-name confirmation panel built from a RealNameInfo snapshot and passes the user's
 * choices to a RealNameListener. render fills in the message, name, ID and type lines, shows or
 * hides the about region and the non-mainland tip, and binds the cancel and confirm buttons.
 * updateInfo replaces the snapshot and renders again. Confirm sends the stored name, number and ID
 * type to submitRealName, and its callback ends in onComplete, onVerifyNow or onSubmitError.
 * isOverseas drives both the tip's visibility and the dialog shown after submit, so both depend on
 * the same two fields.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.anti_addiction.wigdet.AntiAddictionStyles;
import com.netease.mpay.anti_addiction.wigdet.ConfirmDialog;
import com.netease.mpay.anti_addiction.wigdet.NtSdkTagParser;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.RealNameResponse;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.SafeClickListener;

public class RealNameUpdatePresenter extends BaseLoginView<RealNameUpdatePresenter.RealNameInfo, RealNameUpdatePresenter.RealNameListener> {

    public RealNameUpdatePresenter(Activity activity, RealNameInfo data, RealNameListener listener) {
        // The panel must already be in the activity's layout; the view found under this id is
        // handed to the base class with the snapshot and listener.
        super(activity, activity.findViewById(R.id.netease_mpay__realname_update), data, listener);
    }

    @Override
    public void render() {
        TextView msgView = rootView.findViewById(R.id.netease_mpay__realname_msg);
        String tipMessage = data.tipMessage;
        // A null or empty tipMessage falls back to the default string resource. The chosen text is
        // parsed by NtSdkTagParser and styled with AntiAddictionStyles before it is set on
        // msgView.
        NtSdkTagParser.setText(NtSdkTagParser.parse(
                TextUtils.isEmpty(tipMessage) ? activity.getString(R.string.netease_mpay__realname_update_msg) : tipMessage),
                AntiAddictionStyles.getTagStyle(activity), msgView);
        TextView aboutView = rootView.findViewById(R.id.netease_mpay__realname_update_about);
        // The about link is offered when showAbout is set or when ByteEncoder.isMainlandIdCard
        // rejects idType. For example, showAbout false with a mainland type hides the whole region
        // and leaves its click listener unbound.
        if ((data.showAbout || !ByteEncoder.isMainlandIdCard(data.idType))) {
            rootView.findViewById(R.id.netease_mpay__realname_update_about_region).setVisibility(View.VISIBLE);
            aboutView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    listener.onAbout();
                }
            });
        } else {
            rootView.findViewById(R.id.netease_mpay__realname_update_about_region).setVisibility(View.GONE);
        }

        TextView nameView = rootView.findViewById(R.id.netease_mpay__realname_update_name);
        // The name, ID and type rows are null-checked so a layout may omit them; the message view
        // and about region have no such check and must exist.
        if (nameView != null) {
            nameView.setText(activity.getString(R.string.netease_mpay__realname_update_name, data.name));
        }
        TextView idView = rootView.findViewById(R.id.netease_mpay__realname_update_id);
        if (idView != null) {
            // ByteEncoder.isIdCard chooses between the ID-card and passport wording for the same
            // idNumber.
            idView.setText(ByteEncoder.isIdCard(data.idType) ? activity.getString(R.string.netease_mpay__realname_update_id,data.idNumber)
                    : activity.getString(R.string.netease_mpay__realname_update_passport,data.idNumber));
        }
        TextView typeView = rootView.findViewById(R.id.netease_mpay__realname_update_type);
        if (typeView != null) {
            typeView.setText(activity.getString(R.string.netease_mpay__realname_update_type, data.type));
        }

        TextView noMainlandTip = rootView.findViewById(R.id.netease_mpay__realname_update_no_mainland_tip);
        if (noMainlandTip != null) {
            // The tip follows isOverseas, not the raw overseas flag.
            noMainlandTip.setVisibility(isOverseas() ? View.VISIBLE : View.GONE);
        }
        rootView.findViewById(R.id.netease_mpay__realname_negative).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                listener.onCancel();
            }
        });
        rootView.findViewById(R.id.netease_mpay__realname_positive).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Fields are read through RealNameUpdatePresenter.this.data at click time, so a
                // submit after updateInfo sends the newest snapshot.
                listener.submitRealName(RealNameUpdatePresenter.this.data.name, RealNameUpdatePresenter.this.data.idNumber,
                        RealNameUpdatePresenter.this.data.idType,
                        new TaskCallback<RealNameResponse>() {
                            @Override
                            public void onSuccess(final RealNameResponse realNameResponse) {
                                // Non-mainland documents get an extra prompt offering further verification
                                if (isOverseas()) {
                                    // Both buttons pass true for onlyAnti and forward
                                    // realNameAuthorized from the response; they differ only in
                                    // calling onVerifyNow or onComplete.
                                    ConfirmDialog.show(activity, activity.getString(R.string.netease_mpay__anti_addiction_friendly_tip),
                                            activity.getString(R.string.netease_mpay__realname_update_oversea_verify_msg),
                                            activity.getString(R.string.netease_mpay__realname_submit_now),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    listener.onVerifyNow(true, realNameResponse.realNameAuthorized);
                                                }
                                            }, activity.getString(R.string.netease_mpay__realname_skip),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    listener.onComplete(true, realNameResponse.realNameAuthorized);
                                                }
                                            });
                                } else {
                                    // Without the dialog, success goes straight to onComplete with
                                    // the same arguments the skip button uses.
                                    listener.onComplete(true, realNameResponse.realNameAuthorized);
                                }
                            }

                            @Override
                            public void onError(ErrorCode errCode, String displayError) {
                                // Errors are passed through unchanged, and nothing on the panel is
                                // reset.
                                listener.onSubmitError(errCode, displayError);
                            }
                        });
            }
        });
    }

    /**
     * Replaces the whole snapshot and runs render again, which sets every text and visibility anew
     * and replaces each click listener.
     */
    public void updateInfo(RealNameInfo data) {
        this.data = data;
        render();
    }

    /**
     * True only when overseas is set and the ID type is not mainland. Overseas true with a
     * mainland type gives false, and overseas false gives false whatever the type.
     */
    public final boolean isOverseas() {
        return data.overseas && !ByteEncoder.isMainlandIdCard(data.idType);
    }

    public static class RealNameInfo {
        public String name;
        public String type;
        public String idNumber;
        public String idType;
        public String tipMessage;
        public boolean showAbout;
        public boolean overseas;

        /**
         * idType comes before idNumber here, the reverse of the field order, so callers must pass
         * the document type third and the number fourth.
         */
        public RealNameInfo(String name, String type, String idType, String idNumber, boolean showAbout, String tipMessage, boolean overseas) {
            this.name = name;
            this.type = type;
            this.idNumber = idNumber;
            this.idType = idType;
            this.showAbout = showAbout;
            this.tipMessage = tipMessage;
            this.overseas = overseas;
        }
    }

    public interface RealNameListener extends BaseLoginListener {
        /**
         * The third argument receives RealNameInfo.idType, and the callback decides which of the
         * other methods ends the flow.
         */
        void submitRealName(final String name, final String idcard, final String docCode, final TaskCallback<RealNameResponse> callback);
        void onCancel();

        void onSubmitError(TaskCallback.ErrorCode errorCode, String displayError);

        void onAbout();

        void onVerifyNow(boolean onlyAnti, boolean realNameAuthorized);

        void onComplete(boolean onlyAnti, boolean realNameAuthorized);
    }
}
