/*
 * Caches a game's key mapping plans fetched from the server and saves edits back to it.
 * fetchAllMappings fills allMappings and userMappingId once, and later calls answer from that
 * cache; fetchSelectedItems then picks one plan's key list for keyboard or gamepad. updateMappings
 * edits or creates the user plan in the cache, serializes it and hands it to saveMapping, which
 * POSTs when no user plan id is known and PATCHes that plan otherwise. After a successful save,
 * updateSelection adopts the server id and, when needed, reports the selection through
 * selectMapping.
 */
package app.gaming.keymapping;

import android.text.TextUtils;

import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;
import com.netease.android.zennorio.network.SimpleHttp;

import app.http.cache.RuntimeEnv;
import app.input.mapping.InputLayoutUtils;
import app.utils.JsonUtils;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;
import common.util.text.path.KeyIndexer;
import common.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class KeyMappingManager {
    /**
     * Server id of the user's own plan. While it is empty, saveMapping creates a plan with POST
     * instead of patching one; it is set by a successful fetch and by each successful save that
     * returns a non-empty id.
     */
    public String userMappingId = null;
    // 由接口返回的全部按键配置
    public KeyMappingResponse.AllKeyMappingResponse allMappings;

    /**
     * Only a fetch made while nothing is cached hits the network; once allMappings is set it is
     * returned synchronously on the caller's thread. The type argument is only logged.
     */
    public final void fetchAllMappings(KeySelectorView.Status type, RuntimeRequest runtime, KeyMappingController.PlanCallback callback) {
        XLogFileUtil.logDebugObjects("SingleKeyMapping", type);
        if (allMappings != null) {
            callback.onPlan(allMappings);
            return;
        }

        StringBuilder builder = KeyIndexer.newStringBuilder().append(RuntimeEnv.config.apiUrl);
        String url = KeyIndexer.appendFormat("/api/v2/users/@me/games/%s/key_mappings_new",
                new Object[]{runtime.gameCode}, builder);
        SimpleHttp.GetRequest<KeyMappingResponse.AllKeyMappingResponse> request = new SimpleHttp.GetRequest<KeyMappingResponse.AllKeyMappingResponse>(url) {
            {
                params.put("ratio", runtime.getRatio());
                // On HTTP failure the callback still fires, with whatever is cached, which is null
                // if nothing was fetched before.
                failureCallback = ((code, msg) -> callback.onPlan(KeyMappingManager.this.allMappings));
                successListener = result -> {
                    handleResponse(callback, result);
                };
            }

            public void handleResponse(KeyMappingController.PlanCallback callback, String result) {
                try {
                    // A parse that yields null or throws leaves the cache untouched, so the
                    // callback below gets the old value, possibly null.
                    KeyMappingResponse.AllKeyMappingResponse allResponse = JsonUtils.fromJson(result, KeyMappingResponse.AllKeyMappingResponse.class);
                    if (allResponse != null) {
                        // The fetched set's local-mouse flag is written into the shared
                        // InputLayoutUtils.paused state before the cache is replaced.
                        InputLayoutUtils.paused = allResponse.isLocalMouse();
                        String id = allResponse.getUserKeyMappingId();
                        userMappingId = id;
                        allMappings = allResponse;
                    }
                    // In both the success and the error path the result is delivered through the
                    // SimpleHttp main handler, so callers receive it on that handler's thread.
                    SimpleHttp.instance.mainHandler.post(() -> {
                        callback.onPlan(allMappings);
                    });
                } catch (Exception e) {
                    SimpleHttp.instance.mainHandler.post(() -> {
                        callback.onPlan(allMappings);
                    });
                    XLogFileUtil.logThrowable(e);
                }
            }
        };
        SimpleHttp.instance.execute(request);
    }

    /**
     * Builds the key list for one input type from a fetched set: when any entry has type 0, the
     * selected-or-user plan for that input type is used, otherwise the user plan. KEYBOARD takes
     * cloneKeyArray and any other status cloneJoyPadArray; a null response or a missing plan
     * yields a new empty list.
     */
    public void fetchSelectedItems(KeySelectorView.Status type, KeyMappingController.KeysCallback callback,
                                              KeyMappingResponse.AllKeyMappingResponse response) {
        KeyMappingResponse updated = null;
        if (response != null) {
            if (hasDefaultMapping(response)) {
                updated = response.getSelectedOrUser(KeySelectorView.Status.KEYBOARD.equals(type));
            } else {
                updated = response.getUser();
            }
        }
        callback.onKeys(updated == null ? new ArrayList<>() : (KeySelectorView.Status.KEYBOARD.equals(type) ? updated.cloneKeyArray() : updated.cloneJoyPadArray()));
    }

    /**
     * Writes an edited key list into the cache and saves it. There are three cases: with no cache
     * or no user plan, a fresh cache holding one new plan replaces the old one; with a user plan
     * whose type is not 1 or whose id is empty, a new plan is added that keeps the user plan's
     * list for the other input type; an existing type-1 user plan with an id is edited in place.
     * Only the list for selectType is replaced.
     */
    public final void updateMappings(KeySelectorView.Status  selectType, RuntimeRequest runtime, ArrayList<KeyMappingItem> list,
                                          boolean resetMode, KeyMappingController.SaveCallback callback) {
        KeyMappingResponse userConfig;
        final String body;
        KeyMappingController.SaveCallback cb;
        if ((this.allMappings == null) || ((userConfig = this.allMappings.getUser()) == null)) {
            // Only the list for the edited input type is filled; the other starts empty. It is made
            // before the cache is replaced, so it copies the selected plan and its remote mode.
            KeyMappingResponse newData = createDefaultResponse(selectType, KeySelectorView.Status.GAME_PAD.equals(selectType) ? list : new ArrayList<>(),
                    KeySelectorView.Status.KEYBOARD.equals(selectType) ? list : new ArrayList<>());
            // Any previously cached plans are dropped here; the cache now holds only the new plan.
            this.allMappings = new KeyMappingResponse.AllKeyMappingResponse();
            this.allMappings.add(newData);
            body = JsonUtils.toJson(newData);
            // Each branch wraps the caller's callback so that updateSelection sees the saved plan
            // and the server id before the caller is told; the caller's callback may be null.
            cb = (res, id) -> {
                updateSelection(selectType, runtime, newData, res, id);
                if (callback != null) {
                    callback.onSaved(res, id);
                }
            };
        } else if ((userConfig.type != 1 || TextUtils.isEmpty(userConfig.id))) {
            KeyMappingResponse response = createDefaultResponse(selectType, KeySelectorView.Status.GAME_PAD.equals(selectType) ? list : userConfig.cloneJoyPadArray(),
                    KeySelectorView.Status.KEYBOARD.equals(selectType) ? list : userConfig.cloneKeyArray());
            this.allMappings.add(response);
            body = JsonUtils.toJson(response);
            cb = (res, id) -> {
                updateSelection(selectType, runtime, response, res, id);
                if (callback != null) {
                    callback.onSaved(res, id);
                }
            };
        } else {
            // A type-1 plan may arrive without a mapping body; one is created first, carrying only
            // the selected plan's mode flags, before the lists are set.
            if (userConfig.mMapping == null) {
                userConfig.mMapping = copySelectedMapping(selectType);
            }
            userConfig.mMapping.joyPadArray = KeySelectorView.Status.GAME_PAD.equals(selectType) ? list
                    : userConfig.mMapping.joyPadArray;
            userConfig.mMapping.keyArray = KeySelectorView.Status.KEYBOARD.equals(selectType) ? list
                    : userConfig.mMapping.keyArray;
            // The body is serialized now, so changes made to the cached plan before the request
            // completes are not sent.
            body = JsonUtils.toJson(userConfig);
            cb = (res, id) -> {
                updateSelection(selectType, runtime, userConfig, res, id);
                if (callback != null) {
                    callback.onSaved(res, id);
                }
            };
        }
        // saveMapping picks POST or PATCH from userMappingId. cb runs only on success, so after a
        // failed save the cache already holds the edit but no selection update happens.
        saveMapping(runtime, body, resetMode, cb);
    }

    /**
     * Builds an unsaved plan whose id and name are both "android"; updateSelection later replaces
     * the id with the server's. The plan field and the mode flags come from the cached
     * selected-or-default plan for the input type, or stay at their defaults when there is none.
     */
    public final KeyMappingResponse createDefaultResponse(KeySelectorView.Status type, ArrayList<KeyMappingItem> joyPadKeys, ArrayList<KeyMappingItem> keys) {
        KeyMappingResponse response = new KeyMappingResponse();
        response.id = "android";
        response.name = "android";
        KeyMappingResponse.AllKeyMappingResponse all = this.allMappings;
        KeyMappingResponse selected = null;
        if (all != null) {
            selected = all.getSelectedOrDefault(KeySelectorView.Status.KEYBOARD.equals(type));
        }
        if (selected != null) {
            response.plan = selected.plan;
        }
        response.mMapping = copySelectedMapping(type);
        response.mMapping.joyPadArray = joyPadKeys;
        response.mMapping.keyArray = keys;
        return response;
    }

    /**
     * Returns a new mapping that copies only remoteMode and pcH5DragModeInCursorLock from the
     * selected-or-default plan, never its key lists. The result is never null, which
     * createDefaultResponse and updateMappings rely on when they set the lists.
     */
    public final KeyMappingResponse.KeyMapping copySelectedMapping(KeySelectorView.Status type) {
        KeyMappingResponse.KeyMapping mapping = new KeyMappingResponse.KeyMapping();
        KeyMappingResponse selected = null;
        KeyMappingResponse.AllKeyMappingResponse all = this.allMappings;
        if (all != null) {
            selected = all.getSelectedOrDefault(KeySelectorView.Status.KEYBOARD.equals(type));
        }
        if (selected != null && (selected.mMapping != null)) {
            mapping.remoteMode = selected.mMapping.remoteMode;
            mapping.pcH5DragModeInCursorLock = selected.mMapping.pcH5DragModeInCursorLock;
        }
        return mapping;
    }

    /**
     * Returns true when any entry has type 0; a null or empty set gives false. The loop visits
     * every entry without stopping at the first match, which does not change the result.
     */
    public boolean hasDefaultMapping(KeyMappingResponse.AllKeyMappingResponse mappings) {
        boolean result = false;
        if ((mappings != null)) {
            Iterator<KeyMappingResponse> iterator = mappings.iterator();
            while (iterator.hasNext()) {
                KeyMappingResponse item = iterator.next();
                if (item.type == 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Without a known user plan id this POSTs a new plan; with one it PATCHes that plan at its own
     * URL. Both paths adopt a non-empty id from the response, pass the whole cache and the current
     * id to the callback, then show a toast. Failures only show a toast and do not call the
     * callback.
     */
    public final void saveMapping(RuntimeRequest runtime, final String json, final boolean resetMode, final KeyMappingController.SaveCallback callback) {
        if (TextUtils.isEmpty(this.userMappingId)) {
            StringBuilder builder = KeyIndexer.newStringBuilder().append(RuntimeEnv.config.apiUrl);
            String url = KeyIndexer.appendFormat("/api/v2/users/@me/games/%s/key_mappings",
                    new Object[]{runtime.gameCode}, builder);
            SimpleHttp.PostRequest<KeyMappingResponse> request = new SimpleHttp.PostRequest<KeyMappingResponse>(url) {
                {
                    this.body = json;
                    this.failureCallback = ((code, msg) -> {
                        ToastUtils.showToast(R.string.gaming_key_mapping_save_fail);
                    });
                    // The first successful POST that returns an id stores it, so every later save
                    // takes the PATCH path.
                    this.resultCallback = (KeyMappingResponse result) -> {
                        if (!TextUtils.isEmpty(result.id)) {
                            KeyMappingManager.this.userMappingId =result.id;
                        }
                        if (callback != null) {
                            callback.onSaved(KeyMappingManager.this.allMappings, userMappingId);
                        }
                        ToastUtils.showToast(R.string.gaming_key_mapping_save_done);
                    };
                }
            };
            SimpleHttp.instance.execute(request);
        } else {
            StringBuilder builder = KeyIndexer.newStringBuilder().append(RuntimeEnv.config.apiUrl);
            String url = KeyIndexer.appendFormat("/api/v2/users/@me/games/%s/key_mappings/%s",
                    new Object[]{runtime.gameCode, this.userMappingId}, builder);
            SimpleHttp.PatchRequest<KeyMappingResponse> request = new SimpleHttp.PatchRequest<KeyMappingResponse>(url) {
                {
                    this.body = json;
                    this.failureCallback = ((code, msg) -> {
                        ToastUtils.showToast(R.string.gaming_key_mapping_save_fail);
                    });
                    this.resultCallback = (KeyMappingResponse result) -> {
                        if (!TextUtils.isEmpty(result.id)) {
                            KeyMappingManager.this.userMappingId = result.id;
                        }
                        if (callback != null) {
                            callback.onSaved(KeyMappingManager.this.allMappings, userMappingId);
                        }
                        // resetMode only changes this toast; the POST path always reports a plain
                        // save.
                        ToastUtils.showToast(resetMode
                                ? R.string.gaming_key_mapping_reset_done
                                : R.string.gaming_key_mapping_save_done);
                    };
                }
            };
            SimpleHttp.instance.execute(request);
        }
    }
    /**
     * Tells the server which plan is selected, for the keyboard or the gamepad config, and ignores
     * the reply; failures are only logged. A null id is sent as an empty string.
     */
    public final void selectMapping(KeySelectorView.Status type, RuntimeRequest runtime, String id) {
        StringBuilder builder = KeyIndexer.newStringBuilder().append(RuntimeEnv.config.apiUrl);
        String url = KeyIndexer.appendFormat("/api/v2/users/@me/games/%s/key_mapping_select_upsert",
                new Object[]{runtime.gameCode}, builder);
        SimpleHttp.PostRequest<SimpleHttp.Response> request = new SimpleHttp.PostRequest<SimpleHttp.Response>(url) {
            {
                this.params.put("ratio", runtime.getRatio());
                this.params.put("key_mapping_id", id == null ? "" : id);
                // getConfig never returns an empty value, so the config parameter is always sent.
                String config = getConfig(type);
                if (!TextUtils.isEmpty(config)) {
                    this.params.put("config", config);
                }
                failureCallback = ((code, msg) -> {
                    KeyIndexer.logJoined("save select fail, code:", code, " msg:", msg, "SingleKeyMapping");
                });
                resultCallback = EmptyResponseCallback.INSTANCE;
            }
        };
        SimpleHttp.instance.execute(request);
    }

    /**
     * Called after a save with the saved plan and the server's id, and first copies that id onto
     * the plan; for example, "android" becomes the server id after a first save. With a type-0
     * entry present, the server is told only when the id changed and this plan is already selected
     * for the input type. Without one, a changed id or an unselected plan is marked selected in
     * the cache and then sent, and this is skipped if the cache is null.
     */
    public final void updateSelection(KeySelectorView.Status type, RuntimeRequest runtime, KeyMappingResponse current,
                                KeyMappingResponse.AllKeyMappingResponse mappings, String id) {
        if (current == null) {
            return;
        }
        boolean idChanged = !ViewUtils.isEqual(current.id, id);
        if (idChanged) {
            current.id = id;
        }
        boolean isDefaultMapping = hasDefaultMapping(mappings);
        if (isDefaultMapping && idChanged && current.isSelected(type)) {
            selectMapping(type, runtime, id);
        } else if (!isDefaultMapping && (idChanged || !current.isSelected(type))) {
            if (this.allMappings != null) {
                this.allMappings.setSelectId(id, KeySelectorView.Status.KEYBOARD.equals(type));
                selectMapping(type, runtime, id);
            }
        }
    }

    /**
     * KEYBOARD maps to "keyboard" and every other status to "gamepad"; both are non-empty, so the
     * null branch is never taken.
     */
    private static String getConfig(KeySelectorView.Status type) {
        String result = KeySelectorView.Status.KEYBOARD.equals(type) ? "keyboard" : "gamepad";
        return TextUtils.isEmpty(result) ? null : result;
    }
}
