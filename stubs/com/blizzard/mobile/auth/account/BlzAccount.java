/*
 * Stores the nine values as given, without checks; toString shows only the account id, region and
 * battle tag.
 */
package com.blizzard.mobile.auth.account;

import com.blizzard.mobile.auth.environment.EnvironmentType;

/** Stand-in (see com.blizzard.mobile.auth.MobileAuth): a signed-in Battle.net account. */
public final class BlzAccount {
    private final String accountId;
    private final String authToken;
    private final String regionId;
    private final EnvironmentType environmentType;
    private final String version;
    private final String accountName;
    private final String battleTag;
    private final String bnetGuestId;
    private final String displayName;

    public BlzAccount(String accountId, String authToken, String regionId, EnvironmentType environmentType,
                      String version, String accountName, String battleTag, String bnetGuestId, String displayName) {
        this.accountId = accountId;
        this.authToken = authToken;
        this.regionId = regionId;
        this.environmentType = environmentType;
        this.version = version;
        this.accountName = accountName;
        this.battleTag = battleTag;
        this.bnetGuestId = bnetGuestId;
        this.displayName = displayName;
    }

    public String getAccountId() { return accountId; }

    public String getAuthToken() { return authToken; }

    public String getRegionId() { return regionId; }

    public EnvironmentType getEnvironmentType() { return environmentType; }

    public String getVersion() { return version; }

    public String getAccountName() { return accountName; }

    public String getBattleTag() { return battleTag; }

    public String getBnetGuestId() { return bnetGuestId; }

    public String getDisplayName() { return displayName; }

    @Override
    public String toString() {
        return "BlzAccount{accountId=" + accountId + ", regionId=" + regionId + ", battleTag=" + battleTag + "}";
    }
}
