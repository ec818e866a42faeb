/*
 * Opens the detail screen for a tapped message row after marking it read locally. The row's
 * UserMessage is taken from the list view and its readStatus is set to 1. The owner's adapter is
 * then refreshed so the row redraws as read. Finally the detail activity is launched with the
 * caller's params and the message id.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.mpay.data.account.UserMessage;
import com.netease.mpay.intent.AuthCallbackIntent;
import com.netease.mpay.intent.MessageIntent;

public class MessageItemClickListener implements AdapterView.OnItemClickListener {
    public final MessageListPresenter owner;
    public final AdapterView listView;

    public MessageItemClickListener(MessageListPresenter owner, AdapterView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row with no item behind it gives null, and the click is then ignored without marking
        // or launching anything.
        final UserMessage message = (UserMessage) listView.getItemAtPosition(position);

        if (message == null) {
            return;
        }

        // mark the message as read
        message.readStatus = 1;
        owner.adapterHolder.getAdapter().notifyDataSetChanged();

        ActivityLauncher.launch(owner.activity,
                ActivityLauncher.ActivityTarget.UserMessageDetailActivity,
                new MessageIntent(((AuthCallbackIntent) owner.intent).getParams(), message.id),
                null,
                0);
    }
}
