package app.payconfirm.response;

import app.sdk.payconfirm.api.base.BaseResponse;

import pay.confirm2.PayEvent;

/**
 * event is set only for source-1 queries with status 0.
 */
public final class QueryEventResponse extends BaseResponse<QueryEventResponse> {
    public PayEvent event;
    public String msg;
    public int status;
}
