/*
 * Formats a byte as two lowercase hex digits; -1 gives ff.
 */
package com.netease.android.cloudgame.utils

object ByteToHex : (Byte) -> String {
    override operator fun invoke(b: Byte): String {
        return String.format("%02x", b)
    }
}
