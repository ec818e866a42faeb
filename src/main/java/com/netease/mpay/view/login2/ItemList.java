/*
 * A plain holder. Only areaZones is set by the constructor; presetInput and message start null and
 * are assigned directly by whoever builds the data.
 */
package com.netease.mpay.view.login2;

import com.netease.mpay.data.account.AccountInfo;

import java.util.ArrayList;

/**
 * Data of a phone-number pane: the area zones the number picker lists, the number to show at
 * first, and a message to show when the pane opens. T is the concrete data type.
 */
public class ItemList<T extends ItemList> {
    public ArrayList<AccountInfo> areaZones;
    public String presetInput;
    public String message;

    public ItemList(ArrayList<AccountInfo> areaZones) {
        this.areaZones = areaZones;
    }
}
