/*
 * build copies the builder's values as set, with no checks; values left unset stay null.
 */
package com.blizzard.mobile.auth;

import com.blizzard.mobile.auth.environment.Environment;

/** Stand-in (see MobileAuth): the sign-in configuration an app passes to init. */
public final class MobileAuthConfig {
    public final String appId;
    public final Environment environment;
    public final String customUrlScheme;
    public final String buildId;

    private MobileAuthConfig(Builder b) {
        this.appId = b.appId;
        this.environment = b.environment;
        this.customUrlScheme = b.customUrlScheme;
        this.buildId = b.buildId;
    }

    public static final class Builder {
        private String appId;
        private Environment environment;
        private String customUrlScheme;
        private String buildId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public Builder setCustomUrlScheme(String customUrlScheme) {
            this.customUrlScheme = customUrlScheme;
            return this;
        }

        public Builder setBuildId(String buildId) {
            this.buildId = buildId;
            return this;
        }

        public MobileAuthConfig build() {
            return new MobileAuthConfig(this);
        }
    }
}
