package im.yixin.sdk.api;

/** Stand-in for the Yixin open SDK (im.yixin.sdk, not served by Maven Central): only the members the app calls. */
public interface IYXAPI {
    boolean registerApp();

    /** Hands the request to the Yixin app; false when it can't be handed on. */
    boolean sendRequest(BaseReq req);
}
