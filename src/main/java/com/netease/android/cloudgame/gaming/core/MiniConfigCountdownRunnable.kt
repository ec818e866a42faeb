/*
 * Decrements a shared counter on each run and runs the wrapped action only when the counter
 * reaches exactly zero; later runs do nothing.
 */
package com.netease.android.cloudgame.gaming.core

import kotlin.jvm.internal.Ref

class MiniConfigCountdownRunnable(
    private val ref: Ref.IntRef,
    private val runnable: Runnable?
) : Runnable {
    override fun run() {
        ref.element--
        if (ref.element == 0) {
            runnable?.run()
        }
    }
}
