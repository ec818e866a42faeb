/*
 * Plain public fields with no constructor; until they are set, realNameType is null and both flags
 * are false.
 */
package com.netease.mpay.server.response;

/**
 * Answer to a real-name submission: the kind of real name the server recorded ("realname_type")
 * and whether the anti-addiction system must be consulted next ("need_aas").
 */
public class RealNameResponse extends BaseResponse2 {
    public String realNameType;
    public boolean needAas;
    /** Whether the server checked the real name with the authorities ("realname_authorized"). */
    public boolean realNameAuthorized;
}
