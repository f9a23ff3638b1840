/*
 * Wraps a content view in a FrameLayout and shows either it or a stub in its place, with state
 * recording which one is shown. showStub builds a fresh stub from the current factory, sizes it to
 * fill the frame and swaps it in; showContent swaps the content back and discards the stub. Each
 * call returns early when already in the requested state.
 */
package com.dorteza.android.views

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

class StubContentView(context: Context, private val contentView: View) : FrameLayout(context) {

    interface StubFactory {
        fun createStub(context: Context): View
    }

    /**
     * Starts as STATE_CONTENT because init adds contentView as the only child.
     */
    var state = STATE_CONTENT
        private set
    private var stubView: View? = null
    private var stubFactory: StubFactory = object : StubFactory {
        override fun createStub(context: Context): View {
            return TextView(context).apply {
                isAllCaps = true
                setTextColor(Color.BLACK)
                text = "empty"
                textSize = 64f
                gravity = Gravity.CENTER
            }
        }
    }

    init {
        addView(contentView)
    }

    /**
     * Takes effect on the next showStub; a stub already on screen is kept.
     */
    fun setStubFactory(stubFactory: StubFactory) {
        this.stubFactory = stubFactory
    }

    fun showStub() {
        if (state == STATE_STUB) {
            return
        }
        state = STATE_STUB
        stubView = stubFactory.createStub(context)
        stubView!!.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }
        swapViews(contentView, stubView!!)
    }

    fun showContent() {
        if (state == STATE_CONTENT) {
            return
        }
        state = STATE_CONTENT
        swapViews(stubView!!, contentView)
        // Dropping the stub means the next showStub asks the factory for a new one.
        stubView = null
    }

    private fun swapViews(oldView: View, newView: View) {
        oldView.visibility = View.GONE
        // Clears every child, so only the new view remains afterwards.
        removeAllViews()
        newView.visibility = View.VISIBLE
        addView(newView)
    }

    companion object {

        const val STATE_STUB = 0
        const val STATE_CONTENT = 1
    }
}
