/*
 * Ties an MvpDelegate to the fragment's lifecycle: it is created once the view exists (restoring
 * from saved state when there is one), attached between onStart and onStop, saved with the
 * fragment's state and destroyed together with the view.
 */
package com.dorteza.android.common.fragmetns

import android.os.Bundle
import android.view.View

import com.arellomobile.mvp.MvpDelegate

abstract class MoxyFragment : CommonFragment() {
    /**
     * Built lazily on first access, with this fragment as its target.
     */
    protected val delegate: MvpDelegate<MoxyFragment> by lazy {
        MvpDelegate<MoxyFragment>(this)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            delegate.onCreate(savedInstanceState)
        } else {
            delegate.onCreate()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        delegate.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        delegate.onAttach()
    }

    override fun onStop() {
        super.onStop()
        delegate.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        delegate.onDestroy()
    }
}
