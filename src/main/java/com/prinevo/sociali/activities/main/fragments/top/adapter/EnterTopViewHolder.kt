/*
 * Header row for the top-users list. The constructor looks up its text views and image buttons,
 * sets their text and visibility once, and attaches click handlers. Four of the taps go to the
 * Listener passed in; the deceivers link starts an activity itself.
 */
package com.prinevo.sociali.activities.main.fragments.top.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.dorteza.android.common.ActivityLifeCycleObserver
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.deceivers.DeceiversActivity
import com.prinevo.sociali.storage.ClientAppProperties
import utils.SpannableTools

class EnterTopViewHolder(itemView: View, listener: Listener)
    : RecyclerView.ViewHolder(itemView) {

    private val punishDeceiversView = itemView.findViewById(R.id.punishDeceiversTextView) as TextView
    private val enterTextView = itemView.findViewById(R.id.textView) as TextView
    private val statisticsButton = itemView.findViewById(R.id.staticticsImageButton) as ImageButton
    private val followedUsersButton = itemView.findViewById(R.id.followedUsersImageButton) as ImageButton
    private val helpButton = itemView.findViewById(R.id.helpImageButton) as ImageButton

    init {
        // When the property is set, the statistics button is both disabled and set to GONE, so it
        // takes no layout space. Otherwise it is explicitly made visible and enabled.
        if (ClientAppProperties.hideTopStatisticsButton) {
            statisticsButton.isEnabled = false
            statisticsButton.visibility = View.GONE
        } else {
            statisticsButton.visibility = View.VISIBLE
            statisticsButton.isEnabled = true
        }
        // The string is uppercased before SpannableTools.underline wraps it, and it is set with
        // the SPANNABLE buffer type.
        punishDeceiversView.setText(SpannableTools.underline(itemView.context.getString(R.string.sc_deceivers_open).toUpperCase()), TextView.BufferType.SPANNABLE)
        punishDeceiversView.setOnClickListener {
            // The current activity, not the item's context, starts the deceivers screen. If no
            // activity is current, the tap does nothing.
            ActivityLifeCycleObserver.currentActivity?.let { activity ->
                activity.startActivity(Intent(activity, DeceiversActivity::class.java))
            }
        }
        enterTextView.setText(SpannableTools.underline(itemView.context.getString(R.string.click_to_enter_top).toUpperCase()), TextView.BufferType.SPANNABLE)
        enterTextView.setOnClickListener {
            // The holder only forwards the tap; the listener decides what buying a place involves.
            listener.buyPlaceInTop()
        }
        statisticsButton.setOnClickListener { listener.openStatistics() }
        followedUsersButton.setOnClickListener { listener.openFollowedUsers() }
        helpButton.setOnClickListener { listener.openHelp() }
    }

    /**
     * Callbacks for the header's taps. The holder keeps the listener only through its click
     * lambdas.
     */
    interface Listener {
        fun buyPlaceInTop()
        fun openStatistics()
        fun openFollowedUsers()
        fun openHelp()
    }
}
