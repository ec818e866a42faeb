/*
 * Account confirmation pane for zero or one related account. It always binds the phone row from
 * the user's own data and adds a related row when the list has an entry.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;

import com.netease.mpay.R;
import com.netease.mpay.server.response.RelatedAccounts;

public class SingleAccountLoginView extends AccountLoginView<AccountLoginView.AccountLoginData, AccountLoginView.AccountLoginListener> {

    public SingleAccountLoginView(Activity activity, AccountLoginData initData, AccountLoginListener viewInterface) {
        super(activity, activity.findViewById(R.id.netease_mpay__login_mobile_single_related), initData, viewInterface);
    }

    @Override
    public void bindAccounts() {
        // The phone row uses account type 7 and a null id, so selecting it reports null to
        // onAccountSelected.
        bindAccountItem(rootView.findViewById(R.id.netease_mpay__login_mobile_item),
                7,
                data.userName,
                data.isNewUser,
                null);

        RelatedAccounts.RelatedAccount ra =
                data.accountList != null && data.accountList.size() > 0 ? data.accountList.get(0) : null;
        // Related rows are never marked as new. With no related account, the related item is left
        // unbound.
        if (ra != null) {
            bindAccountItem(rootView.findViewById(R.id.netease_mpay__login_related_item),
                    ra.loginType, ra.username, false, ra.relationId);
        }
    }
}
