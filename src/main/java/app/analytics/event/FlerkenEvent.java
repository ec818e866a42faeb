/*
 * Immutable value object for one analytics event: an identifier, log-hub endpoint, auth and token
 * values, project name and secret, the event name and its parameters as a string. The constructor
 * rejects any null argument, so every field of a constructed instance is non-null. Equality and
 * hashing cover all eight fields in declaration order. toString prints each field by name, secret
 * and token included.
 */
package app.analytics.event;

import kotlin.jvm.internal.Intrinsics;

public final class FlerkenEvent {
    public final String uuid;
    public final String logHubApi;
    public final String logHubAuth;
    public final String logHubToken;
    public final String flerkenProject;
    public final String flerkenProjectSecret;
    public final String eventName;
    public final String eventParams;

    /**
     * Arguments are checked in parameter order, uuid first, and the first null one makes the
     * constructor throw with that parameter's name. For example, a call with both logHubApi and
     * eventName null reports only logHubApi.
     */
    public FlerkenEvent(String uuid, String logHubApi, String logHubAuth, String logHubToken, String flerkenProject, String flerkenProjectSecret, String eventName, String eventParams) {
        if (uuid != null) {
            if (logHubApi != null) {
                if (logHubAuth != null) {
                    if (logHubToken != null) {
                        if (flerkenProject != null) {
                            if (flerkenProjectSecret != null) {
                                if (eventName != null) {
                                    if (eventParams != null) {
                                        this.uuid = uuid;
                                        this.logHubApi = logHubApi;
                                        this.logHubAuth = logHubAuth;
                                        this.logHubToken = logHubToken;
                                        this.flerkenProject = flerkenProject;
                                        this.flerkenProjectSecret = flerkenProjectSecret;
                                        this.eventName = eventName;
                                        this.eventParams = eventParams;
                                        return;
                                    }
                                    // Intrinsics.checkNotNullParameter receives a null value here,
                                    // so it throws a NullPointerException carrying the parameter
                                    // name; the throw that follows is never reached.
                                    Intrinsics.checkNotNullParameter(null, "eventParams");
                                    throw null;
                                }
                                Intrinsics.checkNotNullParameter(null, "eventName");
                                throw null;
                            }
                            Intrinsics.checkNotNullParameter(null, "flerkenProjectSecret");
                            throw null;
                        }
                        Intrinsics.checkNotNullParameter(null, "flerkenProject");
                        throw null;
                    }
                    Intrinsics.checkNotNullParameter(null, "logHubToken");
                    throw null;
                }
                Intrinsics.checkNotNullParameter(null, "logHubAuth");
                throw null;
            }
            Intrinsics.checkNotNullParameter(null, "logHubApi");
            throw null;
        }
        Intrinsics.checkNotNullParameter(null, "uuid");
        throw null;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once. Otherwise the other object must be a
        // FlerkenEvent, and each field must match under Intrinsics.areEqual (null-safe equals),
        // checked in declaration order until the first mismatch.
        if (this != other) {
            if (!(other instanceof FlerkenEvent)) return false;
            FlerkenEvent flerkenEvent = (FlerkenEvent) other;
            if (!Intrinsics.areEqual(uuid, flerkenEvent.uuid)) return false;
            if (!Intrinsics.areEqual(logHubApi, flerkenEvent.logHubApi)) return false;
            if (!Intrinsics.areEqual(logHubAuth, flerkenEvent.logHubAuth)) return false;
            if (!Intrinsics.areEqual(logHubToken, flerkenEvent.logHubToken)) return false;
            if (!Intrinsics.areEqual(flerkenProject, flerkenEvent.flerkenProject)) return false;
            if (!Intrinsics.areEqual(flerkenProjectSecret, flerkenEvent.flerkenProjectSecret)) return false;
            if (!Intrinsics.areEqual(eventName, flerkenEvent.eventName)) return false;
            if (!Intrinsics.areEqual(eventParams, flerkenEvent.eventParams)) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;

        // The null branches cannot fire for an instance made through the constructor, because it
        // rejects nulls; a null would count as 0.
        int uuidHash = (uuid != null ? uuid.hashCode() : 0);
        int logHubApiHash = (logHubApi != null ? logHubApi.hashCode() : 0);
        int logHubAuthHash = (logHubAuth != null ? logHubAuth.hashCode() : 0);
        int logHubTokenHash = (logHubToken != null ? logHubToken.hashCode() : 0);
        int flerkenProjectHash = (flerkenProject != null ? flerkenProject.hashCode() : 0);
        int flerkenProjectSecretHash = (flerkenProjectSecret != null ? flerkenProjectSecret.hashCode() : 0);
        int eventNameHash = (eventName != null ? eventName.hashCode() : 0);
        int eventParamsHash = (eventParams != null ? eventParams.hashCode() : 0);

        // Folds the field hashes in declaration order with multiplier 31, and int overflow wraps
        // silently. For example, uuid hash 1 and logHubApi hash 2 give 31*1+2 = 33 after this step
        // and the next, and each later field multiplies the running value by 31 again. Reordering
        // the fields changes every hash.
        hash = uuidHash;
        hash = 31 * hash + logHubApiHash;
        hash = 31 * hash + logHubAuthHash;
        hash = 31 * hash + logHubTokenHash;
        hash = 31 * hash + flerkenProjectHash;
        hash = 31 * hash + flerkenProjectSecretHash;
        hash = 31 * hash + eventNameHash;
        hash = 31 * hash + eventParamsHash;

        return hash;
    }

    @Override
    public String toString() {
        return "FlerkenEvent(uuid=" + this.uuid + ", logHubApi=" + this.logHubApi + ", logHubAuth=" + this.logHubAuth + ", logHubToken=" + this.logHubToken + ", flerkenProject=" + this.flerkenProject + ", flerkenProjectSecret=" + this.flerkenProjectSecret + ", eventName=" + this.eventName + ", eventParams=" + this.eventParams + ")";
    }
}
