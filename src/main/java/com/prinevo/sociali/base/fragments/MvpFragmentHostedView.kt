/*
 * Binds an MvpDelegate to the hosted view's lifecycle: create and destroy follow the view, attach
 * follows start and detach follows stop. Each delegate call runs after the matching super call.
 */
package com.prinevo.sociali.base.fragments

import com.arellomobile.mvp.MvpDelegate
import com.dorteza.android.common.fragmetns.ObservingFragment

class MvpFragmentHostedView : ObservingFragment.HostedView() {

    private val delegateLazy: Lazy<MvpDelegate<MvpFragmentHostedView>> = lazy { MvpDelegate<MvpFragmentHostedView>(this@MvpFragmentHostedView) }
    private val delegate: MvpDelegate<MvpFragmentHostedView>
        get() = delegateLazy.value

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
