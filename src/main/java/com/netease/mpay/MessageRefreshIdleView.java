/*
 * While the list is idle, shows the pull-to-refresh hint in the pull header's text view. The owner
 * passed to the constructor is not kept.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.TextView;

import com.netease.mpay.widget.pull2refresh.PullRefreshBase;

public class MessageRefreshIdleView implements PullRefreshBase.IdleListener {
    public MessageRefreshIdleView(MessageListPresenter owner) {
    }

    @Override
    public void showPullToRefreshHint(View refreshView) {
        TextView refreshText = (TextView) refreshView.findViewById(R.id.netease_mpay__login_game_message_refresh_text);
        refreshText.setText(R.string.netease_mpay__set_pull_to_refresh);
    }
}
