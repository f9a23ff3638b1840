/*
 * Unwraps the InviterData from a GetInviterDataResult, for use as an Rx map step that passes only
 * the payload on.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.referral.data.InviterData
import com.prinevo.neutrinosdk.server.workers.referral.getInviterData.GetInviterDataResult
import rx.functions.Func1

internal object InviterDataExtractor : Func1<GetInviterDataResult, InviterData> {
    override fun call(result: GetInviterDataResult): InviterData = result.data
}
