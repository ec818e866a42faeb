/*
 * Routes key-mapping actions from the key selector to one of two stores, chosen by the cloudPc
 * flag: a remote plan store for cloud PC sessions and a local manager for all other sessions.
 * setStatus must run first, because it records the keyboard or gamepad status and the session's
 * runtime request. The fetch, save, delete, select and load methods return without doing anything,
 * and without calling back, while that request is null. Both stores are created lazily and kept
 * for the controller's lifetime, so their cached plan lists are shared across calls and with the
 * requests built here.
 */
package app.gaming.keymapping;

import android.text.TextUtils;

import app.input.mapping.InputLayoutUtils;
import app.gaming.session.GamingSession;
import app.http.cache.RuntimeEnv;
import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import app.webrtc.camera.ViewUtils;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.gaming.net.KeyMappingResponse.AllKeyMappingResponse;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView.Status;
import com.netease.android.zennorio.network.SimpleHttp;

import common.util.text.path.KeyIndexer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import common.util.ToastUtils;

public final class KeyMappingController {
    /**
     * True only when the session's runtime request reports a cloud PC. It is recomputed on each
     * setStatus.
     */
    public boolean cloudPc;
    public KeyMappingManager localStore;
    /**
     * Starts as IDLE. KEYBOARD picks the keyboard plans, and in most paths any other value is
     * treated as gamepad.
     */
    public KeySelectorView.Status status;
    public RemoteKeyMappingStore remoteStore;
    public RuntimeRequest runtimeRequest;
    /**
     * When set, the key mapping view edits through the one-plan menu (every save goes through the
     * plan dialog) instead of the multi-plan menu. Off unless a caller turns it on.
     */
    public boolean singlePlanMode;

    /**
     * Leaves runtimeRequest null, so the controller stays inert until setStatus is called.
     */
    public KeyMappingController() {
        this.cloudPc = false;
        this.status = KeySelectorView.Status.IDLE;
    }

    /**
     * Same as fetchDefaults with persist set, so on the local path the default keys are also
     * written back through updateMappings.
     */
    public final void fetchDefaultKeys(final KeysCallback callback) {
        fetchDefaults(callback, true);
    }

    public final void saveKeyMappings(final ArrayList<KeyMappingItem> keys,
                                      final KeyMappingController.SaveCallback callback) {
        if (this.runtimeRequest == null) {
            return;
        }
        // Must run before the save because it reads each item's local-state flags and then resets
        // them. The save always goes to the local manager, whatever cloudPc says.
        reportChanges(keys);
        getLocalStore().updateMappings(this.status, this.runtimeRequest,
                KeyMappingResponse.cloneArray(keys), false, callback);
    }

    public final void deleteSelected(final PlanCallback callback) {
        if (this.runtimeRequest == null) {
            return;
        }
        // Only cloud PC sessions delete anything. Local sessions return without calling the
        // callback.
        if (this.cloudPc) {
            final RemoteKeyMappingStore store = getRemoteStore();
            final Status status = this.status;
            final RuntimeRequest req = this.runtimeRequest;
            String id = this.getSelectedId();
            // With no selected plan it shows the failure toast, sends nothing and never calls the
            // callback.
            if (TextUtils.isEmpty(id)) {
                ToastUtils.showToast(R.string.gaming_key_mapping_delete_fail);
            } else {
                final String url = KeyIndexer.appendFormat("/api/v2/users/@me/games/%s/key_mappings/%s",
                        new Object[]{req.gameCode, id}, KeyIndexer.newStringBuilder().append(RuntimeEnv.config.apiUrl));
                final DeletePlanRequest deletePlanRequest = new DeletePlanRequest(store, url, status, id, callback);
                SimpleHttp.instance.execute(deletePlanRequest);
            }
            // Runs right after the request is queued, not after it succeeds, so the selection is
            // cleared even if the delete later fails or no id existed.
            this.selectKey("");
        }
    }

    /**
     * Cloud PC sessions just receive the currently selected remote keys, and persist is ignored
     * there.
     */
    public final void fetchDefaults(final KeysCallback callback, final boolean persist) {
        if (this.runtimeRequest == null) {
            return;
        }
        if (this.cloudPc) {
            getRemoteStore().fetchSelectedKeys(this.status, this.runtimeRequest, callback);
            return;
        }

        final KeyMappingManager store = this.getLocalStore();
        final Status state = this.status;
        final RuntimeRequest req = this.runtimeRequest;
        // With no plans loaded, the callback gets an empty list and nothing is stored.
        if (store.allMappings != null) {
            KeyMappingResponse plan = store.allMappings.getDefault();
            ArrayList<KeyMappingItem> out;
            if (plan == null) {
                out = new ArrayList<>();
            } else if (Status.KEYBOARD.equals(state)) {
                out = plan.cloneKeyArray();
            } else {
                out = plan.cloneJoyPadArray();
            }
            callback.onKeys(out);
            if (persist) {
                // The same list object handed to the callback is stored, with the flag true and no
                // save callback.
                store.updateMappings(state, req, out, true, null);
            }
        } else {
            callback.onKeys(new ArrayList<>(0));
        }
    }

