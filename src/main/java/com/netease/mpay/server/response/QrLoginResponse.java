package com.netease.mpay.server.response;

import java.io.Serializable;

/** The server's answer to a scanned web-pay code (a uid and a data id): the pay it starts. */
public class QrLoginResponse extends BaseResponse2 implements Serializable {
}
