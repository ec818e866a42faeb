/*
 * A single public field, null until set.
 */
package com.netease.mpay.server.response;

/** A game role the server keeps (RoleRequest): the address of its picture. */
public class RoleInfoResponse extends BaseResponse2 {
    public String url;
}
