/*
 * Drives a panel of three tiles for energy, daily bonus and boost; each is a TextView found under
 * rootView and filled with two-line styled text and a top icon. Values arrive two ways: onStart
 * draws whatever MemoryCache already holds, and sticky EventBus subscriptions, registered in
 * onStart and removed in onStop, redraw a tile whenever new data is posted. Taps start the
 * presenter's daily-bonus request, reload access-level properties through RxClient, or navigate to
 * other screens. The presenter answers through the ProfileSubmenuView overrides. show, hide and
 * toggle switch the whole panel, and visibilityState remembers what was last applied.
 */
package com.prinevo.sociali.activities.main.components

import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.IdRes
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.elbedor.sticker.Sticker
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.neutrinosdk.server.workers.common.bonus.data.DailyBonusState
import com.prinevo.neutrinosdk.server.workers.common.data.UserAccessLevelProperties
import com.prinevo.sociali.DataObserver
import com.prinevo.sociali.NavigationRouter
import com.prinevo.sociali.R
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.activities.MvpActivityHostedView
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import com.prinevo.sociali.storage.MemoryCache
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import utils.AttrsUtils
import utils.SpannableTools
import java.util.concurrent.TimeUnit

/**
 * Takes the panel's already inflated root view; every view lookup and every show or hide call acts
 * on it, so it must contain energyTextView, dailyBonusTextView and boostTextView.
 */
class ProfileSubmenu(val rootView: View) : MvpActivityHostedView(), ProfileSubmenuView {

    /**
     * Filled in by the MVP library's injection rather than by this class; init reads it only
     * inside the daily-bonus click listener, not during construction.
     */
    @InjectPresenter(type = PresenterType.GLOBAL)
    lateinit var presenter: ProfileSubmenuPresenter

    /**
     * Looked up while the object is constructed, so rootView must already contain this id.
     */
    private val energyTextView: TextView = findView(R.id.energyTextView)

    private val dailyBonusTextView: TextView = findView(R.id.dailyBonusTextView)

    private val boostTextView: TextView = findView(R.id.boostTextView)

    /**
     * Last battery level whose icon was applied; it starts as NONE, so the first showEnergy call
     * always sets an icon.
     */
    private var batteryStats = BatteryStats.NONE

    /**
     * Which gift icon is currently applied; NONE matches neither branch of showDailyBonus, so its
     * first call always sets one.
     */
    private var dailyBonus = DailyBonus.NONE

    /**
     * Declared after the text views because property initializers run top to bottom; placed above
     * them, the animator would receive an uninitialized view.
     */
    private val boostAnimator = ProfileSubmenuItemAnimator(boostTextView)

    private val dailyBonusAnimator = ProfileSubmenuItemAnimator(dailyBonusTextView)

    /**
     * Seeded from the view's current state: VISIBLE maps to VISIBLE, and both INVISIBLE and GONE
     * map to INVISIBLE.
     */
    private var visibilityState = if (rootView.visibility == View.VISIBLE) VisibilityState.VISIBLE else VisibilityState.INVISIBLE

    init {
        // Plays the tap animation, asks the presenter for the bonus and shows the updated message
        // at once, before any reply arrives.
        dailyBonusTextView.setOnClickListener {
            dailyBonusAnimator.animate()
            presenter.getDailyBonus()
            activity.showSnackbar(R.string.mps_item_daily_bonus_updated_msg)
        }
        energyTextView.setOnClickListener {
            NavigationRouter.startEnergyActivity(activity)
        }
        // Does nothing when the cached properties or their accessLevelState are null. A persistent
        // state opens the boost purchase screen; otherwise the tile animates, properties are
        // reloaded and a 4000 ms snackbar offers that same purchase screen as its action.
        boostTextView.setOnClickListener {
            MemoryCache.userAccessLevelProperties?.accessLevelState?.let { accessLevelState ->
                if (accessLevelState.isPersistent) {
                    NavigationRouter.startPurchasesActivity(activity, NavigationRouter.PurchasesScreen.BOOSTS)
                } else {
                    boostAnimator.animate()
                    RxClient.global.loadUserAccessLevelProperties()
                    activity.showSnackbar(R.string.mps_item_boost_updated_msg, 4000,
                            R.string.mps_item_boost_action_title, View.OnClickListener {
                        NavigationRouter.startPurchasesActivity(activity, NavigationRouter.PurchasesScreen.BOOSTS)
                    })
                }
            }
        }
    }

