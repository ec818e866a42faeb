package com.mostone.open.sdk.model;

/** Stand-in for the MostOne open SDK (com.mostone.open.sdk, not served by Maven Central): only the members the app calls. */
public class BeanMAuth {
    /** An authorization request. */
    public static class Req {
    }

    /** The answer: resCode 0 with the one-time authCode, -2 cancelled, other codes failed. */
    public static class Resp {
        public int resCode;
        public String authCode;

        @Override
        public String toString() {
            return "Resp{resCode=" + resCode + "}";
        }
    }
}
