/*
 * Holds integer resource IDs for four push-management strings, including the OK and cancel labels,
 * for lookup through Android resources.
 */
package com.netease.payconfirm;

public final class R$string {
    public static final int netease_push_manage__cancel = 2131625074;
    public static final int netease_push_manage__server_error = 2131625077;
    public static final int netease_push_manage__please_confirm_with_correct_client = 2131625076;
    public static final int netease_push_manage__ok = 2131625075;
}
