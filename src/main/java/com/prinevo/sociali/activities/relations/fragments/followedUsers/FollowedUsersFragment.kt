/*
 * Shows a paged list of followed users in a pull-to-refresh container and forwards refresh,
 * load-more, unfollow and profile taps to the presenter, which reports back through the view
 * callbacks. createView nests a RecyclerView inside a StubContentView inside a SwipeRefreshLayout.
 * The list's adapter puts a loading footer after the users adapter. More pages are requested both
 * while scrolling and by loadMoreIfNeeded after data arrives, and both paths depend on the hasNext
 * flag set by setHasNext. A data observer on the combined adapter switches between the empty stub
 * and the list whenever the item count changes.
 */
package com.prinevo.sociali.activities.relations.fragments.followedUsers

import android.content.Context
import android.graphics.Rect
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.dorteza.android.ContextProvider
import com.dorteza.android.views.StubContentView
import com.dorteza.android.views.recyclerView.adapters.section.SectionsAttachedRecyclerViewAdapter
import com.dorteza.utils.IntGenerator
import com.dorteza.utils.LongGenerator
import com.dorteza.wrappers.WeakReferenceHolder
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowedUser
import com.prinevo.neutrinosdk.site.data.UserData
import com.prinevo.sociali.R
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.fragments.MvpBaseFragment
import com.prinevo.sociali.base.views.LemurStub
import com.prinevo.sociali.dialogs.userDetails.UserDetailsDialog

import utils.network.NetworkUtils

class FollowedUsersFragment : MvpBaseFragment(), MvpFollowedUsersView {
    lateinit private var swipeRefreshLayout: SwipeRefreshLayout
    lateinit private var recyclerView: RecyclerView
    lateinit private var adapter: RecyclerView.Adapter<*>
    lateinit private var usersAdapter: FollowedUsersAdapter
    lateinit private var loadingFooterAdapter: LoadingFooterAdapter
    lateinit internal var stubLayout: StubContentView
    /**
     * Holds the last profile dialog shown, so openProfile can close it before opening the next
     * one.
     */
    private val dialogHolder = WeakReferenceHolder<UserDetailsDialog>()
    override fun usePreloading(): Boolean {
        return false
    }

    @InjectPresenter(tag = "UnfollowUserPresenter", type = PresenterType.GLOBAL)
    internal lateinit var presenter: MvpFollowedUsersPresenter

    override fun createView(): View {
        val intGenerator = IntGenerator()
        val longGenerator = LongGenerator()
        // The footer starts disabled. It is turned on by setHasNext(true) or by a load-more start
        // status.
        loadingFooterAdapter = LoadingFooterAdapter(viewContext, longGenerator.get(), intGenerator.get())
        loadingFooterAdapter.disable()
        usersAdapter = object : FollowedUsersAdapter(this@FollowedUsersFragment, intGenerator.get(), viewContext) {
            override fun unfollow(user: FollowedUser) {
                presenter.unfollow(user)
            }

            override fun openProfile(user: FollowedUser) {
                // Closes any earlier dialog first so repeated profile taps do not stack dialogs.
                dialogHolder.use(DismissUserDetailsAction)
                val dialog = UserDetailsDialog.Builder()
                        .withShortLink(user.followTask.userLink)
                        .withFragment(this@FollowedUsersFragment)
                        .withSubscribeButtonText(null)
                        .build()
                dialog.show(object : UserDetailsDialog.Listener {
                    override fun subscribe(userData: UserData) {

                    }

                    override fun openInInstagram(userData: UserData) {
                        NetworkUtils.openInstagramUserProfile(context, userData.shortLink)
                    }
                })

                // Stored after show so the next openProfile call can close this dialog.
                dialogHolder.set(dialog)
            }
        }

        swipeRefreshLayout = SwipeRefreshLayout(activity).apply {
            setColorSchemeColors(*Colors.SWIPE_REFRESH)
            isEnabled = true
            layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)

            // Pull-to-refresh only asks for a reload. The spinner stops when the presenter sends
            // UPDATE_STATUS_STOP to setUpdateStatus.
            setOnRefreshListener {
                presenter.update()
            }
        }


