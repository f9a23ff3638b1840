/*
 * Stateless click listener that sends a POSTS navigation event, used by the empty-screen button.
 */
package com.prinevo.sociali.activities.main.fragments.orders

import android.view.View

import com.prinevo.sociali.activities.NavigationEventsManager
import com.prinevo.sociali.activities.Screen

internal object NavigateToPostsClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        NavigationEventsManager.send(Screen.POSTS)
    }
}
