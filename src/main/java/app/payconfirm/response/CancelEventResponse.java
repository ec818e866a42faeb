/*
 * Field-less reply type that CancelEventRequest returns for cancel_event.
 */
package app.payconfirm.response;

import net.rentarex.BaseResponse2;

public final class CancelEventResponse extends BaseResponse2<CancelEventResponse> {
}
