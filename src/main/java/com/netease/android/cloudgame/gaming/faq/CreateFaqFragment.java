/*
 * Builds the feedback form and sends its text. onCreateView inflates the layout and keeps
 * descEdit; back runs backClickListener, the history link runs submitClickListener, and submit
 * posts the trimmed description through SimpleHttp, leaving the reply to CreateFaqSuccessCallback
 * and CreateFaqErrorCallback. Both listeners are set from outside and checked for null before use.
 */
package com.netease.android.cloudgame.gaming.faq;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.netease.android.cloudgame.gaming.R;
import com.netease.android.zennorio.network.SimpleHttp;

import app.http.cache.RuntimeEnv;
import common.util.ToastUtils;
import gaming.faq.feedback.CreateFaqErrorCallback;
import gaming.faq.feedback.CreateFaqSuccessCallback;
import gaming.faq.feedback.FaqReplyRequest;

/**
 * The feedback form of the FAQ screen: the user describes a problem and submits it (POST
 * /api/v2/feedbacks with its "description"). Back and the link to the user's earlier feedback go
 * through the listeners the activity hands over.
 */
public final class CreateFaqFragment extends Fragment {
    public View.OnClickListener backClickListener;
    public View.OnClickListener submitClickListener;
    public EditText descEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gaming_faq_create, container, false);
        descEdit = view.findViewById(R.id.gaming_faq_create_desc);
        view.findViewById(R.id.gaming_faq_create_back).setOnClickListener(v -> dispatchBackClick(this));
        view.findViewById(R.id.gaming_faq_create_history).setOnClickListener(v -> {
            if (submitClickListener != null) {
                submitClickListener.onClick(v);
            }
        });
        view.findViewById(R.id.gaming_faq_create_submit).setOnClickListener(v -> submit());
        return view;
    }

    /** Sends the description; an empty one is not sent. */
    public void submit() {
        // Needs onCreateView to have run, since descEdit is set there; trimming means a text of
        // only spaces counts as empty and is refused with a toast.
        String description = descEdit.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            ToastUtils.showToast(R.string.gaming_faq_create_empty);
            return;
        }
        FaqReplyRequest request = new FaqReplyRequest(RuntimeEnv.format("/api/v2/feedbacks"));
        request.params.put("description", description);
        // The success callback is built with this fragment; the error callback is one shared
        // instance.
        request.resultCallback = new CreateFaqSuccessCallback<>(this);
        request.failureCallback = CreateFaqErrorCallback.INSTANCE;
        SimpleHttp.instance.execute(request);
    }

    /** Leaves the form as the back button does. */
    public static void dispatchBackClick(CreateFaqFragment fragment) {
        if (fragment.backClickListener != null) {
            // getView() is null once the fragment's view is destroyed, so the listener may receive
            // a null view.
            fragment.backClickListener.onClick(fragment.getView());
        }
    }
}
