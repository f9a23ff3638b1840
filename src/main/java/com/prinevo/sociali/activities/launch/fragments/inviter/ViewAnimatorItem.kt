/*
 * Callbacks an item gets when it is shown or hidden.
 */
package com.prinevo.sociali.activities.launch.fragments.inviter

interface ViewAnimatorItem {

	fun onShow()

	fun onGone()

}
