/*
 * Base of the anti-addiction answers; subclasses add their own fields.
 */
package com.netease.mpay.anti_addiction.request;

/**
 * What an anti-addiction server call answers; code 200 is success, subcode refines a failure.
 */
public class AasResponse {
    public int code;
    public int subcode;
}
