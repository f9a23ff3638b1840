/*
 * Shows an inviter's statistics panel, a list of rewards and a paged grid of referrals, acting as
 * the view for a Moxy presenter. Presenter callbacks hand data to the adapter and the statistics
 * holder, while taps in the adapter go back to the presenter (claiming a reward) or open a dialog
 * or another screen. Paging depends on the `hasMore` flag set through `setHasNext`: a scroll
 * listener and an app bar offset listener each call `loadMore` once the last adapter position is
 * visible. Each state and error enum is mapped to the refresh spinner, a progress dialog or a
 * snackbar, and any value not handled throws. The host activity must implement `Callback`.
 */
package com.prinevo.sociali.activities.crystals.fragments.referrals

import android.graphics.Rect
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.ViewAnimator

import com.arellomobile.mvp.presenter.InjectPresenter
import com.dorteza.android.ContextProvider
import com.dorteza.android.common.fragmetns.ViewFragment
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.neutrinosdk.server.workers.referral.data.InviterStats
import com.prinevo.neutrinosdk.server.workers.referral.data.Referral
import com.prinevo.neutrinosdk.server.workers.referral.data.Reward
import com.prinevo.neutrinosdk.site.data.UserData
import com.prinevo.sociali.NavigationRouter
import com.prinevo.sociali.R
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.ScreenPreloader
import com.prinevo.sociali.base.fragments.MvpBaseFragment
import com.prinevo.sociali.activities.crystals.fragments.referrals.MvpReferralsMainView.DataState
import com.prinevo.sociali.activities.crystals.fragments.referrals.MvpReferralsMainView.GetRewardError
import com.prinevo.sociali.activities.crystals.fragments.referrals.MvpReferralsMainView.GetRewardResult
import com.prinevo.sociali.activities.crystals.fragments.referrals.MvpReferralsMainView.GetRewardState
import com.prinevo.sociali.activities.crystals.fragments.referrals.MvpReferralsMainView.LoadError
import com.prinevo.sociali.activities.crystals.fragments.referrals.MvpReferralsMainView.LoadState
import com.prinevo.sociali.activities.crystals.fragments.referrals.MvpReferralsMainView.UpdateError
import com.prinevo.sociali.activities.crystals.fragments.referrals.MvpReferralsMainView.UpdateState
import com.prinevo.sociali.dialogs.userDetails.UserDetailsDialog

import utils.ScreenUtils
import utils.SpannableTools
import utils.WeakReferenceWrapper
import utils.network.NetworkUtils

/**
 * Every piece of content arrives through the `MvpReferralsMainView` methods below, and most of
 * them forward straight to `adapter`. Those calls must therefore come after `onViewCreated` has
 * assigned it.
 */
class ReferralsMainFragment : MvpBaseFragment(), MvpReferralsMainView {
    companion object {
        /**
         * Bundle key read by `isShouldShowPreloading`. When the key is absent the value defaults
         * to true, so the preloader is shown unless the caller passes false.
         */
        @JvmField
        val ARGUMENT_BOOL_IS_SHOULD_SHOW_PRELOADING = "is_should_show_preloading"
        const val TAG = "ReferralsFragment"
        /**
         * Target width passed to `ScreenUtils.widthCount` to decide how many referral columns fit
         * on screen; the result is clamped to at least one in `onViewCreated`.
         */
        private val COLUMN_WIDTH_DP = 500
    }

    /**
     * This reads `arguments` with no null handling, so the fragment needs an arguments bundle
     * before `initViews` runs.
     */
    private val isShouldShowPreloading: Boolean
        get() = arguments.getBoolean(ARGUMENT_BOOL_IS_SHOULD_SHOW_PRELOADING, true)

    @InjectPresenter
    lateinit var presenter: MvpReferralsMainPresenter
    /**
     * Assigned in `onViewCreated`. Touching it earlier from a listener or presenter callback
     * throws `UninitializedPropertyAccessException`.
     */
    private lateinit var adapter: ReferralsAdapter
    private lateinit var statisticsViewHolder: StatisticsViewHolder
    private var preloader: ScreenPreloader? = null
    /**
     * Set only by `setHasNext`. Both paging listeners check it before measuring positions.
     */
    private var hasMore = false
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Holds the last opened profile dialog weakly, so `showProfile` can close it before opening
     * another.
     */
    private val userDetailsDialog = WeakReferenceWrapper<UserDetailsDialog>()

