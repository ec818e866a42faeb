/*
 * Reply to query_event: message, status and a PayEvent, set only for status 0 with source 1.
 */
package app.payconfirm.response;

import net.rentarex.BaseResponse2;

import pay.confirm2.PayEvent;

public final class QueryEventResponse extends BaseResponse2<QueryEventResponse> {
    public PayEvent event;
    public String msg;
    public int status;
}
