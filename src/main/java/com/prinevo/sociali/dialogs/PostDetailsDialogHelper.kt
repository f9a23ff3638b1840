/*
 * Builds and shows a cancelable dialog for one post, with its image, comment and like counts, date
 * and optional copy and save tools. The input is either a UserPost already in hand or a PostLink
 * that is fetched first. Both show paths build a RootViewHolder and pass it to showDialog, which
 * creates the AlertDialog, registers a DialogKiller with the fragment and stores the subscribers
 * set as the root view's tag. For a link, the view starts in the progress layout and switches to
 * content when loadPostDetail delivers the post. Any non-OK result closes the dialog and shows a
 * snackbar.
 */
package com.prinevo.sociali.dialogs

import android.support.v7.app.AlertDialog
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prinevo.neutrinosdk.clients.data.PostLink
import com.prinevo.neutrinosdk.site.data.UserPost
import com.prinevo.sociali.R
import com.prinevo.sociali.base.fragments.BaseFragment
import com.prinevo.sociali.storage.ClientAppProperties
import java.util.HashSet
import java.util.concurrent.TimeUnit
import utils.Value

object PostDetailsDialogHelper : AbsPostDetailsDialogHelper() {

    private val TAG = PostDetailsDialogHelper::class.java.simpleName
    private val dialogTheme = R.style.BaseTheme_AnimatedDialog

    fun show(fragment: BaseFragment, link: PostLink): DialogPack {
        log("post link: $link")
        val pack = Value<DialogPack>()
        // The same set goes to loadPostDetail and to showDialog, which adds the DialogKiller to it
        // and stores it as the root view's tag.
        val subscribers = HashSet<Any>()
        val vh = createLoadingPostView(fragment, link, subscribers) { reason: Result ->
            if (reason != Result.OK) {
                // Cancelling runs the OnCancelListener set in showDialog, so any Glide request on
                // the dialog's image view is cleared before the dialog closes.
                pack.value?.dialog?.cancel()
                pack.value?.dialog?.dismiss()
            }
            when (reason) {
                // Nothing more to do here, because the success callback has already filled and
                // shown the content layout.
                Result.OK -> {
                }
                Result.CONNECTION_ERROR -> fragment.showSnackbar(R.string.msg_connection_error)
                Result.PARSE_ERROR -> fragment.showSnackbar(R.string.msg_parse_error)
                Result.NO_SUCH_POST_ERROR -> fragment.showSnackbar(R.string.noSuchPostErrorMsg)
                Result.SMT_WENT_WRONG -> fragment.showSnackbar(R.string.msg_something_went_wrong)
            }
        }
        val dialogPack = showDialog(fragment, vh, subscribers)
        pack.value = dialogPack
        return dialogPack
    }

    fun show(fragment: BaseFragment, post: UserPost): DialogPack {
        log("post: $post")
        // No loading happens on this path, so the set only receives the DialogKiller from
        // showDialog.
        val subscribers = HashSet<Any>()
        val vh = createPostView(fragment, post)
        return showDialog(fragment, vh, subscribers)
    }

    private fun showDialog(fragment: BaseFragment, vh: RootViewHolder, subscribers: HashSet<Any>): DialogPack {
        // Cancelling, whether by the user or by the error path in show, clears Glide's work on
        // R.id.imageView. The null check covers a layout without that id.
        val dialog = AlertDialog.Builder(fragment.baseActivity, dialogTheme)
                .setOnCancelListener {
                    val imageView = vh.view.findViewById<View>(R.id.imageView)
                    if (imageView != null)
                        Glide.clear(imageView)
                }
                .setCancelable(true)
                .setView(vh.view)
                .show()
        // The fragment is given it.thisWeak, while the subscribers set keeps the DialogKiller
        // object itself.
        DialogKiller(dialog).also {
            fragment.addSubscriber(it.thisWeak)
            subscribers.add(it)
        }
        vh.view.tag = subscribers
        return DialogPack(dialog)
    }

