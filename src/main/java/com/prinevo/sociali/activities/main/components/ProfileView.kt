/*
 * Displays the signed-in owner's avatar and follower, following and post counts, and exposes the
 * profile-update button and the submenu toggle to a hosting screen. Views are looked up under
 * rootView; most are looked up lazily and get their typeface on first access. Between onStart and
 * onStop the view is registered on the event bus, so it first renders whatever MemoryCache holds
 * and then redraws on each owner-data event. The host wires the click listeners and calls the
 * paired state methods to reflect updating progress and submenu visibility.
 */
package com.prinevo.sociali.activities.main.components

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorteza.android.common.activities.ObservingActivity
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.neutrinosdk.site.data.CountersData
import com.prinevo.neutrinosdk.site.data.UserData
import com.prinevo.sociali.DataObserver
import com.prinevo.sociali.R
import com.prinevo.sociali.application.App
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import com.prinevo.sociali.storage.MemoryCache

import jp.wasabeef.glide.transformations.CropCircleTransformation

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfileView(val rootView: View) : ObservingActivity.HostedView() {

    /**
     * Unlike the other views, this button is found and styled eagerly during construction, so
     * rootView must already contain it when ProfileView is created.
     */
    val updateProfileButton: Button = (rootView.findViewById<View>(R.id.updateProfileButton) as Button).apply {
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, this)
    }
    /**
     * No typeface is applied here because the view only shows an image.
     */
    val avatarImageView: ImageView by lazy { rootView.findViewById<ImageView>(R.id.userAvaterImageView) }
    val toggleSubmenuImageButton: ImageButton by findLazy<ImageButton>(R.id.toggleSubmenuImageButton) {
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, it)
    }
    /**
     * The three counter views are written only by showCounters.
     */
    private val followersTextView: TextView by findLazy<TextView>(R.id.followersTextView) {
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_MEDIUM, it)
    }
    private val followingTextView: TextView by findLazy<TextView>(R.id.followingTextView) {
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_MEDIUM, it)
    }
    private val postsTextView: TextView by findLazy<TextView>(R.id.postsTextView) {
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_MEDIUM, it)
    }

    /** Looks up the view with [id] under [rootView] on first access and passes it to [action]. */
    @Suppress("UNCHECKED_CAST")
    inline fun <T : View> findLazy(id: Int, crossinline action: (T) -> Unit): Lazy<T> = lazy {
        (rootView.findViewById<View>(id) as T).also { action(it) }
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop limits event delivery to the started
        // period; the cached data read below covers changes missed while stopped.
        EventBusWrapper.register(this)

        // When MemoryCache has no owner data, the avatar and counters keep their layout defaults
        // until an owner-data event arrives.
        MemoryCache.ownerData?.let { showAvatar(it) }
        MemoryCache.ownerData?.countersData?.let { showCounters(it) }
    }

    override fun onStop() {
        super.onStop()
        EventBusWrapper.unregister(this)
    }

    fun setToggleSubmenuListener(listener: View.OnClickListener) {
        toggleSubmenuImageButton.setOnClickListener(listener)
    }

    fun setUpdateProfileListener(listener: View.OnClickListener) {
        updateProfileButton.setOnClickListener(listener)
    }

    /**
     * The button stays disabled, so it cannot be tapped again, until onStopUpdating restores it
     * and its label.
     */
    fun onStartUpdating() {
        updateProfileButton.isEnabled = false
        updateProfileButton.setText(R.string.updating)
    }

    fun onStopUpdating() {
        updateProfileButton.isEnabled = true
        updateProfileButton.setText(R.string.updateProfile)
    }

    /**
     * These two only swap the arrow icon; the host must call them whenever it shows or hides the
     * submenu.
     */
    fun onSubmenuVisible() {
        toggleSubmenuImageButton.setImageResource(R.drawable.ic_expand_less_black_24dp)
    }

    fun onSubmenuInvisible() {
        toggleSubmenuImageButton.setImageResource(R.drawable.ic_expand_more_black_24dp)
    }

    /**
     * Delivered on the main thread because the handler writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataObserver.OwnerDataChangingEvent) {
        showAvatar(event.data)
        showCounters(event.data.countersData)
    }

    /**
     * Each count is shown as its plain toString form, with no grouping or abbreviation.
     */
    private fun showCounters(data: CountersData) {
        followersTextView.text = data.followers.toString()
        followingTextView.text = data.following.toString()
        postsTextView.text = data.posts.toString()
    }

    /**
     * A null avatarURL skips loading entirely, leaving whatever image avatarImageView already
     * shows.
     */
    private fun showAvatar(data: UserData) {
        data.avatarURL?.let {
            // Glide is bound to the application context, and the circle crop reuses Glide's shared
            // bitmap pool; the vector placeholder shows while loading.
            Glide.with(App.get() as Context).load(it)
                    .bitmapTransform(CropCircleTransformation(Glide.get(App.get() as Context).bitmapPool))
                    .placeholder(VectorDrawableCompatHelper.get(R.drawable.ic_fill_profile_80dp, theme, true))
                    .into(avatarImageView)
        }
    }
}
