/*
 * Click listener for the upload button that hands every click to FeedbackActivity.submitFeedback
 * for the form that owns it.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.SafeClickListener;

public class SubmitClickListener extends SafeClickListener {

    public final FeedbackActivity owner;

    public SubmitClickListener(FeedbackActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View view) {
        FeedbackActivity.submitFeedback(owner);
    }
}
