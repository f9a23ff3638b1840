/*
 * Turns free user input into a bare user name for the posts header, and can also be called as a
 * plain function.
 */
package com.prinevo.sociali.activities.main.fragments.posts

import android.text.TextUtils

object NormalizeUserLink : (String) -> String? {

    override fun invoke(link: String) = normalizeUserLink(link)

    /**
     * Reduces a user link or "@name" to the bare user name; null when blank or containing spaces.
     */
    fun normalizeUserLink(link: String): String? {
        var text = link.trim()
        return if (TextUtils.isEmpty(text)) {
            null
        } else if (text.contains(" ")) {
            null
        } else {
            if (text.startsWith("@")) {
                // Removes every "@", not only the leading one.
                text = text.replace("@", "")
            }
            if (text.contains("/")) {
                val split = text.split("/")
                if (split.isEmpty()) {
                    null
                } else {
                    // Takes the last non-empty segment, so "site.com/bob/" gives "bob" and "///"
                    // gives null.
                    split.lastOrNull { it.isNotEmpty() }
                }
            } else {
                text
            }
        }
    }

}
