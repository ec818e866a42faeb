/*
 * Sends an HTTP DELETE for one cloud key-mapping plan. On success it removes that plan from the
 * store's cached keyboard or gamepad plan list and passes the list to the callback. On failure it
 * only shows the delete-failed toast and never calls the callback.
 */
package app.gaming.keymapping;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingResponse.AllKeyMappingResponse;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;
import com.netease.android.zennorio.network.SimpleHttp;

import common.util.ToastUtils;

public class DeletePlanRequest  extends SimpleHttp.DeleteRequest<SimpleHttp.Response>{
    public final KeyMappingController.PlanCallback callback;
    public final String planId;
    public final KeySelectorView.Status status;
    public final RemoteKeyMappingStore store;

    public DeletePlanRequest(final RemoteKeyMappingStore store, final String url, final KeySelectorView.Status status, final String planId, final KeyMappingController.PlanCallback callback) {
        super(url);
        this.store = store;
        this.status = status;
        this.planId = planId;
        this.callback = callback;
        this.failureCallback = (errorCode, errorMsg) -> ToastUtils.showToast(R.string.gaming_key_mapping_delete_fail);
        final KeySelectorView.Status status2 = this.status;
        final String planId2 = this.planId;
        final KeyMappingController.PlanCallback callback2 = callback;
        this.resultCallback = response -> {
            AllKeyMappingResponse all;
            // Any status other than KEYBOARD, IDLE included, takes the gamepad cache.
            if (KeySelectorView.Status.KEYBOARD.equals(status2)) {
                all = store.keyboardPlans;
            } else {
                all = store.gamePadPlans;
            }
            if (all != null) {
                all.delete(planId2);
            }
            // Runs even when that cache was never loaded, so onPlan can receive null.
            callback2.onPlan(all);
        };
    }
}
