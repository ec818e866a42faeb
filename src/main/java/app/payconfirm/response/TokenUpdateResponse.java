package app.payconfirm.response;

import app.sdk.payconfirm.api.base.BaseResponse;

/**
 * Empty body; the token update returns no fields.
 */
public final class TokenUpdateResponse extends BaseResponse<TokenUpdateResponse> {
}
