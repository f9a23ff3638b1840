/*
 * Shows a paged list of DeceivedUser items inside a pull-to-refresh container, with a closable
 * description card above the list and a loading footer below it. createView builds the views and
 * joins three section adapters (description, users, footer) into one wrapped adapter. A data
 * observer on that wrapper switches a StubContentView between the list and an empty-state stub.
 * The presenter drives the screen through the MvpDeceivedUsersView callbacks. While hasNext is
 * true, the scroll listener and maybeLoadMore both ask the presenter for more pages. Whether the
 * description is shown is stored in shared preferences.
 */
package com.prinevo.sociali.activities.relations.fragments.deceivedUsers

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.dorteza.android.ContextProvider
import com.dorteza.android.common.ActivityLifeCycleObserver
import com.dorteza.android.common.ViewContext
import com.dorteza.android.delegates.SharedPreferencesDelegates
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.dorteza.android.views.StubContentView
import com.dorteza.android.views.recyclerView.adapters.section.SectionsAttachedRecyclerViewAdapter
import com.dorteza.android.views.recyclerView.adapters.section.SingleSectionItemAdapter
import com.dorteza.utils.IntGenerator
import com.dorteza.utils.LongGenerator
import com.dorteza.wrappers.WeakReferenceHolder
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.DeceivedUser
import com.prinevo.neutrinosdk.site.data.UserData
import com.prinevo.sociali.R
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.fragments.MvpBaseFragment
import com.prinevo.sociali.base.views.LemurStub
import com.prinevo.sociali.dialogs.userDetails.UserDetailsDialog

import utils.network.NetworkUtils

class DeceivedUsersFragment : MvpBaseFragment(), MvpDeceivedUsersView {

    override fun usePreloading(): Boolean = false

    private lateinit var stubLayout: StubContentView

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView

    /**
     * This is the wrapper built from the three section adapters. The emptiness check and the
     * near-end checks read its itemCount, not the users adapter's, so the description and footer
     * rows count too.
     */
    private lateinit var adapter: RecyclerView.Adapter<*>

    private lateinit var usersAdapter: DeceivedUsersAdapter
    private lateinit var loadingFooterAdapter: LoadingFooterAdapter
    private lateinit var descriptionAdapter: DescriptionAdapter

    /**
     * In Moxy, PresenterType.GLOBAL with a fixed tag makes every instance of this fragment attach
     * to the one presenter stored under that tag.
     */
    @InjectPresenter(type = PresenterType.GLOBAL, tag = "MvpDeceivedUsersPresenter")
    internal lateinit var presenter: MvpDeceivedUsersPresenter

    /**
     * Holds the most recently opened profile dialog weakly, so that opening another profile can
     * close it first.
     */
    private val dialogHolder = WeakReferenceHolder<UserDetailsDialog>()

    /**
     * Mirrors the presenter's paging flag through setHasNext. Both load-more paths check it first.
     */
    private var hasNext = false


