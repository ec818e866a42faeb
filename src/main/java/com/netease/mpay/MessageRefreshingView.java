/*
 * While a refresh runs, shows the refreshing string in the pull header's text view. The
 * constructor takes the owner but does not store it.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.TextView;

import com.netease.mpay.widget.pull2refresh.PullRefreshBase;

public class MessageRefreshingView implements PullRefreshBase.RefreshingListener {
    public MessageRefreshingView(MessageListPresenter owner) {
    }

    @Override
    public void showRefreshingHint(View refreshView) {
        TextView refreshText = (TextView) refreshView.findViewById(R.id.netease_mpay__login_game_message_refresh_text);
        refreshText.setText(R.string.netease_mpay__refreshing);
    }
}
