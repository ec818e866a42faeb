/*
 * Builds and caches the one login provider for a single mobile operator. The constructor copies
 * the app id, key, operator type, init flag and secret out of a ProviderConfig. getProvider then
 * picks the matching AuthProvider subclass on first use and keeps it in cachedProvider, so later
 * calls return the same instance and its SDK setup runs once.
 */
package login.core;

import android.content.Context;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.netease.nis.quicklogin.utils.IConstants$OperatorType;

import login.provider.AuthProvider;
import login.provider.MobileProvider;
import login.provider.ProviderCallbacks;
import login.provider.ProviderOptions;
import login.provider.TelecomProvider;
import login.provider.UnicomProvider;

public final class OperatorProvider {

    public final ProviderCallbacks callbacks;
    public final ProviderOptions options;
    public final String appId;
    public final String appKey;
    public final IConstants$OperatorType operator;
    public final Context context;
    public final String secret;
    /**
     * Filled lazily by getProvider and stays null until a call with a recognised operator.
     */
    public AuthProvider cachedProvider;
    /**
     * Passed to TelecomProvider, where true makes its constructor initialise CtAuth.
     */
    public boolean initEnabled;

    public OperatorProvider(Context context, ProviderConfig config) {
        this.context = context;
        this.callbacks = null;
        this.options = null;
        this.appId = config.appId;
        this.appKey = config.appKey;
        this.operator = config.operator;
        this.initEnabled = config.initEnabled;
        this.secret = config.secret;
    }

    public static class ProviderConfig {
        public String appId;
        public String appKey;
        public IConstants$OperatorType operator;
        public boolean initEnabled;
        public String secret;
        public ProviderCallbacks callbacks;
        public ProviderOptions options;
    }

    /**
     * Returns the cached provider if present, otherwise builds one for TYPE_CM, TYPE_CT or TYPE_CU
     * and caches it; for any other operator nothing is built and the still-empty cache, null, is
     * returned.
     */
    public final AuthProvider getProvider() {
        if (cachedProvider != null) return cachedProvider;
        if (operator == IConstants$OperatorType.TYPE_CM) {
            MobileProvider mobileProvider = new MobileProvider(AuthnHelper.getInstance(context), appId, appKey);
            cachedProvider = mobileProvider;
            return mobileProvider;
        } else if (operator == IConstants$OperatorType.TYPE_CT) {
            // Key comes before id here, matching TelecomProvider's parameter order, unlike the
            // other two providers.
            TelecomProvider telecomProvider = new TelecomProvider(context, appKey, appId, initEnabled);
            cachedProvider = telecomProvider;
            return telecomProvider;
        } else if (operator == IConstants$OperatorType.TYPE_CU) {
            UnicomProvider unicomProvider = new UnicomProvider(context, appId, appKey);
            cachedProvider = unicomProvider;
            return unicomProvider;
        }
        return cachedProvider;
    }


}
