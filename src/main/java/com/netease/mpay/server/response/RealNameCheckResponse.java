/*
 * Assigning a wrapper field straight to an int or boolean unboxes it and throws
 * NullPointerException when it is null, so check for null first.
 */
package com.netease.mpay.server.response;

/**
 * Answer to a user status query (UserStatusRequest): the balance and the real-name and
 * anti-addiction state of the user. Fields the answer leaves out stay null; verified is false then.
 */
public class RealNameCheckResponse extends BaseResponse2 {
    /** Whether the user's real name is confirmed, as the confirm query asks. */
    public boolean verified;
    public Integer realnameStatus;
    /** The user's balance, in the game's points. */
    public Integer balance;
    public Boolean realnameVerified;
    public Integer ageLevel;
    public Boolean antiAddictionEnabled;
    public Integer realnameAge;
    public Boolean adult;
}