    public final void selectKey(String id) {
        if (this.runtimeRequest == null) {
            return;
        }
        // Does nothing when id already matches the current selection.
        if (!ViewUtils.isEqual(id, getSelectedId())) {
            if (this.cloudPc) {
                RemoteKeyMappingStore store = getRemoteStore();
                Status state = this.status;
                RuntimeRequest req = this.runtimeRequest;
                boolean isKeyboard;
                AllKeyMappingResponse allKey;
                // The cloud path gives up silently when status is neither KEYBOARD nor GAME_PAD
                // (IDLE, for example) or when that plan list is not loaded yet.
                if (Status.KEYBOARD.equals(state)) {
                    isKeyboard = true;
                    allKey = store.keyboardPlans;
                    if (allKey == null) {
                        return;
                    }
                } else {
                    if (!Status.GAME_PAD.equals(state)) {
                        return;
                    }
                    isKeyboard = false;
                    allKey = store.gamePadPlans;
                    if (allKey == null) {
                        return;
                    }
                }
                // The cached list is updated first, then the choice is posted to the server
                // without waiting for the reply.
                allKey.setSelectId(id, isKeyboard);
                store.saveSelection(state, req, id);
                return;
            }
            KeyMappingManager store2 = this.getLocalStore();
            Status state2 = this.status;
            RuntimeRequest req2 = this.runtimeRequest;
            AllKeyMappingResponse allKey;
            if (store2.allMappings != null) {
                allKey = store2.allMappings;
                // Unlike the cloud path, the local path treats any non-KEYBOARD status as gamepad.
                boolean isKeyboard = Status.KEYBOARD.equals(state2);
                allKey.setSelectId(id, isKeyboard);
                store2.selectMapping(state2, req2, id);
            }
        }
    }

    public final void setStatus(final Status selectStatus, final GamingSession session) {
        this.status = selectStatus;
        this.runtimeRequest = session.getRuntimeRequest();
        // Reads the runtime request from the session. A session without one leaves runtimeRequest
        // null, which disables the controller and clears cloudPc.
        this.cloudPc = (session.getRuntimeRequest() != null && session.getRuntimeRequest().isCloudPc());
    }

    public final KeyMappingManager getLocalStore() {
        if (this.localStore == null) {
            this.localStore = new KeyMappingManager();
        }
        return this.localStore;
    }

    public final void loadKeys(final KeysCallback callback) {
        // Reset before the null check, so it happens even when nothing loads.
        InputLayoutUtils.paused = false;
        if (this.runtimeRequest == null) {
            return;
        }
        if (this.cloudPc) {
            getRemoteStore().fetchSelectedKeys(this.status, this.runtimeRequest, callback);
        } else {
            final KeyMappingManager store = getLocalStore();
            final KeySelectorView.Status status = this.status;
            // All mappings are fetched first, and the selected items are then taken from that
            // fetched response inside the callback.
            store.fetchAllMappings(status, this.runtimeRequest,
                    response -> store.fetchSelectedItems(status, callback, response));
        }
    }

    public final RemoteKeyMappingStore getRemoteStore() {
        if (this.remoteStore == null) {
            this.remoteStore = new RemoteKeyMappingStore();
        }
        return this.remoteStore;
    }

    /**
     * Has no runtimeRequest check. It returns null when the relevant plans are not loaded or
     * nothing is selected.
     */
    public final String getSelectedId() {
        KeyMappingResponse selected;
        if (this.cloudPc) {
            selected = this.getRemoteStore().getSelected(this.status);
            if (selected != null){
                return selected.id;
            }else {
                return null;
            }
        } else {
            AllKeyMappingResponse allMappings = this.getLocalStore().allMappings;
            selected = allMappings != null
                    ? allMappings.getSelectedOrUser(Status.KEYBOARD.equals(this.status)) : null;
            if (selected != null){
                return selected.id;
            }else {
                return null;
            }
        }
    }

    /**
     * Uses the same lookup as getSelectedId but returns the plan's type, or -1 when there is no
     * plan.
     */
    public final int getSelectedType() {
        int Type;
        if (this.cloudPc) {
            KeyMappingResponse id = this.getRemoteStore().getSelected(this.status);
            Type = id == null ? -1 : id.type;
            return Type;
        } else {
            AllKeyMappingResponse allMappings = this.getLocalStore().allMappings;
            KeyMappingResponse id = allMappings != null
                    ? allMappings.getSelectedOrUser(Status.KEYBOARD.equals(this.status)) : null;
            Type = id == null ? -1 : id.type;
            return Type;
        }
    }

