/*
 * Gives two XML resources, file_provider and filepaths, int IDs for lookups.
 */
package com.netease.android.zennorio.enhance;

public final class R$xml {
    public static final int file_provider = 2131820544;
    public static final int filepaths = 2131820545;
}
