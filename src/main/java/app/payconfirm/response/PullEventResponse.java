/*
 * Reply to pull_event: the pending event ID and whether push is enabled.
 */
package app.payconfirm.response;

import net.rentarex.BaseResponse2;

public final class PullEventResponse extends BaseResponse2<PullEventResponse> {
    public String eventId;
    public boolean ngPushEnabled;
}
