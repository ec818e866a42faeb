/*
 * Turns the result of a binding check into a pay status for SignPayDispatchPresenter.handleResult.
 * An unfinished order gives 0, a finished and paid order gives 1, and any other finished order or
 * any error gives 2. When the check returns nothing, the e-card activity opens with the pay intent
 * under request code 4.
 */
package com.netease.mpay;

import com.netease.mpay.intent.PayOrderIntent;
import com.netease.mpay.login2.BindingCheckTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.OrderStatusResponse;

public class EcardResultCallback implements BindingCheckTask.ResultCallback2 {
    public final SignPayDispatchPresenter presenter;
    public final PayOrderIntent payIntent;

    public EcardResultCallback(SignPayDispatchPresenter presenter, PayOrderIntent payIntent) {
        this.presenter = presenter;
        this.payIntent = payIntent;
    }

    @Override
    public void onSuccess(OrderStatusResponse response) {
        if (!response.isFinished()) {
            // Status 0 hits handleResult's default branch, which closes the result flow without
            // showing a page.
            presenter.handleResult(0);
        } else if (response.isPaid()) {
            presenter.handleResult(1);
        } else {
            presenter.handleResult(2);
        }
    }

    @Override
    public void onError(TaskCallback.ErrorCode errorCode, String message) {
        // Every error counts as failure status 2, whatever the error code.
        presenter.handleResult(2);
    }

    @Override
    public void onEmpty() {
        ActivityLauncher.launch(presenter.activity, ActivityLauncher.ActivityTarget.EcardActivity, payIntent, null,
                4);
    }
}
