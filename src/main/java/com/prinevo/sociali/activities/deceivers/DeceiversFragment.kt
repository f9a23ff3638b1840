/*
 * Shows a paged grid of Deceiver users inside a pull-to-refresh list, with the whole view
 * hierarchy built in code, and acts as the MvpDeceiversView for a presenter. Four section adapters
 * are joined into one RecyclerView adapter, in this order: a dismissable description banner, a
 * demo "fake user" tile, the deceiver items and a loading footer. The presenter pushes data in
 * through setUsers and addUsers, and per-item states through setProgressIds and setCompleteIds;
 * user taps flow back through presenter.update, loadMore and the items adapter's
 * punish/openProfile. Paging is triggered both by downward scrolls and by loadMoreIfNeeded
 * whenever the list end is within three rows, and stops once setHasMore(false) arrives. Dismissal
 * of the banner and the fake user is persisted in shared preferences, and the height of the bottom
 * energy bar is reported to the host through Callback.
 */
package com.prinevo.sociali.activities.deceivers

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.ColorUtils
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dorteza.android.ContextProvider
import com.dorteza.android.common.ActivityLifeCycleObserver
import com.dorteza.android.common.ViewContext
import com.dorteza.android.delegates.SharedPreferencesDelegates
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.dorteza.android.views.StubContentView
import com.dorteza.android.views.recyclerView.adapters.section.SectionAdapter
import com.dorteza.android.views.recyclerView.adapters.section.SectionsAttachedRecyclerViewAdapter
import com.dorteza.android.views.recyclerView.adapters.section.SingleSectionItemAdapter
import com.dorteza.utils.IntGenerator
import com.dorteza.utils.LongGenerator
import com.prinevo.neutrinosdk.server.workers.top.data.Deceiver
import com.prinevo.sociali.R
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.fragments.MvpBaseFragment
import com.prinevo.sociali.dialogs.userDetails.UserDetailsDialog

import java.lang.ref.WeakReference
import java.util.HashSet

import jp.wasabeef.glide.transformations.CropCircleTransformation

import utils.SquareImageView
import utils.UIThread
import utils.WeakReferenceWrapper

/**
 * The host activity must implement Callback, because onAttach casts the context to it
 * unconditionally.
 */
class DeceiversFragment : MvpBaseFragment(), MvpDeceiversView {

    companion object {
        const val TAG = "DeceiversFragment"
        /**
         * Target column width in dp; the grid uses ceil(screen width in dp / 120) columns, so a
         * 360dp wide screen gets exactly 3 columns.
         */
        private const val columnWidthDp = 120

        /**
         * Shared preferences file that backs the two visibility flags below.
         */
        private const val PREFERENCES_NAME = "deceivers_users_screen_preferences_v2"
    }

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    internal lateinit var recyclerView: RecyclerView
    private lateinit var energyTextView: TextView
    internal lateinit var energyContainerLayout: RelativeLayout
    internal lateinit var stubLayout: StubContentView

    /**
     * The three single-row sections and the items section are created in createView before they
     * are wrapped; itemsAdapter holds the concrete DeceiversAdapter.
     */
    internal lateinit var descriptionAdapter: DescriptionAdapter
    private lateinit var itemsAdapter: ItemsAdapter
    internal lateinit var loadingFooterAdapter: LoadingFooterAdapter
    private lateinit var fakeUserAdapter: FakeUserAdapter
    /**
     * The wrapped sections adapter; positions and view types taken from it are global across all
     * four sections, which is what the span lookup and the paging checks need.
     */
    private lateinit var adapter: RecyclerView.Adapter<*>

    /**
     * Assigned in onAttach; every use goes through ?. so a missing host only skips the call.
     */
    internal var callback: Callback? = null

    /**
     * Injected by the MVP library; because it is GLOBAL with a fixed tag, the instance is looked
     * up by that tag rather than being tied to this fragment object.
     */
    @InjectPresenter(tag = "MvpDeceiversPresenter", type = PresenterType.GLOBAL)
    lateinit var presenter: MvpDeceiversPresenter

    /**
     * Defaults to true; the banner's close button writes false, so later setUsers calls keep the
     * banner disabled.
     */
    internal var isDescriptionVisible by SharedPreferencesDelegates.forBoolean(PREFERENCES_NAME, "is_description_visible", true)

