/*
 * Forwards this fragment's lifecycle to an MvpDelegate. The delegate is created after the view
 * exists, attached on start, detached on stop, saves with the instance state, and is destroyed
 * with the view.
 */
package com.prinevo.sociali.base.fragments

import android.os.Bundle
import android.view.View
import com.arellomobile.mvp.MvpDelegate

abstract class MvpBaseFragment : BaseFragment() {

    /**
     * The delegate is built lazily on first use, so `this` is not handed out while the constructor
     * is still running.
     */
    private val mvpDelegateLazy: Lazy<MvpDelegate<MvpBaseFragment>> = lazy { MvpDelegate<MvpBaseFragment>(this@MvpBaseFragment) }
    protected val mvpDelegate: MvpDelegate<MvpBaseFragment>
        get() = mvpDelegateLazy.value

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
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

    override fun onDestroyView() {
        super.onDestroyView()
        mvpDelegate.onDestroy()
    }
}
