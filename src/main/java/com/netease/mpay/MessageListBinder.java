/*
 * Fills one message row from a UserMessage: an icon loaded at a square imageSize, the title and
 * summary text, a yyyy-MM-dd date, and a new-message mark. readStatus controls both the mark and
 * the text color through applyTextColor. So setting it and refreshing the adapter, as the click
 * listener does, restyles the row on its next bind.
 */
package com.netease.mpay;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.data.account.UserMessage;
import com.netease.mpay.intent.AuthCallbackIntent;
import com.netease.mpay.widget.ListAdapterHolder;
import com.netease.mpay.widget.WidgetUtils;
import com.netease.mpay.widget.image.ImageRequest;

import java.util.Date;

public class MessageListBinder implements ListAdapterHolder.ItemAdapter.ItemBinder<UserMessage> {
    public final MessageListPresenter owner;
    public final int imageSize;

    public MessageListBinder(MessageListPresenter owner, int imageSize) {
        this.owner = owner;
        this.imageSize = imageSize;
    }

    @Override
    public void bindItem(View item, UserMessage message, int position) {

        // The same logo drawable is shown while the icon loads and when loading fails. The game id
        // from the owner's intent goes along with the request.
        new ImageRequest(message.iconUrl, imageSize, imageSize)
                .setErrorResId(R.drawable.netease_mpay__ic_message_logo)
                .setLoadingResId(R.drawable.netease_mpay__ic_message_logo)
                .load(owner.activity.getApplicationContext(), ((AuthCallbackIntent) owner.intent).getGameId(),
                        (ImageView) item.findViewById(R.id.netease_mpay__login_message_insect));

        TextView title = (TextView) item.findViewById(R.id.netease_mpay__login_message_title);
        title.setText(message.title);
        applyTextColor(title, message.readStatus);

        TextView abstractText = (TextView) item.findViewById(R.id.netease_mpay__login_message_abstract);
        abstractText.setText(message.summary);
        applyTextColor(abstractText, message.readStatus);

        TextView dateText = (TextView) item.findViewById(R.id.netease_mpay__login_message_date);
        // message.time is passed to Date as milliseconds since the epoch, and DateFormat prints it
        // in the device's default time zone.
        dateText.setText(DateFormat.format("yyyy-MM-dd", new Date(message.time)).toString());

        ImageView markImage = (ImageView) item.findViewById(R.id.netease_mpay__login_tool_new);
        // Unread (0) shows the mark, and read (1) hides it with INVISIBLE so the row keeps its
        // layout space. Any other value leaves the mark as it was, which on a recycled row is
        // whatever the previous item set.
        switch (message.readStatus) {
            case 0: {
                markImage.setVisibility(View.VISIBLE);
            }
            break;
            case 1: {
                markImage.setVisibility(View.INVISIBLE);
            }
            break;
            default: {

            }
            break;
        }
    }

    /**
     * Maps readStatus 0 to the normal font color and 1 to gray. Other values leave the view's
     * current color unchanged, like the mark in bindItem.
     */
    public final void applyTextColor(TextView text, int readFlag) {
        switch (readFlag) {
            case 0: {
                text.setTextColor(WidgetUtils.getColorCompat(owner.activity.getResources(), R.color.netease_mpay__font_color_normal));
            }
            break;
            case 1: {
                text.setTextColor(WidgetUtils.getColorCompat(owner.activity.getResources(), R.color.netease_mpay__font_color_gray));
            }
            break;
            default: {

            }
            break;

        }
    }

}
