/*
 * Opens the deceiver search screen from the stub's action button, starting SearchDeceiversActivity
 * with the owning fragment's activity as the context.
 */
package com.prinevo.sociali.activities.deceivers

import android.content.Intent
import android.view.View
import com.prinevo.sociali.activities.searchDeceivers.SearchDeceiversActivity

class SearchClickListener(private val factory: DeceiversStubFactory) : View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Intent(factory.owner.activity, SearchDeceiversActivity::class.java)
        factory.owner.startActivity(intent)
    }
}