    fun getVisibility(): VisibilityState {
        return visibilityState
    }

    /**
     * Registration lets the sticky subscriptions deliver the latest posted event of each type; the
     * MemoryCache reads then draw whatever is cached, so tiles fill in even if no event has been
     * posted yet.
     */
    override fun onStart() {
        super.onStart()
        EventBusWrapper.register(this)
        loadEnergy()
        loadDailyBonus()
        loadBoost()
    }

    /**
     * Unregisters so events no longer redraw tiles while stopped, and interrupts both tap
     * animations.
     */
    override fun onStop() {
        super.onStop()
        EventBusWrapper.unregister(this)
        boostAnimator.interrupt()
        dailyBonusAnimator.interrupt()
    }

    /**
     * Sticky subscriptions delivered on the main thread, so the show methods can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: DataObserver.UserPointsChangingEvent) {
        showEnergy(event.data.energyAsInt)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: DataObserver.DailyBonusChangingEvent) {
        showDailyBonus(event.data)
    }

    /**
     * showBoostState needs event.data.accessLevelState to be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: DataObserver.UserAccessLevelPropertiesChangingEvent) {
        showBoostState(event.data)
    }

    private fun loadEnergy() {
        MemoryCache.userPoints?.let { showEnergy(it.energyAsInt) }
    }

    private fun loadDailyBonus() {
        MemoryCache.dailyBonusState?.let { showDailyBonus(it) }
    }

    /**
     * Skips properties whose accessLevelState is null, because showBoostState dereferences it
     * directly.
     */
    private fun loadBoost() {
        MemoryCache.userAccessLevelProperties?.let { properties ->
            if (properties.accessLevelState != null) {
                showBoostState(properties)
            }
        }
    }

