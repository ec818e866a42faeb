/*
 * Represents one key-mapping plan, holding keyboard and gamepad layouts plus metadata as exchanged
 * through Gson. AllKeyMappingResponse is the list of all plans, with lookup, selection and merge
 * helpers. Plans are told apart by type, by whether id is empty, and by customDefault. getDefault
 * picks the fallback plan in a fixed priority, and most lookups fall back to it. Selection is
 * stored on each plan as keyboardSelected or gamepadSelected, and setSelectId rewrites these flags
 * on every plan. Layouts are handed out as copies through cloneArray, so callers can edit them
 * without touching the stored plan.
 */
package com.netease.android.zennorio.gaming.net;

import android.text.TextUtils;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;
import com.netease.android.zennorio.network.SimpleHttp;

import app.webrtc.camera.ViewUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 按键信息
 */
public class KeyMappingResponse extends SimpleHttp.Response {

    /* ----------- 键鼠操作 ------------- */
    @SerializedName("key_mapping_id")
    public String id;
    @SerializedName("config")
    public String mConfig;
    @SerializedName("name")
    public String name;
    @SerializedName("plan")
    public String plan;
    @SerializedName("cover")
    public boolean mCover;
    @SerializedName("ratio")
    public String mRatio = "16:9";

    /**
     * 方案类型，参考PlanType
     */
    @SerializedName("type")
    @Expose(serialize = false)
    public int type = 1;

    /*----------- 按键映射 --------*/
    @SerializedName("key_mapping")
    public KeyMapping mMapping;

    /**
     * 键盘方案是否选中
     */
    @SerializedName("keyboard_selected")
    @Expose(serialize = false)
    public boolean keyboardSelected;

    @SerializedName("gamepad_selected")
    @Expose(serialize = false)
    public boolean gamepadSelected;

    /**
     * 是否自定义默认方案
     * 不序列化
     */
    @Expose(serialize = false, deserialize = false)
    public boolean customDefault;

    /**
     * 展示名称
     */
    @Expose(serialize = false, deserialize = false)
    public String display;

    public interface PlanType {

        /**
         * 系统默认方案
         */
        int DEFAULT = 0;
        int SELECTED = -1;
        /**
         * 用户已配置的方案
         */
        int USER = 1;
    }

    public final ArrayList<KeyMappingItem> cloneJoyPadArray() {
        return cloneArray(false);
    }

    public final ArrayList<KeyMappingItem> cloneKeyArray() {
        return cloneArray(true);
    }

    /**
     * A null mapping, or a null or empty array, gives a new empty list and never null.
     */
    public final ArrayList<KeyMappingItem> cloneArray(boolean keyArray) {
        if (mMapping == null) {
            return new ArrayList<>();
        }

        ArrayList<KeyMappingItem> items = keyArray ? mMapping.keyArray : mMapping.joyPadArray;
        return items == null || items.isEmpty() ? new ArrayList<>() : cloneArray(items);
    }

    /**
     * Null elements are dropped, so the clone can be shorter than the input; each item goes
     * through KeyMappingItem.copy(), which shares sub-items.
     */
    public static ArrayList<KeyMappingItem> cloneArray(ArrayList<KeyMappingItem> models) {
        if (models == null || models.isEmpty()) {
            return new ArrayList<>(0);
        }
        ArrayList<KeyMappingItem> clone = new ArrayList<>(models.size());
        for (KeyMappingItem model : models) {
            if (model != null) {
                clone.add(model.copy());
            }
        }
        return clone;
    }

    public static final class KeyMapping {
        @SerializedName("keyArray")
        public ArrayList<KeyMappingItem> keyArray;

        @SerializedName("joyPadArray")
        public ArrayList<KeyMappingItem> joyPadArray;

        @SerializedName("remoteMode")
        public boolean remoteMode;
        /**
         * Pc h5 drag control in cursor lock state.
         */
        @SerializedName("pcH5DragModeInCursorLock")
        public boolean pcH5DragModeInCursorLock = true;
    }

    public boolean isSelected(KeySelectorView.Status status) {
        // Any status other than KEYBOARD or GAME_PAD, null included, gives false.
        return KeySelectorView.Status.KEYBOARD.equals(status) ? keyboardSelected
                : (KeySelectorView.Status.GAME_PAD.equals(status) ? gamepadSelected : false);
    }

    public String getDisplayName() {
        // The name comes from display first, then a localized default label for SELECTED plans,
        // then name, then plan.
        if (!TextUtils.isEmpty(display)) {
            return display;
        }

        if (type == PlanType.SELECTED) {
            return CGApp.getApplication()
                    .getString(R.string.gaming_view_plan_selector_default_plan);
        }

        return !TextUtils.isEmpty(name) ? name : plan;
    }

