/*
 * Shows a saved-account picker for login. render merges stored session accounts with converted
 * share-login accounts and shows one of them as the current selection. It then builds a dropdown
 * of all of them plus a footer row for adding or deleting accounts. The static togglePopup opens
 * or closes that dropdown, hiding the panel content while it is open and restoring it on close.
 * The paused flag, set by hide and cleared by show, blocks those visibility changes while the
 * panel is hidden. The login button reports whatever account selectedUser holds; popup taps change
 * that selection, and edit mode removes rows after a confirmation dialog.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.AccountSessionRecord;
import com.netease.mpay.sharelogin.cache.ShareLoginHelper;
import com.netease.mpay.sharelogin.cache.ShareLoginInfo;
import com.netease.mpay.skin.SkinManager;
import com.netease.mpay.view.widget.DataPopupWindow;
import com.netease.mpay.view.widget.DropdownPopup;
import com.netease.mpay.widget.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class UserLoginPanel extends BaseLoginView<UserLoginPanel.UserLoginParams, UserLoginPanel.UserLoginListener> {

    /**
     * Deletions are confirmed only through showConfirmDialog, and onUserDelete is called only
     * after the positive button has removed the row locally.
     */
    public interface UserLoginListener extends BaseLoginListener {
        void onUserSelected(Account account);

        void onUserDelete(Account account);

        void onOtherLoginClick();

        void loadAvatar(ImageView target, int loginType);

        void showConfirmDialog(String message, String positiveText, DialogInterface.OnClickListener positiveListener,
                               String negativeText, DialogInterface.OnClickListener negativeListener,
                               boolean cancelable);
    }

    /**
     * extraAccounts are converted with ShareLoginHelper.toSdkLoginInfos and appended after the
     * stored accounts. A non-null account becomes the initial selection instead of the first
     * merged account.
     */
    public static class UserLoginParams {
        public AccountSessionRecord accountData;
        public Account account;
        public List<ShareLoginInfo> extraAccounts;
        public boolean showOtherLogin;

        public UserLoginParams(Account account, AccountSessionRecord accountData, boolean showOtherLogin,
                               List<ShareLoginInfo> extraAccounts) {
            this.account = account;
            this.accountData = accountData;
            this.showOtherLogin = showOtherLogin;
            this.extraAccounts = extraAccounts;
        }
    }

    /**
     * A popup row: either an account row, or, through the no-argument constructor, the footer
     * placeholder whose account is null.
     */
    public static class UserEntry {
        public Account account;
        public boolean selected;

        public UserEntry() {
            this.account = null;
            this.selected = false;
        }

        public UserEntry(Account entry, boolean selected) {
            this.account = entry;
            this.selected = selected;
        }
    }

    /**
     * With show true and the popup hidden, it shows the popup and hides the panel content only
     * from the onShown callback, then returns early. With show true and the popup already showing,
     * the content is hidden at once. With show false, the popup is dismissed if it is showing and
     * the content is made visible. When popup is null it does nothing.
     */
    public static void togglePopup(final UserLoginPanel login, boolean show) {
        DropdownPopup popup = login.popup;
        if (popup != null) {
            boolean visible = false;
            if (show) {
                if (!popup.isShowing()) {
                    login.popup.show(login.activity, new DropdownPopup.ShowCallback() {
                        @Override
                        public void onShown() {
                            login.setUserListVisible(false);
                        }
                    });
                    return;
                }
            } else {
                if (popup.isShowing()) {
                    login.popup.dismiss();
                }
                visible = true;
            }
            login.setUserListVisible(visible);
        }
    }

    /**
     * Binds one account row view; the same class serves the main selected-user row and each row
     * inside the popup.
     */
    public class UserItemHolder {
        public Account account;
        public ImageView avatar;
        public boolean selected;
        public boolean deletable;

        public View tagView;
        public TextView nameText;

        public View timeLayout;
        public ImageView timeLogo;
        public TextView timeText;

        public View listIcon;
        public View deleteIcon;

        public UserItemHolder(View view, Account account, boolean selected, boolean deletable) {
            this.selected = selected;
            this.deletable = deletable;

            tagView = view.findViewById(R.id.netease_mpay__tag_regular_user);

            View content = view.findViewById(R.id.netease_mpay__login_user_item_content);
            avatar = (ImageView) content.findViewById(R.id.netease_mpay__login_user_avatar);

            // Selected or deletable rows take their name view from the with_tag id and hide the
            // other one. The choice is made once here, so update never changes which view holds
            // the name.
            if (selected || deletable) {
                content.findViewById(R.id.netease_mpay__login_username).setVisibility(View.GONE);
                nameText = (TextView) content.findViewById(R.id.netease_mpay__login_username_with_tag);
            } else {
                content.findViewById(R.id.netease_mpay__login_username_with_tag).setVisibility(View.GONE);
                nameText = (TextView) content.findViewById(R.id.netease_mpay__login_username);
            }
            nameText.setVisibility(View.VISIBLE);

            timeLayout = content.findViewById(R.id.netease_mpay__login_time);
            timeLogo = (ImageView) timeLayout.findViewById(R.id.netease_mpay__login_time_logo);
            timeText = (TextView) timeLayout.findViewById(R.id.netease_mpay__login_time_text);

            this.listIcon = content.findViewById(R.id.netease_mpay__icon_list_user);
            this.deleteIcon = content.findViewById(R.id.netease_mpay__icon_delete_user);

            // account is assigned just before bind, which reads its name, share-login flag and
            // login type.
            this.account = account;
            this.selected = selected;
            bind();
        }

        public void update(Account account, boolean selected) {
            this.account = account;
            this.selected = selected;
            bind();
        }

        /**
         * The tag view follows selected. Share-login accounts show the recent icon and the game
         * name. Other accounts show the last-login icon and hide the time row when
         * getLastLoginTime returns null or empty. The avatar is requested from the listener on
         * each bind.
         */
        public void bind() {
            tagView.setVisibility(selected ? View.VISIBLE : View.GONE);
            nameText.setText(account.name);

            if (account.shareLogin) {
                timeLogo.setImageDrawable(SkinManager.getInstance(activity).getDrawable(R.drawable.netease_mpay__img_icon_recent));
                timeText.setText(activity.getString(R.string.netease_mpay__recent_login_game, account.gameName));
                timeLayout.setVisibility(View.VISIBLE);
            } else {
                timeLogo.setImageDrawable(SkinManager.getInstance(activity).getDrawable(R.drawable.netease_mpay__img_icon_logintime));

                String time = account.getLastLoginTime(activity);
                if (TextUtils.isEmpty(time)) {
                    timeLayout.setVisibility(View.GONE);
                } else {
                    timeText.setText(activity.getString(R.string.netease_mpay__last_login_time, time));
                    timeLayout.setVisibility(View.VISIBLE);
                }
            }

            listener.loadAvatar(avatar, account.loginType);
        }
    }

    /**
     * Null until render finds at least one account, and set back to null once the last row is
     * deleted.
     */
    public DataPopupWindow<UserEntry> popup;
    public UserItemHolder selectedUser;
    /**
     * True between hide and show; while it is true, setUserListVisible returns at once, so popup
     * callbacks cannot change the content of a hidden panel.
     */
    public boolean paused = false;

    public UserLoginPanel(Activity activity, UserLoginParams params, UserLoginListener listener) {
        super(activity,
                activity.findViewById(R.id.netease_mpay__login_with_user),
                params,
                listener);
    }

    @Override
    public void hide() {
        // paused is set only after the dismissal; from then on setUserListVisible ignores calls
        // until show clears it.
        if (popup != null) {
            popup.dismiss();
        }
        paused = true;
        super.hide();
    }

    @Override
    public void show() {
        paused = false;
        super.show();
    }

    public final void setUserListVisible(boolean visible) {
        if (paused) {
            return;
        }
        rootView.findViewById(R.id.netease_mpay__login_with_user_content)
                .setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void render() {
        // 其他登录方式
        View otherLayout = rootView.findViewById(R.id.netease_mpay__login_with_other);
        if (data != null && data.showOtherLogin) {
            otherLayout.setVisibility(View.VISIBLE);
            otherLayout.setOnClickListener(new SafeClickListener() {
                                               @Override
                                               public void onSafeClick(View v) {
                                                   listener.onOtherLoginClick();
                                               }
                                           }.toListener()
            );
        } else {
            otherLayout.setVisibility(View.GONE);
        }

        // showPopup only tracks whether stored session accounts exist. Share-login accounts are
        // added regardless, and the picker is built whenever the merged list is non-empty.
        boolean showPopup = false;
        ArrayList<Account> allAccounts = new ArrayList<>();
        if (data != null && data.accountData != null && data.accountData.accounts != null
                && data.accountData.accounts.size() > 0) {
            showPopup = true;
        }
        if (showPopup) {
            allAccounts.addAll(data.accountData.accounts);
        }

        if (data.extraAccounts != null && data.extraAccounts.size() > 0) {
            allAccounts.addAll(ShareLoginHelper.toSdkLoginInfos(data.extraAccounts));
        }
        if (allAccounts.size() > 0) {
            Account account = data.account;
            // Without a preselected account, the first merged entry is used; that is a stored
            // account whenever any exist, since stored accounts are added first.
            if (account == null) {
                account = allAccounts.get(0);
            }

            // Defaults to empty when there is no session record; this best account name is
            // compared with account names to set the selected flags below.
            String cachedUserName = "";
            if (data.accountData != null) {
                cachedUserName = data.accountData.getBestAccountName();
            }

            @SuppressWarnings("UnnecessaryLocalVariable")
            final ArrayList<Account> finalAccounts = allAccounts;

            final View selectedItemView = rootView.findViewById(R.id.netease_mpay__login_user_item);
            // The main row is always built as deletable, so it uses the with_tag name view. Its
            // list icon is shown and its delete icon hidden because a click on it toggles the
            // popup. Unlike popup rows, its selected flag does not exclude share-login accounts.
            selectedUser = new UserItemHolder(selectedItemView, account,
                    TextUtils.equals(account.name, cachedUserName), true /*deletable*/);
            selectedUser.listIcon.setVisibility(View.VISIBLE);
            selectedUser.deleteIcon.setVisibility(View.GONE);

            selectedItemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (popup != null) {
                        togglePopup(UserLoginPanel.this, !popup.isShowing());
                    }
                }
            }.toListener());

            // Reports whatever selectedUser holds at click time, so selections and deletions in
            // the popup change which account is used.
            rootView.findViewById(R.id.netease_mpay__login).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    listener.onUserSelected(selectedUser.account);
                }
            }.toListener());

            ArrayList<UserEntry> userEntries = new ArrayList<>();

            for (Account a : finalAccounts) {
                // A row is marked selected only for a non-share-login account whose name equals
                // the cached best name. The trailing empty UserEntry becomes the footer row.
                userEntries.add(new UserEntry(a, !a.shareLogin && TextUtils.equals(cachedUserName, a.name)));
            }
            userEntries.add(new UserEntry());

            @SuppressWarnings("UnnecessaryLocalVariable")
            final UserLoginPanel login = this;

            // The popup is anchored to the main row view and owns userEntries. Row removal and
            // footer changes go through its popItem, insertItem and takeItemAt.
            popup = new DataPopupWindow<UserEntry>(userEntries,
                    R.layout.netease_mpay__popup_user_list,
                    R.id.netease_mpay__user_list,
                    R.layout.netease_mpay__login_user_list_item,
                    R.dimen.netease_mpay__list_item_01_tall_height,
                    R.dimen.netease_mpay__line_05_height,
                    3,
                    -1,
                    new DataPopupWindow.ItemConfig(R.dimen.netease_mpay__list_item_01_dwarf_height),
                    new DataPopupWindow.PopupConfig(R.id.netease_mpay__footer_view,
                            R.dimen.netease_mpay__list_item_01_dwarf_height,
                            R.id.netease_mpay__footer_view_divider,
                            R.dimen.netease_mpay__line_05_height),
                    selectedItemView, R.dimen.netease_mpay__space_1, R.dimen.netease_mpay__space_0,
                    R.id.netease_mpay__user_list_shadow) {

                // bindItem reads this to choose between a selectable row and a row with a delete
                // icon.
                public boolean editing = false;

                // Enabling calls popItem and turns off outside-touch dismissal. Disabling inserts
                // a fresh footer UserEntry through insertItem and turns outside touch back on.
                // editing is updated even when popup is null.
                public final void setEditing(boolean enable) {
                    if (popup != null) {
                        if (enable) {
                            popup.popItem(activity, enable);
                        } else {
                            popup.insertItem(activity, new UserEntry(), enable);
                        }
                        popup.setOutsideTouchEnabled(!enable);
                    }
                    editing = enable;
                }

                // Dismissal restores the panel content and rebinds the main row, which a popup
                // selection or deletion may have changed.
                @Override
                public void onDismissed() {
                    // Leave editing mode
                    setEditing(false);

                    // Collapse the popup and show the panel content again
                    togglePopup(login, false);

                    // selectedUser is null after the last account has been deleted.
                    if (selectedUser != null) {
                        selectedUser.bind();
                    }
                }


                @Override
                public void bindItem(final View view, UserEntry entry, int position) {
                    if (entry == null) {
                        return;
                    }
                    View userItemLayout = view.findViewById(R.id.netease_mpay__login_user_item);
                    View footerLayout = view.findViewById(R.id.netease_mpay__login_user_item_add);

                    // A null-account entry outside edit mode is drawn as the footer, with add and
                    // delete actions.
                    if (entry.account == null && !editing) {
                        userItemLayout.setVisibility(View.GONE);
                        footerLayout.setVisibility(View.VISIBLE);
                        SafeClickListener addUserListener = new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                // Adding an account closes the popup before asking the listener
                                // for another login method.
                                togglePopup(login, false);
                                listener.onOtherLoginClick();
                            }
                        };

                        SafeClickListener deleteUserListener = new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                setEditing(true);

                            }
                        };

                        // The same listener is set on the container, icon and text of each action,
                        // so a tap on any of them triggers it.
                        footerLayout.findViewById(R.id.netease_mpay__add_user).setOnClickListener(addUserListener);
                        footerLayout.findViewById(R.id.netease_mpay__add_user_icon).setOnClickListener(addUserListener);
                        footerLayout.findViewById(R.id.netease_mpay__add_user_text).setOnClickListener(addUserListener);

                        footerLayout.findViewById(R.id.netease_mpay__delete_user).setOnClickListener(deleteUserListener);
                        footerLayout.findViewById(R.id.netease_mpay__delete_user_icon).setOnClickListener(deleteUserListener);
                        footerLayout.findViewById(R.id.netease_mpay__delete_user_text).setOnClickListener(deleteUserListener);

                        // The footer row itself is made non-clickable, so only its action views
                        // respond.
                        view.setClickable(false);
                        view.setOnClickListener(null);
                    } else {
                        // deletable is true when this row's name matches the main row's account;
                        // the confirm handler uses it to move the main selection after that
                        // account is removed.
                        final UserItemHolder holder = new UserItemHolder(userItemLayout, entry.account, entry.selected,
                                selectedUser.account != null && TextUtils.equals(selectedUser.account.name, entry.account.name)
                        );
                        holder.listIcon.setVisibility(View.GONE);

                        if (editing) {
                            SafeClickListener removeUserListener = new SafeClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    listener.showConfirmDialog(activity.getString(R.string.netease_mpay__warnning_delete_user),
                                            activity.getString(R.string.netease_mpay__confirm_delete),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (popup == null) {
                                                        return;
                                                    }
                                                    // takeItemAt uses the position captured when this
                                                    // row was bound; a null result or a null-account
                                                    // entry ends the handler without notifying the
                                                    // listener.
                                                    UserEntry removedEntry = popup.takeItemAt(activity, position);
                                                    if (removedEntry == null || removedEntry.account == null) {
                                                        return;
                                                    }

                                                    // Update selected user
                                                    if (holder.deletable) {
                                                        // When the removed row was the current selection,
                                                        // the main row moves to whatever entry is now first,
                                                        // unless that entry has no account.
                                                        UserEntry nextEntry = popup.getItem(0);
                                                        if (nextEntry != null && nextEntry.account != null) {
                                                            selectedUser.update(nextEntry.account, nextEntry.selected);
                                                        }
                                                    }

                                                    // Check if popup should exit
                                                    if (popup.getCount() <= 0) {
                                                        // With no rows left, the popup and selection are
                                                        // cleared, so later clicks on the main row no longer
                                                        // open a popup.
                                                        popup.dismiss();
                                                        popup = null;
                                                        selectedUser = null;
                                                    }

                                                    // The listener hears of the deletion only after the
                                                    // local list and selection have been updated.
                                                    listener.onUserDelete(removedEntry.account);
                                                }
                                            },
                                            activity.getString(R.string.netease_mpay__cancel),
                                            new DialogInterface.OnClickListener() {
                                                // Cancel does nothing; the dialog is requested as
                                                // cancelable.
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }, true);
                                }
                            };

                            holder.deleteIcon.setVisibility(View.VISIBLE);
                            holder.deleteIcon.setOnClickListener(removeUserListener);
                        } else {
                            holder.deleteIcon.setVisibility(View.GONE);
                        }

                        footerLayout.setVisibility(View.GONE);
                        userItemLayout.setVisibility(View.VISIBLE);

                        // Outside edit mode, a tap copies the row's account and selected flag into
                        // the main row and closes the popup. In edit mode the row is disabled, so
                        // only its delete icon reacts.
                        if (!editing) {
                            view.setEnabled(true);
                            view.setClickable(true);
                            view.setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    selectedUser.update(entry.account, entry.selected);
                                    togglePopup(login, false);
                                }
                            }.toListener());
                        } else {
                            view.setEnabled(false);
                            view.setClickable(false);
                            view.setOnClickListener(null);
                        }
                    }
                }

                @Override
                public void onBindView(View view) {
                    // A click on the view passed here leaves edit mode, which puts the footer
                    // back.
                    view.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            setEditing(false);
                        }
                    }.toListener());
                }
            };
        }
    }
}
