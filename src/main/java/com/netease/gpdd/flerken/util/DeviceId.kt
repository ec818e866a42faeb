/*
 * Supplies a stable install id: read from ConfigTable, or created as a random UUID once under a
 * lock and stored.
 */
package com.netease.gpdd.flerken.util

import com.netease.gpdd.flerken.db.ConfigTable
import java.util.UUID

object DeviceId {
    val installId: String by lazy {
        ConfigTable.installId ?: synchronized(this) {
            ConfigTable.installId ?: UUID.randomUUID().toString().also {
                ConfigTable.installId = it
            }
        }
    }
}
