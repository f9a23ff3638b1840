/*
 * Forwards each TapJoyView call to a view held weakly, so holding the wrapper does not keep the
 * view alive. Once the view is collected, every call becomes a no-op.
 */
package com.prinevo.sociali.activities.crystals.fragments.moreCrystals.tapjoy

import java.lang.ref.WeakReference

class TapJoyViewWeakWrapper(view: TapJoyView) : TapJoyView {
    val reference = WeakReference<TapJoyView>(view)

    override fun setConnectionStatus(status: TapJoyView.ConnectionStatus) {
        reference.get()?.setConnectionStatus(status)
    }

    override fun onGottenLikePoints(amount: Int) {
        reference.get()?.onGottenLikePoints(amount)
    }

    override fun setOfferwallContentStatus(status: TapJoyView.OfferwallContentStatus) {
        reference.get()?.setOfferwallContentStatus(status)
    }
}
