/*
 * Binds one TopUser to a list card and keeps its subscribe button in step with bus events. fill()
 * stores the user, registers an EventsHandler on the local bus, picks a State, fills the texts and
 * restarts the avatar load. onDestroy() undoes the registration and the load. Card and button
 * clicks go to subclass hooks only while the holder has an adapter position. EventsHandler holds
 * the holder weakly and rewrites its state and button when an event's user id matches the bound
 * user.
 */
package com.prinevo.sociali.activities.main.fragments.top.adapter

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorteza.android.common.ViewContext
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.neutrinosdk.server.workers.top.data.TopUser
import com.prinevo.sociali.R
import com.prinevo.sociali.application.AdMobAds
import com.prinevo.sociali.backendWrapper.Client
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import utils.SpannableTools
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

abstract class TopUserViewHolder(itemView: View, val core: ViewContext, val bus: EventBusWrapper.LocalBus) : RecyclerView.ViewHolder(itemView) {
    private object TimePrefixFormatter {

        /**
         * Builds the small grey unit marker, scaled by TIME_PREFIX_SCALE (0.9) and coloured with
         * TIME_PREFIX_COLOR; updateTimeLeft uses it for the "d" after the day count.
         */
        fun format(prefix: String): SpannableStringBuilder = SpannableTools
                .with(prefix)
                .scale(TIME_PREFIX_SCALE)
                .color(Colors.getColor(TIME_PREFIX_COLOR))
                .get()

    }

    private object ZeroPadFormatter {
        /**
         * Pads to two digits: 7 becomes "07", while 12 stays "12".
         */
        fun format(l: Long): String = if (l < 10) "0$l" else l.toString()
    }

    /**
     * These two views are looked up eagerly because the init block attaches listeners to them
     * during construction.
     */
    private val cardView = itemView.findViewById<CardView>(R.id.cardView)
    private val subscribeButton = itemView.findViewById<Button>(R.id.subscribeButton)
    private val avatarImageView by lazy { itemView.findViewById<TopUserImageView>(R.id.avatarImageView) }
    private val shortLinkTextView by lazy { itemView.findViewById<TextView>(R.id.shortLinkTextView) }
    private val nameTextView by lazy { itemView.findViewById<TextView>(R.id.nameTextView) }
    private val timeTextView by lazy { itemView.findViewById<TextView>(R.id.timeTextView) }
    private val headerRelativeLayout by lazy { itemView.findViewById<RelativeLayout>(R.id.headerRelativeLayout) }

    private val theme: Resources.Theme
        get() = core.theme
    private val crystalIcon: Drawable
        get() = VectorDrawableCompatHelper.get(R.drawable.ic_crystal_accent_24dp, theme, true)

    /**
     * Falls back to -1 when Client has no session data.
     */
    private val currentUserId: Int
        get() {
            val sessionData = Client.getSessionData()
            return sessionData?.userId ?: -1
        }

    /**
     * Built once per holder; it only receives events after fill() registers it.
     */
    private val eventsHandler = EventsHandler(this, bus)

    // set in fill(); reading it before that throws
    private var user: TopUser by Delegates.notNull<TopUser>()

    /**
     * Written by fill() and by EventsHandler; updateButton() reads it to set the button's text and
     * whether it is enabled.
     */
    private var state: State = State.NOT_SUBSCRIBED_YET

    fun fill(user: TopUser) {
        this.user = user

        // register() checks its own flag, so calling fill() again on a recycled holder does not
        // register it twice.
        eventsHandler.register()

        // The checks run in a fixed order: the owner's own card wins, then a subscription in
        // progress, then the followed flag. A followed user who is also being subscribed to shows
        // SUBSCRIBING.
        if (user.id == currentUserId)
            state = State.IT_IS_YOU
        else if (isSubscribing(user.id))
            state = State.SUBSCRIBING
        else if (user.isFollowedByOwner)
            state = State.ALREADY_SUBSCRIBED
        else state = State.NOT_SUBSCRIBED_YET

        updateButton()
        nameTextView.text = user.getTopUserSettings().getName()
        shortLinkTextView.text = user.getUserShortLink()
        updateTimeLeft()

        // Cancels any load started by an earlier fill() before requesting this user's avatar.
        photoLoader.cancel()
        photoLoader.load(user.avatarURL)
    }

