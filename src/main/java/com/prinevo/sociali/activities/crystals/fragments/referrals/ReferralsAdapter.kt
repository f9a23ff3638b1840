/*
 * Drives one RecyclerView list built from two stacked sections and an optional loading row: a
 * collapsible rewards section (header, then rewards while expanded), a referrals section (header,
 * then referrals) and, while shown, a progress footer at the very end. The outer adapter asks each
 * inner adapter for its item count and turns global positions into section-local indexes. It then
 * forwards view type, id, creation and binding to whichever inner adapter owns the position. The
 * data setters edit the inner adapters' item lists directly and then send the matching
 * notification from the outer adapter. Row clicks go to the abstract methods a subclass supplies,
 * and both header help buttons open restyled dialogs.
 */
package com.prinevo.sociali.activities.crystals.fragments.referrals

import android.content.DialogInterface
import android.support.annotation.LayoutRes
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorteza.android.common.ActivityLifeCycleObserver
import com.dorteza.android.common.ViewContext
import com.dorteza.android.helpers.TypefaceHelper
import com.prinevo.neutrinosdk.server.workers.referral.data.Referral
import com.prinevo.neutrinosdk.server.workers.referral.data.Reward
import com.prinevo.sociali.R
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.utils.FlagsPreferences
import utils.extentions.ExtentionsJavaUtils
import utils.extentions.findLazy
import utils.views.recyclerView.UnicIntGenerator

/**
 * Subclasses supply the three referral actions; core provides the inflater used by every holder
 * created here.
 */
