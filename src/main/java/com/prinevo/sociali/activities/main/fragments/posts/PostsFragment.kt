/*
 * Shows a user's posts in a grid and passes user actions to an injected presenter, which answers
 * through the view callbacks below: adding or replacing posts, switching the pull-to-refresh and
 * footer spinners, and reporting failures as snackbars. The list adapter is built in layers. The
 * posts adapter is wrapped by a header wrapper only when the change-profile setting is on, then by
 * a footer wrapper, then by a placeholder wrapper, and that last one is what the RecyclerView
 * shows. The next page is requested from the scroll listener, from app bar offset changes and
 * after each batch arrives. initViews must assign the notNull-delegated fields before any callback
 * reads them.
 */
package com.prinevo.sociali.activities.main.fragments.posts

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ViewAnimator
import com.arellomobile.mvp.presenter.InjectPresenter
import com.dorteza.android.common.fragmetns.ViewFragment
import com.prinevo.neutrinosdk.site.data.UserPost
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.main.MainActivity
import com.prinevo.sociali.activities.settings.SettingsManager
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.PlaceholderAdapterWrapper
import com.prinevo.sociali.base.ScreenPreloader
import com.prinevo.sociali.base.fragments.MvpBaseFragment
import com.prinevo.sociali.base.views.EmptyScreenHolder
import com.prinevo.sociali.dialogs.PostDetailsDialogHelper
import com.prinevo.sociali.dialogs.makeOrderDialog.MakeOrderDialogFragment
import com.prinevo.sociali.storage.ClientAppProperties
import com.prinevo.sociali.storage.MemoryCache
import kotlin.properties.Delegates
import utils.ScreenUtils
import utils.WeakReferenceWrapper
import utils.network.NetworkUtils

class PostsFragment : MvpBaseFragment(), MvpPostsView {
    /**
     * Assigned by PostsFragment$$PresentersBinder, which creates a new MvpPostsPresenter and casts
     * it into this field.
     */
    @InjectPresenter
    lateinit var mvpPostsPresenter: MvpPostsPresenter
    /**
     * Outermost adapter wrapper; it is the one set on recyclerView, not postsAdapter.
     */
    private var placeholderAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Built in initViews, initialised in onViewCreated, then destroyed and set to null in
     * onDestroyView.
     */
    private var preloader: ScreenPreloader? = null
    private val swipeRefreshLayout by findLazy<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    private val recyclerView by findLazy<RecyclerView>(R.id.recyclerView)
    /**
     * Holds the order dialog last shown, weakly, so the next post click can dismiss it before
     * opening another.
     */
    private val makeOrderDialogRef = WeakReferenceWrapper<MakeOrderDialogFragment>()
    /**
     * A single instance, so the same object registered in onStart is the one removed in onStop.
     */
    private val offsetListener = OffsetChangeListener()
    /**
     * This and the next three notNull fields throw IllegalStateException if read before initViews
     * assigns them; headerAdapterWrapper is assigned only when showChangeProfileView is true.
     */
    private var postsAdapter by Delegates.notNull<PostsAdapter>()
    private var headerAdapterWrapper by Delegates.notNull<PostsHeaderAdapterWrapper<*, *>>()
    private var footerAdapterWrapper by Delegates.notNull<PostsFooterAdapterWrapper<*, *>>()
    private var layoutManager by Delegates.notNull<GridLayoutManager>()
    /**
     * Starts true so the first loadMoreIfNeeded can ask for a page; addPhotos, updatePhotos and
     * onNoMorePhotos overwrite it.
     */
    private var hasMore = true
    /**
     * Set on every header bind, so onUserChangedEvent can reach the current header without keeping
     * it alive.
     */
    private val headerHolderRef = WeakReferenceWrapper<HeaderViewHolder>()
    /**
     * Lazy, so the setting is read once for this fragment, at first use in initViews; a later
     * change to the setting does not alter this instance's layout.
     */
    private val showChangeProfileView = lazy { SettingsManager.isShowChangeProfileView }

    override fun onUserHasPrivateAccount() {
        showSnackbar(R.string.user_has_private_account)
    }

    override fun createView() = inflate(R.layout.frag_posts)

