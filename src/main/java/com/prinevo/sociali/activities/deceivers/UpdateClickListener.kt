/*
 * Asks the fragment's presenter to reload the deceivers when the stub icon is tapped.
 */
package com.prinevo.sociali.activities.deceivers

import android.view.View

class UpdateClickListener(private val factory: DeceiversStubFactory) : View.OnClickListener {

    override fun onClick(v: View) {
        factory.fragment.presenter.update()
    }
}