    /**
     * Defaults to true; tapping the fake user's avatar writes false, so the next setUsers disables
     * that tile.
     */
    internal var isFakeUserVisible by SharedPreferencesDelegates.forBoolean(PREFERENCES_NAME, "is_fake_user_visible", true)

    internal val userDetailsDialog = WeakReferenceWrapper<UserDetailsDialog>()

    // Whether more pages can still be requested from the presenter
    internal var hasMore = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement Callback.
        callback = context as Callback
    }

    /**
     * Builds SwipeRefreshLayout > StubContentView > RelativeLayout(RecyclerView + energy bar); the
     * dp values are pixel sizes from screen density, e.g. at density 2.0 _12dp is 24 and _8dp is
     * 16.
     */
    override fun createView(): View {
        // The generators hand out distinct ids and view types; each single-row section takes one
        // of each, and the items adapter receives the generators themselves as well.
        val intGenerator = IntGenerator()
        val longGenerator = LongGenerator()
        val _8dp = (8 * ContextProvider.context.resources.displayMetrics.density).toInt()
        val _4dp = (4 * ContextProvider.context.resources.displayMetrics.density).toInt()
        val _12dp = (12 * ContextProvider.context.resources.displayMetrics.density).toInt()
        val _16dp = (16 * ContextProvider.context.resources.displayMetrics.density).toInt()
        swipeRefreshLayout = SwipeRefreshLayout(activity).apply {
            setBackgroundColor(Color.WHITE)
            isEnabled = true
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            setColorSchemeColors(*Colors.SWIPE_REFRESH)
            // A pull calls presenter.update; the spinner is then driven by setUpdateStatus rather
            // than stopped here.
            setOnRefreshListener { presenter.update() }
            recyclerView = (inflate(R.layout.recycler_view) as RecyclerView).apply {
                val displayMetrics = ContextProvider.context.resources.displayMetrics
                // Example: 1080px at density 3.0 is 360dp, and 360 / 120 = 3.0 gives 3 columns; at
                // density 2.625 the same width is about 411dp, 411 / 120 = 3.43 rounds up to 4.
                // coerceAtLeast(1) keeps very narrow widths at one column.
                var columns = Math.ceil((displayMetrics.widthPixels / displayMetrics.density / columnWidthDp).toDouble()).toInt().coerceAtLeast(1)
                if (columns < 1) columns = 1
                val layoutManager = GridLayoutManager(activity, columns)
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Only deceiver items share a row, every other section takes the full width
                    override fun getSpanSize(position: Int): Int {
                        // The position is global, so the view type is read from the wrapped
                        // adapter and the items section recognises its own type.
                        return if (itemsAdapter.isTrueViewType(adapter.getItemViewType(position))) 1 else columns
                    }
                }
                setLayoutManager(layoutManager)
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // Only downward scrolls count, and nothing is requested once the presenter
                        // reports no more pages.
                        if (dy > 0 && hasMore) {
                            // Fires when the last visible row is one of the last three; with 20
                            // rows that is position 17 or later. It can fire on every scroll event
                            // in that zone until the item count grows or hasMore turns false.
                            if (layoutManager.findLastVisibleItemPosition() >= recyclerView.adapter.itemCount - 3) {
                                presenter.loadMore()
                            }
                        }
                    }
                })
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                        val position = parent.getChildAdapterPosition(view)
                        val spanCount = columns
                        val params = view.layoutParams as GridLayoutManager.LayoutParams
                        val column = params.spanIndex
                        // Splits 12dp of horizontal spacing so every gap is equal. Example with 3
                        // spans and 24px: column 0 gets left 24 and right 8, column 1 gets 16 and
                        // 16, column 2 gets 8 and 24, so each inner gap is 8+16 = 24px. A
                        // full-width section (span 3) gets 24px on both sides.
                        outRect.left = _12dp - column * _12dp / spanCount
                        outRect.right = (column + params.spanSize) * _12dp / spanCount
                        // The last row of the whole list, which is the footer while it is enabled,
                        // gets a larger bottom gap.
                        if (position == parent.adapter.itemCount - 1) {
                            outRect.top = _8dp
                            outRect.bottom = _16dp
                        } else {
                            outRect.top = _8dp
                            outRect.bottom = _8dp
                        }
                    }
                })

                // The single-row sections must exist before
                // SectionsAttachedRecyclerViewAdapter.wrap below, which takes them in their
                // on-screen order.
                loadingFooterAdapter = LoadingFooterAdapter(viewContext, longGenerator.get(), intGenerator.get())
                descriptionAdapter = DescriptionAdapter(viewContext, longGenerator.get(), intGenerator.get())
                fakeUserAdapter = FakeUserAdapter(viewContext, longGenerator.get(), intGenerator.get())
                itemsAdapter = DeceiversAdapter(this, this@DeceiversFragment, viewContext, intGenerator.get(), this@DeceiversFragment,
                        _8dp, _12dp, _16dp, longGenerator, intGenerator, _4dp)

                // Disabled before wrapping, so the first list holds no banner, demo tile or footer
                // until setUsers and setHasMore enable them.
                descriptionAdapter.disable()
                fakeUserAdapter.disable()
                loadingFooterAdapter.disable()
            }

            // Argument order is display order: description, fake user, deceivers, loading footer.
            val sectionsAdapter = SectionsAttachedRecyclerViewAdapter.wrap(descriptionAdapter, fakeUserAdapter, itemsAdapter, loadingFooterAdapter)
            adapter = sectionsAdapter
            recyclerView.adapter = sectionsAdapter
            // Removing rows, such as closing the banner or the fake user, can leave the list short
            // enough that its end is visible without scrolling, so the paging check runs again.
            recyclerView.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    loadMoreIfNeeded()
                }
            })

            val contentLayout = RelativeLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                // The list fills the parent; the energy bar added after it is drawn over its
                // bottom edge.
                recyclerView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
                energyContainerLayout = RelativeLayout(activity).apply {
                    // 200 of 255 alpha, so the list stays faintly visible beneath the bar.
                    setBackgroundColor(ColorUtils.setAlphaComponent(Colors.primaryDark, 200))
                    setPadding(_16dp, _8dp, _16dp, _8dp)
                    id = R.id.collapsingToolbar
                    layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                    energyTextView = TextView(activity).apply {
                        setTextColor(Color.WHITE)
                        setCompoundDrawablesWithIntrinsicBounds(null, null,
                                ContextCompat.getDrawable(activity, R.mipmap.ic_energy_white_14dp), null)
                        compoundDrawablePadding = _4dp
                        typeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR)
                        textSize = 16f
                        gravity = Gravity.CENTER_VERTICAL
                        // Placeholder until the presenter calls setGotEnergy.
                        text = "+0"
                        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        }
                    }
                    val titleTextView = TextView(activity).apply {
                        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        }
                        setText(R.string.sc_deceivers_gotten_energy_title)
                        setTextColor(Color.WHITE)
                        setSingleLine(true)
                        typeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR)
                        textSize = 16f
                        gravity = Gravity.CENTER_VERTICAL
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    }
                    addView(energyTextView)
                    addView(titleTextView)
                    // Runs on every layout pass, so the host gets the measured height even though
                    // the early reports in onViewCreated and onStart can see 0 before the first
                    // layout.
                    viewTreeObserver.addOnGlobalLayoutListener { callback?.setBottomContainerHeight(energyContainerLayout.height) }
                }
                addView(recyclerView)
                addView(energyContainerLayout)
            }

            // showStub and showContent are switched by setUsers; the factory builds the
            // empty-state image shown in place of contentLayout.
            stubLayout = StubContentView(activity, contentLayout)
            stubLayout.setStubFactory(object : StubContentView.StubFactory {
                override fun createStub(context: Context): View = ImageView(context).apply {
                    setImageResource(R.mipmap.placeholder_devil_circle_80dp)
                    scaleType = ImageView.ScaleType.CENTER
                }
            })
            addView(stubLayout)
        }
        return swipeRefreshLayout
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reported here and in onStart as well; before the first layout pass the bar's height is
        // still 0, and the global layout listener sends the real value later.
        callback?.setBottomContainerHeight(energyContainerLayout.height)
    }

    override fun onStart() {
        super.onStart()
        callback?.setBottomContainerHeight(energyContainerLayout.height)
    }

    /**
     * A single progress row kept at the list end while setHasMore(true) is in effect.
     */
    class LoadingFooterAdapter(
            private val viewContext: ViewContext,
            itemId: Long,
            viewType: Int) : SingleSectionItemAdapter<LoadingFooterAdapter.FooterViewHolder>(itemId, viewType) {

        override fun create(parent: ViewGroup): FooterViewHolder {
            return FooterViewHolder(viewContext.viewInflater.inflate(R.layout.view_progress))
        }

        override fun isTrueViewHolder(holder: RecyclerView.ViewHolder) = holder is FooterViewHolder

        class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    }

    /**
     * A demo tile with a fixed name and placeholder avatar; tapping it plays the
     * progress-then-complete sequence locally without calling the presenter, and clears
     * isFakeUserVisible for later loads.
     */
    inner class FakeUserAdapter(
            private val viewContext: ViewContext,
            itemId: Long,
            viewType: Int) : SingleSectionItemAdapter<FakeUserAdapter.FakeUserViewHolder>(itemId, viewType) {

        /**
         * Kept on the adapter rather than the holder, so a recycled or re-created holder still
         * knows the demo was already played.
         */
        private var isProcessing = false
        /**
         * Both sizes are in pixels: 8dp of padding above the name and an 80dp square avatar.
         */
        private val textTopPadding = (8 * ContextProvider.context.resources.displayMetrics.density).toInt()
        private val avatarSize = (80 * ContextProvider.context.resources.displayMetrics.density).toInt()

        override fun create(parent: ViewGroup): FakeUserViewHolder {
            val imageView = SquareImageView(viewContext.context).apply {
                layoutParams = FrameLayout.LayoutParams(avatarSize, avatarSize).apply {
                    gravity = Gravity.CENTER
                }
            }
            // AvatarLayout wraps the image and provides the progress and complete layers used by
            // the tap handler.
            val avatarContainer = AvatarLayout(imageView, viewContext.context)
            val textView = TextView(viewContext.context).apply {
                setPadding(0, textTopPadding, 0, 0)
                text = viewContext.context.getString(R.string.sc_deceivers_show_case_fake_user_name)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                maxLines = 1
                typeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR)
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER
            }

            val layout = LinearLayout(viewContext.context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                addView(avatarContainer)
                addView(textView)
            }
            return FakeUserViewHolder(layout, imageView, avatarContainer)
        }

        override fun isTrueViewHolder(holder: RecyclerView.ViewHolder): Boolean {
            return holder is FakeUserViewHolder
        }

        override fun bind(holder: FakeUserViewHolder) {
            super.bind(holder)
            holder.bind()
        }

        override fun onViewDetachedFromWindow(holder: FakeUserViewHolder) {
            super.onViewDetachedFromWindow(holder)
            holder.onDetached()
        }

        inner class FakeUserViewHolder(
                view: View,
                val avatarImageView: ImageView,
                private val avatarLayout: AvatarLayout) : RecyclerView.ViewHolder(view) {

            /**
             * The same instance is both posted and cancelled, so cancelling targets only this
             * holder's pending completion.
             */
            private val completeRunnable = Runnable {
                avatarLayout.showCompleteLayout(true)
            }

            init {
                avatarImageView.setOnClickListener {
                    // Guards against repeat taps: the sequence runs once per adapter instance.
                    if (!isProcessing) {
                        isProcessing = true
                        isFakeUserVisible = false
                        avatarLayout.showProgressLayout(true)
                        // The complete state appears 1.5 seconds after the progress state.
                        UIThread.postDelayed(1500L, completeRunnable)
                    }
                }
            }

            fun bind(){
                Glide.clear(avatarImageView)
                Glide.with(ContextProvider.context)
                        .load(R.mipmap.placeholder_devil_circle_80dp)
                        .crossFade()
                        .into(avatarImageView)
                // A completion still pending from an earlier binding is dropped; if the demo
                // already started, the complete layer is shown at once without animation, even
                // when the 1.5 seconds had not yet passed.
                UIThread.cancel(completeRunnable)
                if (isProcessing){
                    avatarLayout.showCompleteLayout(false)
                }
            }

            fun onDetached(){
                // Keeps the delayed completion from running on a detached view; bind restores the
                // completed look when the row returns.
                UIThread.cancel(completeRunnable)
            }
        }
    }

    /**
     * A dismissable text banner; its close button persists the dismissal and removes the section.
     */
    inner class DescriptionAdapter(
            viewContext: ViewContext,
            itemId: Long,
            viewType: Int) : SingleSectionItemAdapter<DescriptionAdapter.HelpViewHolder>(itemId, viewType) {

        private val context = viewContext.context

        val fragment: DeceiversFragment get() = this@DeceiversFragment

        /**
         * Both paddings are in pixels: 6dp inside the close button and 16dp around the banner.
         */
        private val buttonPadding = (6 * ContextProvider.context.resources.displayMetrics.density).toInt()

        private val horizontalPadding = (16 * ContextProvider.context.resources.displayMetrics.density).toInt()

        override fun isTrueViewHolder(holder: RecyclerView.ViewHolder): Boolean {
            return holder is HelpViewHolder
        }

        override fun create(parent: ViewGroup): HelpViewHolder {
            val view = RelativeLayout(context).apply {
                setBackgroundResource(R.drawable.bg_dashed_border_light)
                setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding)
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val helpTextView = TextView(context).apply {
                    setTextColor(Colors.primaryDark)
                    setText(R.string.sc_deceivers_description)
                    setTextSize(14f)
                    typeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR)
                    // Ids 0 and 1 are used only within this RelativeLayout, so that LEFT_OF below
                    // can anchor the text to the close button's left side.
                    id = 0
                    layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                        addRule(RelativeLayout.LEFT_OF, 1)
                    }
                }

                val closeButton = ImageButton(context).apply {
                    id = 1
                    layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    }
                    // The ripple background comes from the current activity's theme; without a
                    // current activity the button keeps its default background.
                    ActivityLifeCycleObserver.currentActivity?.let { activity ->
                        var typedArray: TypedArray? = null
                        try {
                            typedArray = activity.obtainStyledAttributes(intArrayOf(R.attr.rippleBackgroundCircle))
                            // If the attribute is missing, getResourceId returns 0 and
                            // setBackgroundResource(0) clears the background.
                            setBackgroundResource(typedArray.getResourceId(0, 0))
                        } finally {
                            // Recycled in finally so the TypedArray is released even if setting
                            // the background throws.
                            typedArray?.recycle()
                        }
                    }
                    setOnClickListener {
                        // The flag is written before the section is disabled, so a setUsers
                        // arriving later will not bring the banner back.
                        isDescriptionVisible = false
                        disable(true)
                    }
                    setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding)
                    setImageDrawable(VectorDrawableCompatHelper.get(R.drawable.ic2_close_primary_24dp))
                }

                addView(closeButton)
                addView(helpTextView)
            }
            return HelpViewHolder(view)
        }

        inner class HelpViewHolder(view: View) : RecyclerView.ViewHolder(view)

    }

    /**
     * Holds the deceiver list plus the sets of ids that are in progress or complete; created
     * holders are tracked weakly so state changes reach visible rows without a full rebind.
     * Subclasses supply openProfile and punish.
     */
    abstract class ItemsAdapter(
            private val fragment: DeceiversFragment,
            private val viewContext: ViewContext,
            private val viewType: Int) : SectionAdapter<ItemsAdapter.ItemViewHolder>() {

        /**
         * Filled in onCreateViewHolder; an entry is pruned once its holder has been garbage
         * collected.
         */
        private val holderReferences: MutableList<WeakReference<ItemViewHolder>> = mutableListOf()

        override fun itemsCount() = items.size

        /**
         * Row ids come from the deceiver ids.
         */
        override fun getItemId(position: Int) = items[position].id

        override fun getItemViewType(position: Int) = viewType

        /**
         * The span lookup calls this with global view types to decide which rows take a single
         * column.
         */
        override fun isTrueViewType(viewType: Int) = this@ItemsAdapter.viewType == viewType

        override fun isTrueViewHolder(holder: RecyclerView.ViewHolder) = holder is ItemViewHolder

        /**
         * The id sets are read on every bind, so a recycled holder always shows the current state
         * for the item it receives.
         */
        private val progressIds: MutableSet<Long> = HashSet()

        private val completeIds: MutableSet<Long> = HashSet()

        private val _6dp = (6 * ContextProvider.context.resources.displayMetrics.density).toInt()
        private val _80dp = (80 * ContextProvider.context.resources.displayMetrics.density).toInt()

        private val nameTypeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR)

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val item = items[position]
            val itemId = item.id
            val inProgress = progressIds.contains(itemId)
            val isComplete = completeIds.contains(itemId)
            // fill applies the state without animation; only live pushes from setProgressIds and
            // setCompleteIds animate.
            holder.fill(item, inProgress, isComplete)
        }

        fun setCompleteIds(ids: Set<Long>) {
            this.completeIds.clear()
            this.completeIds += ids
            // The set is replaced, then every live holder is updated in place. onComplete returns
            // Unit, so ?. yields null only for a reference whose holder was collected; those
            // references are removed.
            holderReferences.filter { it.get()?.onComplete(ids) == null }.apply {
                holderReferences -= this
            }
        }

        fun setProgressIds(ids: Set<Long>) {
            progressIds.clear()
            progressIds += ids
            // The same pattern as setCompleteIds: update each live holder, then drop collected
            // references.
            holderReferences.filter { it.get()?.onProgress(ids) == null }.apply {
                holderReferences -= this
            }
        }

        /**
         * Applies the block to each live holder, then prunes collected references in a second
         * pass.
         */
        fun forEachHolder(block: ItemViewHolder.() -> Unit) {
            holderReferences.forEach { it.get()?.block() }
            holderReferences.filter { it.get() == null }.apply {
                holderReferences -= this
            }
        }

        private val items = mutableListOf<Deceiver>()

        /**
         * Replaces the list and clears both id sets, so no progress or complete marks carry over
         * to the new data; it notifies only when update is true.
         */
        fun setItems(items: List<Deceiver>, update: Boolean = false) {
            this.items.clear()
            this.items += items
            this.progressIds.clear()
            this.completeIds.clear()
            if (update)
                notifyDataSetChanged()
        }

        /**
         * Appends a page; an empty list changes nothing. Example: 20 existing items plus 10 new
         * ones gives notifyItemRangeInserted(20, 10), with positions local to this section.
         */
        fun addItems(items: List<Deceiver>, update: Boolean = false) {
            if (items.isNotEmpty()) {
                val oldSize = this.items.size
                this.items += items
                val additionalSize = items.size
                if (update)
                    notifyItemRangeInserted(oldSize, additionalSize)
            }
        }

        /**
         * The row is an 80dp avatar above a one-line, ellipsized name; the anonymous holder
         * forwards openProfile and punish to this adapter's abstract methods.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val imageView = SquareImageView(viewContext.context).apply {
                layoutParams = FrameLayout.LayoutParams(_80dp, _80dp).apply {
                    gravity = Gravity.CENTER
                }
            }
            val avatarContainer = AvatarLayout(imageView, viewContext.context)
            val textView = TextView(viewContext.context).apply {
                setPadding(0, _6dp, 0, 0)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                maxLines = 1
                typeface = nameTypeface
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER
            }

            val layout = LinearLayout(viewContext.context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                addView(avatarContainer); addView(textView)
            }
            val itemViewHolder = object : ItemViewHolder(layout, avatarContainer, fragment, imageView, textView) {
                override fun openProfile(user: Deceiver) {
                    this@ItemsAdapter.openProfile(user)
                }

                override fun punish(user: Deceiver) {
                    this@ItemsAdapter.punish(user)
                }

            }
            // Tracked weakly so the list never keeps discarded holders alive.
            holderReferences += WeakReference<ItemViewHolder>(itemViewHolder)
            return itemViewHolder
        }

        abstract fun openProfile(user: Deceiver)

        abstract fun punish(user: Deceiver)

        /**
         * Tracks one of three visual states (none, progress, complete) for the Deceiver currently
         * bound, and drives the AvatarLayout layers to match.
         */
        abstract class ItemViewHolder(
                view: View,
                private val avatarLayout: AvatarLayout,
                private val fragment: DeceiversFragment,
                val avatarImageView: ImageView,
                private val nameTextView: TextView
        ) : RecyclerView.ViewHolder(view) {


            // The state currently shown; applyState compares against it and does nothing when they
            // are equal.
            @State
            private var state = STATE_NONE

            private val context: Context

            private var inProgress: Boolean = false
            private var isComplete: Boolean = false
            private var user: Deceiver? = null
            private var animated = false

            init {
                // The application context is kept for Glide's bitmap pool.
                context = view.context.applicationContext
                avatarImageView.setOnClickListener {
                    // Taps are ignored while the holder has no adapter position, such as during
                    // removal.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        if (state == STATE_NONE && !animated) {
                            user?.let {
                                // The progress state is shown before punish is called, so further
                                // taps are ignored because the state is no longer STATE_NONE.
                                applyState(STATE_PROGRESS, true)
                                state = STATE_PROGRESS
                                punish(it)
                            }
                        }
                    }
                }
                avatarImageView.setOnLongClickListener {
                    // Returns true, consuming the long press, only when a user is bound; otherwise
                    // the press is not consumed.
                    user?.run {
                        openProfile(this)
                        true
                    } ?: false
                }
            }

            // Ids in the set switch to complete with animation; otherwise the holder falls back to
            // progress or none according to inProgress, without animation.
            fun onComplete(ids: Set<Long>) {
                user?.let {
                    if (ids.contains(it.id)) {
                        isComplete = true
                        applyState(STATE_COMPLETE, true)
                    } else {
                        isComplete = false
                        applyState(if (inProgress) STATE_PROGRESS else STATE_NONE)
                    }
                }
            }

            // When an item leaves the progress set but is already complete, the complete look is
            // kept.
            fun onProgress(ids: Set<Long>) {
                user?.let {
                    if (ids.contains(it.id)) {
                        inProgress = true
                        applyState(STATE_PROGRESS, true)
                    } else {
                        inProgress = false
                        if (!isComplete)
                            applyState(STATE_NONE, true)
                    }
                }
            }

            // Binds a user without animation; complete wins over progress, so isComplete=true with
            // inProgress=true shows STATE_COMPLETE.
            fun fill(user: Deceiver, inProgress: Boolean, isComplete: Boolean) {
                this.user = user
                this.inProgress = inProgress
                this.isComplete = isComplete
                avatarLayout.energyPenalty = user.energyPenalty.toInt()
                applyState(if (isComplete) {
                    STATE_COMPLETE
                } else {
                    if (inProgress) STATE_PROGRESS else STATE_NONE
                })
                val name = user.name
                // An empty name, or the literal text "null", falls back to "@" followed by
                // userURL.
                if (!TextUtils.isEmpty(name) && name != "null") {
                    nameTextView.text = name.trim()
                } else {
                    nameTextView.text = "@${user.userURL}".trim()
                }
                // Clearing first cancels any load still pending for a recycled view, so a previous
                // user's avatar cannot land on this row.
                Glide.clear(avatarImageView)
                Glide.with(fragment)
                        .load(user.avatarURL)
                        .placeholder(R.mipmap.placeholder_avatar_circle_80dp)
                        .bitmapTransform(CropCircleTransformation(Glide.get(context).bitmapPool))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .into(avatarImageView)
            }

            private fun applyState(@State newState: Long, animate: Boolean = false) {
                // A repeated state is a no-op, so the animate flag has no effect when the state is
                // already current.
                if (state != newState) {
                    if (newState == STATE_NONE) {
                        avatarLayout.hideAllLayouts(animate)
                    } else if (newState == STATE_PROGRESS) {
                        avatarLayout.showProgressLayout(animate)
                    } else if (newState == STATE_COMPLETE) {
                        avatarLayout.showCompleteLayout(animate)
                    }
                    state = newState
                }
            }

            abstract fun openProfile(user: Deceiver)

            abstract fun punish(user: Deceiver)

            companion object {
                private val STATE_NONE = 0L
                private val STATE_PROGRESS = 1L
                private val STATE_COMPLETE = 2L

                // Marks Long values that must be one of the three state constants above.
                @Retention(AnnotationRetention.RUNTIME)
                annotation class State
            }

        }

    }

    override fun setGotEnergy(energy: Int) {
        // Shown with a leading plus sign, e.g. 15 becomes "+15".
        energyTextView.text = "+$energy"
    }

    /**
     * Only the start and stop constants are accepted; any other code throws
     * IllegalArgumentException.
     */
    override fun setUpdateStatus(status: Int) {
        when (status) {
            MvpDeceiversView.UPDATE_STATUS_START -> swipeRefreshLayout.isRefreshing = true
            MvpDeceiversView.UPDATE_STATUS_STOP -> swipeRefreshLayout.isRefreshing = false
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Both codes are accepted without any visual change; the footer's visibility is driven by
     * setHasMore instead. Unknown codes throw.
     */
    override fun setLoadMoreStatus(status: Int) {
        when (status) {
            MvpDeceiversView.LOAD_MORE_STATUS_START -> Unit
            MvpDeceiversView.LOAD_MORE_STATUS_STOP -> Unit
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Each of the three error kinds maps to the base fragment's matching message; unknown codes
     * throw.
     */
    override fun setUpdateError(error: Int) {
        when (error) {
            MvpDeceiversView.UPDATE_ERROR_IO -> showConnectionErrorMessage()
            MvpDeceiversView.UPDATE_ERROR_BACKEND -> showBackendErrorMessage()
            MvpDeceiversView.UPDATE_ERROR_SMT_WENT_WRONG -> showSomethingWentWrongMessage()
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Same mapping as for update errors, applied to paging failures.
     */
    override fun setLoadMoreError(error: Int) {
        when (error) {
            MvpDeceiversView.LOAD_MORE_ERROR_IO -> showConnectionErrorMessage()
            MvpDeceiversView.LOAD_MORE_ERROR_BACKEND -> showBackendErrorMessage()
            MvpDeceiversView.LOAD_MORE_ERROR_SMT_WENT_WRONG -> showSomethingWentWrongMessage()
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Same mapping, applied to failures of a punish request.
     */
    override fun setPunishDeceiverError(error: Int) {
        when (error) {
            MvpDeceiversView.PUNISH_DECEIVER_ERROR_IO -> showConnectionErrorMessage()
            MvpDeceiversView.PUNISH_DECEIVER_ERROR_BACKEND -> showBackendErrorMessage()
            MvpDeceiversView.PUNISH_DECEIVER_ERROR_SMT_WENT_WRONG -> showSomethingWentWrongMessage()
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * The set is passed on to the items adapter, which updates visible rows in place.
     */
    override fun setProgressIds(ids: Set<Long>) {
        itemsAdapter.setProgressIds(ids)
    }

    /**
     * The set is passed on to the items adapter, which updates visible rows in place.
     */
    override fun setCompleteIds(ids: Set<Long>) {
        itemsAdapter.setCompleteIds(ids)
    }

    /**
     * Replaces all items and notifies; an empty list shows the stub and removes both header
     * sections, while a non-empty list shows content, checks paging and re-enables the sections
     * the saved flags allow.
     */
    override fun setUsers(users: List<Deceiver>) {
        if (presenter.isInRestoreState(this)) {
            itemsAdapter.setItems(users, true)
        } else {
            itemsAdapter.setItems(users, true)
        }
        if (users.isEmpty()) {
            stubLayout.showStub()
            callback?.onDataChanged(true)
        } else {
            stubLayout.showContent()
            loadMoreIfNeeded()
            callback?.onDataChanged(false)
        }
        if (users.isNotEmpty()) {
            if (isDescriptionVisible) {
                descriptionAdapter.enable(true)
            }
            if (isFakeUserVisible) {
                fakeUserAdapter.enable(true)
                // Posted so the scroll happens after the fake user row has been inserted;
                // otherwise the list may stay positioned below the new first row.
                UIThread.post { recyclerView.scrollToPosition(0) }
            } else {
                fakeUserAdapter.disable(true)
            }
        } else {
            descriptionAdapter.disable(true)
            fakeUserAdapter.disable(true)
        }
    }

    override fun addUsers(users: List<Deceiver>) {
        // After appending, the new page may still not fill the screen, so the end-of-list check
        // runs again.
        itemsAdapter.addItems(users, true)
        loadMoreIfNeeded()
    }

    // Requests the next page when the end of the list is already visible
    private fun loadMoreIfNeeded() {
        // Posted so the check runs after the new items have been laid out.
        recyclerView.post {
        // Uses the wrapped adapter's total row count; with 12 rows a request is made once the last
        // visible position is 9 or more.
        if (hasMore) {
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 3) {
                presenter.loadMore()
            }
        }
        }
    }

    /**
     * Also stored for the scroll listener and loadMoreIfNeeded; the footer row exists only while
     * more pages are expected.
     */
    override fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
        if (hasMore) {
            loadingFooterAdapter.enable(true)
        } else {
            loadingFooterAdapter.disable(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the host activity; onAttach requires it.
     */
    interface Callback {

        /**
         * Called after each setUsers with true when the list is empty.
         */
        fun onDataChanged(isEmpty: Boolean)

        fun getFloatingActionButton(): FloatingActionButton

        /**
         * Receives the energy bar's pixel height, which is 0 before the first layout pass.
         */
        fun setBottomContainerHeight(height: Int)

        fun setBottomContainerYTranslation(offset: Float)
    }
}