    override fun createView(): View {
        // One generator of each kind feeds all three section adapters, so their view types and
        // item ids come from a single shared sequence.
        val intGenerator = IntGenerator()
        val longGenerator = LongGenerator()

        loadingFooterAdapter = LoadingFooterAdapter(
                viewContext,
                longGenerator.get(),
                intGenerator.get()
        )
        // The footer starts hidden. setHasNext and setLoadMoreStatus show it later.
        loadingFooterAdapter.disable()

        usersAdapter = object : DeceivedUsersAdapter(
                this@DeceivedUsersFragment,
                intGenerator.get(),
                viewContext
        ) {
            override fun reffolow(user: DeceivedUser) = presenter.reffolow(user)

            override fun openProfile(user: DeceivedUser) {
                // Closes any profile dialog that is still open before building the new one.
                dialogHolder.use(DismissDialogAction)

                val dialog = UserDetailsDialog.Builder()
                        .withShortLink(user.followTask.userLink)
                        .withFragment(this@DeceivedUsersFragment)
                        .withSubscribeButtonText(null)
                        .build()

                dialog.show(object : UserDetailsDialog.Listener {
                    override fun subscribe(userData: UserData) = Unit

                    override fun openInInstagram(userData: UserData) =
                            NetworkUtils.openInstagramUserProfile(
                                    this@DeceivedUsersFragment.context,
                                    userData.shortLink
                            )

                })

                dialogHolder.set(dialog)
            }


        }

        swipeRefreshLayout = SwipeRefreshLayout(activity).also {
            it.setColorSchemeColors(*Colors.SWIPE_REFRESH)
            it.isEnabled = true
            it.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            // A pull gesture only asks for a refresh. The spinner itself is turned on and off by
            // setUpdateStatus.
            it.setOnRefreshListener { presenter.update() }
        }

        recyclerView = (inflate(R.layout.recycler_view) as RecyclerView).also { recycler ->
            recycler.layoutManager = GridLayoutManager(activity, 1)
            val layoutManager = recycler.layoutManager as GridLayoutManager
            recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Requests the next page only while more pages exist, only while scrolling
                    // down (dy > 0), and only once the last visible position is within the last
                    // three items of the wrapper. For example, with 20 items it fires from
                    // position 17 on. It can fire on every scroll step while this holds.
                    if (hasNext) {
                        try {
                            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                            if (dy > 0) {
                                if (lastVisiblePosition >= recycler.adapter.itemCount - 3) {
                                    presenter.loadMore()
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            })

            // Each dp value is converted to pixels and truncated. At density 2.75, dp1 becomes 2
            // and dp4 becomes 11.
            val dp1 = (1 * ContextProvider.context.resources.displayMetrics.density).toInt()
            val dp4 = (4 * ContextProvider.context.resources.displayMetrics.density).toInt()
            val dp8 = (8 * ContextProvider.context.resources.displayMetrics.density).toInt()
            val dp16 = (16 * ContextProvider.context.resources.displayMetrics.density).toInt()

            recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.left = dp4
                    outRect.right = dp4

                    // When the description card is enabled, it sits at position 0 and gets 8dp on
                    // top and at the sides and 16dp below. Every other row gets 4dp at the sides
                    // and a 1dp gap below.
                    if (descriptionAdapter.isEnabled && parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = dp8
                        outRect.left = dp8
                        outRect.right = dp8

                        outRect.bottom = dp16
                    } else {
                        outRect.bottom = dp1
                    }
                }
            })
        }

        // descriptionAdapter is assigned after the decoration that reads it. The decoration only
        // runs during layout, after createView has finished.
        descriptionAdapter = DescriptionAdapter(
                viewContext,
                longGenerator.get(),
                intGenerator.get()
        )

        // The card starts hidden. setUsers shows it for a non-empty list if the stored preference
        // allows.
        descriptionAdapter.disable()