    // requests the next page when the app bar moves while the last item is visible
    private val offsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        if (hasMore) {
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            // `itemCount - 1` is the last adapter position. With 20 items, `loadMore` runs only
            // while position 19 is visible.
            if (adapter.itemCount - 1 == lastVisiblePosition) {
                presenter.loadMore()
            }
        }
    }

    /**
     * The host activity is cast on every access. An activity that does not implement `Callback`
     * throws `ClassCastException` the first time `setDataState` reports no data.
     */
    private val callback: Callback
        get() = activity as Callback

    override fun createView(): View = inflate(R.layout.frag_referrals_main)

    /**
     * Chooses the first visible child of the `ViewAnimator`. With preloading on, the preloader
     * layout is shown and a `ScreenPreloader` gets both layouts, this fragment and the timeout. It
     * is kept so `onDestroyView` can destroy it.
     */
    override fun initViews(view: View) {
        super.initViews(view)
        find<ViewAnimator>(R.id.viewAnimator).apply {
            if (isShouldShowPreloading) {
                displayedChild = indexOfChild(findViewById(R.id.preloaderLayout))
                preloader = ScreenPreloader(
                        this,
                        find(R.id.preloaderLayout),
                        find(R.id.contentLayout),
                        this@ReferralsMainFragment,
                        ViewFragment.PRELOAD_TIMEOUT_MILLIS).apply { init() }
            } else {
                displayedChild = indexOfChild(findViewById(R.id.contentLayout))
            }
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asserts the view is present, so the lines below can use it as non-null.
        view!!

        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            setColorSchemeColors(*Colors.SWIPE_REFRESH)
            setOnRefreshListener { presenter.update() }
        }

        // Anonymous adapter subclass that supplies the three per-item actions: show the profile,
        // open the rewards screen and claim a reward.
        adapter = object : ReferralsAdapter(viewContext) {
            override fun showProfile(referral: Referral) {
                // Dismissing and cancelling any earlier dialog first means repeated taps on
                // profiles leave at most one dialog open.
                userDetailsDialog.forData { it.dialog?.apply { dismiss(); cancel() } }
                val dialog = UserDetailsDialog.Builder()
                        .withShortLink(referral.userURL)
                        .withFragment(this@ReferralsMainFragment)
                        .withSubscribeButtonText(null)
                        .build()
                dialog.show(object : UserDetailsDialog.Listener {
                    override fun subscribe(userData: UserData) {
                    }

                    override fun openInInstagram(userData: UserData) {
                        NetworkUtils.openInstagramUserProfile(
                                this@ReferralsMainFragment.context,
                                userData.shortLink)
                    }
                })
                // Remembered so the next `showProfile` call can close it.
                userDetailsDialog.setData(dialog)
            }

            override fun showRewards(referral: Referral) {
                NavigationRouter.startReferralRewardsActivity(this@ReferralsMainFragment.activity, referral)
            }

            override fun getReward(referral: Referral) {
                presenter.consumeReward(referral)
            }
        }

        // `widthCount` can yield 0 on screens narrower than the column width; the clamp keeps the
        // grid at one or more spans.
        var columnsCount = ScreenUtils.widthCount(context, COLUMN_WIDTH_DP)
        if (columnsCount < 1) columnsCount = 1

        layoutManager = GridLayoutManager(context, columnsCount)
        // Every row type except a referral takes the full width. With 3 columns, headers, rewards
        // and the footer each fill a row while referrals sit three to a row. A position that
        // matches no type throws, and the message gives the position and the item count.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = when {
                adapter.isRewardsHeaderPosition(position) -> columnsCount
                adapter.isRewardPosition(position) -> columnsCount
                adapter.isReferralsHeaderPosition(position) -> columnsCount
                adapter.isReferralsPosition(position) -> 1
                adapter.isFooterPosition(position) -> columnsCount
                else -> throw RuntimeException("position: $position, count: ${adapter.itemCount}")
            }
        }

        // Returning true lets change animations rebind the same `ViewHolder` instead of
        // cross-fading a copy, which suits `updateReferral` changing a single item.
        val itemAnimator = object : DefaultItemAnimator() {
            override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean = true
        }

        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                // Converts dp to pixels through `ScreenUtils.dp2px`, truncating to `Int`.
                fun Int.dp(): Int = ScreenUtils.dp2px(context, this).toInt()

                // During removal animations this can be `RecyclerView.NO_POSITION`, and the
                // adapter predicates are then asked about -1.
                val position = parent.getChildAdapterPosition(view)
                // Reward rows before `lastAdapter1Position` get a 1dp gap. The row at that
                // position takes the 8dp branch instead, because the first test excludes it. Any
                // position matching no branch keeps the zero offsets `RecyclerView` starts with.
                if (adapter.isRewardPosition(position) && position < adapter.lastAdapter1Position) {
                    outRect.bottom = 1.dp()
                } else if (position == adapter.lastAdapter1Position) {
                    outRect.bottom = 8.dp()
                } else if (adapter.isRewardsHeaderPosition(position)) {
                    outRect.bottom = 8.dp()
                } else if (adapter.isReferralsHeaderPosition(position)) {
                    outRect.bottom = 0
                }
            }
        }
        // The same `RecyclerView` is looked up once per statement; the order of these calls does
        // not matter.
        view.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(itemDecoration)
        view.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = itemAnimator
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        view.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls (`dy > 0`) check for the end, so scrolling back up never
                // requests a page.
                if (hasMore) {
                    try {
                        // requests the next page when scrolling down to the last item
                        if (dy > 0) {
                            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                            if (adapter.itemCount - 1 == lastVisiblePosition) {
                                presenter.loadMore()
                            }
                        }
                    } catch (e: Throwable) {
                        // paging errors while scrolling are ignored
                    }
                }
            }
        })

        // `setInviterStats` fills this holder with the statistics.
        statisticsViewHolder = find<LinearLayout>(R.id.statisticsLayout).run {
            StatisticsViewHolder(this)
        }
    }

    /**
     * Closes the reward progress dialog and stops the preloader so neither outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cancelProgressDialog()
        preloader?.destroy()
    }

    /**
     * Added here and removed in `onPause`, so app bar paging only happens while the fragment is
     * resumed and the listener is never registered twice.
     */
    override fun onResume() {
        super.onResume()
        view.findViewById<AppBarLayout>(R.id.appBarLayout)
                .addOnOffsetChangedListener(offsetChangedListener)
    }

    override fun onPause() {
        super.onPause()
        view.findViewById<AppBarLayout>(R.id.appBarLayout)
                .removeOnOffsetChangedListener(offsetChangedListener)
    }

    /**
     * `START` and `STOP` toggle the pull-to-refresh spinner, whose refresh gesture calls
     * `presenter.update()`.
     */
    override fun setUpdateState(state: MvpReferralsMainView.UpdateState) {
        when (state) {
            UpdateState.START -> view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
            UpdateState.STOP -> view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            else -> throw UnsupportedOperationException(state.toString())
        }
    }

    override fun setUpdateError(error: MvpReferralsMainView.UpdateError) {
        when (error) {
            UpdateError.BACKEND_ERROR -> showSnackbar(R.string.msg_backend_error)
            UpdateError.CONNECTION_ERROR -> showSnackbar(R.string.msg_connection_error)
            UpdateError.SMT_WENT_WRONG -> showSnackbar(R.string.msg_something_went_wrong)
            else -> throw UnsupportedOperationException(error.toString())
        }
    }

    /**
     * A progress dialog covers the screen from `START` to `STOP` of a `consumeReward` request.
     */
    override fun setGetRewardState(state: MvpReferralsMainView.GetRewardState) {
        when (state) {
            GetRewardState.START -> showProgressDialog()
            GetRewardState.STOP -> cancelProgressDialog()
            else -> throw UnsupportedOperationException(state.toString())
        }
    }

    override fun setGetRewardError(error: MvpReferralsMainView.GetRewardError) {
        when (error) {
            GetRewardError.BACKEND_ERROR -> showSnackbar(R.string.msg_backend_error)
            GetRewardError.CONNECTION_ERROR -> showSnackbar(R.string.msg_connection_error)
            GetRewardError.SMT_WENT_WRONG -> showSnackbar(R.string.msg_something_went_wrong)
            else -> throw UnsupportedOperationException(error.toString())
        }
    }

    /**
     * `HAS_DATA` needs no action here. `HAS_NOT_DATA` is passed to the host activity.
     */
    override fun setDataState(state: MvpReferralsMainView.DataState) {
        when (state) {
            DataState.HAS_DATA -> Unit
            DataState.HAS_NOT_DATA -> callback.onHasNotInvitedUsers()
            else -> throw IllegalStateException(state.toString())
        }
    }

    /**
     * Fills the template placeholders in order. For example, with crystals = 5 and energy = 10,
     * `[crystals]` becomes 5 and `[energy]` becomes 10, and then `[icon_crystal]` and
     * `[icon_energy]` are replaced by drawables before the snackbar is shown.
     */
    override fun onRewardReceived(crystals: Int, energy: Int) {
        var text = context.getString(R.string.sc_referrals_msg_on_get_reward)
        text = text.replace("[crystals]", crystals.toString())
        text = text.replace("[energy]", energy.toString())
        SpannableTools.with(text)
                .image("[icon_crystal]", VectorDrawableCompatHelper.get(R.drawable.ic_crystal_accent_24dp))
                .image("[icon_energy]", ContextCompat.getDrawable(ContextProvider.context, R.mipmap.ic_energy_accent_14dp))
                .run { showSnackbar(get()) }
    }

    /**
     * `OK` shows nothing in this method. Only the two refusal results produce a message.
     */
    override fun setGetRewardResult(result: MvpReferralsMainView.GetRewardResult) {
        when (result) {
            GetRewardResult.OK -> Unit
            GetRewardResult.ALREADY_CONSUMED -> showSnackbar(R.string.sc_referrals_msg_already_consumed)
            GetRewardResult.TO_EARLY -> showSnackbar(R.string.sc_referrals_msg_to_early_consume)
            else -> throw UnsupportedOperationException(result.toString())
        }
    }

    /**
     * The adapter replaces the matching referral, for example after its reward has been claimed.
     */
    override fun updateReferral(referral: Referral) {
        adapter.updateItem(referral)
    }

    override fun setItems(rewards: List<Reward>, referrals: List<Referral>) {
        adapter.setItems(rewards, referrals)
    }

    override fun setReferrals(referrals: List<Referral>) {
        adapter.setReferrals(referrals)
    }

    override fun addReferrals(referrals: List<Referral>) {
        adapter.addReferrals(referrals)
    }

    override fun setRewards(rewards: List<Reward>) {
        adapter.setRewards(rewards)
    }

    /**
     * The statistics panel gets the whole object, and the adapter gets only the active referral
     * total.
     */
    override fun setInviterStats(stats: InviterStats) {
        statisticsViewHolder.fill(stats)
        adapter.setTotalActiveReferrals(stats.totalActiveReferrals)
    }

    /**
     * Footer changes are posted to run later, because `loadMore` is called from inside
     * `onScrolled`. `RecyclerView` throws if its adapter is changed during a scroll or layout
     * pass.
     */
    override fun setLoadState(state: MvpReferralsMainView.LoadState) {
        when (state) {
            LoadState.START -> view.findViewById<RecyclerView>(R.id.recyclerView).post { adapter.showLoadingFooter() }
            LoadState.STOP -> view.findViewById<RecyclerView>(R.id.recyclerView).post { adapter.hideLoadingFooter() }
            else -> throw UnsupportedOperationException(state.toString())
        }
    }

    override fun setLoadError(error: MvpReferralsMainView.LoadError) {
        when (error) {
            LoadError.CONNECTION_ERROR -> showSnackbar(R.string.msg_connection_error)
            // A backend load failure uses the string that includes an error code, unlike the
            // update and reward error mappings.
            LoadError.BACKEND_ERROR -> showSnackbar(R.string.backend_error_with_error_code_msg)
            LoadError.SMT_WENT_WRONG -> showSnackbar(R.string.msg_something_went_wrong)
            else -> throw UnsupportedOperationException(error.toString())
        }
    }

    /**
     * Enables or disables both paging listeners.
     */
    override fun setHasNext(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    /**
     * Implemented by the host activity, which reacts when the user has invited nobody.
     */
    interface Callback {
        fun onHasNotInvitedUsers()
    }
}
