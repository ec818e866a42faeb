/*
 * Shows the outcome of a sign or sign-and-pay attempt using three panels, success, failure and
 * unknown, found in initViews. showResult makes exactly one panel visible for the given state and
 * fills its text. The success and failure panels each offer an OK button that closes the page. The
 * unknown panel offers close and refresh. The page-level back and close buttons are hidden, so
 * only these panel buttons drive the callback.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.widget.SafeClickListener;

public class SignResultPage extends BasePage<Void, SignResultPage.SignResultCallback> {

    /**
     * Two flows times three outcomes. Each outcome maps to the same panel in both flows, with
     * flow-specific texts.
     */
    public enum ResultState {
        SIGN_ONLY_SUCCESS,
        SIGN_ONLY_FAILURE,
        SIGN_ONLY_UNKNOWN,
        SIGN_PAY_SUCCESS,
        SIGN_PAY_FAILURE,
        SIGN_PAY_UNKNOWN,
    }

    public interface SignResultCallback extends PageCallback {

        /**
         * Fired only by the unknown panel's refresh button. Every other button calls onClose.
         */
        public void onRefresh();
    }

    public SignResultPage(Activity activity, SignResultCallback listener) {
        super(activity, null, listener, R.layout.netease_mpay__sign_result);
    }

    @Override
    public void initViews() {
        // Hides the page-level buttons so leaving depends on the panel buttons below.
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);

        successView = (ViewGroup) activity.findViewById(R.id.netease_mpay__sign_success);

        // Each panel has its own button with this id, so the lookup is scoped to the panel to get
        // the right one.
        View okUI = successView.findViewById(R.id.netease_mpay__ok);
        okUI.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (null != listener) {
                    listener.onClose();
                }
            }
        }.toListener());

        failureView = (ViewGroup) activity.findViewById(R.id.netease_mpay__sign_failure);
        // Reuses okUI for the failure panel's own OK button.
        okUI = failureView.findViewById(R.id.netease_mpay__ok);
        okUI.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (null != listener) {
                    listener.onClose();
                }
            }
        }.toListener());

        unknownView = (ViewGroup) activity.findViewById(R.id.netease_mpay__sign_unknown);
        View closeUI = unknownView.findViewById(R.id.netease_mpay__close);
        closeUI.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (null != listener) {
                    listener.onClose();
                }
            }
        }.toListener());

        View refreshUI = unknownView.findViewById(R.id.netease_mpay__refresh);
        refreshUI.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (null != listener) {
                    listener.onRefresh();
                }
            }
        }.toListener());
    }

    /**
     * These stay null until initViews runs, and showResult needs all three.
     */
    public ViewGroup successView;
    public ViewGroup failureView;
    public ViewGroup unknownView;

    /**
     * initViews must have run and state must be non-null, since a switch on a null enum throws
     * NullPointerException. failureTips is read only in the two failure cases, where null or empty
     * falls back to the default tip. Example: SIGN_PAY_FAILURE with "" shows the sign_pay_defeat
     * label and the sign_pay_defeat_tips text. With "Card declined" it shows that text instead.
     */
    public void showResult(ResultState state, String failureTips) {
        switch (state) {
            case SIGN_ONLY_SUCCESS:
                successView.setVisibility(View.VISIBLE);

                TextView labelUI = (TextView) successView.findViewById(R.id.netease_mpay__result_text);
                labelUI.setText(R.string.netease_mpay__sign_success);
                TextView descriptionUI = (TextView) successView.findViewById(R.id.netease_mpay__description_text);
                descriptionUI.setText(R.string.netease_mpay__sign_success_tips);

                // Hiding the other two panels keeps exactly one visible when showResult is called
                // again with a different state.
                failureView.setVisibility(View.GONE);
                unknownView.setVisibility(View.GONE);
                break;
            case SIGN_ONLY_FAILURE:
                failureView.setVisibility(View.VISIBLE);

                labelUI = (TextView) failureView.findViewById(R.id.netease_mpay__result_text);
                labelUI.setText(R.string.netease_mpay__sign_defeat);
                if(TextUtils.isEmpty(failureTips)) {
                    descriptionUI = (TextView) failureView.findViewById(R.id.netease_mpay__description_text);
                    descriptionUI.setText(activity.getString(R.string.netease_mpay__sign_defeat_tips));
                }
                else {
                    descriptionUI = (TextView) failureView.findViewById(R.id.netease_mpay__description_text);
                    descriptionUI.setText(failureTips);
                }

                successView.setVisibility(View.GONE);
                unknownView.setVisibility(View.GONE);
                break;
            case SIGN_ONLY_UNKNOWN:
                // Unknown states set only the result label. The panel's description keeps whatever
                // the layout or an earlier call left there.
                unknownView.setVisibility(View.VISIBLE);

                labelUI = (TextView) unknownView.findViewById(R.id.netease_mpay__result_text);
                labelUI.setText(R.string.netease_mpay__sign_unknown);

                successView.setVisibility(View.GONE);
                failureView.setVisibility(View.GONE);
                break;
            case SIGN_PAY_SUCCESS:
                successView.setVisibility(View.VISIBLE);

                labelUI = (TextView) successView.findViewById(R.id.netease_mpay__result_text);
                labelUI.setText(R.string.netease_mpay__sign_pay_success);
                descriptionUI = (TextView) successView.findViewById(R.id.netease_mpay__description_text);
                descriptionUI.setText(R.string.netease_mpay__sign_pay_success_tips);

                failureView.setVisibility(View.GONE);
                unknownView.setVisibility(View.GONE);
                break;
            case SIGN_PAY_FAILURE:
                failureView.setVisibility(View.VISIBLE);

                labelUI = (TextView) failureView.findViewById(R.id.netease_mpay__result_text);
                labelUI.setText(R.string.netease_mpay__sign_pay_defeat);
                if(TextUtils.isEmpty(failureTips)) {
                    descriptionUI = (TextView) failureView.findViewById(R.id.netease_mpay__description_text);
                    descriptionUI.setText(activity.getString(R.string.netease_mpay__sign_pay_defeat_tips));
                }
                else {
                    descriptionUI = (TextView) failureView.findViewById(R.id.netease_mpay__description_text);
                    descriptionUI.setText(failureTips);
                }

                successView.setVisibility(View.GONE);
                unknownView.setVisibility(View.GONE);
                break;
            case SIGN_PAY_UNKNOWN:
                unknownView.setVisibility(View.VISIBLE);

                labelUI = (TextView) unknownView.findViewById(R.id.netease_mpay__result_text);
                labelUI.setText(R.string.netease_mpay__sign_pay_unknown);

                successView.setVisibility(View.GONE);
                failureView.setVisibility(View.GONE);
                break;
        }
    }
}
