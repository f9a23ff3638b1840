/*
 * Shows a list of followed users in rows built in code, each with a round avatar, a name line, a
 * link line and an action button whose label and enabled state follow the user's status. setItems
 * and addItems fill the list, and onBindViewHolder passes each user to its holder with flags
 * looked up by relationId in progressIds and completeIds. Those id sets stay in the adapter for
 * later binds and are also pushed at once into every holder still alive, through weak references
 * collected in onCreateViewHolder. Taps go from the holder's abstract methods back to the
 * adapter's abstract openProfile and unfollow, which a subclass must supply.
 */
package com.prinevo.sociali.activities.relations.fragments.followedUsers

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dorteza.android.ContextProvider
import com.dorteza.android.common.ViewContext
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.dorteza.android.views.recyclerView.adapters.section.SectionAdapter
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowedUser
import com.prinevo.sociali.R
import com.prinevo.sociali.application.AdMobAds
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.fragments.BaseFragment

import java.lang.ref.Reference
import java.lang.ref.WeakReference

import jp.wasabeef.glide.transformations.CropCircleTransformation

import utils.AttrsUtils
import utils.SpannableTools

/**
 * All rows share the one viewType given here, and isTrueViewType and isTrueViewHolder let the
 * section adapter pick out these rows among others.
 */