    override fun initViews(view: View) {
        super.initViews(view)
        // The preloader's timeout is the shared preload timeout plus 200 ms.
        preloader = ScreenPreloader(viewAnimator = view.findViewById(R.id.contentSwitcher) as ViewAnimator,
                                    progressView = view.findViewById(R.id.preloadProgressView),
                                    contentView = view.findViewById(R.id.preloadContentView),
                                    fragment = this,
                                    timeout = ViewFragment.PRELOAD_TIMEOUT_MILLIS + 200)
        swipeRefreshLayout.setColorSchemeColors(*Colors.SWIPE_REFRESH)
        swipeRefreshLayout.setOnRefreshListener { mvpPostsPresenter.updatePhotos() }
        postsAdapter = PostsAdapter(
                activityLayoutInflater,
                theme,
                object : PostsAdapter.PhotoActionsListener {
                    // Ordering is refused when the owner's own profile is private and owns the
                    // post, or when likePoints is below minLikeOrderValue times
                    // likeOrderCoefficient; for example, a minimum of 10 and a coefficient of 2
                    // need 20 points, so 19 shows the not-enough snackbar. If ownerData or
                    // userPoints is null, the click does nothing.
                    override fun onClick(post: UserPost, position: Int) {
                        MemoryCache.ownerData?.let {
                            if (it.profileState.isPrivate && post.ownerId == it.id)
                                showSnackbar(R.string.you_should_have_public_profile)
                            else {
                                MemoryCache.userPoints?.let {
                                    if (it.likePoints < ClientAppProperties.minLikeOrderValue * ClientAppProperties.likeOrderCoefficient)
                                        showSnackbar(R.string.notEnoughCrystalsMsg)
                                    else {
                                        // Dismisses any dialog still referenced, so clicking again
                                        // replaces the open dialog instead of stacking a second
                                        // one.
                                        makeOrderDialogRef.forData(object : WeakReferenceWrapper.Action1<MakeOrderDialogFragment> {
                                            override fun onExists(dialog: MakeOrderDialogFragment) {
                                                dialog.dismiss()
                                            }
                                        })
                                        val dialogFragment = MakeOrderDialogFragment.newInstance(
                                                MakeOrderDialogFragment.Pack(
                                                        postLink = post.postLink,
                                                        displayURL = post.displayURL
                                                ),
                                                true
                                        )
                                        dialogFragment.show(fragmentManager, "make_order_dialog")
                                        // Stored after show so the next click finds this dialog.
                                        makeOrderDialogRef.setData(dialogFragment)
                                    }
                                }
                            }
                        }
                    }

                    override fun onLongClick(photo: UserPost, position: Int) {
                        PostDetailsDialogHelper.show(this@PostsFragment, photo)
                    }
                })
        // one column per 120 dp of screen width
        val spanCount = (ScreenUtils.widthDpi(context) / columnWidth).toInt()
        // Clamps to at least one column: 320 dp gives 320 / 120 = 2.67, truncated to 2, while 100
        // dp truncates to 0 and becomes 1.
        layoutManager = GridLayoutManager(context, spanCount.let { if (it < 1) 1 else it })
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Full-width rows are the header at position 0 (only when it is enabled) and the
            // footer; every post takes one cell. With 3 columns, the header and footer each take 3
            // spans.
            override fun getSpanSize(position: Int): Int = when {
                showChangeProfileView.value && position == 0 -> spanCount
                footerAdapterWrapper.isFooter(position) -> spanCount
                else -> 1
            }
        }
        // With the setting on, the chain is posts, then header wrapper, then footer wrapper; with
        // it off, the footer wraps postsAdapter directly and no header is built.
        if (showChangeProfileView.value) {
            headerAdapterWrapper = PostsHeaderAdapterWrapper(postsAdapter, theme, object : PostsHeaderAdapterWrapper.Inflater {
                override fun inflate(layoutResId: Int) = this@PostsFragment.inflate(layoutResId)
            }, object : PostsHeaderAdapterWrapper.Callback {
                override fun onBind(holder: HeaderViewHolder) {
                    headerHolderRef.setData(holder)
                }

                override fun openUserPosts(postsUrl: String) {
                    mvpPostsPresenter.openUserPosts(postsUrl)
                }

                override fun openSelfPosts() {
                    mvpPostsPresenter.openSelfPosts()
                }

                override fun onUserLinkInvalid() {
                    showSnackbar(R.string.invalid_link_error_msg)
                }

                // Order creation from the header is ignored in this screen.
                override fun createOrder(link: String) = Unit
            })
            footerAdapterWrapper = PostsFooterAdapterWrapper(headerAdapterWrapper, object : PostsFooterAdapterWrapper.Inflater {
                override fun inflate(layoutResId: Int) = this@PostsFragment.inflate(layoutResId)
            })
        } else {
            footerAdapterWrapper = PostsFooterAdapterWrapper(postsAdapter, object : PostsFooterAdapterWrapper.Inflater {
                override fun inflate(layoutResId: Int) = this@PostsFragment.inflate(layoutResId)
            })
        }
        // The placeholder wrapper wraps the footer wrapper, and the empty-screen holder it uses is
        // set up below with the posts message and an Instagram button.
        this.placeholderAdapter = PlaceholderAdapterWrapper.build(1,
                                                            recyclerView,
                                                            footerAdapterWrapper,
                                                            object : PlaceholderAdapterWrapper.Implementation() {
                                                                override fun inflate(layoutResId: Int): View {
                                                                    return this@PostsFragment.inflate(layoutResId)
                                                                }

                                                                override fun setup(holder: EmptyScreenHolder) {
                                                                    super.setup(holder)
                                                                    holder.setMessage(R.string.empty_screen_msg_posts)
                                                                    holder.setButtonText(R.string.go_to_instagram)
                                                                    holder.setButtonListener(View.OnClickListener {
                                                                        // Opens the owner's Instagram profile only when
                                                                        // owner data and its short link are both present;
                                                                        // otherwise the button does nothing.
                                                                        MemoryCache.ownerData?.shortLink?.let {
                                                                            NetworkUtils.openInstagramUserProfile(baseActivity, it)
                                                                        }
                                                                    })
                                                                }
                                                            })
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = placeholderAdapter
        // Requests a page only when the footer is the last visible position and the list moves
        // downward (dy > 0); hasMore is not checked here. Any exception from the layout manager or
        // the wrapper is printed and swallowed, so a scroll never throws.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    // Returns RecyclerView.NO_POSITION (-1) when nothing is laid out, and isFooter
                    // receives that value.
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    if (footerAdapterWrapper.isFooter(lastVisiblePosition) && dy > 0)
                        mvpPostsPresenter.loadMore()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onUserChangedEvent() {
        // Notifies the header only while its holder is still reachable; when the header is
        // disabled, nothing happens.
        headerHolderRef.forData(object : WeakReferenceWrapper.Action1<HeaderViewHolder> {
            override fun onExists(dialog: HeaderViewHolder) {
                dialog.onUserChanged()
            }
        })
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, because the preloader was built from this view's children in
        // initViews.
        preloader?.init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Setting the field to null stops the fragment from keeping a preloader tied to the
        // destroyed view.
        preloader?.destroy()
        preloader = null
    }


