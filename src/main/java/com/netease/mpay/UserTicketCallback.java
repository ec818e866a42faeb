/*
 * Callback carrying either the user ticket or a failure code with a tip message.
 */
package com.netease.mpay;

/**
 * Hears the result of a user-ticket request (a ticket the game server can verify the user with).
 */
public interface UserTicketCallback {
    void onSuccess(String userTicket);

    void onFailure(int code, String tip);
}
