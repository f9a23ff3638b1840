/*
 * Drives the posts list header, which has a link field, an avatar and two buttons whose clicks go
 * to a Callback. Click listeners are wired once in the constructor. init() and destroy() toggle an
 * active flag that gates refreshUser, so the avatar and link are filled from MemoryCache.userData
 * only between those two calls. onUserChanged forwards to the same refresh and does nothing while
 * the holder is inactive.
 */
package com.prinevo.sociali.activities.main.fragments.posts

import android.content.res.Resources
import android.support.annotation.IdRes
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.sociali.R
import com.prinevo.sociali.application.App
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.storage.MemoryCache
import jp.wasabeef.glide.transformations.CropCircleTransformation

class HeaderViewHolder(val rootView: View,
                       val callback : Callback,
                       val theme: Resources.Theme) : RecyclerView.ViewHolder(rootView) {

    class OnUserChangedEvent

    interface Callback {
        fun openSelfPosts()
        fun createOrder(link: String)
        fun onUserLinkInvalid()
        fun openUserPosts(link: String)
    }

    /**
     * Looked up on first use, and the Roboto regular typeface is applied once at that moment.
     */
    private val editTextLazy = lazy {
        return@lazy findView<EditText>(R.id.editText)
                .also { TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, it) }
    }
    val editText by editTextLazy

    private val userAvatarImageViewLazy = lazy { findView<ImageView>(R.id.userAvatarImageView) }
    val userAvatarImageView by userAvatarImageViewLazy

    /**
     * False until init(), and refreshUser returns early while it is false.
     */
    private var active = false

    init {
        // Normalizes the typed text: "@bob" becomes "bob", is written back and passed to
        // openUserPosts, while blank input or input with spaces clears the field and reports
        // onUserLinkInvalid.
        findView<ImageButton>(R.id.showPostsButton)
                .apply {
                    setOnClickListener {
                        val link = editText.text.toString()
                        val text = NormalizeUserLink.normalizeUserLink(link.trim())
                        if (text == null) {
                            editText.text = null
                            callback.onUserLinkInvalid()
                        } else {
                            editText.setText(text)
                            callback.openUserPosts(text)
                        }
                    }
                }
        findView<ImageButton>(R.id.homeImageButton)
                .setOnClickListener {
                    callback.openSelfPosts()
                }
    }

    fun init() {
        active = true
        refreshUser()
    }

    fun destroy() {
        active = false
    }

    fun onUserChanged() {
        refreshUser()
    }

    private fun refreshUser() {
        if (!active) return
        val userData = MemoryCache.userData
        // With no user data, the field is emptied and the avatar falls back to the profile
        // placeholder drawable.
        if (userData != null) {
            // Loads the avatar cropped to a circle, with the profile drawable shown until the
            // image arrives.
            Glide.with(App.get()).load(userData.avatarURL)
                    .bitmapTransform(CropCircleTransformation(Glide.get(App.get()).bitmapPool))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(VectorDrawableCompatHelper.get(R.drawable.ic_fill_profile_36dp, theme, true))
                    .into(userAvatarImageView)
            editText.setText(userData.shortLink)
        } else {
            editText.setText(null)
            userAvatarImageView.setImageDrawable(VectorDrawableCompatHelper.get(R.drawable.ic_fill_profile_36dp, theme, true))
        }
    }

    /**
     * The generic cast is unchecked, so a wrong type for the id only fails where the result is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findView(@IdRes id: Int): T = rootView.findViewById(id) as T
}
