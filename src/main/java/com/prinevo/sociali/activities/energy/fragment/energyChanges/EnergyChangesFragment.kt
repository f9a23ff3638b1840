/*
 * Shows a user's energy history as one scrolling list: a chart card, a column header, one card per
 * day of aggregated transactions, and an empty-state card. SectionsAttachedRecyclerViewAdapter
 * joins these four section adapters into a single RecyclerView adapter. The presenter pushes data
 * through setItems, which switches the header and empty sections on or off and fills the
 * transaction and chart sections. The chart's energy total comes from MemoryCache when the view is
 * created and on start, and from event-bus events while the fragment is started. Chart holders
 * register in a shared ObservableWrapper of LifecycleSubscription, so the fragment can stop their
 * background work and charts when its view is destroyed.
 */
package com.prinevo.sociali.activities.energy.fragment.energyChanges

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewAnimator
import com.arellomobile.mvp.presenter.InjectPresenter
import com.dorteza.android.ContextProvider
import com.dorteza.android.common.ActivityLifeCycleObserver
import com.dorteza.android.common.ViewContext
import com.dorteza.android.common.fragmetns.ViewFragment
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.views.recyclerView.adapters.section.SectionAdapter
import com.dorteza.android.views.recyclerView.adapters.section.SectionsAttachedRecyclerViewAdapter
import com.dorteza.android.views.recyclerView.adapters.section.SingleSectionItemAdapter
import com.db.chart.Tools
import com.db.chart.model.LineSet
import com.db.chart.view.AxisController
import com.db.chart.view.LineChartView
import com.prinevo.neutrinosdk.server.workers.energy.data.AggregatedEnergyTransaction
import com.prinevo.sociali.DataObserver
import com.prinevo.sociali.NavigationRouter
import com.prinevo.sociali.R
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.ScreenPreloader
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.fragments.MvpBaseFragment
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import com.prinevo.sociali.storage.MemoryCache
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import utils.ScreenUtils
import utils.extentions.ExtentionsJavaUtils
import utils.proxies.ObservableWrapper
import utils.views.recyclerView.UnicIntGenerator
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Acts as the MvpEnergyChangesView for the injected presenter; the view callbacks below are its
 * whole contract with it.
 */
class EnergyChangesFragment : MvpBaseFragment(), MvpEnergyChangesView {


    /**
     * Shared registry of chart holders: ChartAdapter subscribes each holder on attach and
     * unsubscribes it on detach. onDestroyView calls onDestroy on its observable, which is typed
     * to the same interface the holders implement.
     */
    private lateinit var lifecycleObserver: ObservableWrapper<LifecycleSubscription>
    private lateinit var chartAdapter: ChartAdapter
    private lateinit var transactionsAdapter: TransactionsAdapter
    private lateinit var emptyAdapter: EmptyAdapter
    private lateinit var headerAdapter: HeaderAdapter
    /**
     * Combined adapter handed to the RecyclerView; setItems notifies it directly when the list
     * becomes empty.
     */
    private lateinit var recyclerAdapter: RecyclerView.Adapter<*>
    private var preloader: ScreenPreloader? = null

    override fun createView(): View = inflate(R.layout.frag_energy_changes)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fails with an exception if the view or the refresh layout is missing; nothing below
        // guards against a null view.
        val swipeRefreshLayout = view?.let { it.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!! }!!

        swipeRefreshLayout.setColorSchemeColors(*Colors.SWIPE_REFRESH)
        // A pull both asks the presenter for fresh transactions and reloads user points; the
        // spinner is cleared later through setUpdateTransactionsStatus(STOP).
        swipeRefreshLayout.setOnRefreshListener {
            presenter.update()
            RxClient.global.loadUserPoints()
        }


        // Must exist before ChartAdapter is built, since the adapter keeps this instance to
        // subscribe its holders.
        lifecycleObserver = ObservableWrapper(LifecycleSubscription::class.java)
        chartAdapter = ChartAdapter(lifecycleObserver, viewContext)
        transactionsAdapter = TransactionsAdapter(activity, viewContext)
        emptyAdapter = EmptyAdapter(theme, viewContext)
        headerAdapter = HeaderAdapter(activity, viewContext)

