/*
 * Forwards the activity lifecycle to a lazily created MvpDelegate, always after the superclass
 * call. onCreate and onSaveInstanceState pass the bundle through, onStart attaches, onStop
 * detaches and onDestroy destroys. Subclasses reach the delegate through the protected field.
 */
package com.prinevo.sociali.base.activities

import android.os.Bundle

import com.arellomobile.mvp.MvpDelegate

abstract class MvpBaseActivity : BaseActivity() {

    protected val mvpDelegate: MvpDelegate<MvpBaseActivity> by lazy {
        MvpDelegate(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvpDelegate.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        mvpDelegate.onAttach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        mvpDelegate.onDestroy()
    }
}
