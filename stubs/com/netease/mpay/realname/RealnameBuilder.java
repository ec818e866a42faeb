package com.netease.mpay.realname;

/**
 * Stand-in for the real-name verification SDK's builder (not in the tree): it keeps the game's
 * ids and gives the API object.
 */
public class RealnameBuilder {
    public final String gameId;
    public final String userType;
    public final String channel;

    public RealnameBuilder(String gameId, String userType, String channel) {
        this.gameId = gameId;
        this.userType = userType;
        this.channel = channel;
    }

    public RealnameApi getApi() {
        return new RealnameApi();
    }
}