    public static final class AllKeyMappingResponse extends ArrayList<KeyMappingResponse> {

        /**
         * 获取键鼠指定方案（ID）数据
         *
         * @return id方案（找不到则返回null）
         */
        public final KeyMappingResponse getById(String id) {
            // Scans from the end, so when ids repeat, the last matching entry wins.
            for (int i = size() - 1; i >= 0; --i) {
                KeyMappingResponse response = get(i);
                if (ViewUtils.isEqual(id, response.id)) {
                    return response;
                }
            }

            return null;
        }

        public final KeyMappingResponse getByIdOrDefault(String id) {
            KeyMappingResponse response = getById(id);
            // Falls back to getDefault(), which can itself return null.
            return response == null ? getDefault() : response;
        }

        public final KeyMappingResponse getByPlan(String plan) {
            // Only plans with an empty id can match by plan name; no match, or a null or empty
            // plan, returns getDefault().
            if (plan != null && !TextUtils.isEmpty(plan)) {
                for (KeyMappingResponse response : this) {
                    if (TextUtils.isEmpty(response.id) && plan.equals(response.plan)) {
                        return response;
                    }
                }
            }

            return getDefault();
        }

        /**
         * 用返回的方案覆盖同ID的方案，不存在时插入到第一个默认方案之前
         */
        public final void patch(KeyMappingResponse response) {
            // Merging is keyed on id, so a null response or one with no id is ignored.
            if (response == null || response.id == null || TextUtils.isEmpty(response.id)) {
                return;
            }

            for (KeyMappingResponse r : this) {
                if (response.id.equals(r.id)) {
                    // The existing object stays in the list and keeps its selection flags,
                    // customDefault and display; only these five fields are overwritten.
                    r.mMapping = response.mMapping;
                    r.name = response.name;
                    r.mRatio = response.mRatio;
                    r.type = response.type;
                    r.plan = response.plan;
                    return;
                }
            }

            //服务器返回为新增的方案，不属于默认方案
            int idx = -1;
            // Finds the first plan of DEFAULT type: types [1, 1, 0, 0] give idx 2, so the new plan
            // lands after the user plans and before the defaults. With no default it is appended.
            for (int i = 0, n = size(); i < n; ++i) {
                if (!isDefaultResponse(get(i))) {
                    continue;
                }

                idx = i;
                break;
            }

            if (idx > -1) {
                add(idx, response);
            } else {
                add(response);
            }

        }

        /**
         * Only type DEFAULT (0) counts here; SELECTED (-1) plans are not treated as defaults.
         */
        public static Boolean isDefaultResponse(KeyMappingResponse response) {
            return response.type == PlanType.DEFAULT;
        }

        /**
         * 删除自定义方案
         */
        public final void delete(String id) {
            // Removes only the first entry with this id, then stops.
            if (TextUtils.isEmpty(id) || id == null) {
                return;
            }
            for (int i = 0; i < size(); ++i) {
                if (id.equals(get(i).id)) {
                    remove(i);
                    break;
                }
            }
        }

        public final KeyMappingResponse getSelected(boolean keyboard) {
            // Returns the first plan flagged for the chosen input, in list order, or null when
            // none is flagged.
            for (KeyMappingResponse response : this) {
                if ((keyboard && response.keyboardSelected)
                        || (!keyboard && response.gamepadSelected)) {
                    return response;
                }
            }

            return null;
        }

        /**
         * 不存在当前选择的方案时，返回用户方案
         */
        public final KeyMappingResponse getSelectedOrUser(boolean keyboard) {
            KeyMappingResponse response = getSelected(keyboard);
            // getUser itself falls back to getDefault, so the lookup order is selected plan, then
            // the last USER plan, then the default; it is null only when all three are absent.
            return response == null ? getUser() : response;
        }

        public final KeyMappingResponse getSelectedOrDefault(boolean keyboard) {
            KeyMappingResponse response = getSelected(keyboard);
            return response == null ? getDefault() : response;
        }

        public final ArrayList<KeyMappingItem> getSelectedKeys(boolean keyboard) {
            KeyMappingResponse response = getSelectedOrUser(keyboard);
            // Clones the keyboard or gamepad array of the plan found, or gives an empty list when
            // no plan is found.
            return response == null ? new ArrayList<>() : response.cloneArray(keyboard);
        }

