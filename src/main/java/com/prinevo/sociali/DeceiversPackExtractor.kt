/*
 * Unwraps the pack from a GetDeceiversResult, for use as an Rx map step that passes only the
 * payload on.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.top.data.DeceiversPack
import com.prinevo.neutrinosdk.server.workers.top.getDeceivers.GetDeceiversResult
import rx.functions.Func1

internal object DeceiversPackExtractor : Func1<GetDeceiversResult, DeceiversPack> {
    override fun call(result: GetDeceiversResult): DeceiversPack = result.pack
}
