/*
 * Handles a tap on one area-code row of the popup: it closes the popup and, when the tapped code
 * differs from the current one, stores it in the shared helper and refreshes the shown prefix.
 */
package com.netease.mpay.view.widget;

import android.text.TextUtils;
import android.view.View;

import com.netease.mpay.PhoneUtils;
import com.netease.mpay.data.account.AccountInfo;
import com.netease.mpay.widget.SafeClickListener;

public class AreaZoneItemClick extends SafeClickListener {

    public final AreaZonePopup popup;
    public final AccountInfo zone;

    public AreaZoneItemClick(AreaZonePopup popup, AccountInfo zone) {
        this.popup = popup;
        this.zone = zone;
    }

    @Override
    public void onSafeClick(View v) {
        popup.helper.togglePopup(false);
        if (!TextUtils.equals(popup.helper.areaCode, zone.zoneCode)) {
            popup.helper.areaCode = zone.zoneCode;
            popup.zoneText.setText(PhoneUtils.withCountryPrefix(popup.helper.areaCode));
            // Writing the current input back through setText lets the input react to the new code;
            // tapping the code already chosen only closes the popup.
            popup.helper.inputController.setText(popup.helper.inputController.readText());
        }
    }

}