        public final KeyMappingResponse getUser() {
            // Searches from the end, so the last USER plan in the list wins.
            for (int i = size() - 1; i >= 0; --i) {
                KeyMappingResponse response = get(i);
                if (response.type == PlanType.USER) {
                    return response;
                }
            }

            return getDefault();
        }

        public final KeyMappingResponse getUserById(String id) {
            // An empty id goes straight to the default; otherwise any plan type with that id
            // matches, searched from the end.
            if (TextUtils.isEmpty(id)) {
                return getDefault();
            }

            for (int i = size() - 1; i >= 0; --i) {
                KeyMappingResponse response = get(i);
                if (id != null && id.equals(response.id)) {
                    return response;
                }
            }

            return getDefault();
        }

        public final String getUserKeyMappingId() {
            // Unlike getUser, this skips USER plans with an empty id and returns null rather than
            // a default.
            for (int i = size() - 1; i >= 0; --i) {
                KeyMappingResponse response = get(i);
                if (response.type == PlanType.USER && !TextUtils.isEmpty(response.id)) {
                    return response.id;
                }
            }
            return null;
        }

        /**
         * Priority: the first SELECTED plan returns at once; otherwise the first customDefault
         * plan; otherwise the first plan with an empty id; otherwise null. For a list holding plan
         * "a" with customDefault and then a plan with an empty id, "a" is returned.
         */
        public final KeyMappingResponse getDefault() {
            KeyMappingResponse configuredDefault = null;
            KeyMappingResponse serverDefault = null;
            for (KeyMappingResponse response : this) {
                if (response.type == PlanType.SELECTED) {
                    return response;
                }

                if (configuredDefault == null && response.customDefault) {
                    configuredDefault = response;
                }

                if (serverDefault == null && TextUtils.isEmpty(response.id)) {
                    serverDefault = response;
                }
            }

            return configuredDefault == null ? serverDefault : configuredDefault;
        }

        public final void setSelectId(String id, boolean selectKeyOrGamepad) {
            // Picks the flag to write: true targets keyboardSelected, false targets
            // gamepadSelected.
            setSelectId(id, selectKeyOrGamepad ?
                    (response, selected) -> response.keyboardSelected = selected
                    : (response, selected) -> response.gamepadSelected = selected);
        }

        public final void setSelectId(String id, OnSetSelected onSetSelected) {
            // Rewrites the flag on every plan: matching plans get true and all others false, so
            // repeated ids can leave several flagged. If nothing matches, the getDefault plan is
            // flagged instead.
            boolean find = false;
            for (KeyMappingResponse response : this) {
                if (ViewUtils.isEqual(id, response.id)) {
                    find = true;
                    onSetSelected.applySelection(response, true);
                } else {
                    onSetSelected.applySelection(response, false);
                }
            }

            if (!find) {
                KeyMappingResponse first = getDefault();
                if (first != null) {
                    onSetSelected.applySelection(first, true);
                }
            }
        }

        /**
         * 判断是否是本地鼠标。非远程鼠标
         */
        public final boolean isLocalMouse() {
            // Any plan with remoteMode set turns the local mouse off; plans without a mapping are
            // skipped, and an empty list counts as local.
            for (int i = 0, n = size(); i < n; ++i) {
                KeyMapping mapping = this.get(i).mMapping;
                if (mapping != null && mapping.remoteMode) {
                    return false;
                }
            }

            return true;
        }

        public final boolean isTouchMouseABSEnable() {
            // True as soon as any plan turns off pcH5DragModeInCursorLock; plans without a mapping
            // are skipped, and an empty list gives false.
            for (int i = 0, n = size(); i < n; ++i) {
                KeyMapping mapping = get(i).mMapping;
                if (mapping != null && !mapping.pcH5DragModeInCursorLock) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 默认方案排在最后，其余按类型排序
         */
        public void sortForDisplay() {
            // DEFAULT plans sort after all others, and the rest go by ascending type, so types [0,
            // 1, -1] become [-1, 1, 0]. Collections.sort is stable, so plans of equal type keep
            // their order.
            Collections.sort(this, (o1, o2) -> {
                if (o1.type != o2.type) {
                    if (o1.type == PlanType.DEFAULT) {
                        return 1;
                    }
                    if (o2.type == PlanType.DEFAULT) {
                        return -1;
                    }
                }

                return Integer.compare(o1.type, o2.type);
            });
        }

        /**
         * Lets setSelectId write either selection flag through a single loop.
         */
        public interface OnSetSelected {

            void applySelection(KeyMappingResponse response, boolean selected);
        }
    }

}
