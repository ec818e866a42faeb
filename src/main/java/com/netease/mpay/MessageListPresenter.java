/*
 * Message-centre screen built on a Pull2RefreshList. onCreate inflates the header, wraps the list
 * in the pull-to-refresh view, and wires the adapter, item clicks, refresh, load-more and
 * header-state listeners, each given this presenter. Fetches report back through the static
 * updateList and handleSessionInvalid, which take the owner so the helper classes can call them.
 * Every way out (the close button, back, or an ended session) goes through tellCallback, whose
 * flag limits the caller's onDialogFinish to one call.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.mpay.data.account.UserMessage;
import com.netease.mpay.intent.AuthCallbackIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.ListAdapterHolder;
import com.netease.mpay.widget.pull2refresh.Pull2RefreshList;

import java.util.ArrayList;

import androidx.fragment.app.FragmentActivity;

/**
 * The account's message centre (ActivityTarget.UserMessageCenterActivity): the server's messages,
 * newest first; opening it and pulling it down fetch the newest, reaching its end fetches older
 * ones, and a row opens the message. Closing it tells the intent's callback (onDialogFinish).
 */
public class MessageListPresenter extends BasePresenter<AuthCallbackIntent> {

    /** How a fetched page changes the list: it replaces the rows or goes after them. */
    public enum UpdateMode {
        RESET,
        APPEND_LIST
    }

    /** Shows what went wrong with a fetch. */
    public class ErrorHandler {
        public void showError(String message) {
            getToastDialog().showMessage(message);
        }
    }

    public ListAdapterHolder<UserMessage> adapterHolder;
    public Pull2RefreshList pullRefreshList;
    public ListView listView;
    public ErrorHandler errorHandler = new ErrorHandler();
    public boolean callbackTold;

    public MessageListPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public AuthCallbackIntent parseIntent(Intent intent) {
        return new AuthCallbackIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setContentView(R.layout.netease_mpay__message_center);
        setTitle(activity.getString(R.string.netease_mpay__message_center));
        // The header is inflated against the list container only for its layout params and is not
        // attached there; it is given to Pull2RefreshList instead.
        View refreshView = LayoutInflater.from(activity).inflate(R.layout.netease_mpay__message_refresh_header,
                (ViewGroup) activity.findViewById(R.id.netease_mpay__message_list), false);
        pullRefreshList = new Pull2RefreshList(activity, refreshView);
        ((ViewGroup) activity.findViewById(R.id.netease_mpay__message_list)).addView(pullRefreshList,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView = pullRefreshList.getListView();
        // The binder gets the icon size in pixels, read once from the dimension resource.
        adapterHolder = new ListAdapterHolder<UserMessage>(activity, R.layout.netease_mpay__message_item,
                new MessageListBinder(this, activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__message_icon_size)));
        listView.setAdapter(adapterHolder.getAdapter());
        listView.setOnItemClickListener(new MessageItemClickListener(this, listView));
        pullRefreshList.setOnRefreshListener(new MessageRefreshListener(this));
        pullRefreshList.setOnLoadMoreListener(new MessageLoadMoreListener(this));
        pullRefreshList.setIdleListener(new MessageRefreshIdleView(this));
        pullRefreshList.setRefreshingListener(new MessageRefreshingView(this));
        pullRefreshList.setOffsetProvider(new MessageRefreshOffset(this));
        activity.findViewById(R.id.netease_mpay__message_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tellCallback();
                activity.finish();
            }
        });
        // The first load is started through refresh(), the same entry point a pull-down uses.
        pullRefreshList.refresh();
    }

    @Override
    public boolean onBackPressed() {
        tellCallback();
        // The callback is told before the base class handles back, and its flag keeps a later
        // close from telling it again.
        return super.onBackPressed();
    }

    /** The caller hears once that the message centre is closed. */
    public final void tellCallback() {
        // The flag is set before the call, so a callback that re-enters is still told only once; a
        // null intent or callback leaves the flag unset.
        if (!callbackTold && intent != null && intent.authCallback != null) {
            callbackTold = true;
            intent.authCallback.onDialogFinish();
        }
    }

    /**
     * Puts a fetched page in the list; a history page that brings nothing ends the loading of
     * more, a new fetch allows it again.
     */
    public static void updateList(MessageListPresenter owner, ListAdapterHolder<UserMessage> holder,
                                  ArrayList<UserMessage> messages, UpdateMode mode) {
        // A null page counts as empty, so RESET with null clears the list.
        ArrayList<UserMessage> rows = messages != null ? messages : new ArrayList<UserMessage>();
        if (mode == UpdateMode.RESET) {
            holder.getAdapter().setItems(rows);
            owner.pullRefreshList.setLoadMoreEnabled(true);
        } else {
            holder.getAdapter().addItems(rows);
            // Example: appending 20 rows keeps load-more on; appending 0 turns it off until the
            // next RESET turns it back on.
            owner.pullRefreshList.setLoadMoreEnabled(!rows.isEmpty());
        }
        // The empty view follows the adapter's total count, not the page, so an empty older page
        // leaves it hidden while rows exist.
        owner.activity.findViewById(R.id.netease_mpay__message_empty)
                .setVisibility(holder.getAdapter().getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** The session is over: the user is told to log in again and the centre closes. */
    public static void handleSessionInvalid(final MessageListPresenter owner) {
        // Both the refresh and the load indicators are stopped, whichever fetch met the ended
        // session, so neither keeps running under the alert.
        owner.pullRefreshList.completeRefresh();
        owner.pullRefreshList.completeLoad();
        new AlertDialogBuilder(owner.activity).showAlert(owner.activity.getString(R.string.netease_mpay__err_login_expired_and_login_again),
                owner.activity.getString(R.string.netease_mpay__ok), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // OK tells the caller before the activity finishes, so the caller hears of
                        // the close even on this path.
                        owner.tellCallback();
                        owner.activity.finish();
                    }
                });
    }
}