    /**
     * Listens to app bar offsets only while started. The activity is cast to MainActivity, so any
     * other host throws ClassCastException.
     */
    override fun onStart() {
        super.onStart()
        (activity as MainActivity).addOnOffsetChangedListener(offsetListener)
    }

    override fun onStop() {
        super.onStop()
        (activity as MainActivity).removeOnOffsetChangedListener(offsetListener)
    }


    /**
     * Paging uses the footer spinner and stops the pull-to-refresh spinner; onStartUpdatePhotos
     * does the reverse.
     */
    override fun onStartLoadMorePhotos() {
        swipeRefreshLayout.isRefreshing = false
        footerAdapterWrapper.showProgress()
    }

    override fun onStartUpdatePhotos() {
        swipeRefreshLayout.isRefreshing = true
        footerAdapterWrapper.hideProgress()
    }

    override fun stopProgress() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun onUserHasNotPosts() {
        showSnackbar(R.string.user_has_not_any_posts)
    }

    /**
     * Appends the batch, then rechecks, because a short page may leave the footer fully on screen,
     * and in that case the next page is requested at once. The footer spinner is hidden once no
     * more pages exist.
     */
    override fun addPhotos(photos: List<UserPost>, hasMore: Boolean) {
        this.hasMore = hasMore
        swipeRefreshLayout.isRefreshing = false
        if (photos.isNotEmpty())
            postsAdapter.add(photos)
        loadMoreIfNeeded()
        if (!hasMore)
            footerAdapterWrapper.hideProgress()
    }

