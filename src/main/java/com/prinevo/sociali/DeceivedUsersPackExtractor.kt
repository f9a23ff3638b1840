/*
 * Maps a GetDeceivedUsersResult to the DeceivedUsersPack it carries, returning result.pack as it
 * is with no check on the result first.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.top.data.DeceivedUsersPack
import com.prinevo.neutrinosdk.server.workers.top.getDeceivedUsers.GetDeceivedUsersResult

object DeceivedUsersPackExtractor : (GetDeceivedUsersResult) -> DeceivedUsersPack {
    override fun invoke(result: GetDeceivedUsersResult): DeceivedUsersPack = extractPack(result)

    private fun extractPack(result: GetDeceivedUsersResult): DeceivedUsersPack {
        return result.pack
    }
}
