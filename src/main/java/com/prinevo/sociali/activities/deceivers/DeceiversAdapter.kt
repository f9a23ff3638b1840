/*
 * Handles the two item actions of the deceivers list. Opening a profile first closes any details
 * dialog already held by the fragment. It then builds a new UserDetailsDialog from the user's URL,
 * shows it and stores it back in the same holder. Punishing a user is passed straight to the
 * fragment's presenter.
 */
package com.prinevo.sociali.activities.deceivers

import android.support.v7.widget.RecyclerView
import com.dorteza.android.common.ViewContext
import com.dorteza.utils.IntGenerator
import com.dorteza.utils.LongGenerator
import com.prinevo.neutrinosdk.server.workers.top.data.Deceiver
import com.prinevo.neutrinosdk.site.data.UserData
import com.prinevo.sociali.dialogs.userDetails.UserDetailsDialog
import utils.WeakReferenceWrapper
import utils.network.NetworkUtils

class DeceiversAdapter(private val recyclerView: RecyclerView, superFragment: DeceiversFragment, viewContext: ViewContext, layoutId: Int, private val fragment: DeceiversFragment, private val eightDp: Int, private val twelveDp: Int, private val sixteenDp: Int, private val longGenerator: LongGenerator, private val intGenerator: IntGenerator, private val fourDp: Int) : DeceiversFragment.ItemsAdapter(superFragment, viewContext, layoutId) {
    override fun openProfile(user: Deceiver) {
        // Closes the previous details dialog before a new one replaces it. The safe calls skip
        // this when that dialog's view is null.
        fragment.userDetailsDialog.forData(object : WeakReferenceWrapper.Action1<UserDetailsDialog> {
            override fun onExists(data: UserDetailsDialog) {
                data.dialog?.dismiss()
                data.dialog?.cancel()
            }
        })
        // The dialog is shown inside also, so show runs before setData stores it.
        fragment.userDetailsDialog.setData(UserDetailsDialog.Builder()
                .withShortLink(user.userURL)
                .withFragment(fragment)
                .withSubscribeButtonText(null).build().also {
                    it.show(object : UserDetailsDialog.Listener {
                        override fun subscribe(userData: UserData) {
                        }

                        override fun openInInstagram(userData: UserData) {
                            // Opens the profile from the shortLink in the dialog's own UserData,
                            // not from the Deceiver passed to openProfile.
                            NetworkUtils.openInstagramUserProfile(recyclerView.context, userData.shortLink)
                        }
                    })
                })
    }

    override fun punish(user: Deceiver) {
        fragment.presenter.punish(user)
    }
}
