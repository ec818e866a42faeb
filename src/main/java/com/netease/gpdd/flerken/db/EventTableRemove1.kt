package com.netease.gpdd.flerken.db

import app.analytics.event.FlerkenEvent

// Maps each event to a SQL bind placeholder.
internal object EventTableRemove1 : (FlerkenEvent) -> String {
    /**
     * Ignores the event; every event yields one placeholder.
     */
    override fun invoke(event: FlerkenEvent): String = "?"
}
