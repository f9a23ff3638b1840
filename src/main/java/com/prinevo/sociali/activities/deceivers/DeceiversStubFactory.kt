/*
 * Builds the placeholder view for an empty deceivers list: a LemurStub whose message and button
 * text come from string resources. Tapping its icon reloads the list through the fragment's
 * presenter, and its button opens the deceiver search screen.
 */
package com.prinevo.sociali.activities.deceivers

import android.content.Context
import android.view.View
import com.dorteza.android.views.StubContentView
import com.dorteza.utils.IntGenerator
import com.dorteza.utils.LongGenerator
import com.prinevo.sociali.R
import com.prinevo.sociali.base.views.LemurStub

class DeceiversStubFactory(
        val fragment: DeceiversFragment,
        val owner: DeceiversFragment,
        private val dp8: Int,
        private val dp12: Int,
        private val dp16: Int,
        private val longGenerator: LongGenerator,
        private val intGenerator: IntGenerator,
        private val dp4: Int) : StubContentView.StubFactory {

    /**
     * Each call builds a new stub with new listeners. The listeners keep this factory so they can
     * reach the fragment and its owner when clicked.
     */
    override fun createStub(context: Context): View {
        val stub = LemurStub(context)
        stub.iconImageView.setOnClickListener(UpdateClickListener(this))
        stub.messageTextView.text = context.getString(R.string.sc_deceivers_placeholder_message)
        stub.actionButton.text = context.getString(R.string.sc_deceivers_placeholder_action)
        stub.actionButton.setOnClickListener(SearchClickListener(this))
        return stub
    }
}
