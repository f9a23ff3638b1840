/*
 * Supports a dialog that shows the details of one post: its view holders, loading the post,
 * copying its link, downloading its media, formatting its time and inflating its layouts.
 * loadPostDetail fetches the post through RxClient and turns each outcome into a call to a success
 * or failure callback. The subscription is wrapped in a SubscriptionKiller and registered with the
 * fragment. When the fragment pauses, stops or destroys its view, the subscription is cancelled.
 * DialogKiller gives a dialog the same lifecycle binding, dismissing it on those events.
 */
package com.prinevo.sociali.dialogs

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.support.annotation.LayoutRes
import android.support.v7.app.AlertDialog
import android.text.format.DateFormat
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewAnimator

import com.dorteza.android.ContextProvider
import com.dorteza.android.common.fragmetns.ObservingFragment
import com.dorteza.android.helpers.TypefaceHelper
import com.prinevo.neutrinosdk.clients.data.PostLink
import com.prinevo.neutrinosdk.clients.result.GetPostDataResult
import com.prinevo.neutrinosdk.site.data.CertainPost
import com.prinevo.sociali.R
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.fragments.BaseFragment
import com.prinevo.sociali.utils.ToastHelper

import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.HashSet
import java.util.concurrent.TimeUnit

import rx.Subscription
import rx.functions.Action1

import utils.ClipboardUtils
import utils.UIThread

abstract class AbsPostDetailsDialogHelper(){

    /**
     * Failure categories reported to callers; loadPostDetail only ever passes the four error
     * values to its failure callback.
     */
    enum class Result {
        OK,
        CONNECTION_ERROR,
        NO_SUCH_POST_ERROR,
        PARSE_ERROR,
        SMT_WENT_WRONG
    }
    
    /**
     * Holds the views of the dialog root, most of them looked up once at construction.
     */
    class RootViewHolder(val view: View, val contentHolder: ContentViewHolder) {

        companion object {
            // ids of the animator's children, passed to showLayout
            @LayoutRes
            const val CONTENT_LAYOUT = 2131755275
            @LayoutRes
            const val PROGRESS_LAYOUT = 2131755308
        }

