/*
 * Shows a cancelable dialog with one user's profile, fetched asynchronously by short link. A
 * Builder collects the fragment, the short link and the optional subscribe-button text. show
 * inflates the layout on a progress view, shows the dialog and then starts the load. On success
 * the profile is filled and the content view is shown, and on any failure the dialog is closed.
 * Dismissing the dialog unsubscribes the load, and the fragment's pause, stop or view destruction
 * also closes the dialog and unsubscribes.
 */
package com.prinevo.sociali.dialogs.userDetails

import android.content.DialogInterface
import android.support.annotation.LayoutRes
import android.support.annotation.StyleRes
import android.support.v7.app.AlertDialog
import android.view.View

import com.dorteza.android.common.fragmetns.ObservingFragment
import com.prinevo.neutrinosdk.clients.result.GetUserDataResult
import com.prinevo.neutrinosdk.site.data.UserData
import com.prinevo.sociali.R
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.base.fragments.BaseFragment

import rx.Single
import rx.SingleSubscriber
import rx.Subscription

import utils.Value

/**
 * Only Builder creates instances.
 */
class UserDetailsDialog private constructor(val fragment: BaseFragment,
                                            val shortLink: String,
                                            val subscribeButtonTxt: CharSequence?) {

    class Builder {
        private var fragment: BaseFragment? = null
        private var shortLink: String? = null
        private var subscribeButtonTxt: CharSequence? = null

        fun withFragment(fragment: BaseFragment): Builder {
            this.fragment = fragment
            return this
        }

        fun withShortLink(shortLink: String): Builder {
            this.shortLink = shortLink
            return this
        }

        fun withSubscribeButtonText(text: CharSequence?): Builder {
            this.subscribeButtonTxt = text
            return this
        }

        /**
         * Throws a null-pointer exception if withFragment or withShortLink was not called. The
         * button text may stay null.
         */
        fun build(): UserDetailsDialog = UserDetailsDialog(fragment!!, shortLink!!, subscribeButtonTxt)
    }

    /**
     * show ignores which error arrives and closes the dialog for every one of them.
     */
    private enum class LoadError {
        CONNECTION_ERROR, SMT_WENT_WRONG, PARSE_ERROR, NO_SUCH_USER_ERROR
    }

    interface Listener {
        fun subscribe(userData: UserData)
        fun openInInstagram(userData: UserData)
    }

    /**
     * show sets this to the dialog it opened, and cancel resets it.
     */
    var dialog: AlertDialog? = null
        private set

    /**
     * Closing runs the dismiss listener set in show, which unsubscribes any load still in flight.
     */
    fun cancel() {
        dialog?.cancel()
        dialog?.dismiss()
        dialog = null
    }

    fun show(listener: Listener) {
        // Holds the shown dialog so the callbacks below can close it
        val value = Value<AlertDialog?>()
        // Button taps inside the dialog are passed unchanged to the caller's listener.
        val viewHolder = DialogViewHolder(
                inflateLayout(fragment, R.layout.dialog_user_detail),
                subscribeButtonTxt,
                object : DialogViewHolder.Listener {
                    override fun openInInstagram(userData: UserData) {
                        listener.openInInstagram(userData)
                    }

                    override fun subscribe(userData: UserData) {
                        listener.subscribe(userData)
                    }
                }).apply {
            // The progress layout stays up until the load succeeds.
            setLayout(DialogViewHolder.PROGRESS_LAYOUT)
        }
        // The failure callback ignores its LoadError and closes whatever dialog value holds.
        val subscriptionTask = loadDetails(shortLink, { userData ->
            viewHolder.apply {
                fill(fragment, userData)
                setLayout(DialogViewHolder.CONTENT_LAYOUT)
            }
        }) {
            value.value?.cancel()
            value.value?.dismiss()
            value.value = null
        }
        // The dialog is stored in value before start, so a failure that arrives right away still
        // finds it to close.
        dialog = showDialog(fragment, viewHolder, DialogInterface.OnDismissListener {
            subscriptionTask.subscription?.unsubscribe()
            subscriptionTask.subscription = null
        }).apply { value.value = this }
        subscriptionTask.start()
        // Pause, stop and view destruction each close the dialog and drop the load, so no result
        // is delivered once the fragment has left the screen.
        fragment.addSubscriber(object : ObservingFragment.Subscriber {

            fun cancel() {
                value.value?.dismiss()
                value.value?.cancel()
                value.value = null
                subscriptionTask.subscription?.unsubscribe()
                subscriptionTask.subscription = null
            }

            override fun onViewCreated(fragment: ObservingFragment) {}

            override fun onStart(fragment: ObservingFragment) {}

            override fun onResume(fragment: ObservingFragment) {}

            override fun onPause(fragment: ObservingFragment) {
                cancel()
            }

            override fun onDestroyView(fragment: ObservingFragment) {
                cancel()
            }

            override fun onStop(fragment: ObservingFragment) {
                cancel()
            }
        })
    }

    /**
     * Keeps the subscriber and the Single apart until start. This lets the dismiss listener be
     * created before the load runs and later unsubscribe through subscription.
     */
    private class SubscriptionTask<out R>
    internal constructor(private val subscriber: SingleSubscriber<R>, private val task: Single<R>) {
        var subscription: Subscription? = null

        fun start() {
            subscription = task.subscribe(subscriber)
        }
    }

    companion object {
        private const val TAG = "UserDetailsDialogHelper"

        @StyleRes
        private val DIALOG_THEME = R.style.BaseTheme_AnimatedDialog
    }

    /**
     * Maps each result to a callback. OK passes result.userData to onLoaded, IO_EXCEPTION becomes
     * CONNECTION_ERROR, and so on, while a result that matches no branch calls neither callback.
     */
    private fun loadDetails(shortLink: String,
                              onLoaded: (UserData) -> Unit,
                              onFailure: (LoadError) -> Unit): SubscriptionTask<GetUserDataResult> {
        return SubscriptionTask<GetUserDataResult>(object : SingleSubscriber<GetUserDataResult>() {
            override fun onSuccess(result: GetUserDataResult) {
                when (result) {
                    GetUserDataResult.OK -> onLoaded(result.userData)
                    GetUserDataResult.IO_EXCEPTION -> onFailure(LoadError.CONNECTION_ERROR)
                    GetUserDataResult.NO_SUCH_USER_EXCEPTION -> onFailure(LoadError.NO_SUCH_USER_ERROR)
                    GetUserDataResult.PARSE_EXCEPTION -> onFailure(LoadError.PARSE_ERROR)
                }
            }

            // Thrown errors print their stack trace and are reported as SMT_WENT_WRONG.
            override fun onError(thr: Throwable) {
                thr.printStackTrace()
                onFailure(LoadError.SMT_WENT_WRONG)
            }

        }, RxClient.loadUserDataAsync(shortLink))
    }

    private fun showDialog(fragment: BaseFragment,
                             holder: DialogViewHolder,
                             listener: DialogInterface.OnDismissListener): AlertDialog {
        // The dialog is cancelable, so the back button closes it and runs the dismiss listener.
        return AlertDialog.Builder(fragment.baseActivity, DIALOG_THEME)
                .setOnDismissListener(listener)
                .setView(holder.itemView)
                .setCancelable(true)
                .show()
    }

    private fun inflateLayout(fragment: BaseFragment, @LayoutRes layout: Int): View {
        return fragment.inflate(layout)
    }
}
