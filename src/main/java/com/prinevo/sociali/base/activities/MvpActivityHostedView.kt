/*
 * Ties a hosted view's lifecycle to a lazily created MvpDelegate, calling the superclass first
 * each time. Creation and destruction map to the delegate's onCreate and onDestroy, and start and
 * stop map to attach and detach.
 */
package com.prinevo.sociali.base.activities

import com.arellomobile.mvp.MvpDelegate

abstract class MvpActivityHostedView : BaseActivity.BaseHostedView() {

    private val delegate: MvpDelegate<MvpActivityHostedView> by lazy {
        MvpDelegate(this)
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