        // Chart, empty and header sections start enabled; the transaction section has no items
        // until setItems, so the first frame shows the chart, header and empty card.
        chartAdapter.enable()
        emptyAdapter.enable()
        headerAdapter.enable()


        // Argument order sets row order: chart at position 0, header at 1, then day cards, then
        // the empty card.
        recyclerAdapter = SectionsAttachedRecyclerViewAdapter.wrap(chartAdapter, headerAdapter, transactionsAdapter, emptyAdapter)

        (MemoryCache.userPoints)?.let {
            chartAdapter.setEnergy(it.energy)
        }

        view.let {
            it.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {

                // Pixel sizes are computed once, when the decoration is created, not on each
                // layout pass.
                inline fun dp2Px(px: Int) = ScreenUtils.dp2px(context, px).toInt()

                val _1dp = dp2Px(1)
                val _4dp = dp2Px(4)
                val _8dp = dp2Px(8)

                // Bottom gaps by adapter position: 0 (chart) gets none; 1 gets 8dp unless the list
                // has exactly 2 rows, which is the chart plus the empty card. The last row gets
                // none and other rows get a 1dp separator. With 5 rows, positions 2 and 3 get 1dp
                // and 4 gets 0. A row with no position (-1) falls to the 1dp branch.
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                    val p = parent.getChildAdapterPosition(view)
                    var count = parent.adapter!!.itemCount

                    when {
                        p == 0 -> Unit
                        p == 1 -> {
                            if (count != 2) {
                                outRect.bottom = _8dp
                            }
                        }
                        // The pre-decrement changes the local count only, turning the item count
                        // into the last index.
                        p == --count -> outRect.bottom = 0
                        else -> {
                            outRect.bottom = _1dp
                        }
                    }

                    // every row below the header, including views without an adapter position, gets side insets
                    when {

                        p > 1 || p < 0 -> {
                            outRect.left = _4dp
                            outRect.right = _4dp
                        }
                        p == 1 -> Unit
                        p == 0 -> Unit
                    }

                }
            })

            // A grid with a span count of 1 lays rows out as a single column.
            it.findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = GridLayoutManager(context, 1)
            it.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = recyclerAdapter
        }

        // Built after the list is wired and initialised at once; the reference is dropped in
        // onDestroyView after destroy().
        preloader = ScreenPreloader(view.findViewById<ViewAnimator>(R.id.preloadViewAnimator), view.findViewById<MaterialProgressBar>(R.id.preloadProgressView), swipeRefreshLayout, this, ViewFragment.PRELOAD_TIMEOUT_MILLIS).apply {
            init()
        }


    }

    /**
     * Tears down chart work after the base class: first the holders through the registry, then
     * ChartAdapter.onDetached, which empties the registry. Any failure there, such as a missing
     * view, is printed and ignored.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleObserver.observable.onDestroy()
        preloader?.destroy()
        preloader = null

        try {
            chartAdapter.onDetached(view!!.findViewById<RecyclerView>(R.id.recyclerView)!!)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Lets the presenter show or hide the refresh spinner for updates it starts itself, not only
     * for user pulls.
     */
    override fun setUpdateTransactionsStatus(status: MvpEnergyChangesView.UpdateTransactionsStatus) {
        when (status) {
            MvpEnergyChangesView.UpdateTransactionsStatus.START -> {
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
            }
            MvpEnergyChangesView.UpdateTransactionsStatus.STOP -> {
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
            else -> UnsupportedOperationException()
        }.let { }

    }


    /**
     * Maps each presenter error kind to its snackbar message.
     */
    override fun setUpdateTransactionsError(error: MvpEnergyChangesView.UpdateTransactionsError) {
        when (error) {
            MvpEnergyChangesView.UpdateTransactionsError.BACKEND_EXCEPTION -> showSnackbar(R.string.msg_backend_error)
            MvpEnergyChangesView.UpdateTransactionsError.IO_EXCEPTION -> showSnackbar(R.string.msg_connection_error)
            MvpEnergyChangesView.UpdateTransactionsError.SMT_WENT_WRONG -> showSnackbar(R.string.msg_something_went_wrong)
            else -> UnsupportedOperationException()
        }.let { }
    }

    /**
     * Empty list: the chart data, header and day cards are cleared and the empty card is shown.
     * The chart is cleared without a notify of its own, so the final notifyDataSetChanged on the
     * combined adapter covers it.
     */
    override fun setItems(items: List<AggregatedEnergyTransaction>) {
        if (items.isEmpty()) {
            chartAdapter.clear()
            emptyAdapter.enable(true)
            headerAdapter.disable(true)
            transactionsAdapter.clear(true)
            recyclerAdapter.notifyDataSetChanged()
        } else {

            // Non-empty list: the header is shown without notifying, while hiding the empty card
            // and setting the day cards do notify. The chart gets its items without an immediate
            // notify.
            headerAdapter.enable(false)
            emptyAdapter.disable(true)
            transactionsAdapter.setItems(items, true)

            // With N = ChartTools.DAYS_COUNT, a list of N or fewer items is charted whole, and a
            // longer one is cut to its first N entries (subList excludes index N).
            if (items.size <= ChartTools.DAYS_COUNT) {
                chartAdapter.fill(items)
            } else {
                chartAdapter.fill(items.subList(0, ChartTools.DAYS_COUNT))
            }
        }
    }


    /**
     * Single-row section holding two labels; its item id and view type come from UnicIntGenerator,
     * so they do not clash with the other sections'.
     */
    private class HeaderAdapter(private val activity: Activity, private val core: ViewContext)
        : SingleSectionItemAdapter<HeaderAdapter.InnerViewHolder>(UnicIntGenerator.generate().toLong(), UnicIntGenerator.generate()) {


        /**
         * Sizes are converted from dp with the display density once, when the adapter is
         * constructed.
         */
        private val verticalPadding = (8 * ContextProvider.context.resources.displayMetrics.density).toInt()
        private val horizontalPadding = (16 * ContextProvider.context.resources.displayMetrics.density).toInt()
        private val typeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR)

        override fun create(parent: ViewGroup): InnerViewHolder {
            return createHeaderHolder(parent)
        }

        fun createHeaderHolder(parent: ViewGroup): InnerViewHolder {
            val txv0 = TextView(activity).apply {
                setText(R.string.sc_energy_changes_header_title_0)
                setTextColor(Colors.primaryDark)
                // The ids 1 and 2 only need to be unique inside this RelativeLayout. They let the
                // left label sit LEFT_OF the right one, so a long left title is ellipsized instead
                // of overlapping.
                id = 1
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 1
                textSize = 12f

                typeface = this@HeaderAdapter.typeface
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    addRule(RelativeLayout.LEFT_OF, 2)
                }
            }

            val txv1 = TextView(activity).apply {
                setText(R.string.sc_energy_changes_header_title_1)
                setTextColor(Colors.primaryDark)
                id = 2
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 1
                textSize = 12f

                typeface = this@HeaderAdapter.typeface
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {

                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
            }

            return InnerViewHolder(RelativeLayout(activity).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                setBackgroundResource(R.drawable.bg_layout_shadow)
                addView(txv0)
                addView(txv1)
            })
        }


        /**
         * The wrapping adapter uses this type check to route a holder back to the section that
         * created it.
         */
        override fun isTrueViewHolder(holder: RecyclerView.ViewHolder): Boolean {
            return holder is InnerViewHolder
        }

        class InnerViewHolder(view: View)
            : RecyclerView.ViewHolder(view)
    }


    /**
     * Single-row empty-state card: a centred message above a full-width action button.
     */
    class EmptyAdapter(val theme: Resources.Theme, val core: ViewContext)
        : SingleSectionItemAdapter<EmptyAdapter.InnerViewHolder>(UnicIntGenerator.generate().toLong(), UnicIntGenerator.generate()) {

        private val padding = (16 * ContextProvider.context.resources.displayMetrics.density).toInt()
        private val topPadding = (24 * ContextProvider.context.resources.displayMetrics.density).toInt()

        private val regularTypeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR)
        private val mediumTypeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)

        override fun isTrueViewHolder(holder: RecyclerView.ViewHolder): Boolean {
            return holder is InnerViewHolder
        }


        class InnerViewHolder(val button: Button, view: View)
            : RecyclerView.ViewHolder(view) {
            init {

                // The click looks up the current activity when it happens instead of keeping a
                // context; if none is recorded, the click does nothing.
                button.setOnClickListener {
                    ActivityLifeCycleObserver.currentActivity?.let {
                        NavigationRouter.startGainCrystalsActivity(it as Context)
                    }
                }
            }
        }

        override fun create(parent: ViewGroup): InnerViewHolder {
            val tv = TextView(core.context).apply {
                text = core.context.getString(R.string.sc_energy_changes_no_items_msg)
                textSize = 14f
                gravity = Gravity.CENTER
                typeface = regularTypeface

                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(padding, topPadding, padding, padding)
            }

            val button = Button(core.context).apply {

                // Reads the rippleBackground attribute from the GeneralThemeVersion style, falling
                // back to 0 when it is absent. The TypedArray is recycled in finally even if the
                // read throws, and a resource id of 0 leaves the button with no background.
                var array: TypedArray? = null
                val resourceId = try {
                    array = ContextProvider.context.obtainStyledAttributes(R.style.GeneralThemeVersion, intArrayOf(R.attr.rippleBackground))
                    array.getResourceId(0, 0)
                } finally {
                    array?.recycle()
                }
                setBackgroundResource(resourceId)

                text = core.context.getString(R.string.sc_energy_changes_no_items_action)
                typeface = mediumTypeface

                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setTextColor(Colors.accent)
                setPadding(0, padding, 0, padding)

            }

            return InnerViewHolder(button, LinearLayout(core.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setBackgroundResource(R.drawable.bg_layout_shadow)
                addView(tv)
                addView(button)
            })
        }

    }

    /**
     * One card per day. Cards are built with exactly as many rows as that day has transactions,
     * plus a total row, so view types are keyed by transaction count.
     */
    class TransactionsAdapter(val activity: Activity, val core: ViewContext)
        : SectionAdapter<TransactionsAdapter.InnerViewHolder>() {

        /**
         * Sentinel for misses in viewTypes. It is itself a generated id, so it can never equal a
         * stored type.
         */
        private val defaultViewType: Int = UnicIntGenerator.generate()

        /**
         * Maps a day's transaction count to the view type generated for it. The map grows each
         * time a new count appears; 5 is only the starting capacity.
         */
        private val viewTypes = SparseIntArray(5)
        private val transactions = ArrayList<AggregatedEnergyTransaction>()

        private val rowVerticalPadding = (2 * ContextProvider.context.resources.displayMetrics.density).toInt()
        private val rowHorizontalPadding = (4 * ContextProvider.context.resources.displayMetrics.density).toInt()
        private val verticalPadding = (8 * ContextProvider.context.resources.displayMetrics.density).toInt()
        private val horizontalPadding = (12 * ContextProvider.context.resources.displayMetrics.density).toInt()
        private val titleBottomPadding = (16 * ContextProvider.context.resources.displayMetrics.density).toInt()

        override fun isTrueViewHolder(holder: RecyclerView.ViewHolder): Boolean {
            return holder is InnerViewHolder
        }

        /**
         * Linear scan over the stored types: only types this adapter generated are claimed as its
         * own.
         */
        override fun isTrueViewType(viewType: Int): Boolean {
            var result = false
            for (i in 0..viewTypes.size() - 1) {
                if (viewTypes.valueAt(i) == viewType) {
                    result = true
                    break
                }
            }
            return result
        }

        override fun itemsCount(): Int {
            return transactions.size
        }

        /**
         * Any exception while filling is printed, and the holder keeps whatever text it had
         * before.
         */
        override fun onBindViewHolder(holder: InnerViewHolder, position: Int) {

            try {
                val t1 = transactions[position]

                holder.fill(t1)
            } catch (th: Throwable) {
                th.printStackTrace()
            }

        }

        /**
         * Uses the day's date in milliseconds, so ids are unique only while no two days share the
         * same timestamp.
         */
        override fun getItemId(position: Int): Long {
            return transactions[position].date.time
        }

        // one view type per number of transactions in a day
        override fun getItemViewType(position: Int): Int {
            val ts = transactions[position].transactions.size
            // Example: the first day with 3 transactions misses, so a new type is generated and
            // stored under 3. Every later 3-transaction day reuses that type and its holders.
            var result = viewTypes.get(ts, defaultViewType)
            if (result == defaultViewType) {
                result = UnicIntGenerator.generate()
                viewTypes.put(ts, result)
            }
            return result
        }

        /**
         * Reverses the count-to-type mapping to recover tC, the number of transaction rows. If the
         * type is not found, tC stays -1 and the loop below builds no rows.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerViewHolder {
            try {
                var tC = -1

                for (i in 0..viewTypes.size() - 1) {
                    if (viewTypes.valueAt(i) == viewType) {
                        tC = viewTypes.keyAt(i)
                        break
                    }
                }

                val tvs = ArrayList<Pair<TextView, TextView>>()

                val layout = LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                    setBackgroundColor(Color.WHITE)
                }

                val titleTxv = TextView(activity).apply {
                    setTextColor(Colors.getColor(R.color.primary_dark_transparent_50))
                    setPadding(0, 0, 0, titleBottomPadding)
                    textSize = 18f
                    typeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_LIGHT)
                }

                layout.addView(titleTxv)

                var totalTxv: TextView? = null

                val regularTypeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR)
                val mediumTypeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)

                // The loop runs tC + 1 times. For tC = 3, rows 0–2 receive transactions and row 3
                // becomes the total. Even rows get the tinted stripe and odd rows plain white.
                for (i in 0..tC) {

                    val tv0 = TextView(activity).apply {

                        setTextColor(Colors.primaryDark)
                        id = 1
                        textSize = 14f
                        typeface = regularTypeface
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            addRule(RelativeLayout.LEFT_OF, 2)
                        }
                    }

                    val tv1 = TextView(activity).apply {
                        id = 2
                        textSize = 14f
                        typeface = mediumTypeface
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        }
                    }

                    val l = RelativeLayout(activity).apply {
                        setPadding(rowHorizontalPadding, rowVerticalPadding, rowHorizontalPadding, rowVerticalPadding)
                        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        addView(tv0)
                        addView(tv1)

                        if (i % 2 == 1) {
                            // whiteColor and stripeColor are declared further down, but they are
                            // initialised during construction, before any holder is created here.
                            setBackgroundColor(whiteColor)
                        } else {
                            setBackgroundColor(stripeColor)
                        }
                    }

                    layout.addView(l)

                    // the last row holds the day's total
                    if (i != tC) {
                        tvs.add(tv0 to tv1)
                    } else {
                        tv0.typeface = mediumTypeface
                        tv0.text = core.context.getString(R.string.sc_energy_changes_item_total).toUpperCase()
                        totalTxv = tv1
                    }

                }


                // When no total row was built (tC of -1), a detached TextView stands in, so
                // filling it shows nothing.
                return InnerViewHolder(layout, totalTxv ?: TextView(activity), titleTxv, tvs)

            } catch (e: Throwable) {
                e.printStackTrace()
            }

            // Fallback after an exception: a bare View whose text views are not in its hierarchy,
            // so the card renders empty.
            return InnerViewHolder(View(core.context), TextView(core.context), TextView(core.context), ArrayList())
        }

        /**
         * Stripe colour is primary_dark at 5% alpha.
         */
        private val whiteColor = Color.WHITE
        private val stripeColor = Colors.setAlpha(Colors.getColor(R.color.primary_dark), 0.05f)

        /**
         * Copies the items into the adapter's own list; it notifies only when shouldUpdate is
         * true.
         */
        fun setItems(items: List<AggregatedEnergyTransaction>, shouldUpdate: Boolean = false) {
            transactions.clear()
            transactions.addAll(items)
            if (shouldUpdate) {
                notifyDataSetChanged()
            }
        }

        fun clear(shouldUpdate: Boolean = false) {
            transactions.clear()
            if (shouldUpdate) {
                notifyDataSetChanged()
            }
        }


        class InnerViewHolder(view: View,
                              val totalTextView: TextView,
                              val titleTextView: TextView,
                              val titles: ArrayList<Pair<TextView, TextView>>)
            : RecyclerView.ViewHolder(view) {

            companion object {
                /**
                 * Shared by all holders and built once with the default locale at class load, for
                 * titles such as a weekday, day and month, upper-cased.
                 */
                private val dateFormat = SimpleDateFormat("EEE, d MMM", Locale.getDefault())
            }

            /**
             * Amounts are truncated toward zero: 2.7 shows as "+2" (green), -0.4 falls into the
             * negative branch and shows "0" (red), and exactly 0 shows "0" in red. The total sums
             * the unrounded values, so two rows of 0.6 each show "+0" but the total shows "+1". A
             * total of 0 shows green "+0", and -3.6 shows "-3".
             */
            fun fill(data: AggregatedEnergyTransaction) {

                titleTextView.text = dateFormat.format(data.date).toUpperCase()

                var total = 0.0

                for ((i, t) in data.transactions.withIndex()) {
                    val (tv0, tv1) = titles[i]

                    val e = t.energy

                    if (e > 0) {
                        tv1.setTextColor(Colors.getColor(R.color.green_400))
                    } else {
                        tv1.setTextColor(Colors.getColor(R.color.red_400))
                    }

                    if (e > 0) {
                        tv1.text = "+${e.toInt()}"
                    } else if (e < 0) {
                        tv1.text = "${e.toInt()}"
                    } else {
                        tv1.text = "0"
                    }

                    tv0.text = t.domain
                    total += t.energy
                }

                if (total >= 0) {
                    totalTextView.setTextColor(Colors.getColor(R.color.green_400))
                    totalTextView.text = "+${Math.abs(total).toInt()}"
                } else {
                    totalTextView.setTextColor(Colors.getColor(R.color.red_400))
                    totalTextView.text = "-${Math.abs(total).toInt()}"
                }

            }

        }
    }

    /**
     * Single-row chart card. It keeps its own reversed copy of the charted days and the energy
     * total as an Int.
     */
    class ChartAdapter(val observable: ObservableWrapper<LifecycleSubscription>, val core: ViewContext)
        : SingleSectionItemAdapter<ChartAdapter.InnerViewHolder>(UnicIntGenerator.generate().toLong(), UnicIntGenerator.generate()) {

        private val items = ArrayList<AggregatedEnergyTransaction>()
        /**
         * Set by fill and cleared after the next bind, so only the first bind after new data
         * passes true.
         */
        private var animateOnBind = false
        private var energy = 0

        /**
         * Truncates toward zero, so 12.9 becomes 12, then notifies to rebind the card with the new
         * total.
         */
        fun setEnergy(energy: Double) {
            this.energy = energy.toInt()
            notifyDataSetChanged()
        }

        override fun isTrueViewHolder(holder: RecyclerView.ViewHolder): Boolean {
            return holder is InnerViewHolder
        }

        /**
         * Inner class so it can inflate through the outer adapter's core. It implements
         * LifecycleSubscription so the fragment's registry can reach it.
         */
        inner class InnerViewHolder : RecyclerView.ViewHolder(core.viewInflater.inflate(R.layout.view_itme_energy_changes_chart)), LifecycleSubscription {

            private var subscription: Subscription? = null

            /**
             * Cancels any pending chart preparation before clearing the chart, so a late result
             * cannot redraw a chart that has been reset.
             */
            override fun onDestroy() {
                subscription?.unsubscribe()
                subscription = null
                chartView.reset()
                chartView.dismiss()
            }

            private val smallPadding = (5 * ContextProvider.context.resources.displayMetrics.density).toInt()
            private val dotSize = (6 * ContextProvider.context.resources.displayMetrics.density).toInt()
            private val textSize = (10 * ContextProvider.context.resources.displayMetrics.density).toInt()
            private val chartView: LineChartView = itemView.findViewById(R.id.lineChartView)
            private val energyTextView: TextView = itemView.findViewById(R.id.energyTextView)
            private val statisticsTextView: TextView = itemView.findViewById(R.id.statisticsTextView)
            private val rootLayout: ViewGroup = itemView.findViewById(R.id.rootLayout)

            /**
             * Placeholder text until the first fill replaces it.
             */
            init {
                energyTextView.text = "0"
                statisticsTextView.text = ExtentionsJavaUtils.getString(itemView.context, R.string.sc_energy_changes_subtitle, "0")

                chartView.setBorderSpacing(1f)
                        .setYLabels(AxisController.LabelPosition.NONE)
                        .setFontSize(textSize)
                        .setTypeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR))
                        .setLabelsColor(Color.WHITE)
                        .setXAxis(false)
                        .setYAxis(false)
                        .setBorderSpacing((5f * ContextProvider.context.resources.displayMetrics.density))
                        .setXLabels(AxisController.LabelPosition.OUTSIDE)
            }


            /**
             * Energy above 0 selects row 0 of the chart palette; zero and below select row 1. The
             * subtitle, total and background update at once, while the line data is built
             * asynchronously below.
             */
            fun fill(transactions: List<AggregatedEnergyTransaction>, energy: Int, isAnimate: Boolean) {

                val (color1, color0, fillColor) = if (energy > 0) {
                    listOf(Colors.ENERGY_TRANSACTIONS_CHART[0][0],
                            Colors.ENERGY_TRANSACTIONS_CHART[0][1],
                            Colors.setAlpha(Colors.ENERGY_TRANSACTIONS_CHART[0][2], 0.7f))
                } else {
                    listOf(Colors.ENERGY_TRANSACTIONS_CHART[1][0],
                            Colors.ENERGY_TRANSACTIONS_CHART[1][1],
                            Colors.setAlpha(Colors.ENERGY_TRANSACTIONS_CHART[1][2], 0.7f))
                }

                val chartTools = ChartTools(transactions, energy)

                statisticsTextView.text = ExtentionsJavaUtils.getString(itemView.context, R.string.sc_energy_changes_subtitle, chartTools.energyDelta().toString())
                energyTextView.text = energy.toString()
                rootLayout.setBackgroundColor(color1)
                val dotDrawable = ShapeDrawable(OvalShape()).apply {
                    intrinsicHeight = dotSize
                    intrinsicWidth = dotSize
                    paint.style = Paint.Style.FILL
                    paint.isAntiAlias = true
                    paint.color = Color.WHITE
                }

                // fill runs on both bind and attach, so a previous preparation is cancelled first;
                // otherwise an older result could overwrite a newer one.
                subscription?.unsubscribe()

                // chart data is prepared off the main thread
                subscription = Observable.defer {
                    Observable.just(chartTools.prepareData())
                }.toSingle()
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            val set1 = LineSet(it.labels, it.values)

                            set1.setColor(color0)
                            set1.setDotsDrawable(dotDrawable)
                            set1.setDotsColor(color0)
                            set1.setDotsRadius(5f * ContextProvider.context.resources.displayMetrics.density)
                            set1.setFill(fillColor)

                            val p1 = Paint()
                            p1.color = Color.WHITE
                            p1.style = Paint.Style.STROKE
                            p1.isAntiAlias = true
                            p1.strokeWidth = Tools.fromDpToPx(.75f)
                            p1.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)

                            // The top bound is padded by 10% and truncated: a maximum of 50 gives
                            // 55, but 7 gives 7.7, which becomes 7. Old data is cleared so
                            // repeated fills do not stack line sets. The dashed zero line is drawn
                            // only when the range crosses zero.
                            fun setChart() {
                                val minValue = it.minValue
                                val maxValue = (it.maxValue * 1.1).toInt()

                                chartView.data.clear()
                                chartView.setAxisBorderValues(minValue, maxValue)

                                chartView.addData(set1)
                                if (minValue < 0 && maxValue > 0) {
                                    chartView.setValueThreshold(0f, 0f, p1)
                                }
                                chartView.show()
                            }

                            setChart()

                        }
            }

            /**
             * Called on detach; ChartAdapter redraws the chart with fill when the view is attached
             * again.
             */
            fun onDetachFromWindow() {
                chartView.dismiss()
                chartView.reset()
            }
        }


        override fun create(parent: ViewGroup): InnerViewHolder {
            return InnerViewHolder()
        }

        /**
         * Rebinds with the current items and energy, then clears the one-shot animate flag.
         */
        override fun bind(holder: InnerViewHolder) {
            super.bind(holder)
            try {
                holder.fill(items, energy, animateOnBind)
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            animateOnBind = false
        }

        fun clear(shouldUpdate: Boolean = false) {
            items.clear()
            if (shouldUpdate) {
                notifyDataSetChanged()
            }
        }

        /**
         * Copies before reversing, so the caller's list keeps its order: [d0, d1, d2] is stored as
         * [d2, d1, d0].
         */
        fun fill(transactions: List<AggregatedEnergyTransaction>, shouldUpdate: Boolean = false) {
            animateOnBind = true
            items.clear()
            items.addAll(transactions)
            items.reverse()
            if (shouldUpdate) {
                notifyDataSetChanged()
            }
        }


        /**
         * Registers the holder so a fragment-level destroy reaches it. It then refills the chart,
         * because detaching dismissed and reset it.
         */
        override fun onViewAttachedToWindow(holder: InnerViewHolder) {
            super.onViewAttachedToWindow(holder)
            observable.subscribe(holder)

            try {
                holder.fill(items, energy, false)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        /**
         * Unregisters first, so a later fragment destroy does not touch this holder, then clears
         * its chart.
         */
        override fun onViewDetachedFromWindow(holder: InnerViewHolder) {
            super.onViewDetachedFromWindow(holder)

            observable.unsubscribe(holder)
            holder.onDetachFromWindow()

        }

        /**
         * Drops every registered holder. onDestroyView also calls this directly.
         */
        override fun onDetached(recyclerView: RecyclerView) {
            super.onDetached(recyclerView)
            observable.unsubscribeAll()
        }

        /**
         * A recycled holder releases its subscription and chart, just as on fragment destroy.
         */
        override fun onViewRecycled(holder: InnerViewHolder) {
            super.onViewRecycled(holder)
            holder.onDestroy()
        }

    }

    /**
     * The one callback the fragment's registry sends to chart holders.
     */
    interface LifecycleSubscription {
        fun onDestroy()
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop, since registration
     * follows those calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataObserver.UserPointsChangingEvent) {
        chartAdapter.setEnergy(event.data.energy)
    }

    /**
     * Registers for point events, then re-reads the cache so changes made while stopped still
     * show.
     */
    override fun onStart() {
        super.onStart()
        EventBusWrapper.register(this)
        (MemoryCache.userPoints)?.let {
            chartAdapter.setEnergy(it.energy)
        }
    }

    override fun onStop() {
        super.onStop()
        EventBusWrapper.unregister(this)
    }

    companion object {
        /**
         * Identifier string for this fragment.
         */
        const val TAG = "EnergyChangesFragment"
    }
    @InjectPresenter
    lateinit var presenter: MvpEnergyChangesPresenter
}
