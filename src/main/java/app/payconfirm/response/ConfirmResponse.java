/*
 * Field-less reply type that ConfirmRequest returns for the confirm call.
 */
package app.payconfirm.response;

import net.rentarex.BaseResponse2;

public final class ConfirmResponse extends BaseResponse2<ConfirmResponse> {
}
