package app.payconfirm.response;

import app.sdk.payconfirm.api.base.BaseResponse;

/**
 * eventId is empty when the server sent none.
 */
public final class PullEventResponse extends BaseResponse<PullEventResponse> {
    public String eventId;
    public boolean ngPushEnabled;
}
