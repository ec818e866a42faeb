/*
 * Fills one row of the saved-account dropdown that ScanCodeLogin opens, showing the account's
 * label, an icon for its login type and the type number as text.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.data.account.Account;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.widget.ChannelListAdapter;

public class PopupItemBinder implements ChannelListAdapter.BaseItemAdapter.ItemBinder<Account> {

    @Override
    public void bind(View itemView, Account item, int position) {
        BasePresenter basePresenter = this.owner;
        final ImageView typeLogo = (ImageView) itemView.findViewById(R.id.netease_mpay__login_input_type_logo);
        TextView account = (TextView) itemView.findViewById(R.id.netease_mpay__login_username);
        TextView typeText = (TextView) itemView.findViewById(R.id.netease_mpay__login_type);
        account.setText(item.getLoginLabel());
        final int type = item.loginType;
        // The icon comes from the login-channel data loaded for the owner's game id. It is looked
        // up by the account's loginType and drawn into the row's logo view.
        LoginChannelsResponse.load(basePresenter.activity, ((AuthIntent) basePresenter.intent).getGameId()).getPlatformInfo(type)
                .loadIcon(basePresenter.activity, ((AuthIntent) basePresenter.intent).getGameId(), typeLogo);
        // Shows the raw integer loginType. For example, an account with loginType 3 shows "3", not
        // a channel name.
        typeText.setText(String.valueOf(item.loginType));
    }
    public final ScanCodeLogin owner;


    public PopupItemBinder(ScanCodeLogin scanCodeLogin) {
        this.owner = scanCodeLogin;
    }
}
