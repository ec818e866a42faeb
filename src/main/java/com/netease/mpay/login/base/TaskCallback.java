/*
 * Defines the success and error callback that tasks report through, plus an enum that sorts server
 * error codes into a few categories callers can branch on. A ServerException is sorted by reading
 * its numeric code. A null exception, or a code matched by neither the session-expiry check nor
 * the switch, falls to ERR_DEFAULT.
 */
package com.netease.mpay.login.base;

import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.AppModes;

public interface TaskCallback<Data> {
    void onSuccess(Data data);
    void onError(ErrorCode errCode, String message);

    enum ErrorCode {
        ERR_RETRY,
        ERR_LOGOUT,

        // 绑定账号冲突
        ERR_BIND_ACCOUNT_EXIST,

        ERR_SMS_VERIFY,

        // 设置密码
        ERR_SET_PASS,

        // 密码验证
        ERR_PASS_VERIFY,

        // 短信登录
        ERR_FORCE_SMS_LOGIN,

        // 二维码过期
        ERR_QR_CODE_EXPIRED,

        // 回覆实名认证
        ERR_ROLLBACK_REALNAME,

        ERR_DEFAULT;

        /**
         * True only for ERR_LOGOUT, which fromCode returns both for session-expired codes and for
         * 1304 and 1343.
         */
        public boolean isLogout() {
            return ERR_LOGOUT == this;
        }

        public static ErrorCode fromException(ServerException exception) {
            if (exception != null) {
                return fromCode(exception.getCode());
            }

            return ERR_DEFAULT;
        }

        // Maps server error codes to callback error categories.
        public static ErrorCode fromCode(int code) {
            // Checked before the switch, so a code that AppModes treats as session-expired maps to
            // ERR_LOGOUT even if the switch lists it under another category.
            if (AppModes.isSessionExpired(code)) {
                return ERR_LOGOUT;
            } else {
                switch (code) {
                    // -2 and 1700 share one branch, so fromCode(1700) returns ERR_RETRY. A code
                    // such as 1234 matches no case and leaves the switch to return ERR_DEFAULT.
                    case -2:
                    case 1700: {
                        return ERR_RETRY;
                    }
                    case 1304: {
                        return ERR_LOGOUT;
                    }
                    case 1343: {
                        return ERR_LOGOUT;
                    }
                    case 1315: {
                        return ERR_BIND_ACCOUNT_EXIST;
                    }
                    case 1340: {
                        return ERR_SMS_VERIFY;
                    }
                    case 1341: {
                        return ERR_SET_PASS;
                    }
                    case 1817: {
                        return ERR_PASS_VERIFY;
                    }
                    case 1395: {
                        return ERR_FORCE_SMS_LOGIN;
                    }
                    case 1345: {
                        return ERR_QR_CODE_EXPIRED;
                    }
                    case 1401: {
                        return ERR_ROLLBACK_REALNAME;
                    }
                }
            }

            return ERR_DEFAULT;
        }

    }
}
