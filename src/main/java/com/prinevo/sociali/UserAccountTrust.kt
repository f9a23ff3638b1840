/*
 * Classifies the current user's account from trust data cached in MemoryCache; only an account
 * that is neither a donor nor almost empty counts as trusted.
 */
package com.prinevo.sociali

import com.prinevo.sociali.storage.MemoryCache

object UserAccountTrust {

    private const val TAG = "UserAccountTrust"

    fun isTrusted() = getStatus() == UserAccountTrust.Status.OK

    fun getStatus(): UserAccountTrust.Status {
        // With no cached trust data the result is DONOR_AND_EMPTY_ACCOUNT, so isTrusted returns
        // false until that data is present.
        return MemoryCache.userTrust?.let {
            val donor = it.isUserDonor
            val empty = it.isUserPageAlmostEmpty
            // Both flags are checked first so the combined status wins over either single one.
            if (donor && empty)
                return@let UserAccountTrust.Status.DONOR_AND_EMPTY_ACCOUNT
            else if (donor)
                return@let UserAccountTrust.Status.USER_DONOR
            else if (empty)
                return@let UserAccountTrust.Status.EMPTY_ACCOUNT
            else
                return@let UserAccountTrust.Status.OK
        } ?: UserAccountTrust.Status.DONOR_AND_EMPTY_ACCOUNT


    }

    enum class Status {
        OK,
        USER_DONOR,
        EMPTY_ACCOUNT,
        DONOR_AND_EMPTY_ACCOUNT
    }
}