abstract class ReferralsAdapter(val core: ViewContext)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    init {
        // Stable ids are enabled in init, before any RecyclerView can register an observer,
        // because RecyclerView.Adapter refuses this change once observers exist; the ids come from
        // getItemId below.
        setHasStableIds(true)
    }

    companion object {
        const val TAG = "ReferralsAdapter"

        private val CLASS_NAME = ReferralsAdapter::class.java.name

        /**
         * Preference key for the rewards expanded state, prefixed with the class's full name; it
         * is read once when rewardsAdapter is built and rewritten on every toggle.
         */
        private val SHOW_REWARDS_KEY = "$CLASS_NAME-show_rewards"

        private const val SHOW_REWARDS_DEFAULT = true
    }

    /**
     * Its toggle callbacks run after its expanded flag has already flipped, so its item count
     * already reflects the new state when these notifications are sent.
     */
    private val rewardsAdapter = object : RewardsListAdapter() {
        override fun onExpandedItems(count: Int) {
            // Rebinds the rewards header at global position 0 so its arrow and count follow the
            // new state; rows go in from position 1, right below it. For example, expanding with 3
            // rewards inserts positions 1 to 3 and moves the referrals header from 1 to 4.
            this@ReferralsAdapter.notifyItemChanged(0)
            if (count != 0) {
                // With no rewards there are no rows to insert; only the header changes.
                this@ReferralsAdapter.notifyItemRangeInserted(1, count)
            }
        }

        override fun onCollapsedItems(count: Int) {
            // Mirror of the expand case: the header is rebound and the reward rows below it are
            // removed.
            this@ReferralsAdapter.notifyItemChanged(0)
            if (count != 0) {
                this@ReferralsAdapter.notifyItemRangeRemoved(1, count)
            }
        }
    }

    private val referralsAdapter = ReferralsListAdapter()

    /**
     * Header and footer ids are small negatives; reward ids are negated after adding
     * REWARDS_ID_OFFSET so they stay apart from these three.
     */
    val REFERRALS_HEADER_ITEM_ID = -1L

    val REWARDS_HEADER_ITEM_ID = -2L

    val LOADING_FOOTER_ITEM_ID = -3L

    val REWARDS_ID_OFFSET = 10

    /**
     * View types are instance values from UnicIntGenerator.generate(); the when branches in
     * onCreateViewHolder assume the five values differ.
     */
    val REWARDS_HEADER_VIEW_TYPE = UnicIntGenerator.generate()

    val REWARDS_VIEW_TYPE = UnicIntGenerator.generate()

    val REFERRALS_HEADER_VIEW_TYPE = UnicIntGenerator.generate()

    val REFERRALS_VIEW_TYPE = UnicIntGenerator.generate()

    val LOADING_FOOTER_VIEW_TYPE = UnicIntGenerator.generate()

    /**
     * While true, itemCount has one extra row at lastPosition for the progress footer, and every
     * position lookup checks it first.
     */
    private var loadingFooterShown = false


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            REWARDS_HEADER_VIEW_TYPE,
            REWARDS_VIEW_TYPE -> rewardsAdapter.onCreateViewHolder(parent, viewType)
            REFERRALS_HEADER_VIEW_TYPE,
            REFERRALS_VIEW_TYPE -> referralsAdapter.onCreateViewHolder(parent, viewType)
            // The footer holder wraps view_progress and is never bound.
            LOADING_FOOTER_VIEW_TYPE -> object : RecyclerView.ViewHolder(inflateLayout(R.layout.view_progress)) {}
            else -> throw RuntimeException("viewType: $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The footer check must come first: with the footer shown, lastAdapter2Position stops
            // one short of lastPosition, so the footer position is in neither section and would
            // reach the exception.
            loadingFooterShown && position == lastPosition -> LOADING_FOOTER_VIEW_TYPE
            isRewardsSection(position) -> rewardsAdapter.getItemViewType(toRewardsIndex(position))
            isReferralsSection(position) -> referralsAdapter.getItemViewType(toReferralsIndex(position))
            else -> throw RuntimeException("position: $position")
        }
    }

    override fun getItemId(position: Int): Long {
        return when {
            loadingFooterShown && position == lastPosition -> LOADING_FOOTER_ITEM_ID
            // Ids are dispatched the same way as view types; with stable ids on, RecyclerView uses
            // them to match rows across full refreshes.
            isRewardsSection(position) -> rewardsAdapter.getItemId(toRewardsIndex(position))
            isReferralsSection(position) -> referralsAdapter.getItemId(toReferralsIndex(position))
            else -> throw RuntimeException("position: $position")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Same dispatch order as getItemViewType, so the footer position never reaches the section
        // checks.
        if (loadingFooterShown && position == lastPosition) {

            // the loading footer has nothing to bind

        } else when {
            isRewardsSection(position) -> rewardsAdapter.onBindViewHolder(holder, toRewardsIndex(position))
            isReferralsSection(position) -> referralsAdapter.onBindViewHolder(holder, toReferralsIndex(position))
            else -> throw RuntimeException("position: $position")
        }

    }



    val lastPosition: Int
        get() = itemCount - 1

    /**
     * Global position of the last rewards row; collapsed it is 0 (header only), and with 3 rewards
     * expanded it is 3.
     */
    val lastAdapter1Position: Int
        get() = rewardsAdapter.itemCount - 1

    /**
     * Global position of the last referrals row, skipping the footer when shown. For example,
     * rewards count 4, referrals count 3 and a shown footer give itemCount 8 and 6 here.
     */
    val lastAdapter2Position: Int
        get() = if (loadingFooterShown) itemCount - 2 else itemCount - 1

    /**
     * Global position of the referrals header, directly after the rewards section.
     */
    val firstAdapter2Position: Int
        get() = lastAdapter1Position + 1

    /**
     * Replaces both lists and refreshes everything; the rewards expanded flag is left as it is.
     */
    fun setItems(rewards: List<Reward>, referrals: List<Referral>) {
        rewardsAdapter.setItems(rewards)
        referralsAdapter.setItems(referrals)
        notifyDataSetChanged()
    }

    fun setRewards(rewards: List<Reward>) {
        val itemsList = rewardsAdapter.items
        // countChange is old size minus new size, so a negative value means rows were added and a
        // positive one means rows were removed.
        val countChange = itemsList.size - rewards.size
        itemsList.clear()
        itemsList.addAll(rewards)
        if (countChange == 0) {
            // Same size: only the rows from position 1 onward are rebound; the header shows the
            // count, which did not change.
            notifyItemRangeChanged(1, rewards.size)
        } else if (countChange < 0) {
            // Any size change falls back to a full refresh, which also rebinds the header count
            // and shifts the referrals section.
            notifyDataSetChanged()
        } else if (countChange > 0) {
            notifyDataSetChanged()
        }
    }

    fun setReferrals(referrals: List<Referral>) {
        val itemsList = referralsAdapter.items
        // When both the old and new lists are empty, nothing changes and no notification is sent.
        if (itemsList.isEmpty() && referrals.isEmpty()) {
            return
        }
        val countChange = itemsList.size - referrals.size
        itemsList.clear()
        itemsList.addAll(referrals)
        if (countChange == 0) {
            // toGlobalReferralItemPosition(0) is the first referral row, one past the referrals
            // header. For example, a rewards count of 4 puts the header at 4 and starts this range
            // at 5.
            notifyItemRangeChanged(toGlobalReferralItemPosition(0), referrals.size)
        } else if (countChange < 0) {
            notifyDataSetChanged()
        } else if (countChange > 0) {
            notifyDataSetChanged()
        }
    }

    fun addReferrals(referrals: List<Referral>) {
        val itemsList = referralsAdapter.items
        // Empty input returns without notifying.
        if (referrals.isEmpty()) return
        // The start is taken before addAll because lastAdapter2Position grows with the referrals
        // list. It is the slot after the last referral, so a shown footer moves down behind the
        // new rows, e.g. 6 gives an insert from 7.
        val insertPositionStart = lastAdapter2Position + 1
        itemsList.addAll(referrals)
        notifyItemRangeInserted(insertPositionStart, referrals.size)
    }

    /**
     * Rewards rows occupy global positions 0 through lastAdapter1Position.
     */
    private fun isRewardsSection(i: Int): Boolean = i <= lastAdapter1Position

    /**
     * Referrals rows start right after the rewards section and end before the footer.
     */
    private fun isReferralsSection(i: Int): Boolean = (i > lastAdapter1Position) && (i <= lastAdapter2Position)

    /**
     * Identity because the rewards section starts at global position 0.
     */
    private fun toRewardsIndex(i: Int) = i

    /**
     * Global position minus the rewards row count gives the index inside the referrals adapter,
     * where 0 is its header.
     */
    private fun toReferralsIndex(i: Int) = i - rewardsAdapter.itemCount

    /**
     * Inverse of toReferralsIndex: referrals-adapter index to global position.
     */
    private fun toGlobalReferralsOffset(i: Int) = rewardsAdapter.itemCount + i

    /**
     * Maps an index in the referrals items list to a global position, adding 1 for the referrals
     * header. For example, a rewards count of 4 and list index 2 give 7.
     */
    private fun toGlobalReferralItemPosition(i: Int) = toGlobalReferralsOffset(i) + 1

    fun isRewardsHeaderPosition(position: Int): Boolean {
        return when {
            !isRewardsSection(position) -> false
            else -> {
                rewardsAdapter.isHeader(toRewardsIndex(position))
            }
        }
    }

    fun isRewardPosition(position: Int): Boolean = isRewardsSection(position) && !rewardsAdapter.isHeader(toRewardsIndex(position))

    fun isReferralsHeaderPosition(position: Int): Boolean {
        return when {
            !isReferralsSection(position) -> false
            else -> {
                referralsAdapter.isHeader(toReferralsIndex(position))
            }
        }
    }

    fun isReferralsPosition(position: Int): Boolean = isReferralsSection(position) && !referralsAdapter.isHeader(toReferralsIndex(position))

    /**
     * Matches the footer test used in getItemViewType, getItemId and onBindViewHolder.
     */
    fun isFooterPosition(position: Int): Boolean = loadingFooterShown && position == lastPosition

    private fun inflateLayout(@LayoutRes layoutRes: Int): View {
        // Every holder inflates through core's inflater; the parent passed to onCreateViewHolder
        // isn't used.
        return core.viewInflater.inflate(layoutRes)
    }

    abstract fun showRewards(referral: Referral)

    abstract fun showProfile(referral: Referral)

    abstract fun getReward(referral: Referral)

    override fun getItemCount(): Int {
        return if (loadingFooterShown) {
            // Both inner counts already include their header rows; the footer adds one.
            rewardsAdapter.itemCount + referralsAdapter.itemCount + 1
        } else rewardsAdapter.itemCount + referralsAdapter.itemCount
    }

    /**
     * Finds the referral by id. If it still has a next inviter reward, the row is replaced and
     * rebound; otherwise it is removed from the list. An id that is not in the list changes
     * nothing.
     */
    fun updateItem(referral: Referral) {
        val itemsList = referralsAdapter.items
        if (referral.nextInviterReward.isHasNextReward) {
            val positionInList = itemsList.indexOfFirst { it.id == referral.id }
            if (positionInList != -1) {
                itemsList[positionInList] = referral
                notifyItemChanged(toGlobalReferralItemPosition(positionInList))
            }
        } else {
            val positionInList = itemsList.indexOfFirst { it.id == referral.id }
            if (positionInList != -1) {
                itemsList.removeAt(positionInList)
                notifyItemRemoved(toGlobalReferralItemPosition(positionInList))
            }
        }
    }

    fun showLoadingFooter() {
        // The flag is set before notifying so itemCount already includes the footer; its position
        // is the slot after the last referral.
        loadingFooterShown = true
        notifyItemInserted(rewardsAdapter.itemCount + referralsAdapter.itemCount)
    }

    fun hideLoadingFooter() {
        // The flag is cleared first, so the reported position is the footer's former one, which
        // equals the new itemCount.
        loadingFooterShown = false
        notifyItemRemoved(rewardsAdapter.itemCount + referralsAdapter.itemCount)
    }

    fun setTotalActiveReferrals(count: Int) {
        referralsAdapter.setTotalActiveReferrals(count)
        // The total is shown only on the referrals header, so just that row is rebound.
        notifyItemChanged(firstAdapter2Position)
    }

    /**
     * Inner adapter the outer one drives directly with section-local positions: 0 is the header,
     * and index i of 1 or more maps to items[i - 1]. It sends no notifications of its own.
     */
    private abstract inner class RewardsListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        protected abstract fun onExpandedItems(count: Int)

        protected abstract fun onCollapsedItems(count: Int)

        internal val items = ArrayList<Reward>()

        /**
         * Starts from the persisted flag, which defaults to true (expanded).
         */
        private var expanded = FlagsPreferences.getCustom(SHOW_REWARDS_KEY, SHOW_REWARDS_DEFAULT)

        /**
         * Flips and persists the flag, then reports the full reward count so the outer adapter can
         * insert or remove that many rows.
         */
        fun toggleItems() {
            when {
                expanded -> {
                    expanded = false
                    FlagsPreferences.set(SHOW_REWARDS_KEY, false)
                    onCollapsedItems(items.size)
                }
                else -> {
                    expanded = true
                    FlagsPreferences.set(SHOW_REWARDS_KEY, true)
                    onExpandedItems(items.size)
                }
            }
        }

        fun setItems(items: List<Reward>) {
            this.items.apply {
                clear()
                addAll(items)
            }
        }

        fun isHeader(position: Int) = position == 0

        override fun getItemViewType(position: Int): Int = when {
            isHeader(position) -> REWARDS_HEADER_VIEW_TYPE
            else -> REWARDS_VIEW_TYPE
        }

        override fun getItemId(position: Int): Long = when {
            isHeader(position) -> REWARDS_HEADER_ITEM_ID
            else -> (items[position - 1].id + REWARDS_ID_OFFSET) * -1
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                REWARDS_HEADER_VIEW_TYPE -> object : RewardsHeaderViewHolder() {
                    override fun toggleExpandedItems() {
                        // Wires the header's toggle button to this adapter's toggleItems.
                        toggleItems()
                    }
                }
                REWARDS_VIEW_TYPE -> RewardViewHolder(core)
                else -> throw RuntimeException()
            }
        }

        override fun getItemCount(): Int {
            return when {
                // Collapsed keeps only the header row; expanded adds one row per reward.
                !expanded -> 1
                else -> items.size + 1
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            when {
                isHeader(position) -> when (holder) {
                    is RewardsHeaderViewHolder -> holder.fill(items.size, expanded)
                    else -> throw RuntimeException()
                }
                else -> when (holder) {
                    is RewardViewHolder -> {
                        val reward = items[position - 1]
                        holder.fill(reward)
                    }
                    else -> throw RuntimeException()
                }
            }
        }

    }

    /**
     * Abstract so the creating adapter decides what the toggle button does.
     */
    private abstract inner class RewardsHeaderViewHolder : RecyclerView.ViewHolder(inflateLayout(R.layout.view_item_referral_rewards_header)) {
        private val titleTextView: TextView by findLazy<TextView>(R.id.titleTextView)
        private val toggleImageButton: View by findLazy<View>(R.id.toggleImageButton)

        abstract fun toggleExpandedItems()

        init {
            (itemView.findViewById(R.id.helpImageButton) as View).setOnClickListener(RewardsHelpClickListener)
            toggleImageButton.setOnClickListener { toggleExpandedItems() }
        }

        fun fill(rewardsCount: Int, expanded: Boolean) {
            // The title gets the reward count in parentheses. The toggle button rotates over 150
            // ms to 180 degrees when expanded and back to 0 when collapsed; clearAnimation first
            // stops any animation still running.
            titleTextView.text = ExtentionsJavaUtils.getString(itemView.context, R.string.sc_ref_inviter_header_title_rewards, "($rewardsCount)")
            if (expanded) {
                // animate up/open
                toggleImageButton.clearAnimation()
                toggleImageButton.animate().setDuration(150).rotation(180F).start()
            } else {
                // animate down/close
                toggleImageButton.clearAnimation()
                toggleImageButton.animate().setDuration(150).rotation(0F).start()
            }
        }
    }

    /**
     * Referrals section: header at index 0, and index i of 1 or more maps to items[i - 1]. It
     * always has the header, so its count is never below 1.
     */
    private inner class ReferralsListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        internal val items = ArrayList<Referral>()

        /**
         * Count shown on the header, separate from the list size; starting at 1 keeps the empty
         * placeholder hidden until setTotalActiveReferrals supplies the real total.
         */
        private var totalActiveReferrals: Int = 1

        fun setItems(items: List<Referral>) {
            this.items.apply {
                clear()
                addAll(items)
            }
        }

        fun setTotalActiveReferrals(count: Int) {
            totalActiveReferrals = count
        }

        override fun getItemViewType(position: Int): Int = when {
            isHeader(position) -> REFERRALS_HEADER_VIEW_TYPE
            else -> REFERRALS_VIEW_TYPE
        }

        override fun getItemId(position: Int): Long = when {
            isHeader(position) -> REFERRALS_HEADER_ITEM_ID
            else -> items[position - 1].id.toLong()
        }

        fun isHeader(position: Int) = position == 0

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                REFERRALS_HEADER_VIEW_TYPE -> ReferralsHeaderViewHolder()
                // Each row callback forwards to the matching abstract method of the outer adapter;
                // the adapter position is ignored, and consumeReward maps to getReward.
                REFERRALS_VIEW_TYPE -> object : ReferralViewHolder(core) {
                    override fun showProfile(adapterPosition: Int, referral: Referral) {
                        this@ReferralsAdapter.showProfile(referral)
                    }

                    override fun showRewards(adapterPosition: Int, referral: Referral) {
                        this@ReferralsAdapter.showRewards(referral)
                    }

                    override fun consumeReward(adapterPosition: Int, referral: Referral) {
                        this@ReferralsAdapter.getReward(referral)
                    }
                }
                else -> throw RuntimeException()
            }
        }

        override fun getItemCount(): Int = items.size + 1

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when {
                isHeader(position) -> when (holder) {
                    is ReferralsHeaderViewHolder -> holder.fillCount(totalActiveReferrals)
                    else -> throw RuntimeException()
                }
                else -> when (holder) {
                    is ReferralViewHolder -> {
                        val referral = items[position - 1]
                        holder.fill(referral)
                    }
                    else -> throw RuntimeException()
                }
            }
        }

    }

    private inner class ReferralsHeaderViewHolder : RecyclerView.ViewHolder(inflateLayout(R.layout.view_item_referrals_header)) {

        private val titleTextView: TextView by findLazy<TextView>(R.id.titleTextView)

        private val emptyPlaceholderTextView: TextView by findLazy<TextView>(R.id.emptyPlaceholderTextView)

        init {
            (itemView.findViewById(R.id.helpImageButton) as View).setOnClickListener(ReferralsHelpClickListener)
        }

        /**
         * Zero shows the empty placeholder and formats the title with a single space, then trims
         * it so no count appears. Any other count is shown as "(n)" and hides the placeholder.
         */
        fun fillCount(count: Int) {
            if (count == 0) {
                emptyPlaceholderTextView.visibility = View.VISIBLE
                titleTextView.text = ExtentionsJavaUtils.getString(itemView.context, R.string.sc_ref_inviter_header_title_referrals, " ").trim()
            } else {
                emptyPlaceholderTextView.visibility = View.GONE
                titleTextView.text = ExtentionsJavaUtils.getString(itemView.context, R.string.sc_ref_inviter_header_title_referrals, "($count)")
            }
        }
    }

    /**
     * Shows the referrals help dialog on the current activity, then restyles its text; with no
     * current activity the click does nothing.
     */
    private object ReferralsHelpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            val activity = ActivityLifeCycleObserver.currentActivity ?: return
            val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.sc_ref_referrals_list_help_title)
                .setMessage(R.string.sc_ref_referrals_list_help_message)
                .setPositiveButton(R.string.ok, NoOpDialogClickListener).show()
            // The title and message views are read by reflection through the dialog's private
            // mAlert field. Any failure is printed and yields null, so that view keeps its default
            // style.
            val tvTitle = try {
                val mAlert = dialog.javaClass.getDeclaredField("mAlert").apply { isAccessible = true }[dialog]
                mAlert.javaClass.getDeclaredField("mTitleView").apply { isAccessible = true }[mAlert] as TextView
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            tvTitle?.apply {
                textSize = 16F
                TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, this)
            }

            val tvMsg = try {
                val mAlert = dialog.javaClass.getDeclaredField("mAlert").apply { isAccessible = true }[dialog]
                mAlert.javaClass.getDeclaredField("mMessageView").apply { isAccessible = true }[mAlert] as TextView
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            tvMsg?.apply {
                textSize = 14F
                TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_LIGHT, this)
            }

            // getButton runs after show(), once the dialog has built its buttons; the ?. call
            // skips styling if it returns null.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
                TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, this)
            }
        }

        /**
         * The OK button does nothing beyond the dialog's own dismissal.
         */
        private object NoOpDialogClickListener : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface?, p1: Int) {}
        }
    }

    /**
     * Same flow as ReferralsHelpClickListener, but with the rewards help title and message.
     */
    private object RewardsHelpClickListener : View.OnClickListener {

        private object NoOpRewardsDialogClickListener : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface?, p1: Int) {}
        }

        override fun onClick(view: View?) {
            val activity = ActivityLifeCycleObserver.currentActivity ?: return
            val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.sc_ref_rewards_list_help_title)
                .setMessage(R.string.sc_ref_rewards_list_help_message)
                .setPositiveButton(R.string.ok, NoOpRewardsDialogClickListener).show()
            val tvTitle = try {
                val mAlert = dialog.javaClass.getDeclaredField("mAlert").apply { isAccessible = true }[dialog]
                mAlert.javaClass.getDeclaredField("mTitleView").apply { isAccessible = true }[mAlert] as TextView
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            tvTitle?.apply {
                textSize = 16F
                TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, this)
            }

            val tvMsg = try {
                val mAlert = dialog.javaClass.getDeclaredField("mAlert").apply { isAccessible = true }[dialog]
                mAlert.javaClass.getDeclaredField("mMessageView").apply { isAccessible = true }[mAlert] as TextView
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            tvMsg?.apply {
                textSize = 14F
                TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_LIGHT, this)
            }

            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
                TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, this)
            }
        }
    }


}