    /**
     * Replaces the list contents; an empty result clears the adapter instead of updating it.
     */
    override fun updatePhotos(photos: List<UserPost>, hasMore: Boolean) {
        this.hasMore = hasMore
        swipeRefreshLayout.isRefreshing = false
        if (photos.isNotEmpty())
            postsAdapter.update(photos)
        else {
            postsAdapter.clear()
        }
        loadMoreIfNeeded()
        if (!hasMore)
            footerAdapterWrapper.hideProgress()
    }

    override fun onLoadPostsFailure(mode: MvpPostsView.LoadPostsMode, info: MvpPostsView.LoadPostsErrorInfo) {
        swipeRefreshLayout.isRefreshing = false
        // The refresh spinner is stopped first, but no snackbar is shown while the presenter
        // reports a restore state for this view.
        if (mvpPostsPresenter.isInRestoreState(this@PostsFragment))
            return
        when (info.error) {
            MvpPostsView.LoadPostsError.NO_SUCH_USER_ERROR -> showSnackbar(R.string.msg_no_such_user_error)
            MvpPostsView.LoadPostsError.CONNECTION_ERROR -> showSnackbar(R.string.msg_connection_error)
            MvpPostsView.LoadPostsError.PARSE_ERROR -> showSnackbar(R.string.msg_parse_error)
            MvpPostsView.LoadPostsError.SMT_WENT_WRONG -> showSnackbar(R.string.msg_something_went_wrong)
            MvpPostsView.LoadPostsError.LOGIC_ERROR -> showSnackbar(R.string.msg_something_went_wrong)
            else -> showSnackbar(R.string.msg_something_went_wrong)
        }
    }

    override fun onNoMorePhotos() {
        hasMore = false
        footerAdapterWrapper.hideProgress()
    }

    override fun onLoadUserDataFailure(info: MvpPostsView.LoadUserDataErrorInfo) {
        swipeRefreshLayout.isRefreshing = false
        // There is no else branch, so an unlisted error shows nothing. PARSE_EXCEPTION reuses the
        // no-such-user message.
        when (info.error) {
            MvpPostsView.LoadUserDataError.IO_EXCEPTION -> showSnackbar(R.string.msg_connection_error)

            MvpPostsView.LoadUserDataError.NO_SUCH_USER_EXCEPTION -> showSnackbar(R.string.msg_no_such_user_error)

            MvpPostsView.LoadUserDataError.PARSE_EXCEPTION -> showSnackbar(R.string.msg_no_such_user_error)

            MvpPostsView.LoadUserDataError.SMT_WENT_WRONG -> showSnackbar(R.string.msg_something_went_wrong)
        }
    }

    override fun onStartLoadUserData() {
        swipeRefreshLayout.isRefreshing = true
    }

    // Requests the next page when the footer is reached and more posts are available
    private fun loadMoreIfNeeded() {
        if (hasMore) {
            // When the last visible item is fully shown, a page is requested only if that item is
            // the footer.
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            if (lastVisiblePosition == layoutManager.findLastCompletelyVisibleItemPosition()) {
                if (footerAdapterWrapper.isFooter(lastVisiblePosition))
                    mvpPostsPresenter.loadMore()
            } else if (postsAdapter.itemCount == lastVisiblePosition)
                mvpPostsPresenter.loadMore()
        }
    }

    private inner class OffsetChangeListener : AppBarLayout.OnOffsetChangedListener {
        /**
         * Collapsing or expanding the app bar changes how much of the list is visible, so the
         * paging check runs again.
         */
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            loadMoreIfNeeded()
        }
    }

    companion object {
        /**
         * Column width in dp, divided into ScreenUtils.widthDpi to get the span count.
         */
        private const val columnWidth = 120
    }
}