    /**
     * Builds a new list for the plan picker: the getUser plan first, relabelled with the
     * default-plan string and flagged customDefault (this changes the object inside allPlan),
     * followed by the other type-0 plans in iteration order. Null or empty input gives an empty
     * list. Example: user plan U, plus A of type 0 and B of type 2, gives [U, A].
     */
    public void filterPlans(final PlanCallback callback, final AllKeyMappingResponse allPlan) {
        AllKeyMappingResponse selectable;
        KeyMappingResponse defaultPlan;
        selectable = new AllKeyMappingResponse();
        if (allPlan != null && !allPlan.isEmpty()) {
            defaultPlan = allPlan.getUser();
            if (defaultPlan != null) {
                defaultPlan.display = CGApp.getApplication().getString(R.string.gaming_view_plan_selector_default_plan);
                defaultPlan.customDefault = true;
                selectable.add(defaultPlan);
            }
            Iterator<KeyMappingResponse> iterator = allPlan.iterator();
            while (iterator.hasNext()) {
                KeyMappingResponse plan = iterator.next();
                if (KeyMappingController.isSelectable(defaultPlan, plan)) {
                    selectable.add(plan);
                }
            }
        }
        callback.onPlan(selectable);
    }


    /**
     * Sends analytics for a batch of edited keys and then resets every item's local state. Renames
     * of type 0 or 10 keys produce at most one key_name_edit event per batch. Only added or
     * state-modified items are reported further: joysticks as set_rocker with their screen side,
     * type 15 as set_combine_key with its send mode, and added type 16 items as a single
     * add_roulette count.
     */
    public final void reportChanges(ArrayList<KeyMappingItem> keys) {
        if (keys != null && !keys.isEmpty()) {
            boolean modify = false;
            int newRoultte = 0;
            HashMap<String, Object> cache = new HashMap<>(2);
            for (KeyMappingItem item : keys) {
                int type = item.type();
                // Checked before the added/modified filter, so a key that was only renamed still
                // counts.
                if ((type == 0 || type == 10) && item.isLocalStateModifyName()) {
                    modify = true;
                }

                if (!item.isLocalStateAdd() && !item.isLocalStateModifyState()) {
                    continue;
                }

                // The joystick test comes before the type switch, so a joystick is never reported
                // a second time by type.
                if (ToastUtils.isJoystick(item)) {
                    // One map is reused for every event, so it is cleared first to drop entries
                    // from the previous event.
                    cache.clear();
                    cache.put("state", item.isLocalStateAdd() ? "add" : "modify_type");
                    String type2 = "regular";
                    if (item.isLeftHalfScreen()) {
                        type2 = "left";
                    } else if (item.isRightHalfScreen()) {
                        type2 = "right";
                    }
                    cache.put("type", type2);
                    ((ReporterImpl) UpgradeManager.getDownloader()).report(ReportLevel.NORMAL, "set_rocker", cache);
                    continue;
                }

                switch (type) {
                    case 15:
                        cache.clear();
                        cache.put("state", item.isLocalStateAdd() ? "add" : "modify_type");
                        cache.put("type", item.isSendInOrder() ? "order" : "sametime");
                        ((ReporterImpl) UpgradeManager.getDownloader()).report(ReportLevel.NORMAL, "set_combine_key", cache);
                        break;
                    // Modified type-16 items are not reported. Only additions are counted.
                    case 16:
                        if (item.isLocalStateAdd()) {
                            ++newRoultte;
                            break;
                        }
                }
            }

            // Example: three renamed keys still send this event only once.
            if (modify) {
                ((ReporterImpl) UpgradeManager.getDownloader()).reportNormal("key_name_edit", null);
            }

            if (newRoultte > 0) {
                cache.clear();
                cache.put("count", newRoultte);
                ((ReporterImpl) UpgradeManager.getDownloader()).report(ReportLevel.NORMAL, "add_roulette", cache);
            }

            // Every item is reset, reported or not.
            Iterator<KeyMappingItem> iterator = keys.iterator();

            while (iterator.hasNext()) {
                KeyMappingItem key = iterator.next();
                key.resetLocalState();
            }

        }
    }


    // Keeps only type-0 plans other than the user's own plan, which is added separately.
    public static Boolean isSelectable(KeyMappingResponse selectedPlan, KeyMappingResponse plan) {
        // Compares by reference, so a separate but equal copy of the user's plan would still pass.
        return selectedPlan != plan && plan.type == 0;
    }

    public interface SaveCallback {
        /**
         * selectId is the saved plan's id. allPlan is null when that cached list was never loaded.
         */
        void onSaved(AllKeyMappingResponse allPlan, String selectId);
    }

    public interface PlanCallback {
        /**
         * allPlan can be null from a delete when the cache is empty, and is an empty list after a
         * failed remote fetch.
         */
        void onPlan(AllKeyMappingResponse allPlan);
    }

    public interface KeysCallback {
        void onKeys(ArrayList<KeyMappingItem> keys);
    }

}
