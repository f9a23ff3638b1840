/*
 * Closes a user details dialog by dismissing, then cancelling, its inner dialog, and does nothing
 * when that inner dialog is null.
 */
package com.prinevo.sociali.activities.relations.fragments.followedUsers

import com.prinevo.sociali.dialogs.userDetails.UserDetailsDialog

internal object DismissUserDetailsAction : (UserDetailsDialog) -> Unit? {
    override fun invoke(dialog: UserDetailsDialog): Unit? {
        dialog.dialog?.dismiss()
        return dialog.dialog?.cancel()
    }
}