    fun onDestroy() {
        avatarImageView.setImageDrawable(null)
        eventsHandler.unregister()
        photoLoader.cancel()
    }

    abstract fun isSubscribing(userId: Int): Boolean

    abstract fun subscribe(position: Int, user: TopUser)

    abstract fun showDetails(position: Int, user: TopUser)

    abstract fun showSimpleDetails(position: Int, user: TopUser)

    /**
     * Property initializers run in declaration order, before the init block below. Building the
     * loader here forces the lazy avatarImageView and headerRelativeLayout lookups during
     * construction.
     */
    private val photoLoader = TopUserPhotoLoader(avatarImageView, headerRelativeLayout)


    /**
     * adapterPosition is -1 (RecyclerView.NO_POSITION) while the holder has no bound position.
     * Clicks in that window do nothing.
     */
    private fun forCorrectPosition(action: () -> Unit) {
        if (adapterPosition != -1)
            action()
    }

    init {
        cardView.setOnClickListener { forCorrectPosition { showDetails(adapterPosition, user) } }
        // Returns true, consuming the long click, only when the action actually ran.
        cardView.setOnLongClickListener {
            var success = false
            forCorrectPosition {
                success = true
                showSimpleDetails(adapterPosition, user)
            }
            success
        }

        subscribeButton.setOnClickListener {
            forCorrectPosition {
                // The ad is shown before the subclass subscribe hook, and both happen only for a
                // valid position.
                AdMobAds.show()
                subscribe(adapterPosition, user)
            }
        }
    }

    /**
     * Only NOT_SUBSCRIBED_YET leaves the button enabled. Its label comes from the string resource:
     * "[points]" is replaced with the user's pointsForFollow, and the "[icon]" marker is then
     * replaced with the crystal drawable.
     */
    private fun updateButton() =
            when (state) {
                State.IT_IS_YOU -> {
                    subscribeButton.isEnabled = false
                    subscribeButton.setText(R.string.it_is_you)
                }
                State.ALREADY_SUBSCRIBED -> {
                    subscribeButton.isEnabled = false
                    subscribeButton.setText(R.string.subscribe_button_subscribed)
                }
                State.NOT_SUBSCRIBED_YET -> {
                    subscribeButton.isEnabled = true
                    subscribeButton.setText(SpannableTools.withImage(
                            itemView.context.getString(R.string.subscribe_button_subscribe)
                                    .replace("[points]", user.getTopUserSettings().pointsForFollow.toString()),
                            "[icon]",
                            crystalIcon
                    ), TextView.BufferType.SPANNABLE)
                }
                State.SUBSCRIBING -> {
                    subscribeButton.isEnabled = false
                    subscribeButton.setText(R.string.subscribe_button_subscribing)
                }
            }

    /**
     * Splits the remaining seconds into days, hours, minutes and seconds by subtracting each unit
     * in turn. 90061 s gives 1d 01:01:01, and 3725 s gives 01:02:05. An exact 86400 s shows only
     * "1d " because the clock part is dropped when all of it is zero.
     */
    private fun updateTimeLeft() {
        var s = user.getRemainsToBeInTopSeconds()
        val d = TimeUnit.SECONDS.toDays(s)
        s -= TimeUnit.DAYS.toSeconds(d)
        val h = TimeUnit.SECONDS.toHours(s)
        s -= TimeUnit.HOURS.toSeconds(h)
        val m = TimeUnit.SECONDS.toMinutes(s)
        s -= TimeUnit.MINUTES.toSeconds(m)

        if (d != 0L) {
            val b = SpannableStringBuilder()
                    .append(d.toString())
                    .append(TimePrefixFormatter.format("d"))
                    .append(" ")

            if (s != 0L || m != 0L || h != 0L)
                b.append(ZeroPadFormatter.format(h))
                        .append(":").append(ZeroPadFormatter.format(m))
                        .append(":").append(ZeroPadFormatter.format(s))

            timeTextView.setText(b, TextView.BufferType.SPANNABLE)
        } else {
            timeTextView.text = ZeroPadFormatter.format(h) + ":" + ZeroPadFormatter.format(m) + ":" + ZeroPadFormatter.format(s)
        }
    }