        // The argument order sets the section order from top to bottom: description, users,
        // footer.
        adapter = SectionsAttachedRecyclerViewAdapter.wrap(
                descriptionAdapter,
                usersAdapter,
                loadingFooterAdapter
        )
        recyclerView.adapter = adapter
        // Every kind of change notification re-checks emptiness. stubLayout is assigned further
        // down and is only read when a notification arrives.
        recyclerView.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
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
                // The stub appears only when all three sections together have zero items. An
                // enabled footer or description keeps the list visible.
                if (adapter.itemCount == 0) {
                    stubLayout.showStub()
                } else {
                    stubLayout.showContent()
                }
            }
        })

        // The stub view is created by this factory. Its icon retries the load, and its action
        // button performs a back press on the activity.
        stubLayout = StubContentView(activity, recyclerView).also {
            it.setStubFactory(object : StubContentView.StubFactory {
                override fun createStub(context: Context): LemurStub {
                    return LemurStub(context).also {
                        it.iconImageView.setOnClickListener {
                            presenter.update()
                        }
                        it.actionButton.setText(R.string.go_to_top)
                        it.actionButton.setOnClickListener {
                            baseActivity.onBackPressed()
                        }
                        it.messageTextView.setText(R.string.empty_screen_msg_deceived_users)
                    }
                }
            })
        }

        // The StubContentView is the refresh layout's only child, so pull-to-refresh works over
        // both the stub and the list.
        swipeRefreshLayout.addView(stubLayout)
        return swipeRefreshLayout
    }

    /**
     * Replaces the whole list. An empty result goes straight to the stub. Otherwise the card
     * follows the preference, the content is shown, and a fill check runs.
     */
    override fun setUsers(users: List<DeceivedUser>) {
        usersAdapter.setItems(users)
        if (users.isEmpty()) {
            stubLayout.showStub()
        } else {
            if (isDescriptionVisible) {
                descriptionAdapter.enable()
            } else {
                descriptionAdapter.disable()
            }
            stubLayout.showContent()
            // If the first page does not fill the screen, there is nothing to scroll, so
            // onScrolled never fires. This check requests the next page in that case.
            maybeLoadMore()
        }
    }

    override fun addUsers(users: List<DeceivedUser>) {
        usersAdapter.addItems(users)
        maybeLoadMore()
    }

    private fun maybeLoadMore() {
        // Posted so the check runs after the new items have been laid out.
        recyclerView.post {
        // Uses the same three-item threshold as the scroll listener but does not require a
        // downward scroll.
        if (hasNext) {
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            if (lastVisiblePosition >= adapter.itemCount - 3) {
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

    override fun setHasNext(hasNext: Boolean) {
        // The boolean argument passed to enable and disable is forwarded as given to
        // LoadingFooterAdapter.
        this.hasNext = hasNext
        if (hasNext) {
            loadingFooterAdapter.enable(true)
        } else {
            loadingFooterAdapter.disable(true)
        }
    }

    override fun setUpdateStatus(status: Int) {
        when (status) {
            MvpDeceivedUsersView.UPDATE_STATUS_START -> {
                // Posted to the layout's message queue, so the spinner changes after any pending
                // view work. Unknown status codes throw IllegalArgumentException.
                swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = true }
            }
            MvpDeceivedUsersView.UPDATE_STATUS_STOP -> {
                swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = false }
            }
            else -> throw IllegalArgumentException(status.toString())
        }
    }

    override fun setLoadMoreStatus(status: Int) {
        when (status) {
            MvpDeceivedUsersView.LOAD_MORE_STATUS_START -> {
                loadingFooterAdapter.enable(true)
            }
            // Stopping does nothing here. The footer is hidden only when setHasNext(false)
            // arrives.
            MvpDeceivedUsersView.LOAD_MORE_STATUS_STOP -> {}
            else -> throw IllegalArgumentException(status.toString())
        }
    }

    /**
     * Maps each update error code to a shared message helper. Any other code throws.
     */
    override fun setUpdateError(error: Int) {
        when (error) {
            MvpDeceivedUsersView.UPDATE_ERROR_IO -> showConnectionErrorMessage()
            MvpDeceivedUsersView.UPDATE_ERROR_BACKEND -> showBackendErrorMessage()
            MvpDeceivedUsersView.UPDATE_ERROR_SMT_WENT_WRONG -> showSomethingWentWrongMessage()
            else -> throw java.lang.IllegalArgumentException(error.toString())
        }
    }

    override fun setLoadMoreError(error: Int) {
        when (error) {
            MvpDeceivedUsersView.LOAD_MORE_ERROR_IO -> showConnectionErrorMessage()
            MvpDeceivedUsersView.LOAD_MORE_ERROR_BACKEND -> showBackendErrorMessage()
            MvpDeceivedUsersView.LOAD_MORE_ERROR_SMT_WENT_WRONG -> showSomethingWentWrongMessage()
            else -> throw java.lang.IllegalArgumentException(error.toString())
        }
    }

    /**
     * Re-follow adds three codes beyond the common IO, backend and generic cases, and each of them
     * shows its own snackbar text.
     */
    override fun setReffolowError(error: Int) {
        when (error) {
            MvpDeceivedUsersView.REFFOLOW_ERROR_IO -> showConnectionErrorMessage()
            MvpDeceivedUsersView.REFFOLOW_ERROR_BACKEND -> showBackendErrorMessage()
            MvpDeceivedUsersView.REFFOLOW_ERROR_SMT_WENT_WRONG -> showSomethingWentWrongMessage()
            MvpDeceivedUsersView.REFFOLOW_ERROR_PARSE -> showSnackbar(R.string.msg_parse_error)
            MvpDeceivedUsersView.REFFOLOW_ERROR_INVALID_PROFILE -> showSnackbar(R.string.invalidProileMsg)
            MvpDeceivedUsersView.REFFOLOW_ERROR_SITE -> showSnackbar(R.string.msg_exceeded_instagram_following_limit)
            else -> throw java.lang.IllegalArgumentException(error.toString())
        }
    }

    /**
     * Stored as a boolean under key "is_description_visible" in the preferences named
     * "DeceivedUsersFragment", with a default of true. The card therefore shows until the user
     * closes it and then stays hidden on later openings.
     */
    private var isDescriptionVisible: Boolean
            by SharedPreferencesDelegates.forBoolean("DeceivedUsersFragment",
                    "is_description_visible", true)

    /**
     * Declared inner so its close button can write the outer isDescriptionVisible property.
     */
    inner class DescriptionAdapter(
            viewContext: ViewContext,
            itemId: Long,
            viewType: Int
    ) : SingleSectionItemAdapter<DescriptionAdapter.HelpViewHolder>(
            itemId,
            viewType
    ) {

        private val context = viewContext.context

        private val buttonPadding = (6 * ContextProvider.context.resources.displayMetrics.density).toInt()
        private val layoutPadding = (16 * ContextProvider.context.resources.displayMetrics.density).toInt()

        override fun isTrueViewHolder(holder: RecyclerView.ViewHolder): Boolean = holder is HelpViewHolder

        // Builds the card in code as a dashed-border RelativeLayout, with the text on the left and
        // a close button on the right.
        override fun create(parent: ViewGroup): HelpViewHolder = RelativeLayout(context).apply {

            setBackgroundResource(R.drawable.bg_dashed_border_light)
            setPadding(layoutPadding, layoutPadding, layoutPadding, layoutPadding)
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val descriptionView = TextView(context).apply {
                setTextColor(Colors.primaryDark)
                setText(R.string.sc_deceived_description)
                textSize = 14f

                typeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR)
                // Ids 0 and 1 let the RelativeLayout rules refer to each other. The text is placed
                // LEFT_OF id 1, the close button.
                id = 0

                layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.LEFT_OF, 1)
                }

            }

            // The button is added before the text, but RelativeLayout resolves its rules by view
            // id, not by the order the views were added.
            addView(ImageButton(context).also {
                it.id = 1
                it.layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
            }.apply {
                // Takes a ripple background from the current activity's theme and skips it when no
                // activity is available. The TypedArray is recycled in finally even if a lookup
                // throws.
                ActivityLifeCycleObserver.currentActivity?.let {
                    var array: TypedArray? = null
                    try {
                        array = it.obtainStyledAttributes(intArrayOf(R.attr.rippleBackgroundCircle))
                        setBackgroundResource(array.getResourceId(0, 0))
                    } finally {
                        array?.recycle()
                    }
                }

                setOnClickListener {
                    // Saves the choice first so the card stays hidden on later visits, then
                    // removes it from the list.
                    isDescriptionVisible = false
                    this@DescriptionAdapter.disable(true)
                }
                setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding)
                setImageDrawable(
                        VectorDrawableCompatHelper.get(
                                R.drawable.ic2_close_primary_24dp
                        )
                )
            })

            addView(descriptionView)
        }.let { HelpViewHolder(it) }

        inner class HelpViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }
}
