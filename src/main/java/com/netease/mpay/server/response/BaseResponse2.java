/*
 * Empty common supertype that several response classes extend; it declares no members.
 */
package com.netease.mpay.server.response;

public class BaseResponse2 {
}