    /**
     * Builds a two-line label: the yellow title scaled by TITLE_SCALE, then either a buy prompt or
     * the time left until expiry. The buy prompt comes with a disabled rocket and a selectable
     * background; the time left comes with an enabled rocket and no background. Icon and
     * background are reset on every call.
     */
    private fun showBoostState(properties: UserAccessLevelProperties) {
        val title = context.getString(R.string.boost)
        val text = SpannableStringBuilder()
                .append(SpannableTools.color(SpannableTools.scale(title, TITLE_SCALE),
                        ContextCompat.getColor(context, R.color.yellow_800)))
                .append("\n")
        if (properties.accessLevelState.isPersistent) {
            val icon = VectorDrawableCompatHelper.get(R.drawable.rocket_disbled, theme)
            boostTextView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)
            boostTextView.setBackgroundResource(AttrsUtils.getResourceId(activity,
                    R.style.ThemeOverlay_AppCompat_Dark_ActionBar, R.attr.selectableItemBackground))
            text.append(context.getString(R.string.click_to_buy))
        } else {
            val icon = VectorDrawableCompatHelper.get(R.drawable.rocket_enabled, theme)
            boostTextView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)
            boostTextView.setBackgroundDrawable(null)
            text.append(formatRemainingTime(properties.accessLevelState.remainsSecondsToExpire,
                    ContextCompat.getColor(context, R.color.primary_light_50)))
        }
        boostTextView.setText(text, TextView.BufferType.SPANNABLE)
    }

    /**
     * The bonus has two layouts. When it can be taken, a pink title sits over the bonus points
     * amount and a crystal icon; otherwise a yellow title sits over the time until the next bonus.
     * The gift icon is swapped only when the dailyBonus field changes, so repeated updates keep
     * the current drawable.
     */
    private fun showDailyBonus(state: DailyBonusState) {
        if (state.isCanGetDailyBonus) {
            // Without cached access-level properties, the text is left as it was and dailyBonus is
            // not updated.
            MemoryCache.userAccessLevelProperties?.let { properties ->
                val value = properties.accessLevelProperties.bonusPointsAmount
                val title = context.getString(R.string.daily_bonus_title)
                val crystal = VectorDrawableCompatHelper.get(R.drawable.ic_crystal_white_12dp, theme)

                val text = SpannableStringBuilder()
                        .append(SpannableTools.color(SpannableTools.scale(title, TITLE_SCALE),
                                ContextCompat.getColor(context, R.color.pink_400)))
                        .append("\n")
                        .append(value.toString())
                        .append(" ")
                        .append(SpannableTools.likeSpannable(crystal))
                dailyBonusTextView.setText(text, TextView.BufferType.SPANNABLE)

                if (dailyBonus != DailyBonus.CAN_GET) {
                    dailyBonus = DailyBonus.CAN_GET
                    val icon = VectorDrawableCompatHelper.get(R.drawable.gift_box_active, theme)
                    dailyBonusTextView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)
                }
            }
        } else {
            val remainingSeconds = state.remainsSecondsToNext
            val title = context.getString(R.string.daily_bonus)

            val text = SpannableStringBuilder()
            text.append(SpannableTools.color(SpannableTools.scale(title, TITLE_SCALE),
                    ContextCompat.getColor(context, R.color.yellow_800)))
            text.append("\n")
            text.append(formatRemainingTime(remainingSeconds, ContextCompat.getColor(context, R.color.primary_light_50)))

            dailyBonusTextView.setText(text, TextView.BufferType.SPANNABLE)

            if (dailyBonus != DailyBonus.DEFAULT) {
                dailyBonus = DailyBonus.DEFAULT
                val icon = VectorDrawableCompatHelper.get(R.drawable.gift_box_passive, theme)
                dailyBonusTextView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)
            }
        }
    }

    /**
     * @param seconds seconds to format
     * @param color color of the unit labels
     * @return A span text with the two largest non-zero time units, or only the days if there are any
     */
    private fun formatRemainingTime(seconds: Long, color: Int): Spannable {
        // Zero or negative input returns plain text with no unit labels or color.
        if (seconds <= 0)
            return SpannableString("00:00:00")

        // Unit labels go through PrefixFormatter, while the numbers stay unstyled.
        val prefixFormatter = PrefixFormatter(color)
        val zeroPadFormatter = ZeroPadFormatter

        var remainingSeconds = seconds
        // Peels off whole days, then hours, then minutes; TimeUnit conversions truncate, so
        // remainingSeconds ends in 0..59. Example: 90061 s gives 1 day, 1 h, 1 min and a remainder
        // of 1 s.
        val days = TimeUnit.SECONDS.toDays(seconds)
        remainingSeconds -= TimeUnit.DAYS.toSeconds(days)
        val hours = TimeUnit.SECONDS.toHours(remainingSeconds)
        remainingSeconds -= TimeUnit.HOURS.toSeconds(hours)
        val minutes = TimeUnit.SECONDS.toMinutes(remainingSeconds)
        remainingSeconds -= TimeUnit.MINUTES.toSeconds(minutes)

        val text = SpannableStringBuilder()
        val hoursShouldDisplay = hours != 0L
        val minutesShouldDisplay = minutes != 0L
        // Example outputs: 90061 s gives "1 " plus the days label; 3725 s gives "1" h "02" min;
        // 125 s gives "02" min "05" sec; 45 s gives "45" with the seconds label. In the hours
        // branch minutes are always padded, so 3600 s gives "1" h "00" min.
        if (days != 0L) {
            text.append(SpannableString(days.toString()))
            text.append(" ")
            text.append(prefixFormatter.format(context.getString(R.string.days)))
        } else if (hoursShouldDisplay) {
            text.append(SpannableString(hours.toString()))
                    .append(prefixFormatter.format(context.getString(R.string.h).toLowerCase()))
                    .append(" ")
                    .append(SpannableString(zeroPadFormatter.pad(minutes)))
                    .append(prefixFormatter.format(context.getString(R.string.time_min).toLowerCase()))
        } else if (minutesShouldDisplay) {
            text.append(SpannableString(zeroPadFormatter.pad(minutes)))
                    .append(prefixFormatter.format(context.getString(R.string.time_min).toLowerCase()))
                    .append(" ")
                    .append(SpannableString(zeroPadFormatter.pad(remainingSeconds)))
                    .append(prefixFormatter.format(context.getString(R.string.time_sec).toLowerCase()))
        } else {
            text.append(SpannableString(zeroPadFormatter.pad(remainingSeconds)))
                    .append(prefixFormatter.format(context.getString(R.string.time_seconds).toLowerCase()))
        }
        return text
    }

    /**
     * Picks a BatteryStats level from the energy value. 0..999 is LEVEL_10, 1000..499999 is
     * LEVEL_30, 500000..899999 is LEVEL_70, 900000 and up is LEVEL_100, and negatives are LEVEL_0.
     * For example, 1500 falls in LEVEL_30 and gets its green color.
     */
    private fun showEnergy(energy: Int) {

        // Stays null unless the level changed since the last call, so the drawable is loaded and
        // set only on a transition; the color is looked up every time.
        var icon: Drawable? = null
        var color: Int
        when (energy) {
            in 0..999 -> {
                color = ContextCompat.getColor(context, BatteryStats.LEVEL_10.colorRes)
                if (batteryStats != BatteryStats.LEVEL_10) {
                    batteryStats = BatteryStats.LEVEL_10
                    icon = VectorDrawableCompatHelper.get(BatteryStats.LEVEL_10.res, theme, true)
                }
            }
            in 1000..499999 -> {
                color = ContextCompat.getColor(context, BatteryStats.LEVEL_30.colorRes)
                if (batteryStats != BatteryStats.LEVEL_30) {
                    batteryStats = BatteryStats.LEVEL_30
                    icon = VectorDrawableCompatHelper.get(BatteryStats.LEVEL_30.res, theme, true)
                }
            }
            in 500000..899999 -> {
                color = ContextCompat.getColor(context, BatteryStats.LEVEL_70.colorRes)
                if (batteryStats != BatteryStats.LEVEL_70) {
                    batteryStats = BatteryStats.LEVEL_70
                    icon = VectorDrawableCompatHelper.get(BatteryStats.LEVEL_70.res, theme, true)
                }
            }
            in 900000..Integer.MAX_VALUE -> {
                color = ContextCompat.getColor(context, BatteryStats.LEVEL_100.colorRes)
                if (batteryStats != BatteryStats.LEVEL_100) {
                    batteryStats = BatteryStats.LEVEL_100
                    icon = VectorDrawableCompatHelper.get(BatteryStats.LEVEL_100.res, theme, true)
                }
            }
            else -> {
                color = ContextCompat.getColor(context, BatteryStats.LEVEL_0.colorRes)
                if (batteryStats != BatteryStats.LEVEL_0) {
                    batteryStats = BatteryStats.LEVEL_0
                    icon = VectorDrawableCompatHelper.get(BatteryStats.LEVEL_0.res, theme, true)
                }
            }
        }
        if (icon != null) energyTextView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)

        // Title colored with the level color and scaled by TITLE_SCALE, with the raw number on the
        // second line.
        val text = SpannableStringBuilder().append(SpannableTools.scale(SpannableTools.color(
                context.getString(R.string.energy), color), TITLE_SCALE)).append("\n").append(energy.toString())
        energyTextView.setText(text, TextView.BufferType.SPANNABLE)
    }

    /**
     * Each tile starts at zero scale and grows to full size over 200 ms on a decelerating curve; a
     * call while already VISIBLE does nothing, so a running animation is not restarted.
     */
    fun show() {
        if (visibilityState != VisibilityState.VISIBLE) {
            dailyBonusTextView.scaleX = 0f
            dailyBonusTextView.scaleY = 0f
            dailyBonusTextView.animate()
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .scaleX(1f).scaleY(1f)
                    .start()

            energyTextView.scaleX = 0f
            energyTextView.scaleY = 0f
            energyTextView.animate()
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .scaleX(1f).scaleY(1f)
                    .start()

            boostTextView.scaleX = 0f
            boostTextView.scaleY = 0f
            boostTextView.animate()
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .scaleX(1f).scaleY(1f)
                    .start()

            rootView.visibility = View.VISIBLE
            visibilityState = VisibilityState.VISIBLE
        }
    }

    /**
     * Uses GONE rather than INVISIBLE and plays no animation; the state enum still records
     * INVISIBLE.
     */
    fun hide() {
        if (visibilityState != VisibilityState.INVISIBLE) {
            rootView.visibility = View.GONE
            visibilityState = VisibilityState.INVISIBLE
        }
    }

    /**
     * The callback receives the state just applied, after show or hide has run.
     */
    fun toggle(callback: ToggleVisibilityCallback) {
        if (visibilityState != VisibilityState.VISIBLE) {
            show()
            callback.onToggle(VisibilityState.VISIBLE)
        } else {
            hide()
            callback.onToggle(VisibilityState.INVISIBLE)
        }
    }

    /**
     * ALREADY_GOT_TODAY is logged but shows no message; the other listed errors map to snackbars,
     * and any other value falls back to the generic message.
     */
    override fun showGetDailyBonusError(error: ProfileSubmenuView.Error) {
        Sticker.lwtf("error: $error")
        when (error) {
            ProfileSubmenuView.Error.ALREADY_GOT_TODAY -> {
            } // do nothing here
            ProfileSubmenuView.Error.BACKEND_EXCEPTION -> showSnackbar(R.string.msg_backend_error)
            ProfileSubmenuView.Error.IO_EXCEPTION -> showSnackbar(R.string.msg_connection_error)
            ProfileSubmenuView.Error.SMT_WENT_WRONG -> showSnackbar(R.string.msg_something_went_wrong)
            else -> showSnackbar(R.string.msg_something_went_wrong)
        }
    }

    /**
     * The snackbar shows the you-have-gotten text, then the crystal count in Colors.accent, then a
     * crystal icon.
     */
    override fun onGotDailyBonus(crystals: Int) {
        val text = context.getString(R.string.you_have_gotten)
        val snackbarMessage = SpannableStringBuilder()
                .append(text)
                .append(" ")
                .append(SpannableTools.with(crystals.toString()).color(Colors.accent).get())
                .append(" ")
                .append(SpannableTools.likeSpannable(VectorDrawableCompatHelper.get(R.drawable.ic_crystal_accent_24dp, theme)))
        showSnackbar(snackbarMessage)
    }

    override fun updateDailyBonusState(state: DailyBonusState) {
        showDailyBonus(state)
    }

    /**
     * The cast is unchecked because the generic type is erased, so a mismatch surfaces as a
     * ClassCastException where the result is assigned to a typed property.
     */
    private fun <T : View> findView(@IdRes id: Int): T {
        @Suppress("UNCHECKED_CAST")
        return rootView.findViewById<View>(id) as T
    }

    enum class VisibilityState {
        VISIBLE, INVISIBLE
    }

    interface ToggleVisibilityCallback {
        fun onToggle(state: VisibilityState)
    }

    companion object {
        /**
         * TITLE_SCALE sizes every tile title; PREFIX_SCALE is internal so PrefixFormatter can size
         * unit labels with it.
         */
        private val TITLE_SCALE = 0.8f
        internal val PREFIX_SCALE = 0.6f

        /**
         * res and colorRes supply the icon and text color for each level. NONE's -1 values only
         * mark the state before any level is shown, and showEnergy never looks them up.
         */
        enum class BatteryStats(@DrawableRes val res: Int, @ColorRes val colorRes: Int) {
            NONE(-1, -1),
            LEVEL_0(R.drawable.battery_level_0, R.color.red_400),
            LEVEL_10(R.drawable.battery_level_10, R.color.orange_400),
            LEVEL_30(R.drawable.battery_level_30, R.color.green_400),
            LEVEL_70(R.drawable.battery_level_70, R.color.green_400),
            LEVEL_100(R.drawable.battery_level_100, R.color.blue_400);
        }

        /**
         * Tracks which gift icon showDailyBonus last applied; NONE is the starting value.
         */
        enum class DailyBonus {
            CAN_GET, DEFAULT, NONE
        }
    }
}
