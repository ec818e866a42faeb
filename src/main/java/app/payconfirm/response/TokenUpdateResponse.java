/*
 * Field-less reply type that TokenUpdateRequest returns for the token upload.
 */
package app.payconfirm.response;

import net.rentarex.BaseResponse2;

public final class TokenUpdateResponse extends BaseResponse2<TokenUpdateResponse> {
}