    private fun createPostView(fragment: BaseFragment, post: UserPost): RootViewHolder {
        val rootView = fragment.inflate(R.layout.dialog_post_detail)
        val contentView = fragment.inflate(R.layout.dialog_post_photo_content)
        val vh = RootViewHolder(rootView, ContentViewHolder(contentView))
        vh.contentFrameLayout.addView(vh.contentHolder.view)
        vh.commentsTextView.text = post.comments.toString()
        vh.likesTextView.text = post.likes.toString()
        // post.date is in seconds and DateFormat expects milliseconds, so for example 1,000 s
        // becomes 1,000,000 ms before formatting.
        vh.timeTextView.text = DateFormat.format("dd MMM yyyy", TimeUnit.SECONDS.toMillis(post.date))
        with(vh.copyLinkImageButton) {
            // The copy button is wired whether or not post tools are enabled.
            setOnClickListener {
                copyPost(post.displayURL)
            }
        }
        // toolsLayout may be null, hence the safe calls. When tools are on, the save button is
        // hidden for videos, because this path only has displayURL.
        when (ClientAppProperties.isEnabledPostTools) {
            true -> {
                with(vh.toolsLayout) {
                    this?.setVisibility(View.VISIBLE)
                }
                with(vh.saveImageButton) {
                    when (post.isVideo) {
                        true -> setVisibility(View.GONE)
                        false -> {
                            setVisibility(View.VISIBLE)
                            setOnClickListener {
                                download(post.displayURL, post.postLink.userName, post.postLink.code, false)
                            }
                        }
                    }
                }
            }
            false -> {
                with(vh.toolsLayout) {
                    this?.setVisibility(View.GONE)
                }
            }
        }
        // The data is already known, so the content layout is shown at once.
        vh.showLayout(RootViewHolder.CONTENT_LAYOUT)
        val holder = vh.contentHolder
        // Glide.with(fragment) ties the image request to the fragment's lifecycle.
        Glide.with(fragment)
                .load(post.displayURL)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .into(holder.imageView)
        return vh
    }

    // Shows a progress layout and fills the view once the post is loaded; the callback also receives OK on success.
    private fun createLoadingPostView(fragment: BaseFragment, link: PostLink,
                                      subscribers: HashSet<Any>,
                                      onError: (Result) -> Unit): RootViewHolder {
        val rootView = fragment.inflate(R.layout.dialog_post_detail)
        val contentView = fragment.inflate(R.layout.dialog_post_photo_content)
        val vh = RootViewHolder(rootView, ContentViewHolder(contentView))
        // The progress layout stays visible until the success lambda below switches layouts. The
        // content view is also attached only there.
        vh.showLayout(RootViewHolder.PROGRESS_LAYOUT)
        // The first lambda handles a loaded post and the second forwards a failure Result to the
        // caller's callback.
        loadPostDetail(fragment, subscribers, link, { post ->
            vh.contentFrameLayout.addView(vh.contentHolder.view)
            vh.commentsTextView.text = post.comments.toString()
            vh.likesTextView.text = post.likes.toString()
            vh.timeTextView.text = DateFormat.format("dd MMM yyyy", TimeUnit.SECONDS.toMillis(post.date))
            when (ClientAppProperties.isEnabledPostTools) {
                true -> {
                    with(vh.toolsLayout) {
                        this?.setVisibility(View.VISIBLE)
                    }
                    // Videos copy and download videoURL and pass true as the last download
                    // argument. Images use displayURL and pass false.
                    when (post.isVideo) {
                        true -> {
                            with(vh.copyLinkImageButton) {
                                setOnClickListener {
                                    copyPost(post.videoURL!!)
                                }
                            }
                            with(vh.saveImageButton) {
                                setOnClickListener {
                                    download(post.videoURL!!, link.userName, link.code, true)
                                }
                            }
                        }
                        false -> {
                            with(vh.copyLinkImageButton) {
                                setOnClickListener {
                                    copyPost(post.displayURL!!)
                                }
                            }
                            with(vh.saveImageButton) {
                                setOnClickListener {
                                    download(post.displayURL, link.userName, link.code, false)
                                }
                            }
                        }
                    }
                }
                false -> {
                    with(vh.toolsLayout) {
                        this?.setVisibility(View.GONE)
                    }
                }
            }
            vh.showLayout(RootViewHolder.CONTENT_LAYOUT)
            val holder = vh.contentHolder
            // Clears any earlier request on this image view before the new load starts.
            Glide.clear(holder.imageView)
            Glide.with(fragment)
                    .load(post.displayURL)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .into(holder.imageView)
            // Reporting OK tells show's callback that loading succeeded, so the dialog stays open.
            onError(Result.OK)
        }, { reason ->
            onError(reason)
        })
        return vh
    }

    /**
     * Debug output goes out under this object's class name as the tag.
     */
    private fun log(str: String) {
        Log.d(TAG, str)
    }
}
