/*
 * Base fragment that gives subclasses one subscription container per view, a single progress
 * dialog, and stock snackbar error messages. The CompositeSubscription exists only between
 * onCreateView and onDestroyView, so anything attached outside that window is unsubscribed at
 * once. Only one progress dialog is kept, and showing a new one cancels the previous one.
 */
package com.prinevo.sociali.base.fragments

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorteza.android.ContextProvider
import com.dorteza.android.common.fragmetns.CommonFragment
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.views.dialogs.ProgressDialog
import com.prinevo.sociali.R
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.activities.BaseActivity
import rx.Subscription
import rx.subscriptions.CompositeSubscription

abstract class BaseFragment : CommonFragment() {

    private var progressDialog: ProgressDialog? = null
    var subscriptions: CompositeSubscription? = null

    val baseActivity: BaseActivity
        get() = activity as BaseActivity

    val supportFragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    /**
     * While the view exists, the subscription is added to the container and is unsubscribed
     * together with it in onDestroyView. Before the view exists or after it is gone, the container
     * is null, so the subscription is unsubscribed immediately instead of outliving the view.
     */
    fun attachSubscription(subscription: Subscription) {
        if (subscriptions != null) {
            subscriptions!!.add(subscription)
        } else {
            subscription.unsubscribe()
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A fresh container is needed because onDestroyView nulls the old one. Subclasses that
        // override this must call super, or attachSubscription will unsubscribe everything.
        subscriptions = CompositeSubscription()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun showConnectionErrorMessage() {
        showSnackbar(R.string.msg_connection_error)
    }

    fun showBackendErrorMessage() {
        showSnackbar(R.string.msg_backend_error)
    }

    fun showSomethingWentWrongMessage() {
        showSnackbar(R.string.msg_something_went_wrong)
    }

    fun showParseErrorMessage() {
        showSnackbar(R.string.msg_parse_error)
    }

    override fun onDestroyView() {
        // Ends every attached subscription. Nulling the field afterwards makes later
        // attachSubscription calls unsubscribe at once.
        subscriptions?.unsubscribe()
        subscriptions?.clear()
        subscriptions = null
        progressDialog?.cancel()
        progressDialog = null
        super.onDestroyView()
    }

    override fun createPreloadingView(): View {
        return inflate(R.layout.view_preloading)
    }

    fun showProgressDialog() {
        // The previous dialog is cancelled first so that repeated calls never leave an earlier
        // dialog showing with its reference lost.
        progressDialog?.cancel()

        val build = ProgressDialog.Builder(activity, {
            setMessage(ContextProvider.context.getString(R.string.pleaseWait))
            setMessageTypeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR))
            setMessageTextColor(Colors.primaryDark)
            setMessageTextSize(16F)
        }).build()
        build.show()

        progressDialog = build
    }

    fun cancelProgressDialog() {
        progressDialog?.cancel()
        progressDialog = null
    }
}
