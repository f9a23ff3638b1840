/*
 * Shows a section of DeceivedUser rows in a RecyclerView, each with a round avatar, a name, a link
 * and one action button, all built in code. Rows arrive through setItems or addItems.
 * setProgressIds and setCompleteIds store relation ids for later binds and also push them straight
 * to the holders that still exist, which the adapter tracks through weak references. Each holder
 * keeps its own button state and redraws only when that state changes, so bind resets the state
 * before it picks complete, then progress, then default. Taps on the avatar or the button go to
 * openProfile and reffolow, which a subclass must supply.
 */
package com.prinevo.sociali.activities.relations.fragments.deceivedUsers

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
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
import com.dorteza.android.views.recyclerView.adapters.section.SectionAdapter
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.DeceivedUser
import com.prinevo.sociali.R
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.fragments.BaseFragment

import java.lang.ref.Reference
import java.lang.ref.WeakReference

import jp.wasabeef.glide.transformations.CropCircleTransformation

import utils.AttrsUtils
import utils.SpannableTools

/**
 * Every row reports the viewType passed in here, and isTrueViewType matches only that value.
 */
abstract class DeceivedUsersAdapter(private val fragment: BaseFragment, private val viewType: Int, viewContext: ViewContext) : SectionAdapter<DeceivedUsersAdapter.DeceivedUserViewHolder>() {
    companion object {
        const val TAG = "DeceivedUsersAdapter"
    }
    private val context = viewContext.context
    /**
     * These are dp values turned into pixels by screen density. At density 2.0, 8 dp gives 16 px
     * and the 50 dp avatar gives 100 px. toInt truncates, so 1 dp at density 1.5 gives 1 px.
     */
    private val smallPadding = (1 * ContextProvider.context.resources.displayMetrics.density).toInt()
    private val mediumPadding = (8 * ContextProvider.context.resources.displayMetrics.density).toInt()
    private val largePadding = (16 * ContextProvider.context.resources.displayMetrics.density).toInt()
    private val avatarSize = (50 * ContextProvider.context.resources.displayMetrics.density).toInt()

    private val users = ArrayList<DeceivedUser>()
    /**
     * Holds weak references to every holder created, so id updates can reach the holders on screen
     * without keeping them alive. Cleared references are dropped during the next setProgressIds or
     * setCompleteIds.
     */
    private val viewHolders = ArrayList<Reference<DeceivedUserViewHolder>>()
    /**
     * onBindViewHolder reads these relation ids, so a recycled holder shows the right state for
     * its new row.
     */
    private val completeIds = HashSet<Long>()
    private val progressIds = HashSet<Long>()

