package app.payconfirm.response;

import app.sdk.payconfirm.api.base.BaseResponse;

/**
 * Empty body; the confirm call returns no fields.
 */
public final class ConfirmResponse extends BaseResponse<ConfirmResponse> {
}