        val viewAnimator: ViewAnimator = view.findViewById(R.id.root_view_animator) as ViewAnimator
        val contentFrameLayout: FrameLayout = view.findViewById(R.id.contentFrameLayout) as FrameLayout
        /**
         * The three text views are looked up lazily, so each typeface is applied once, on first
         * access through the matching getter.
         */
        private val timeTextLazy = lazy { 
            val view: TextView = view.findViewById(R.id.timeTextView) as TextView
            TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_LIGHT, view)
            view
        }
        private  val commentsTextLazy = lazy {
            val view: TextView = view.findViewById(R.id.commentsTextView) as TextView
            TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, view)
            view
        }
        private  val likesTextLazy = lazy {
            val view: TextView = view.findViewById(R.id.likesTextView) as TextView
            TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, view)
            view
        }
        val copyLinkImageButton = view.findViewById(R.id.copyLinkImageButton) as ImageButton
        val saveImageButton: ImageButton = view.findViewById(R.id.saveImageButton) as ImageButton
        /**
         * Nullable, so a root layout without a tools area still builds a holder.
         */
        val toolsLayout: View? = view.findViewById(R.id.toolsLayout)

        val commentsTextView: TextView get() = commentsTextLazy.value
        val likesTextView: TextView get() = likesTextLazy.value
        val timeTextView: TextView get() = timeTextLazy.value

        /**
         * Turns a child's id into its position, since ViewAnimator switches children by index
         * rather than by id.
         */
        fun showLayout(@LayoutRes layout: Int) {
            viewAnimator.displayedChild = viewAnimator.indexOfChild(viewAnimator.findViewById(layout))
        }
    }

    class ContentViewHolder(val view: View) {
        val imageView: ImageView = view.findViewById(R.id.imageView) as ImageView
    }

    data class DialogPack(val dialog: AlertDialog)

    /**
     * Both callbacks run wherever the observable delivers its results. A GetPostDataResult outside
     * the four listed values calls neither callback.
     */
    protected fun loadPostDetail(fragment: BaseFragment, tags: HashSet<Any>, link: PostLink, successCallback: (CertainPost) -> Unit, failureCallback: (Result) -> Unit) {
        val sub = RxClient.loadUserPhotoAsync(link).subscribe(Action1 {
            when (it) {
                GetPostDataResult.OK -> successCallback(it.post)
                GetPostDataResult.PARSE_EXCEPTION -> failureCallback(Result.PARSE_ERROR)
                GetPostDataResult.IO_EXCEPTION -> failureCallback(Result.CONNECTION_ERROR)
                GetPostDataResult.NO_SUCH_POST_EXCEPTION -> failureCallback(Result.NO_SUCH_POST_ERROR)
                else -> Unit
            }

        }, Action1<Throwable> {
            // Any error raised by the stream, whatever its type, is reported as SMT_WENT_WRONG.
            failureCallback(Result.SMT_WENT_WRONG)
        })
        val root = SubscriptionKiller(sub)
        /**
         * The fragment receives only the weak subscriber; adding the killer to tags keeps a strong
         * reference to it for as long as the caller holds the set.
         */
        fragment.addSubscriber(root.thisWeak)
        tags.add(root)
    }

    /**
     * Ties a dialog to the fragment lifecycle, dismissing it on the first down event. It holds the
     * dialog only weakly, so the dialog can be collected once nothing else refers to it.
     */
    class DialogKiller(dialog: AlertDialog) : AbsFragmentSubscription() {

        val reference: Reference<AlertDialog> = WeakReference(dialog)
        val thisWeak = ObservingFragment.WeakSubscriber(this)

        override fun down(fragment: ObservingFragment) {
            reference.get()?.let {
                it.dismiss()
            }
            reference.get()?.let {
                it.cancel()
            }
            // down can arrive several times in a row, for example pause, then stop, then destroy
            // view. Clearing thisWeak first means only the first call schedules the removal. The
            // removal itself waits for a later pass on the UI thread.
            thisWeak.get()?.let {
                thisWeak.clear()
                UIThread.post { fragment.removeSubscriber(thisWeak) }
            }
        }

        /**
         * Nothing is restored on resume or start, so each killer acts once and then unregisters.
         */
        override fun up(fragment: ObservingFragment) {
        }
    }

    class SubscriptionKiller(val subscription: Subscription) : AbsFragmentSubscription() {
        val thisWeak = ObservingFragment.WeakSubscriber(this)
        override fun down(fragment: ObservingFragment) {
            // Unsubscribing stops the callbacks for a load still in flight once the fragment goes
            // down.
            subscription?.let {
                subscription.unsubscribe()
            }
            thisWeak.get()?.let {
                thisWeak.clear()
                UIThread.post { fragment.removeSubscriber(thisWeak) }
            }
        }

        override fun up(fragment: ObservingFragment) {
        }
    }

    /**
     * Maps the view-created, resume and start events to up and the pause, stop and destroy-view
     * events to down. Subclasses must therefore tolerate repeated down calls.
     */
    abstract class AbsFragmentSubscription : ObservingFragment.Subscriber  {
        override fun onViewCreated(fragment: ObservingFragment) {
            up(fragment)
        }

        override fun onDestroyView(fragment: ObservingFragment) {
            down(fragment)
        }

        override fun onResume(fragment: ObservingFragment) {
            up(fragment)
        }

        override fun onPause(fragment: ObservingFragment) {
            down(fragment)
        }

        override fun onStart(fragment: ObservingFragment) {
            up(fragment)
        }

        override fun onStop(fragment: ObservingFragment) {
            down(fragment)
        }

        abstract fun down(fragment: ObservingFragment)

        abstract fun up(fragment: ObservingFragment)
    }


    interface LoadPostCallback {
        fun onResult(result: Result)
    }

    /**
     * Shows a toast on the UI thread for both a successful and a failed copy.
     */
    protected fun copyPost(link: String) {
        // For link "abc" the clip label is "com.prinevo.sociali_post_data_link_abc".
        val key = "_post_data_link_" + link
        val result = ClipboardUtils.put("com.prinevo.sociali" + key, link, ContextProvider.context)
        if (result) {
            UIThread.post { ToastHelper.showShort(R.string.post_link_copied_msg) }
        } else {
            UIThread.post { ToastHelper.showShort(R.string.msg_something_went_wrong) }
        }

    }

    /**
     * Queues the file with the system DownloadManager. Videos are saved to the public Movies
     * directory and anything else to Pictures. For userName "ann", prefix "42" and isVideo false,
     * the file becomes Pictures/ann_photo_42.jpg.
     */
    protected fun download(link: String, userName: String, prefix: String, isVideo: Boolean) {
        val manager = ContextProvider.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        val downloadUri = Uri.parse(link)
        val request = DownloadManager.Request(
                downloadUri)

        request.apply {
            setDescription(link)
            allowScanningByMediaScanner()
            if (isVideo) {
                setTitle(ContextProvider.context.getString(R.string.video))
                setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_MOVIES, userName + "_video_" + prefix + ".mp4")
            } else {
                setTitle(ContextProvider.context.getString(R.string.photo))
                setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_PICTURES, userName + "_photo_" + prefix + ".jpg")
            }
            // The download notification stays visible during the download and after it completes,
            // while the entry is kept out of the Downloads app list.
            setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setVisibleInDownloadsUi(false)
        }

        manager.enqueue(request)

        UIThread.post { ToastHelper.showShort(R.string.downloadingMsg) }
    }

    /**
     * Post times arrive as epoch seconds, and DateFormat.format expects milliseconds. For example,
     * 90 seconds becomes 90000 ms. The text uses the device's default time zone and locale.
     */
    protected fun formatTime(seconds: Long): CharSequence = DateFormat.format("dd MMM yyyy", TimeUnit.SECONDS.toMillis(seconds))

    protected fun rootView(fragment: BaseFragment) = fragment.inflate(R.layout.dialog_post_detail)

    protected fun contentView(fragment: BaseFragment) = fragment.inflate(R.layout.dialog_post_photo_content)
}
