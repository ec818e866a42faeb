/*
 * Builds a list with one header row for the current user, followed by one row for each related
 * account. It sizes the list's shadowed container for that row count and attaches an adapter. The
 * adapter's converter binds every row through bindAccountItem from the parent account login view.
 * The root view is looked up in the activity by id when the object is constructed.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.netease.mpay.R;
import com.netease.mpay.server.response.RelatedAccounts;
import com.netease.mpay.view.widget.DropdownPopup;
import com.netease.mpay.widget.ChannelListAdapter;
import com.netease.mpay.widget.shadow.ShadowLayout;

import java.util.ArrayList;

public class RelatedUserLogin extends AccountLoginView<AccountLoginView.AccountLoginData, AccountLoginView.AccountLoginListener> {

    /**
     * List row model that holds exactly one of header or entry, leaving the other null; the
     * converter in bindAccounts tests header first to decide which kind of row to bind.
     */
    public class RelatedUserEntry {
        public RelatedAccount header;
        public RelatedAccounts.RelatedAccount entry;

        public RelatedUserEntry(RelatedAccount header) {
            this.header = header;
            this.entry = null;
        }

        public RelatedUserEntry(RelatedAccounts.RelatedAccount entry) {
            this.header = null;
            this.entry = entry;
        }
    }

    public class RelatedAccount {
        public String accountName;
        public boolean recent;

        public RelatedAccount(String accountName, boolean recent) {
            this.accountName = accountName;
            this.recent = recent;
        }
    }

    public RelatedUserLogin(Activity activity, AccountLoginData accountData, AccountLoginListener listener) {
        super(activity,
                activity.findViewById(R.id.netease_mpay__login_mobile_multiple_related),
                accountData,
                listener);
    }

    @Override
    public void bindAccounts() {
        ListView listView = (ListView) rootView.findViewById(R.id.netease_mpay__user_list);

        ChannelListAdapter.AdapterConvert<RelatedUserEntry> convert = new ChannelListAdapter.AdapterConvert<RelatedUserEntry>() {
            @Override
            public void convert(View view, RelatedUserEntry item, int position) {
                // Header rows pass a fixed login type of 7 and no relation id. Related rows pass
                // their own login type and relation id, and always pass false in the place of the
                // recent flag.
                if (item.header != null) {
                    bindAccountItem(view, 7,
                            item.header.accountName, item.header.recent, null);
                } else {
                    bindAccountItem(view, item.entry.loginType, item.entry.username,
                            false, item.entry.relationId);
                }
            }
        };

        ArrayList<RelatedUserEntry> entries = new ArrayList<>();
        // The header is built from the user's name and the isNewUser flag, which bindAccountItem
        // receives as its recent argument.
        RelatedAccount header = new RelatedAccount(data.userName, data.isNewUser);
        entries.add(new RelatedUserEntry(header));

        for (RelatedAccounts.RelatedAccount e : data.accountList) {
            entries.add(new RelatedUserEntry(e));
        }

        ShadowLayout shadowLayout = (ShadowLayout) rootView.findViewById(R.id.netease_mpay__user_list_shadow);
        int radius = activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__shadow_list_user_landscape_radius);
        shadowLayout.setShadowRadius(radius);

        // The height is computed from the total row count, header included, using the item and
        // divider dimensions, with 3 passed as the last argument.
        DropdownPopup.applyListHeight(activity, shadowLayout, listView, entries.size(),
                R.dimen.netease_mpay__list_item_03_height,
                R.dimen.netease_mpay__line_05_height,
                3);

        // The adapter is not stored; its constructor receives listView, the entries and the
        // converter built above.
        new ChannelListAdapter.ItemAdapter<>(activity, listView, entries,
                R.layout.netease_mpay__login_related_item, convert);
    }
}
