/*
 * The constructor sets only token; message stays null unless it is set afterwards.
 */
package com.netease.mpay.server.response;

/**
 * A server answer reduced to one string: a ticket, an access token, a page URL or the pay
 * parameters of an order, as the request that makes it chooses.
 */
public class TokenResponse extends BaseResponse2 {
    public String token;
    /** A message the server sends along, for the user; null when it sends none. */
    public String message;

    public TokenResponse(String token) {
        this.token = token;
    }
}
