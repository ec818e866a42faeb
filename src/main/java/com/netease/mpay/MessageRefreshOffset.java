/*
 * Gives the pull list the refresh text's top edge, which getTop measures relative to its parent,
 * in pixels. The owner argument is not stored.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.pull2refresh.Pull2RefreshList;

public class MessageRefreshOffset implements Pull2RefreshList.OffsetProvider {
    public MessageRefreshOffset(MessageListPresenter owner) {
    }

    @Override
    public int getRefreshTextTop(View refreshView) {
        return refreshView.findViewById(R.id.netease_mpay__login_game_message_refresh_text).getTop();
    }
}
