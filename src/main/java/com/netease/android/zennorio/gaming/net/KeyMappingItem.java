/*
 * Models one key, or a combined group of keys, in a key-mapping layout exchanged through Gson.
 * Click handling is kept as bit flags in state, and local edits are tracked as bit flags in the
 * transient localState. A combined entry is named "combine", keeps its sub-items in keys and takes
 * the position of the first one. Type and wheel checks go to ToastUtils by name. copy() makes an
 * editable duplicate that shares sub-items and does not carry localState.
 */
package com.netease.android.zennorio.gaming.net;

import com.netease.android.zennorio.network.SimpleHttp;

import app.input.mapping.KeyLayoutSpec;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import common.util.ToastUtils;

/**
 * 按键映射数据
 * Model of key mapping.
 */
public class KeyMappingItem extends SimpleHttp.Response {

    @SerializedName("x")
    public int x;
    @SerializedName("y")
    public int y;
    /**
     * 按键名称
     * Key's name.
     */
    @SerializedName("name")
    public String name;
    /**
     * 按键展示名称
     * Key's display name.
     */
    @SerializedName("display")
    public String display;
    /**
     * UI显示时的缩放比例
     */
    @SerializedName("scale")
    public int scale = 3;
    /**
     * 点击事件处理方式
     */
    @SerializedName("state")
    public int state = DEFAULT;

    @SerializedName("keys")
    public ArrayList<KeyMappingItem> keys;
    /**
     * 临时数据，描述用户操作本地数据
     */
    public transient int localState;

    public KeyMappingItem() {

    }

    public KeyMappingItem(ArrayList<KeyMappingItem> keys) {
        if (keys == null || keys.isEmpty()) {
            // With no sub-items, the combine entry gets 32767 for both coordinates, the same value
            // the name-based constructors use.
            this.x = 32767;
            this.y = 32767;
            this.name = "combine";
            return;
        }

        KeyMappingItem item = keys.get(0);
        this.name = "combine";
        this.x = item.x;
        this.y = item.y;

        // Copies the list so later changes to the caller's list do not alter this entry; the items
        // themselves are still shared.
        this.keys = new ArrayList<>(keys);
    }

    public KeyMappingItem(KeyLayoutSpec keyInfo) {
        x = 32767;
        y = 32767;
        name = keyInfo.keyName;
    }

    public KeyMappingItem(String name) {
        x = 32767;
        y = 32767;
        this.name = name;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public void setLock() {
        // These setters overwrite state instead of setting one bit, so other flags are lost: state
        // 16 (left half screen) becomes 1 after setLock.
        state = 1;
    }

    public void setMouseMove() {
        state = 2;
    }

    public void setNormalKey() {
        state = 4;
    }

    public void setSendInOrder() {
        state = 8;
    }

    public void setStateDefault() {
        state = DEFAULT;
    }

    public boolean isLock() {
        return (state & 1) == 1;
    }

    public boolean isLeftHalfScreen() {
        return (state & LEFT_HALF_SCREEN) == LEFT_HALF_SCREEN;
    }

    public boolean isRightHalfScreen() {
        return (state & RIGHT_HALF_SCREEN) == RIGHT_HALF_SCREEN;
    }

    public boolean isSendInOrder() {
        return (state & 8) == 8;
    }

    public boolean isHalfScreenControl() {
        return isLeftHalfScreen() || isRightHalfScreen();
    }

    public boolean isMouseMove() {
        if ((state & 2) == 2) {
            return true;
        }

        // Without the mouse-move bit, a key still counts as a mouse move when
        // ToastUtils.isWheelKey accepts it.
        return ToastUtils.isWheelKey(this);
    }

    public boolean isNormalKey() {
        if ((state & 4) == 4) {
            return true;
        }

        // Without bit 4, a key counts as normal only when state is exactly 0 and it is not a wheel
        // key; state 16 alone is not normal.
        return state == 0 && !ToastUtils.isWheelKey(this);
    }

    public boolean isLocalStateAdd() {
        return (localState & LocalState.ADD) != 0;
    }

    public boolean isLocalStateModifyName() {
        return (localState & LocalState.MODIFY_NAME) != 0;
    }

    public boolean isLocalStateModifyState() {
        return (localState & LocalState.MODIFY_STATE) != 0;
    }

    public void setLocalStateAdd() {
        // Replaces earlier flags instead of adding to them, so a localState of 6 becomes 1.
        localState = LocalState.ADD;
    }

    public void addLocalState(int state) {
        // Adds a flag by OR: ADD followed by MODIFY_STATE gives 1 | 4 = 5, and both matching
        // checks then return true.
        localState = state | localState;
    }

    public void addLocalStateModifyName() {
        addLocalState(LocalState.MODIFY_NAME);
    }

    public void addLocalStateModifyState() {
        addLocalState(LocalState.MODIFY_STATE);
    }

    public void resetLocalState() {
        localState = LocalState.NONE;
    }

    /**
     * The half-screen bits, 16 and 32, sit above the 1, 2, 4 and 8 bits used by the setters, so
     * they can be combined in state.
     */
    public static final transient int DEFAULT = 0;
    public static final transient int LEFT_HALF_SCREEN = 16;
    public static final transient int RIGHT_HALF_SCREEN = 32;

    public interface LocalState {
        int NONE = 0;

        /**
         * 新增的cell
         */
        int ADD = 1;

        int MODIFY_NAME = 1 << 1;

        int MODIFY_STATE = 1 << 2;
    }

    public boolean isCombine() {
        return "combine".equals(name);
    }

    public boolean oneOfType(int type) {
        return type == type();
    }

    /**
     * A null or empty varargs array gives false; type() is looked up once, before the loop.
     */
    public boolean oneOfType(int... types) {
        if (types == null || types.length <= 0) {
            return false;
        }

        int type = type();
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    public int type() {
        // The type is the column of the key info that ToastUtils finds for name.
        return ToastUtils.findKeyInfo(name).column;
    }

    /**
     * Takes only name and keys, sharing org's list; position, scale and state stay as they were,
     * and a null org leaves this item unchanged.
     */
    public KeyMappingItem copy(KeyMappingItem org) {
        if (org == null) {
            return this;
        }
        this.name = org.name;
        this.keys = org.keys;
        return this;
    }

    public KeyMappingItem copy() {
        KeyMappingItem item = new KeyMappingItem();
        item.x = x;
        item.y = y;
        item.name = name;
        item.display = display;
        item.scale = scale;
        item.state = state;

        // Builds a new list that holds the same child items, so editing a sub-item changes both
        // copies; localState stays at 0.
        item.keys = keys == null ? null : new ArrayList<>(keys);

        return item;
    }
}
