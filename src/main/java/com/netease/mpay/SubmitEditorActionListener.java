/*
 * Submits the owning feedback form from the mobile field's editor action, once wrapped in
 * WidgetUtils.EditorActionClickListener, by the same path the upload button uses.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.WidgetUtils;

public class SubmitEditorActionListener extends SafeClickListener {

    public final FeedbackActivity owner;

    public SubmitEditorActionListener(FeedbackActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View view) {
        FeedbackActivity.submitFeedback(owner);
    }

}
