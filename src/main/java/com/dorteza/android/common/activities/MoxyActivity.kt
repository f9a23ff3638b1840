/*
 * Binds a Moxy MvpDelegate to the activity lifecycle: it is created with or without saved state,
 * attached while started, detached on stop, and destroyed only when the activity is finishing.
 */
package com.dorteza.android.common.activities

import android.os.Bundle
import com.arellomobile.mvp.MvpDelegate

open class MoxyActivity : CommonActivity(){

    protected val delegate by lazy {
        MvpDelegate<MoxyActivity>(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if(savedInstanceState != null) {
            delegate.onCreate(savedInstanceState)
        } else {
            delegate.onCreate()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        delegate.onSaveInstanceState(outState);
    }

    override fun onStart() {
        super.onStart()
        delegate.onAttach()
    }

    override fun onStop() {
        super.onStop()
        delegate.onDetach();
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the activity is recreated, as on rotation, isFinishing is false, so the delegate is
        // not destroyed.
        if (isFinishing) {
            delegate.onDestroy()
        }
    }
}
