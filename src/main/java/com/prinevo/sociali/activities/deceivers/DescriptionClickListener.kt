/*
 * On a click, marks the description as hidden in the fragment and disables its adapter, passing
 * true.
 */
package com.prinevo.sociali.activities.deceivers

import android.view.View

class DescriptionClickListener(private val adapter: DeceiversFragment.DescriptionAdapter) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.fragment.isDescriptionVisible = false
        adapter.disable(true)
    }
}
