/*
 * Shows the reward given after an inviter is accepted. update fills the crystal and energy rows or
 * hides each one whose value is zero, and the next button forwards to Callback.onNext. onShow and
 * onGone do nothing.
 */
package com.prinevo.sociali.activities.launch.fragments.inviter

import android.view.View
import android.widget.TextView

import com.dorteza.android.common.fragmetns.ObservingFragment
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.sociali.R

class InviterResultHostedView(override val rootView: View, val callback: Callback) : ObservingFragment.HostedView(), ObservingFragment.HostedViewExtentions, ViewAnimatorItem {


    private val nextButton: TextView by findLazy(R.id.nextButton)
    private val crystalsTextView: TextView by findLazy(R.id.crystalsTextView)
    private val energyTextView: TextView by findLazy(R.id.energyTextView)

    override fun onCreate() {
        super.onCreate()
        nextButton.setOnClickListener { callback.onNext() }
    }

    /**
     * For update(5, 0) the crystal row shows "+5" with the crystal icon to the right of the text,
     * and the energy row is hidden.
     */
    fun update(crystals: Int, energy: Int) {
        if (crystals != 0) {
            val drawable = VectorDrawableCompatHelper.get(R.drawable.ic_crystal_accent_36dp)
            with(crystalsTextView) {
                // This padding is in pixels, not dp.
                compoundDrawablePadding = 16
                setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                text = "+$crystals"
                visibility = View.VISIBLE
            }
        } else crystalsTextView.visibility = View.GONE

        if (energy != 0) {
            val drawable = VectorDrawableCompatHelper.get(R.drawable.battery_level_100)
            with(energyTextView) {
                compoundDrawablePadding = 16
                setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                text = "+$energy"
                visibility = View.VISIBLE
            }
        } else energyTextView.visibility = View.GONE
    }

    override fun onShow() = Unit

    override fun onGone() = Unit
    /**
     * Implemented by the host to leave the result screen.
     */
    interface Callback {
        fun onNext()
    }
}
