/*
 * Consumer for a PunishDeceiverResult that forwards the result to a private method with an empty
 * body, so no action follows.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.top.punishDeceiver.PunishDeceiverResult
import rx.functions.Action1

object PunishDeceiverResultHandler : Action1<PunishDeceiverResult> {
    override fun call(result: PunishDeceiverResult) {
        onPunishDeceiverResult(result)
    }

    private fun onPunishDeceiverResult(result: PunishDeceiverResult) {

    }
}
