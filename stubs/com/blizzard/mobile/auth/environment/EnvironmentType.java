/*
 * fromString matches ids ignoring case; a null or unknown id throws IllegalArgumentException.
 */
package com.blizzard.mobile.auth.environment;

/** Stand-in (see com.blizzard.mobile.auth.MobileAuth): the Battle.net region a config targets. */
public enum EnvironmentType {
    US("US"), EU("EU"), KR("KR"), TW("TW"), CN("CN");

    private final String value;

    EnvironmentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The region by its id, case-insensitive; an unknown id is refused. */
    public static EnvironmentType fromString(String regionId) {
        for (EnvironmentType t : values()) {
            if (t.value.equalsIgnoreCase(regionId)) {
                return t;
            }
        }
        throw new IllegalArgumentException("unknown region: " + regionId);
    }
}
