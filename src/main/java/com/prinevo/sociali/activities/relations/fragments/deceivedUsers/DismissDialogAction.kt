/*
 * Closes a UserDetailsDialog's inner dialog, when one exists, by dismissing and then cancelling
 * it.
 */
package com.prinevo.sociali.activities.relations.fragments.deceivedUsers

import com.prinevo.sociali.dialogs.userDetails.UserDetailsDialog

object DismissDialogAction : (UserDetailsDialog) -> Unit {
    override fun invoke(userDetailsDialog: UserDetailsDialog) {
        userDetailsDialog.let {
            it.dialog?.dismiss()
            it.dialog?.cancel()
        }
    }
}
