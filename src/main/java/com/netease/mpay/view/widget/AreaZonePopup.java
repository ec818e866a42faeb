/*
 * Dropdown list of area codes for the phone field; each row shows a country name and its prefixed
 * code, and a tap is handled by an AreaZoneItemClick holding this popup, whose helper and zoneText
 * it updates. The helper owns the selected code and the popup's open state.
 */
package com.netease.mpay.view.widget;

import android.view.View;
import android.widget.TextView;

import com.netease.mpay.PhoneUtils;
import com.netease.mpay.R;
import com.netease.mpay.data.account.AccountInfo;

import java.util.ArrayList;

public class AreaZonePopup extends DropdownPopup<AccountInfo> {

    public final MobileInputHelper helper;
    public final TextView zoneText;

    public AreaZonePopup(MobileInputHelper helper, ArrayList<AccountInfo> areaZones, int containerResId, int listContainerResId,
                         int itemLayoutResId, int itemHeightDimenId,
                         int splitterHeightDimenId,
                         int visibleItems,
                         int fixedPopupWidthDimenId,
                         View anchorView, int statusBarHeightDimenId, TextView zoneText) {
        super(
                areaZones,
                containerResId,
                listContainerResId,
                itemLayoutResId,
                itemHeightDimenId,
                splitterHeightDimenId,
                visibleItems,
                fixedPopupWidthDimenId,
                anchorView,
                statusBarHeightDimenId);
        this.helper = helper;
        this.zoneText = zoneText;
    }

    @Override
    public void onDismissed() {
        // Every dismissal routes back through helper.togglePopup(false), which reports the phone
        // input as focused again while the helper is enabled.
        helper.togglePopup(false);
    }

    @Override
    public void bindItem(View view, AccountInfo zone, int position) {
        // A null zone leaves the row's views and click listener as they are.
        if (zone == null) {
            return;
        }
        final TextView nameText = view.findViewById(R.id.netease_mpay__phone_zone_country);
        final TextView codeText = view.findViewById(R.id.netease_mpay__phone_zone_number);
        nameText.setText(zone.countryName);
        codeText.setText(PhoneUtils.withCountryPrefix(zone.zoneCode));
        // A listener is created per bound item, carrying that item's zone into the click.
        view.setOnClickListener(new AreaZoneItemClick(this, zone));
    }

}