        recyclerView = (inflate(R.layout.recycler_view) as RecyclerView).apply {
            // A span count of 1 makes the grid a single-column list.
            layoutManager = GridLayoutManager(activity, 1)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private val lm = layoutManager as GridLayoutManager
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // No page is requested once the presenter has reported that there are no more.
                    if (!hasNext) return

                    try {
                        val lastVisibleItem = lm.findLastVisibleItemPosition()

                        // Only downward scrolls count, and the request fires when the last visible
                        // position is within three of the combined item count. For example, with
                        // 20 items, positions 17 to 19 trigger it. It can fire on several
                        // consecutive scroll events while the list stays in that zone.
                        if (dy > 0 && lastVisibleItem >= this@apply.adapter!!.itemCount - 3) {
                            presenter.loadMore()
                        }
                    } catch (e: Exception) {
                    }
                }
            })

            // Converts 1 and 4 density-independent units to pixels. For example, a density of 3.0
            // gives 3 px vertical and 12 px horizontal spacing.
            val verticalSpacing = (1 * ContextProvider.context.resources.displayMetrics.density).toInt()
            val horizontalSpacing = (4 * ContextProvider.context.resources.displayMetrics.density).toInt()


            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Each item gets equal side insets and a bottom gap but no top inset, so the
                    // bottom gap alone separates rows.
                    outRect.left = horizontalSpacing
                    outRect.right = horizontalSpacing
                    outRect.bottom = verticalSpacing
                }
            })
        }

        // The footer is appended after the users. The adapter field keeps this combined adapter,
        // so loadMoreIfNeeded counts the footer as well.
        val sectionsAdapter = SectionsAttachedRecyclerViewAdapter.wrap(usersAdapter, loadingFooterAdapter)
        adapter = sectionsAdapter

        recyclerView.adapter = sectionsAdapter


        // Every kind of change re-checks emptiness, so removals and full resets can also bring up
        // the stub.
        recyclerView.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                checkItemsCount()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                checkItemsCount()
            }

            override fun onChanged() {
                super.onChanged()
                checkItemsCount()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                checkItemsCount()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                checkItemsCount()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                checkItemsCount()
            }

            fun checkItemsCount() {
                // Zero items in the combined adapter shows the stub, and any item shows the list.
                if (sectionsAdapter.itemCount == 0) {
                    stubLayout.showStub()
                } else {
                    stubLayout.showContent()
                }
            }
        })


        // The observer above reads stubLayout, so no adapter notification may happen before this
        // assignment.
        stubLayout = StubContentView(activity, recyclerView)

        stubLayout.setStubFactory(object : StubContentView.StubFactory {
            override fun createStub(context: Context): LemurStub {
                val stub = LemurStub(context)
                // Tapping the stub icon retries the load, and the action button leaves the screen
                // through a back press.
                stub.iconImageView.setOnClickListener { presenter.update() }
                stub.actionButton.setText(R.string.go_to_top)
                stub.actionButton.setOnClickListener { baseActivity.onBackPressed() }
                stub.messageTextView.setText(R.string.empty_screen_msg_followed_users)
                return stub
            }
        })

        // The swipe layout wraps the stub view, so pull-to-refresh works on both the empty stub
        // and the list.
        swipeRefreshLayout.addView(stubLayout)

        return swipeRefreshLayout
    }

    /**
     * Any status other than the two constants throws IllegalArgumentException with the code as its
     * message. The same rule holds for the other status and error setters.
     */
    override fun setUpdateStatus(status: Int) {
        when (status) {
            MvpFollowedUsersView.UPDATE_STATUS_START -> swipeRefreshLayout.isRefreshing = true

            MvpFollowedUsersView.UPDATE_STATUS_STOP -> swipeRefreshLayout.isRefreshing = false

            else -> throw IllegalArgumentException(status.toString())
        }
    }

    override fun setLoadMoreStatus(status: Int) {
        when (status) {
            MvpFollowedUsersView.LOAD_MORE_STATUS_START -> loadingFooterAdapter.enable(true)

            // Stop does nothing here. The footer is hidden only when setHasNext(false) arrives.
            MvpFollowedUsersView.LOAD_MORE_STATUS_STOP -> {
            }

            else -> throw IllegalArgumentException(status.toString())
        }
    }

    override fun setUpdateError(error: Int) {
        when (error) {
            MvpFollowedUsersView.UPDATE_ERROR_IO -> showConnectionErrorMessage()

            MvpFollowedUsersView.UPDATE_ERROR_BACKEND -> showBackendErrorMessage()

            MvpFollowedUsersView.UPDATE_ERROR_SMT_WENT_WRONG -> showSomethingWentWrongMessage()

            else -> throw IllegalArgumentException(error.toString())
        }
    }

    override fun setLoadMoreError(error: Int) {
        when (error) {
            MvpFollowedUsersView.LOAD_MORE_ERROR_IO -> showConnectionErrorMessage()

            MvpFollowedUsersView.LOAD_MORE_ERROR_BACKEND -> showBackendErrorMessage()

            MvpFollowedUsersView.LOAD_MORE_ERROR_SMT_WENT_WRONG -> showSomethingWentWrongMessage()

            else -> throw IllegalArgumentException(error.toString())
        }
    }

    override fun setUnfollowError(error: Int) {
        when (error) {
            MvpFollowedUsersView.UNFOLLOW_ERROR_IO -> showConnectionErrorMessage()

            MvpFollowedUsersView.UNFOLLOW_ERROR_BACKEND -> showBackendErrorMessage()

            MvpFollowedUsersView.UNFOLLOW_ERROR_SMT_WENT_WRONG -> showSomethingWentWrongMessage()

            // IO, backend and generic failures share the base messages across all three error
            // setters. Only unfollow adds cases for too few points and for parse failures.
            MvpFollowedUsersView.UNFOLLOW_ERROR_NOT_ENOUGH_POINTS -> showSnackbar(R.string.notEnoughCrystalsMsg)

            MvpFollowedUsersView.UNFOLLOW_ERROR_PARSE -> showParseErrorMessage()

            else -> throw IllegalArgumentException(error.toString())
        }
    }

    /**
     * Replaces the whole list. An empty list shows the stub at once and skips the paging check.
     */
    override fun setUsers(users: List<FollowedUser>) {
        usersAdapter.setItems(users)
        if (users.isEmpty()) {
            stubLayout.showStub()
        } else {
            stubLayout.showContent()
            loadMoreIfNeeded()
        }
    }

    /**
     * Appends a page, then re-checks paging, because a short page may not fill the screen and then
     * no scroll would follow to request more.
     */
    override fun addUsers(users: List<FollowedUser>) {
        usersAdapter.addItems(users)
        loadMoreIfNeeded()
    }

    /**
     * проверка на то что видно ли лоадер в готовой отрисовасть лайаут ,
     * если видно то грузим следющую страницу
     */
    private fun loadMoreIfNeeded() {
        // Posted so the check runs after the new items have been laid out.
        recyclerView.post {
        // Uses the same three-item threshold as the scroll listener but without the direction
        // check. For example, 5 items that all fit on screen give a last visible position of 4,
        // which is at least 5 - 3 = 2, so the next page loads.
        if (hasNext) {
            val lastVisibleItem = (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
            if (lastVisibleItem >= adapter.itemCount - 3) {
                presenter.loadMore()
            }
        }
        }
    }

    override fun setCompleteIds(ids: HashSet<Long>) {
        usersAdapter.setCompleteIds(ids)
    }

    override fun setProgressIds(ids: HashSet<Long>) {
        usersAdapter.setProgressIds(ids)
    }

    /**
     * Read by the scroll listener and by loadMoreIfNeeded. It stays false until the presenter
     * calls setHasNext.
     */
    internal var hasNext = false
    override fun setHasNext(hasNext: Boolean) {
        this.hasNext = hasNext
        // The footer is shown while more pages exist. setLoadMoreStatus with a start status also
        // enables it.
        if (hasNext) {
            loadingFooterAdapter.enable(true)
        } else {
            loadingFooterAdapter.disable(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val TAG = "FollowedUsersFragment"
    }
}
