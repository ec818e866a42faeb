/*
 * build copies the builder's values without checks; values left unset stay null.
 */
package com.blizzard.mobile.auth.environment;

/** Stand-in (see com.blizzard.mobile.auth.MobileAuth): the sign-in addresses of one region. */
public final class Environment {
    public final String loginUrl;
    public final String accountCreationUrl;
    public final EnvironmentType environmentType;

    private Environment(Builder b) {
        this.loginUrl = b.loginUrl;
        this.accountCreationUrl = b.accountCreationUrl;
        this.environmentType = b.environmentType;
    }

    public static final class Builder {
        private String loginUrl;
        private String accountCreationUrl;
        private EnvironmentType environmentType;

        public Builder setLoginUrl(String loginUrl) {
            this.loginUrl = loginUrl;
            return this;
        }

        public Builder setAccountCreationUrl(String accountCreationUrl) {
            this.accountCreationUrl = accountCreationUrl;
            return this;
        }

        public Builder setEnvironmentType(EnvironmentType environmentType) {
            this.environmentType = environmentType;
            return this;
        }

        public Environment build() {
            return new Environment(this);
        }
    }
}
