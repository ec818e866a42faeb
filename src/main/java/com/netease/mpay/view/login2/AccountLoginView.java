/*
 * Base for the pane where a phone account is confirmed or a related account is picked. create
 * chooses the concrete view from the size of the related-account list. On first show, render sets
 * the title and help icon and then calls the subclass's bindAccounts. bindAccounts fills each row
 * through bindAccountItem, and each row's avatar and click go back to the AccountLoginListener.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.PhoneUtils;
import com.netease.mpay.R;
import com.netease.mpay.server.response.RelatedAccounts;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.StatTracker;

import java.util.ArrayList;

public abstract class AccountLoginView<InitData extends AccountLoginView.AccountLoginData,
        ViewInterface extends AccountLoginView.AccountLoginListener>
        extends BaseLoginView<InitData, ViewInterface> {

    public AccountLoginView(Activity activity, View paneStub, InitData initData, ViewInterface viewInterface) {
        super(activity, paneStub, initData, viewInterface);
    }

    /**
     * Two or more related accounts give RelatedUserLogin. A null, empty or one-item list gives
     * SingleAccountLoginView, which shows the phone row and at most one related row. initData must
     * not be null, since its list is read without a check.
     */
    public static AccountLoginView create(Activity activity,
                                          AccountLoginData initData,
                                          AccountLoginListener listener) {
        if (initData.accountList != null && initData.accountList.size() > 1) {
            return new RelatedUserLogin(activity, initData, listener);
        } else {
            return new SingleAccountLoginView(activity, initData, listener);
        }
    }

    public static class AccountLoginData {
        public String userName;
        public boolean isNewUser;
        public String helpText;
        public ArrayList<RelatedAccounts.RelatedAccount> accountList;

        public AccountLoginData(String userName,
                                boolean isNewUser,
                                String helpText,
                                ArrayList<RelatedAccounts.RelatedAccount> accountList) {
            this.userName = userName;
            this.isNewUser = isNewUser;
            this.helpText = helpText;
            this.accountList = accountList;
        }
    }

    public interface AccountLoginListener extends BaseLoginListener {
        void onHelpClick();

        void loadAvatar(ImageView imgView, int accountType);

        void onAccountSelected(String ursId);
    }

    /**
     * This uses the same more-than-one test as create, so the title asks for account selection
     * exactly when RelatedUserLogin was built. The title and help icon are looked up through the
     * activity, not through rootView.
     */
    @Override
    public void render() {
        ((TextView) activity.findViewById(R.id.netease_mpay__login_title)).setText(
                data.accountList != null && data.accountList.size() > 1
                        ? R.string.netease_mpay__select_account_login
                        : R.string.netease_mpay__confirm_mobile_login);

        View help = activity.findViewById(R.id.netease_mpay__icon_help);
        // A null or empty help text hides the icon, so onHelpClick can only fire when there is
        // help text.
        if (TextUtils.isEmpty(data.helpText)) {
            help.setVisibility(View.GONE);
        } else {
            help.setVisibility(View.VISIBLE);
            help.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    listener.onHelpClick();
                }
            });
        }
        bindAccounts();
    }

    public abstract void bindAccounts();

    /**
     * Fills one row. The listener loads the avatar for the account type, the new-user tag follows
     * isNewUser, and a click reports ursId. The row is then passed to StatTracker.tagView under
     * the key derived from accountType.
     */
    public void bindAccountItem(View item, int accountType, String loginName, boolean isNewUser, String ursId) {
        ImageView icon = (ImageView) item.findViewById(R.id.netease_mpay__login_user_avatar);
        listener.loadAvatar(icon, accountType);

        TextView name = (TextView) item.findViewById(R.id.netease_mpay__login_username);
        // account type 7 is shown as a formatted phone number
        name.setText(7 == accountType
                ? PhoneUtils.formatDisplayPhone(loginName) : loginName);

        item.findViewById(R.id.netease_mpay__tag_new_user).setVisibility(
                isNewUser ? View.VISIBLE : View.GONE);

        item.setOnClickListener(new AccountItemClickListener(this, ursId).toListener());
        StatTracker.getInstance().tagView(item, StatTracker.keyOf(accountType));
    }
}