abstract class FollowedUsersAdapter(
        private val fragment: BaseFragment,
        private val viewType: Int,
        viewContext: ViewContext) : SectionAdapter<FollowedUsersAdapter.FollowedUserViewHolder>() {

    private val thinSpacing: Int

    private val smallSpacing: Int

    private val mediumSpacing: Int

    private val avatarSize: Int

    private val context: Context = viewContext.context

    private val items = ArrayList<FollowedUser>()
    private val holders = ArrayList<Reference<FollowedUserViewHolder>>()
    private val completeIds = HashSet<Long>()
    private val progressIds = HashSet<Long>()

    private val mediumTypeface: Typeface?

    private val lightTypeface: Typeface?

    private val buttonTypeface: Typeface?

    private val crystalIcon: Drawable

    init {
        // Pixel sizes are dp times screen density, truncated; at density 2.625 this gives 2, 21,
        // 42 and 131 px for 1, 8, 16 and 50 dp.
        thinSpacing = (1 * ContextProvider.context.resources.displayMetrics.density).toInt()
        smallSpacing = (8 * ContextProvider.context.resources.displayMetrics.density).toInt()
        mediumSpacing = (16 * ContextProvider.context.resources.displayMetrics.density).toInt()
        avatarSize = (50 * ContextProvider.context.resources.displayMetrics.density).toInt()

        mediumTypeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)
        lightTypeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_LIGHT)
        buttonTypeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)
        // One tinted drawable is made here and the same instance is handed to every holder, so all
        // rows show the same icon object.
        val wrappedIcon = DrawableCompat.wrap(VectorDrawableCompatHelper.get(R.drawable.ic_crystal_accent_24dp))
        DrawableCompat.setTint(wrappedIcon, Colors.getColor(R.color.red_500))
        crystalIcon = wrappedIcon
    }

    /**
     * The row id is the item's relationId, so two items with the same relationId report the same
     * id.
     */
    override fun getItemId(position: Int): Long {
        return items[position].relationId
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun isTrueViewHolder(holder: RecyclerView.ViewHolder): Boolean {
        return holder is FollowedUserViewHolder
    }

    override fun isTrueViewType(viewType: Int): Boolean {
        return this.viewType == viewType
    }

    override fun itemsCount(): Int {
        return items.size
    }

    /**
     * The progress and complete flags are read from the id sets at each bind, so rows scrolled
     * into view later still show the latest state.
     */
    override fun onBindViewHolder(holder: FollowedUserViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val user = items[position]
        val id = user.relationId
        holder.bind(user, progressIds.contains(id), completeIds.contains(id))
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    fun setItems(items: List<FollowedUser>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Empty lists are skipped so no zero-count insert is signalled; with 20 rows, adding 10
     * signals an insert at 20 of 10 rows.
     */
    fun addItems(items: List<FollowedUser>) {
        if (items.isNotEmpty()) {
            val positionStart = this.items.size
            val itemCount = items.size
            this.items.addAll(items)
            notifyItemRangeInserted(positionStart, itemCount)
        }
    }

    /**
     * Stores the set for later binds, then updates live holders; holders whose reference has been
     * cleared are gathered and removed only after the loop, so the list is not changed while it is
     * being walked.
     */
    fun setProgressIds(ids: Set<Long>) {
        progressIds.clear()
        progressIds.addAll(ids)
        val tempHolders = ArrayList<Reference<FollowedUserViewHolder>>()
        holders.forEach {
            val holder = it.get()
            if (holder != null) {
                holder.onProgress(ids)
            } else {
                tempHolders.add(it)
            }
        }
        if (tempHolders.isNotEmpty()) {
            holders.removeAll(tempHolders)
        }
    }

    /**
     * Holders only switch to complete for ids in the set; a row whose id is missing keeps its
     * current look until it is bound again.
     */
    fun setCompleteIds(ids: Set<Long>) {
        completeIds.clear()
        completeIds.addAll(ids)
        val tempHolders = ArrayList<Reference<FollowedUserViewHolder>>()
        holders.forEach {
            val holder = it.get()
            if (holder != null) {
                holder.onComplete(ids)
            } else {
                tempHolders.add(it)
            }
        }
        if (tempHolders.isNotEmpty()) {
            holders.removeAll(tempHolders)
        }
    }

    /**
     * Ids 4 and 5 on the avatar and button are what the RIGHT_OF and LEFT_OF rules below refer to,
     * so changing them must change those rules too.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowedUserViewHolder {
        val layout = RelativeLayout(context)

        layout.setBackgroundColor(Color.WHITE)
        layout.id = 1

        val imageView = ImageView(layout.context)
        imageView.id = 4
        val imageViewParams = RelativeLayout.LayoutParams(avatarSize, avatarSize)
        imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        imageViewParams.addRule(RelativeLayout.CENTER_VERTICAL)
        imageViewParams.leftMargin = smallSpacing
        imageViewParams.topMargin = smallSpacing
        imageViewParams.bottomMargin = smallSpacing
        imageView.layoutParams = imageViewParams

        val nameTextView = TextView(layout.context)
        nameTextView.id = 2
        nameTextView.isSingleLine = true
        nameTextView.setTextColor(Colors.primaryDark)
        nameTextView.ellipsize = TextUtils.TruncateAt.END
        nameTextView.textSize = 16f
        nameTextView.typeface = mediumTypeface
        nameTextView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        nameTextView.setPadding(smallSpacing, 0, mediumSpacing, thinSpacing)

        val linkTextView = TextView(layout.context)
        linkTextView.id = 3
        linkTextView.isSingleLine = true
        linkTextView.setTextColor(Colors.primary)
        linkTextView.ellipsize = TextUtils.TruncateAt.END
        linkTextView.textSize = 12f
        linkTextView.typeface = lightTypeface
        linkTextView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        linkTextView.setPadding(smallSpacing, thinSpacing, mediumSpacing, 0)

        val activeIndicator = RippleButton(layout.context)
        activeIndicator.setTextColor(Colors.primaryDark)
        activeIndicator.isAllCaps = false
        activeIndicator.id = 5
        activeIndicator.textSize = 16f
        activeIndicator.typeface = buttonTypeface
        val activeIndicatorParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        activeIndicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        activeIndicatorParams.addRule(RelativeLayout.CENTER_VERTICAL)
        activeIndicatorParams.rightMargin = smallSpacing
        activeIndicator.layoutParams = activeIndicatorParams

        layout.addView(imageView)
        layout.addView(activeIndicator)

        val textLayout = LinearLayout(layout.context)
        textLayout.orientation = LinearLayout.VERTICAL
        textLayout.gravity = Gravity.LEFT
        val textLayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Places the text column between the avatar and the button, so long names are cut with an
        // ellipsis before reaching the button.
        textLayoutParams.addRule(RelativeLayout.RIGHT_OF, 4)
        textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        textLayoutParams.addRule(RelativeLayout.LEFT_OF, 5)
        textLayout.layoutParams = textLayoutParams

        textLayout.addView(nameTextView)
        textLayout.addView(linkTextView)


        layout.addView(textLayout)

        // The anonymous holder forwards its abstract click callbacks to the adapter's own abstract
        // methods.
        val holder = object : FollowedUserViewHolder(
                layout,
                fragment,
                imageView,
                nameTextView,
                linkTextView,
                activeIndicator,
                crystalIcon) {
            override fun openProfile(user: FollowedUser) {
                this@FollowedUsersAdapter.openProfile(user)
            }

            override fun unfollow(user: FollowedUser) {
                this@FollowedUsersAdapter.unfollow(user)
            }
        }
        // Kept only weakly so that holders the RecyclerView drops can be collected; the update
        // methods prune cleared entries.
        holders.add(WeakReference(holder))
        return holder
    }

    abstract class FollowedUserViewHolder(
            view: View,
            private val fragment: BaseFragment,
            private val avatarView: ImageView,
            private val nameView: TextView,
            private val linkView: TextView,
            private val actionButton: Button,
            private val icon: Drawable
    ) : RecyclerView.ViewHolder(view) {

        companion object {
            /**
             * state starts at -1, matching none of these, so the first setState after a bind
             * always redraws the button.
             */
            private const val stateDefault = 0L
            private const val stateComplete = 1L
            private const val stateProgress = 2L
        }

        private var user: FollowedUser? = null

        private var state = -1L

        init {
            // A tap does nothing while the holder has no adapter position, or before the first
            // bind has set user.
            avatarView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val u = user
                    if (u != null) {
                        openProfile(u)
                    }
                }
            }
            actionButton.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val u = user
                    if (u != null) {
                        unfollow(u)
                        // An ad is shown after each accepted unfollow tap.
                        AdMobAds.show()
                    }
                }
            }
        }

        fun onComplete(ids: Set<Long>) {
            val id = user?.relationId
            if (id != null && ids.contains(id)) {
                setState(stateComplete)
            }
        }

        /**
         * An id in the set moves the row to progress; an id not in the set only leaves progress
         * for default, so a complete row is not reset here.
         */
        fun onProgress(ids: Set<Long>) {
            val id = user?.relationId
            if (id != null) {
                if (ids.contains(id)) {
                    setState(stateProgress)
                } else {
                    if (state == stateProgress) {
                        setState(stateDefault)
                    }
                }
            }
        }

        /**
         * Resetting state to -1 forces setState to redraw even if the recycled holder already
         * showed the same state for another user. Complete wins over progress: with both flags
         * true the row shows complete.
         */
        fun bind(user: FollowedUser, progress: Boolean, complete: Boolean) {
            this.user = user
            state = -1L
            val link = user.followTask.userLink
            val name = user.followTask.userLink
            // An empty link, or the literal text "null", counts as missing, and the name is shown
            // in its place.
            if (TextUtils.isEmpty(link) || TextUtils.equals("null", link)) {
                nameView.text = name
            } else {
                nameView.text = link
            }
            linkView.text = name
            if (complete) {
                setState(stateComplete)
            } else {
                if (progress) {
                    setState(stateProgress)
                } else {
                    setState(stateDefault)
                }
            }

            // Clearing first stops an earlier load for a recycled view from landing on this row
            // after the new user is bound.
            Glide.clear(avatarView)
            Glide.with(fragment)
                    .load(user.avatarURL)
                    .placeholder(R.mipmap.placeholder_avatar_circle_50dp)
                    .bitmapTransform(CropCircleTransformation(Glide.get(ContextProvider.context).bitmapPool))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(avatarView)

        }

        /**
         * Does nothing when the state is unchanged. For the default label the resource text is
         * uppercased before the replace calls run, so the [CRYSTALS] and [ICON] markers must be
         * uppercase to match; a null user puts the text "null" in place of the penalties.
         */
        private fun setState(newState: Long) {
            if (state != newState) {
                state = newState
                when (state) {
                    stateDefault -> {
                        actionButton.isEnabled = true
                        actionButton.setTextColor(Colors.getColor(R.color.red_500))
                        actionButton.text = SpannableTools.with(
                                itemView.context.getString(R.string.sc_followed_button_default)
                                        .toUpperCase()
                                        .replace(
                                                "[CRYSTALS]",
                                                user?.penalties.toString()
                                        ))
                                .image("[ICON]", icon)
                                .get()
                    }
                    // Complete and progress both disable the button, so taps reach unfollow only
                    // in the default state.
                    stateComplete -> {
                        actionButton.isEnabled = false
                        actionButton.setTextColor(Colors.getColor(R.color.primary_dark_transparent_50))
                        actionButton.text = itemView.context.getString(R.string.sc_followed_button_complete)
                    }
                    stateProgress -> {
                        actionButton.isEnabled = false
                        actionButton.setTextColor(Colors.getColor(R.color.primary_dark))
                        actionButton.text = itemView.context.getString(R.string.sc_followed_button_progress)
                    }
                }
            }
        }

        abstract fun unfollow(user: FollowedUser)

        abstract fun openProfile(user: FollowedUser)
    }

    /**
     * The background is the resource that the rippleBackground attribute resolves to under
     * GeneralTheme, not the button's default background.
     */
    private class RippleButton : Button {
        internal constructor(context: Context) : super(context) {
            setBackgroundResource(AttrsUtils.getResourceId(
                    context,
                    R.style.GeneralTheme,
                    R.attr.rippleBackground))
        }
    }

    abstract fun openProfile(user: FollowedUser)

    abstract fun unfollow(user: FollowedUser)

    companion object {
        const val TAG = "FollowedUsersAdapter"
    }

}
