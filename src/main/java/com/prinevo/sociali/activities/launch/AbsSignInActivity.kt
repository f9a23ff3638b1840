/*
 * Base for sign-in activities that changes the status bar color and cancels the snackbar as
 * fragments create their views. Class checks use exact equality, so a subclass of any of the three
 * fragments matches no branch and leaves the status bar as it was.
 */
package com.prinevo.sociali.activities.launch

import android.support.annotation.StringRes
import com.dorteza.android.common.fragmetns.ObservingFragment
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.launch.fragments.SignInFragment
import com.prinevo.sociali.activities.launch.fragments.authentication.AuthenticationFragment
import com.prinevo.sociali.activities.launch.fragments.authentication.mvp.AuthenticationView
import com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewFragment
import com.prinevo.sociali.base.activities.BaseActivity

abstract class AbsSignInActivity
    : BaseActivity(), AuthenticationView {

    // Both overloads fix the snackbar duration at 7000 ms, which is seven seconds.
    fun showSnackbar(msg: CharSequence) {
        showSnackbar(msg, 7000L)
    }

    fun showSnackbar(@StringRes msg:Int) {
        showSnackbar(msg, 7000L)
    }

    override fun onFragmentCreateView(fragment: ObservingFragment) {
        super.onFragmentCreateView(fragment)
        val classFr = fragment.javaClass
        if(classFr == SignInFragment::class.java) {
            setStatusBarColorRes(R.color.teal_800, R.color.teal_800)
        }
        else if(classFr == WebViewFragment::class.java) {
            setStatusBarColorRes(R.color.grey_600, R.color.grey_600)
            tryCancelSnackbar()
        }
        else if(classFr == AuthenticationFragment::class.java) {
            setStatusBarColorRes(R.color.grey_600, R.color.grey_600)
            tryCancelSnackbar()
        }
    }
}
