/*
 * Holds a cloud PC session's key-mapping plans in two cached lists, one for keyboard and one for
 * gamepad, and talks to the server about them. fetchPlans serves a list from the cache when it is
 * filled, and otherwise requests it, sorts it and caches it. fetchSelectedKeys and getSelected
 * read the selection from those lists, saveSelection posts a new selection, and savePlan patches a
 * saved plan into the cache. The controller and the delete request also read and change the two
 * lists directly.
 */
package app.gaming.keymapping;

import android.text.TextUtils;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.gaming.net.KeyMappingResponse.AllKeyMappingResponse;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView.Status;
import com.netease.android.zennorio.network.SimpleHttp;

import app.http.cache.RuntimeEnv;

import common.util.text.path.KeyIndexer;

import java.util.ArrayList;
import java.util.Map;

import common.util.ToastUtils;

public final class RemoteKeyMappingStore {
    /**
     * Both lists stay null until a fetch succeeds. A failed fetch does not set them, so the next
     * call requests again.
     */
    public AllKeyMappingResponse keyboardPlans;
    public AllKeyMappingResponse gamePadPlans;

    public static String configName(RemoteKeyMappingStore store, Status status) {
        // Any status other than KEYBOARD, IDLE included, maps to gamepad, so the result is never
        // empty.
        return Status.KEYBOARD.equals(status) ? "keyboard" : "gamepad";
    }

    public final void fetchPlans(final Status status, final RuntimeRequest req, final KeyMappingController.PlanCallback callback) {
        // A status that is neither KEYBOARD nor GAME_PAD never hits the cache. It always sends a
        // request, and the result is stored in gamePadPlans.
        if (Status.KEYBOARD.equals(status) && this.keyboardPlans != null) {
            callback.onPlan(this.keyboardPlans);
        } else if (Status.GAME_PAD.equals(status) && this.gamePadPlans != null) {
            callback.onPlan(this.gamePadPlans);
        } else {
            final SimpleHttp.GetRequest<
                    AllKeyMappingResponse> plansRequest = new SimpleHttp.GetRequest<AllKeyMappingResponse>(KeyIndexer.appendFormat("/api/v2/users/@me/games/%s/key_mappings_new", new Object[]{req.gameCode}, KeyIndexer.newStringBuilder().append(RuntimeEnv.config.apiUrl))) {
                {
                    this.params.put("ratio", req.getRatio());
                    this.params.put("config", configName(RemoteKeyMappingStore.this, status));
                    // A failure hands over a new empty list rather than null and leaves the cache
                    // unset.
                    this.failureCallback = (errorCode, errorMsg) -> callback.onPlan(new AllKeyMappingResponse());
                    this.resultCallback = result -> {
                        // The list is sorted once before caching, so later cache hits return it
                        // already sorted.
                        result.sortForDisplay();
                        if (Status.KEYBOARD.equals(status)) {
                            keyboardPlans = result;
                        } else {
                            gamePadPlans = result;
                        }
                        callback.onPlan(result);
                    };
                }
            };
          SimpleHttp.instance.execute(plansRequest);
        }
    }

    /**
     * The local cache is not touched here, so callers such as selectKey update it first. Failures
     * are only logged, and success is ignored.
     */
    public final void saveSelection(final Status status, final RuntimeRequest req, final String id) {
        final SimpleHttp.PostRequest<SimpleHttp.Response> selectRequest =
                new SimpleHttp.PostRequest<SimpleHttp.Response>(KeyIndexer.appendFormat("/api/v2/users/@me/games/%s/key_mapping_select_upsert",
                        new Object[]{req.gameCode}, KeyIndexer.newStringBuilder().append(RuntimeEnv.config.apiUrl))) {
                    {
                        this.params.put("ratio", req.getRatio());
                        final Map<String, Object> params1 = this.params;
                        final String s = id;
                        // A null id is sent as an empty string.
                        params1.put("key_mapping_id", s != null ? s : "");
                        final String selectConfig = RemoteKeyMappingStore.configName(RemoteKeyMappingStore.this, status);
                        // configName never returns an empty string, so config is always sent.
                        if (!TextUtils.isEmpty(selectConfig)) {
                            this.params.put("config", selectConfig);
                        }
                        this.failureCallback = (errCode, errMsg) ->
                                KeyIndexer.logJoined("save select fail, code:", errCode, " msg:", errMsg, "MultiKeyMapping");
                        this.resultCallback = EmptyResponseCallback.INSTANCE;
                    }
                };
        SimpleHttp.instance.execute(selectRequest);
    }

    public final void fetchSelectedKeys(final Status status, final RuntimeRequest req, final KeyMappingController.KeysCallback callback) {
        this.fetchPlans(status, req, response -> {
            ArrayList<KeyMappingItem> out;
            // A null list from the fetch yields an empty key list rather than null.
            if (response == null) {
                out = new ArrayList<>();
            } else {
                out = response.getSelectedKeys(Status.KEYBOARD.equals(status));
            }
            callback.onKeys(out);
        });
    }

    /**
     * Never sends a request. It returns null when status is neither KEYBOARD nor GAME_PAD or when
     * that list is not loaded.
     */
    public KeyMappingResponse getSelected(com.netease.android.zennorio.gaming.view.menu.KeySelectorView.Status status) {
        AllKeyMappingResponse all;
        boolean isKeyboard;
        if (com.netease.android.zennorio.gaming.view.menu.KeySelectorView.Status.KEYBOARD.equals(status)) {
            if (this.keyboardPlans == null) {
                return null;
            }
            isKeyboard = true;
            all = this.keyboardPlans;
        } else {
            if (!Status.GAME_PAD.equals(status)) {
                return null;
            }
            if (this.gamePadPlans == null) {
                return null;
            }
            isKeyboard = false;
            all = this.gamePadPlans;
        }
        return all.getSelectedOrUser(isKeyboard);
    }



    /**
     * Finishes a save: it picks the id, writes it onto response, clears response.plan, patches
     * response into the matching cached list if that list is loaded, then reports the list and id.
     * Example: local id "p1" with an empty newPlan.id keeps "p1", while newPlan.id "42" gives
     * "42".
     */
    public void savePlan(final KeyMappingResponse response,
                         String id,
                         final Status status,
                         final KeyMappingController.SaveCallback callback,
                         KeyMappingResponse newPlan) {
        // Prefer the id returned by the server over the local one.
        id = (TextUtils.isEmpty(newPlan.id) ? id : newPlan.id);
        response.id = id;
        response.plan = null;
        AllKeyMappingResponse allKey;
        if (Status.KEYBOARD.equals(status)) {
            allKey = this.keyboardPlans;
            if (allKey != null) {
                this.keyboardPlans.patch(response);
            }
            allKey = this.keyboardPlans;
            callback.onSaved(allKey, response.id);
        } else if (Status.GAME_PAD.equals(status)) {
            allKey = this.gamePadPlans;
            if (allKey != null) {
                this.gamePadPlans.patch(response);
            }
            allKey = this.gamePadPlans;
            callback.onSaved(allKey, response.id);
        }
        // Shown for any status, even one that skipped the callback above.
        ToastUtils.showToast(R.string.gaming_key_mapping_save_done);
    }
}
