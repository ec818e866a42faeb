/*
 * The two subclasses differ only in getUid: SignUrlResult always returns null, and
 * QrcodeSignResult returns its stored uid. A null uid therefore marks a page only if every QR
 * result is built with a non-null uid.
 */
package com.netease.mpay.server.response;

/**
 * Answer to a pay-contract sign request: either a sign page URL to open, or a QR code's scan URL
 * with its uid (the uid also names the QR code image).
 */
public abstract class SignUrlResponse extends BaseResponse2 {

    public abstract String getUrl();

    public abstract String getUid();

    /** A sign page URL; it has no uid. */
    public static class SignUrlResult extends SignUrlResponse {
        public String url;

        /**
         * Stores url as given; null is not rejected.
         */
        public SignUrlResult(String url) {
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getUid() {
            return null;
        }
    }

    /** A QR code to scan: its URL and its uid. */
    public static class QrcodeSignResult extends SignUrlResponse {
        public String url;
        public String uid;

        /**
         * Both values are stored as given; getUrl returns url whatever the uid is.
         */
        public QrcodeSignResult(String url, String uid) {
            this.url = url;
            this.uid = uid;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getUid() {
            return uid;
        }
    }
}