    enum class State {
        ALREADY_SUBSCRIBED,
        NOT_SUBSCRIBED_YET,
        SUBSCRIBING,
        IT_IS_YOU
    }


    data class ChangeSubscribingStateEvent(val userId: Int, val isSubscribing: Boolean)

    data class ChangeFollowingStateEvent(val userId: Int, val isFollowing: Boolean)

    class EventsHandler(holder: TopUserViewHolder, val bus: EventBusWrapper.LocalBus) {

        private val holderRef: WeakReference<TopUserViewHolder> = WeakReference(holder)

        private var registered: Boolean = false

        /**
         * MAIN delivery makes these handlers, and so the button updates, run on the UI thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: ChangeSubscribingStateEvent) {
            val (userId, subscribing) = event

            val holder = holderRef.get()

            // Once the holder has been collected, the handler unregisters itself so the bus stops
            // delivering to it.
            if (holder == null) {
                unregister()
                return
            }

            // Only subscribing=true is acted on; a false value leaves the holder unchanged.
            // Clearing the followed flag here pairs with the switch to SUBSCRIBING.
            if (holder.user.id == userId) {
                if (subscribing) {
                    holder.user.setIsFollowedByOwner(false)
                    holder.state = State.SUBSCRIBING

                    holder.updateButton()
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: ChangeFollowingStateEvent) {
            val (userId, following) = event

            val holder = holderRef.get()

            if (holder == null) {
                unregister()
                return
            }

            // The flag on the shared TopUser is updated along with the state. A later fill() of
            // the same object then reaches the same state, unless isSubscribing reports true.
            if (holder.user.id == userId) {
                if (following) {
                    holder.user.isFollowedByOwner = true
                    holder.state = State.ALREADY_SUBSCRIBED

                    holder.updateButton()
                } else {
                    holder.user.isFollowedByOwner = false
                    holder.state = State.NOT_SUBSCRIBED_YET

                    holder.updateButton()
                }
            }
        }

        /**
         * Runs the action only if the holder is still alive and bound to userId, and unregisters
         * when the holder is gone.
         */
        fun tryApplyEvent(userId: Int, action: (TopUserViewHolder) -> Unit) {

            val holder = holderRef.get()

            if (holder == null) {
                unregister()
                return
            }

            if (holder.user.id == userId)
                action(holder)
        }

        /**
         * Uses the holder passed in rather than the weak reference, so it never unregisters.
         */
        fun tryUseHolder(holder: TopUserViewHolder, userId: Int, action: (TopUserViewHolder) -> Unit) {
            if (holder.user.id == userId)
                action(holder)
        }

        /**
         * Runs the action on the live holder whatever user it shows.
         */
        fun forHolder(action: (TopUserViewHolder) -> Unit) {

            val holder = holderRef.get()

            if (holder == null) {
                unregister()
                return
            }

            action(holder)
        }

        fun register() {
            // The flag keeps bus calls balanced: repeated register() or unregister() calls reach
            // the bus only on an actual change.
            if (!registered) {
                registered = true
                bus.register(this)
            }
        }

        fun unregister() {
            if (registered) {
                registered = false
                bus.unregister(this)
            }
        }


    }

    companion object {
        /**
         * A colour resource id; Colors.getColor resolves it when a prefix is formatted.
         */
        @ColorRes
        const val TIME_PREFIX_COLOR = R.color.grey_500

        const val TIME_PREFIX_SCALE = 0.9f
    }
}
