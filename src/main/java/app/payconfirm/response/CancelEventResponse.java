package app.payconfirm.response;

import app.sdk.payconfirm.api.base.BaseResponse;

/**
 * Empty body; the cancel call returns no fields.
 */
public final class CancelEventResponse extends BaseResponse<CancelEventResponse> {
}
