/*
 * The status and the details are separate fields, so loginInfo may be null at any status.
 */
package com.netease.mpay.server.response;

/** The state of a login QR code; at status 2 (confirmed) it may carry the login's details. */
public class QrLoginResponse2 extends BaseResponse2 {
    public int status;
    public QrLoginInfo loginInfo;

    /** The login the scanning client confirmed: its code, the client's type and the login channel. */
    public static class QrLoginInfo {
        public String code;
        public int srcClientType;
        public String loginChannel;

        /**
         * Stores the three values as given; srcClientType is an int code that is not checked here.
         */
        public QrLoginInfo(String code, int srcClientType, String loginChannel) {
            this.code = code;
            this.srcClientType = srcClientType;
            this.loginChannel = loginChannel;
        }
    }
}
