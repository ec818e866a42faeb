/*
 * Constant int ids for two XML resources, read through Resources.getXml(int).
 */
package com.netease.android.cloud.push;

public final class R$xml {
    public static final int file_provider = 2131820544;
    public static final int filepaths = 2131820545;
}
