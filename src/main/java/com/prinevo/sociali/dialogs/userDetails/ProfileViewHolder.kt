/*
 * Binds one user's profile into a RecyclerView row: the avatar, the name, the @short link, the
 * post, follower and following counts, and two action buttons. The constructor looks up the views,
 * sets their fonts and wires the buttons. fill stores the user and writes every view, and clear
 * cancels the avatar load and forgets the user. Button taps pass the user last given to fill to
 * the Listener, so a tap before fill or after clear does nothing.
 */
package com.prinevo.sociali.dialogs.userDetails

import android.content.res.Resources
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.neutrinosdk.site.data.UserData
import com.prinevo.sociali.R
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.storage.MemoryCache

import jp.wasabeef.glide.transformations.CropCircleTransformation

/**
 * A null subscribeButtonTxt keeps the subscribe button hidden for every user.
 */
class ProfileViewHolder(itemView: View, val theme: Resources.Theme, val listener: Listener, val subscribeButtonTxt: CharSequence?) : RecyclerView.ViewHolder(itemView) {
    private val contentLayout: LinearLayout = itemView.findViewById(R.id.profileContentLinearLayout) as LinearLayout
    private val avatarView: ImageView = itemView.findViewById(R.id.avatarImageView) as ImageView
    private val nameView: TextView = itemView.findViewById(R.id.nameTextView) as TextView
    private val shortLinkView: TextView = itemView.findViewById(R.id.shortLinkTextView) as TextView
    private val postsView: TextView = itemView.findViewById(R.id.postsTextView) as TextView
    private val followersView: TextView = itemView.findViewById(R.id.followersTextView) as TextView
    private val followingView: TextView = itemView.findViewById(R.id.followingTextView) as TextView
    private val subscribeButton: Button = itemView.findViewById(R.id.subscribeButton) as Button
    private val openInInstagramButton: Button = itemView.findViewById(R.id.openInInstagramButton) as Button

    interface Listener {
        fun subscribe(userData: UserData)
        fun openInInstagram(userData: UserData)
    }

    init {
        subscribeButton.setOnClickListener {
            userData?.let { listener.subscribe(it) }
        }
        openInInstagramButton.setOnClickListener {
            userData?.let { listener.openInInstagram(it) }
        }
        // Fonts are set once here, because fill only changes text and visibility and never the
        // typeface.
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_LIGHT, shortLinkView)
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_MEDIUM, postsView, followersView, followingView, nameView)
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR,
                itemView.findViewById(R.id.postsTitleTextView),
                itemView.findViewById(R.id.followersTitleTextView),
                itemView.findViewById(R.id.followingTitleTextView),
                subscribeButton,
                openInInstagramButton)
    }

    /**
     * fill writes this and clear nulls it. The click lambdas above read it only when a button is
     * tapped, and by then this initializer has run.
     */
    private var userData: UserData? = null

    /**
     * When isPostsExists is true, the current bottom padding stays as it is. When it is false, the
     * bottom padding is set to 0, so padding of (16, 8, 16, 24) becomes (16, 8, 16, 0).
     */
    fun fill(userData: UserData, isPostsExists: Boolean) {
        this.userData = userData
        contentLayout.setPadding(contentLayout.paddingLeft,
                contentLayout.paddingTop,
                contentLayout.paddingRight,
                if (isPostsExists) contentLayout.paddingBottom else 0)
        // Without cached owner data the owner's short link is unknown; the rest of the profile is
        // still filled.
        val authUserShortLink = MemoryCache.ownerData?.shortLink
        // The subscribe button is hidden on the owner's own profile
        if (subscribeButtonTxt != null && authUserShortLink != userData.shortLink)
            subscribeButton.apply {
                setText(subscribeButtonTxt, TextView.BufferType.SPANNABLE)
                visibility = View.VISIBLE
            } else subscribeButton.visibility = View.GONE
        // Cancels any load still running for this view, so a reused row can't receive the previous
        // user's avatar after this one starts.
        Glide.clear(avatarView)
        // The placeholder shows until the image arrives. The bitmap is cropped to a circle, shown
        // without a fade, and kept in Glide's disk cache both as the source and as the result.
        Glide.with(itemView.context).load(userData.avatarURL)
                .centerCrop()
                .placeholder(VectorDrawableCompatHelper.get(R.drawable.ic_fill_profile_80dp, theme, true))
                .bitmapTransform(CropCircleTransformation(Glide.get(itemView.context).bitmapPool))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(avatarView)
        // A short link "user1" shows as "@user1".
        shortLinkView.text = "@${userData.shortLink}"
        nameView.text = userData.name
        // Counters are written with toString, so 1500 shows as "1500" with no digit grouping.
        userData.countersData.apply {
            postsView.text = posts.toString()
            followersView.text = followers.toString()
            followingView.text = following.toString()
        }
    }

    /**
     * The views keep their text. Only the avatar request and the stored user go, so the buttons
     * stop firing until the next fill.
     */
    fun clear() {
        Glide.clear(avatarView)
        userData = null
    }
}
