/*
 * Reads the privacy flag of the cached owner's profile, using a caller-supplied default when that
 * data is missing.
 */
package com.prinevo.sociali.storage

import com.prinevo.neutrinosdk.site.data.OwnerData
import com.prinevo.neutrinosdk.site.data.UserProfileState

import kotlin.jvm.JvmStatic

object CacheHelper {

    @JvmStatic
    fun hasPrivateProfile(defValue: Boolean): Boolean {
        var result = defValue
        // Both null checks must pass; if ownerData or its profileState is null, defValue comes
        // back unchanged.
        with(MemoryCache.ownerData){
            if (this != null) {
                with(profileState){
                    if (this != null){
                        result = isPrivate
                    }
                }
            }
        }

        return result
    }
}