    private val titleTypeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)
    private val subtitleTypeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_LIGHT)
    private val buttonTypeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)
    /**
     * The tint set in init applies to this wrapped drawable, and one instance is shared by the
     * buttons of all holders.
     */
    private val icon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.mipmap.ic_energy_accent_16dp))
    init {
        DrawableCompat.setTint(icon, Colors.getColor(R.color.blue_500))
    }
    /**
     * Rows are identified by relationId, so two users with the same relationId would report the
     * same item id.
     */
    override fun getItemId(position: Int): Long {
        return users[position].relationId
    }
    override fun getItemViewType(position: Int): Int {
        return viewType
    }
    override fun isTrueViewHolder(holder: RecyclerView.ViewHolder): Boolean = holder is DeceivedUserViewHolder
    override fun isTrueViewType(viewType: Int): Boolean = this@DeceivedUsersAdapter.viewType == viewType
    override fun itemsCount(): Int = users.size
    /**
     * The flags come from the stored id sets, and bind gives complete priority when a row's id is
     * in both.
     */
    override fun onBindViewHolder(holder: DeceivedUserViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val user = users[position]
        val relationId = user.relationId
        holder.bind(user, progressIds.contains(relationId), completeIds.contains(relationId))
    }
    /**
     * Replaces the whole list and redraws every row. addItems instead appends and notifies only
     * the new range: 20 existing rows plus 10 new ones notifies positions 20 to 29. An empty list
     * sends no notification.
     */
    fun setItems(items: List<DeceivedUser>) {
        users.clear()
        users.addAll(items)
        notifyDataSetChanged()
    }
    fun addItems(items: List<DeceivedUser>) {
        if (items.isNotEmpty()) {
            val start = users.size
            val count = items.size
            users.addAll(items)
            notifyItemRangeInserted(start, count)
        }
    }
    /**
     * Stores the set for future binds, then tells each living holder. A row in the set switches to
     * progress whatever its current state, and a row that leaves the set goes back to default only
     * if it was showing progress.
     */
    fun setProgressIds(newProgressIds: Set<Long>) {
        progressIds.clear()
        progressIds.addAll(newProgressIds)
        val invalidViewHolders = arrayListOf<Reference<DeceivedUserViewHolder>>()
        // Dead references are collected first and removed after the loop, because removing from
        // viewHolders while iterating over it would throw ConcurrentModificationException.
        for (viewHolderWeakRef in viewHolders) {
            val viewHolder = viewHolderWeakRef.get()
            if (viewHolder == null) {
                invalidViewHolders.add(viewHolderWeakRef)
                continue
            }
            viewHolder.onProgress(newProgressIds)
        }
        if (invalidViewHolders.isNotEmpty()) {
            viewHolders.removeAll(invalidViewHolders)
        }
    }
    /**
     * Here holders only move into the complete state. A holder whose id is absent keeps its
     * current state until its next bind.
     */
    fun setCompleteIds(newCompleteIds: Set<Long>) {
        completeIds.clear()
        completeIds.addAll(newCompleteIds)
        val invalidViewHolders = arrayListOf<Reference<DeceivedUserViewHolder>>()
        for (viewHolderWeakRef in viewHolders) {
            val viewHolder = viewHolderWeakRef.get()
            if (viewHolder == null) {
                invalidViewHolders.add(viewHolderWeakRef)
                continue
            }
            viewHolder.onComplete(newCompleteIds)
        }
        if (invalidViewHolders.isNotEmpty()) {
            viewHolders.removeAll(invalidViewHolders)
        }
    }
    abstract fun reffolow(user: DeceivedUser)
    abstract fun openProfile(user: DeceivedUser)
    /**
     * Builds each row as a white RelativeLayout, with the avatar on the left, the button on the
     * right and a vertical text column between them. The ids are set because the RIGHT_OF and
     * LEFT_OF rules find views by id; without them the column would not be placed beside the
     * avatar and button.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeceivedUserViewHolder {
        val rlayout = RelativeLayout(context)
        rlayout.setBackgroundColor(Color.WHITE)
        rlayout.id = 1
        val rlContext = rlayout.context
        val avatarImageView = ImageView(rlContext)
        avatarImageView.id = 4
        val avatarLayoutParams= RelativeLayout.LayoutParams(
                avatarSize,
                avatarSize)
        avatarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        avatarLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        avatarLayoutParams.leftMargin = mediumPadding
        avatarLayoutParams.topMargin = mediumPadding
        avatarLayoutParams.bottomMargin = mediumPadding
        avatarImageView.layoutParams = avatarLayoutParams
        val nameTextView = TextView(rlContext).apply {
            id = 2
            setSingleLine()
            setTextColor(Colors.primaryDark)
            ellipsize = TextUtils.TruncateAt.END
            textSize = 16f
            typeface = titleTypeface
            // LinearLayout.LayoutParams are used because these text views go into the vertical
            // LinearLayout built below.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            setPadding(mediumPadding, 0, largePadding, smallPadding)
        }
        val linkTextView = TextView(rlContext).apply {
            id = 3
            setSingleLine()
            setTextColor(Colors.primary)
            ellipsize = TextUtils.TruncateAt.END
            textSize = 12f
            typeface = subtitleTypeface
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            setPadding(mediumPadding, smallPadding, largePadding, 0)
        }
        val rippleButton = RippleButton(rlContext).apply {
            setTextColor(Colors.primaryDark)
            isAllCaps = false
            id = 5
            textSize = 16f
            typeface = buttonTypeface
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            layoutParams.rightMargin = mediumPadding
            this.layoutParams = layoutParams
        }
        rlayout.addView(avatarImageView)
        rlayout.addView(rippleButton)
        // Text column sits between the avatar and the button
        val linearLayout = LinearLayout(rlayout.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.LEFT
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.RIGHT_OF, avatarImageView.id)
                addRule( RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.LEFT_OF, rippleButton.id)
            }
        }
        linearLayout.addView(nameTextView)
        linearLayout.addView(linkTextView)
        rlayout.addView(linearLayout)
        // The anonymous holder forwards its click callbacks to this adapter's abstract methods. It
        // is registered weakly so later id updates can reach it.
        val viewHolder = object: DeceivedUserViewHolder(rlayout, fragment, avatarImageView, nameTextView, linkTextView, rippleButton, icon) {
            override fun reffolow(user: DeceivedUser) = this@DeceivedUsersAdapter.reffolow(user)

            override fun openProfile(user: DeceivedUser) = this@DeceivedUsersAdapter.openProfile(user)
        }
        viewHolders.add(WeakReference(viewHolder))
        return viewHolder
    }
    /**
     * A Button whose background is the rippleBackground attribute, resolved from GeneralTheme
     * through AttrsUtils.
     */
    private class RippleButton(context: Context): Button(context) {
        init {
            setBackgroundResource(AttrsUtils.getResourceId(context, R.style.GeneralTheme,R.attr.rippleBackground))
        }
    }
    /**
     * Holds one row's views and the user it shows. The button's text, color and enabled flag
     * follow a state of default, progress or complete.
     */
    abstract class DeceivedUserViewHolder(view: View, private val fragment: BaseFragment, private val avatarImageView: android.widget.ImageView, private val nameTextView: android.widget.TextView, private val linkTextView: android.widget.TextView, private val button: Button, private val icon: Drawable): android.support.v7.widget.RecyclerView.ViewHolder(view) {
        companion object {
            /**
             * applyState compares states by value. The value -1 matches none of these three, so it
             * forces the next applyState to redraw.
             */
            private const val STATE_DEFAULT = 0L
            private const val STATE_COMPLETE = 0X1L
            private const val STATE_PROGRESS = 0X2L
        }

        private var user: DeceivedUser? = null

        init {
            avatarImageView.setOnClickListener {
                // A tap is ignored when the holder has no adapter position, as during a removal,
                // or before any user is bound.
                if (adapterPosition != RecyclerView.NO_POSITION)
                    user?.let { this@DeceivedUserViewHolder.openProfile(it) }
            }
            button.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION)
                    user?.let { this@DeceivedUserViewHolder.reffolow(it) }
            }
        }

        /**
         * Only moves a bound holder into the complete state. Ids that are absent leave the current
         * state as it is.
         */
        fun onComplete(completeIds: Set<Long>) {
            val relationId = user?.relationId
            if (relationId != null && completeIds.contains(relationId))
                applyState(STATE_COMPLETE)
        }
        fun onProgress(progressIds: Set<Long>) {
            // An unbound holder has no user, so it returns without any change.
            val relationId = user?.relationId ?: return
            if (progressIds.contains(relationId))
                applyState(STATE_PROGRESS)
            else if (state == STATE_PROGRESS)
                applyState(STATE_DEFAULT)
        }
        fun bind(user: DeceivedUser, progress: Boolean, complete: Boolean) {
            this.user = user
            // The state is reset so the applyState that follows always redraws. Without this, a
            // recycled holder that showed the same state for an earlier user would keep that
            // user's energy text on the button.
            state = -1L
            val name = user.name
            val link = user.followTask.userLink
            // When the name is null or empty, the link is used instead, so the link can then
            // appear on both lines.
            if (!TextUtils.isEmpty(name)) {
                nameTextView.text = name
            } else {
                nameTextView.text = link
            }
            linkTextView.text = link

            if (complete) {
                applyState(STATE_COMPLETE)
            } else if (progress) {
                applyState(STATE_PROGRESS)
            } else
                applyState(STATE_DEFAULT)
            // Cancels any pending load for this view before starting the new one, so a slow
            // request for an earlier user cannot land in a recycled row.
            Glide.clear(avatarImageView)
            // The load is tied to the fragment's lifecycle. The image is cropped to a circle,
            // cached on disk in both forms, and the placeholder shows while it loads.
            Glide.with(fragment)
                    .load(user.avatarURL)
                    .placeholder(R.mipmap.placeholder_avatar_circle_50dp)
                    .bitmapTransform(CropCircleTransformation(Glide.get(ContextProvider.context).bitmapPool))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(avatarImageView)
        }

        private var state = -1L

        private fun applyState(newState: Long) {
            // Skipping a state that is already applied avoids rebuilding the button text on every
            // id update.
            if (state == newState)
                return
            state = newState
            if (newState == STATE_DEFAULT) {
                button.isEnabled = true
                button.setTextColor(Colors.getColor(R.color.blue_500))
                val text = itemView.context.getString(R.string.sc_deceived_button_default).toUpperCase()
                // The energy value is converted with toInt, so any fractional part is dropped.
                val energyString = user?.energy?.toInt().toString()
                // The text is uppercased first, and the tokens are already in upper case, so they
                // still match. "[ENERGY]" becomes the number, and then "[ICON]" is replaced by the
                // shared tinted icon.
                button.text = SpannableTools.with(text.replace("[ENERGY]", energyString, false)).image("[ICON]", icon).get()
            } else if (newState == STATE_COMPLETE) {
                // The complete and progress states disable the button, so reffolow cannot fire
                // again for this row.
                button.isEnabled = false
                button.setTextColor(Colors.getColor(R.color.primary_dark_transparent_50))
                val text = itemView.context.getString(R.string.sc_deceived_button_complete)
                button.text = text
            } else if (newState == STATE_PROGRESS) {
                button.isEnabled = false
                button.setTextColor(Colors.getColor(R.color.primary_dark))
                val text = itemView.context.getString(R.string.sc_deceived_button_progress)
                button.text = text
            }
        }
        abstract fun reffolow(user: DeceivedUser)
        abstract fun openProfile(user: DeceivedUser)
    }
}
