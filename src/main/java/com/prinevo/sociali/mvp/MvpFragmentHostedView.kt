/*
 * Forwards the hosted view's lifecycle to a Moxy MvpDelegate, so presenters get this view only
 * between onStart and onStop, and onCreate and onDestroy map to the delegate's own create and
 * destroy.
 */
package com.prinevo.sociali.mvp

import com.arellomobile.mvp.MvpDelegate
import com.dorteza.android.common.fragmetns.ObservingFragment

abstract class MvpFragmentHostedView : ObservingFragment.HostedView() {
    private val delegate: MvpDelegate<MvpFragmentHostedView> by lazy {
        MvpDelegate<MvpFragmentHostedView>(this)
    }

    override fun onCreate() {
        super.onCreate()
        delegate.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        delegate.onAttach()

    }

    override fun onStop() {
        super.onStop()
        delegate.onDetach()
    }
}
