/*
 * Builds the screen where a user spends energy, either by paying crystals to restore energy or by
 * trading energy for crystal packs. The presenter reports results through the MvpUseEnergyView
 * callbacks. The fragment routes each result to one of four section adapters, which are merged
 * into a single RecyclerView adapter in this order: restore header, statistics, packs header,
 * packs list. A private state field picks which child of innerViewAnimator is visible: progress,
 * error or content. Once content has been shown, later load starts or load errors no longer hide
 * it. They only show a snackbar or the swipe-refresh indicator.
 */
package com.prinevo.sociali.activities.energy.fragment.useEnergy

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.Glide
import com.dorteza.android.ContextProvider
import com.dorteza.android.common.ViewContext
import com.dorteza.android.common.fragmetns.ViewFragment
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.dorteza.android.views.recyclerView.adapters.section.SectionAdapter
import com.dorteza.android.views.recyclerView.adapters.section.SectionsAttachedRecyclerViewAdapter
import com.dorteza.android.views.recyclerView.adapters.section.SingleSectionItemAdapter
import com.dorteza.utils.IntGenerator
import com.dorteza.utils.LongGenerator
import com.dorteza.wrappers.WeakReferenceHolder
import com.prinevo.neutrinosdk.server.workers.common.data.AfterExchangeEnergyPack
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyToCrystalsExchangeItem
import com.prinevo.sociali.NavigationRouter
import com.prinevo.sociali.R
import com.prinevo.sociali.application.AdMobAds
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.ScreenPreloader
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.fragments.BaseFragment
import com.prinevo.sociali.base.fragments.MvpBaseFragment
import com.prinevo.sociali.storage.MemoryCache

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.frag_use_energy.*

import utils.SpannableTools
import utils.extentions.ExtentionsJavaUtils
import utils.extentions.findLazy

class UseEnergyFragment : MvpBaseFragment(), MvpUseEnergyView {

    /**
     * Starts as STATE_PROGRESS. It is only ever set to one of the three constants below, which
     * keeps the else branch in showState from being reached.
     */
    private var state = STATE_PROGRESS

    companion object {
        const val TAG = "UseEnergyFragment"

        const val STATE_PROGRESS = 0
        const val STATE_CONTENT = 1
        const val STATE_ERROR = 2
    }

    @InjectPresenter
    lateinit var presenter: MvpUseEnergyPresenter
    /**
     * Each single-item section adapter takes its item id and view type from these generators, and
     * PacksAdapter takes its view type from intGenerator.
     */
    private val intGenerator = IntGenerator()
    private val longGenerator = LongGenerator()

    private lateinit var headerAdapter: HeaderAdapter
    private lateinit var statisticsAdapter: StatisticsAdapter
    private lateinit var packsHeaderAdapter: PacksHeaderAdapter
    private lateinit var packsAdapter: PacksAdapter


    /**
     * This is the merged adapter made in onViewCreated. setEnergy calls notifyDataSetChanged on it
     * after changing several sections at once.
     */
    private lateinit var adapter: RecyclerView.Adapter<*>

    override fun createView() = inflate(R.layout.frag_use_energy)!!

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pull-to-refresh and the error screen's update button both request packs first and then
        // energy, so either one reloads the whole screen.
        swipeRefreshLayout.setColorSchemeColors(*Colors.SWIPE_REFRESH)
        swipeRefreshLayout.setOnRefreshListener {
            presenter.updatePacks()
            presenter.updateEnergy()
        }

        statisticsAdapter = StatisticsAdapter(longGenerator.get(), intGenerator.get(), viewContext)
        // The restore header starts disabled. It is enabled only when setEnergy receives a
        // negative value.
        headerAdapter = object : HeaderAdapter(longGenerator.get(), intGenerator.get(), viewContext) {
            override fun refollowTopUsers() {
                NavigationRouter.startDeceivedUsersScreen(baseActivity)
            }

            override fun restoreEnergy() {
                presenter.restoreEnergy()
            }
        }.apply {
            disable()
        }
        packsHeaderAdapter = object : PacksHeaderAdapter(longGenerator.get(), intGenerator.get(), viewContext) {
            override fun openPacksHelp() {
                // Shows a help dialog and then restyles its title, message and positive button.
                val dialog = AlertDialog.Builder(activity)
                        .setTitle(R.string.help)
                        .setMessage(R.string.sc_use_energy_packs_help)
                        .setPositiveButton(R.string.ok) { _, _ -> }
                        .show()
                // Reads the dialog's private title view by reflection through the mAlert
                // controller field. Any failure is printed and gives null, so the title keeps its
                // default look instead of crashing.
                val titleView = try {
                    val alertControllerField = dialog.javaClass.getDeclaredField("mAlert")
                    alertControllerField.isAccessible = true
                    val alertController = alertControllerField.get(dialog)
                    val textViewField = alertController.javaClass.getDeclaredField("mTitleView")
                    textViewField.isAccessible = true
                    textViewField.get(alertController) as TextView
                } catch (t: Throwable) {
                    t.printStackTrace()
                    null
                }
                titleView?.run {
                    setTextSize(18f)
                    setTextColor(Colors.primaryDark)
                    TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, this)
                }
                //mMessageView
                val messageView = try {
                    // Repeats the same reflection path for the message view. Each lookup fails on
                    // its own, so a missing message field still lets the title styling apply.
                    val alertControllerField = dialog.javaClass.getDeclaredField("mAlert")
                    alertControllerField.isAccessible = true
                    val alertController = alertControllerField.get(dialog)
                    val textViewField = alertController.javaClass.getDeclaredField("mMessageView")
                    textViewField.isAccessible = true
                    textViewField.get(alertController) as TextView
                } catch (t: Throwable) {
                    t.printStackTrace()
                    null
                }
                messageView?.run {
                    setTextSize(14f)
                    setTextColor(Colors.primaryDark)
                    TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_LIGHT, this)
                }
                //button
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.run {
                    TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_MEDIUM, this)
                }
            }
        }
        // The packs adapter gets the fragment so that its view holders can start Glide loads tied
        // to this fragment.
        packsAdapter = object : PacksAdapter(intGenerator, this@UseEnergyFragment, viewContext) {
            override fun exchangeEnergy(data: EnergyToCrystalsExchangeItem) {
                presenter.exchangeEnergy(data)
            }
        }

        // Seeds the statistics from cached points before the presenter answers. If the cache holds
        // nothing, the adapter keeps its defaults of zero energy and zero optimal crystals.
        MemoryCache.userPoints?.run {
            if (energyAsInt >= 0) {
                statisticsAdapter.enable(false)
            } else {
                statisticsAdapter.disable(false)
            }
            statisticsAdapter.energy = energyAsInt
        }

        adapter = SectionsAttachedRecyclerViewAdapter.wrap(headerAdapter, statisticsAdapter, packsHeaderAdapter, packsAdapter)

        // These values convert dp to pixels. At density 2.0 they give 32, 8 and 2 px.
        val spacingDefaultPx = (16 * ContextProvider.context.resources.displayMetrics.density).toInt()
        val spacing4Px = (ContextProvider.context.resources.displayMetrics.density * 4).toInt()
        val spacing1Px = (ContextProvider.context.resources.displayMetrics.density * 1).toInt()
        // Every item in every section gets the same offsets: 16dp on the sides, 1dp on top and 4dp
        // at the bottom.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                outRect.set(spacingDefaultPx, spacing1Px, spacingDefaultPx, spacing4Px)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // The preloader is handed the animators and this fragment. It is released and cleared in
        // onDestroyView.
        preloader = ScreenPreloader(viewAnimator, preloadProgressView,
                innerViewAnimator, this, ViewFragment.PRELOAD_TIMEOUT_MILLIS)
                .also {
                    it.init()
                }
        viewAnimator.findViewById<View>(R.id.updateButton).setOnClickListener {
            presenter.updatePacks()
            presenter.updateEnergy()
        }
        // Applies the initial STATE_PROGRESS, so the progress layout is shown until data or an
        // error arrives.
        showState()
    }

    /**
     * Switches to content only on the first call. Later calls do not re-run showState.
     */
    override fun onHasData() {
        if (state != STATE_CONTENT) {
            state = STATE_CONTENT
            showState()
        }
    }

    /**
     * The progress and error states share progressLayout and differ only in the spinner, the
     * update button and the message text. Content switches to contentLayout and leaves those three
     * views untouched.
     */
    private fun showState() {
        when (state) {
            STATE_PROGRESS -> {
                progressView.visibility = View.VISIBLE
                updateButton.visibility = View.GONE
                messageTextView.setText(R.string.pleaseWait)
                innerViewAnimator.run {
                    setDisplayedChild(indexOfChild(findViewById(R.id.progressLayout)))
                }
            }
            STATE_ERROR -> {
                progressView.visibility = View.GONE
                updateButton.visibility = View.VISIBLE
                messageTextView.setText(R.string.sc_use_energy_error_msg)

                innerViewAnimator.run {
                    setDisplayedChild(indexOfChild(findViewById(R.id.progressLayout)))
                }
            }
            STATE_CONTENT -> {
                innerViewAnimator.run {
                    setDisplayedChild(indexOfChild(findViewById(R.id.contentLayout)))
                }
            }
            else -> {
                throw IllegalStateException()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        preloader?.destroy()
        preloader = null
    }

    private var preloader: ScreenPreloader? = null
    override fun setRestoreEnergyPrice(restoreEnergyPrice: Int) {
        headerAdapter.setRestoreEnergyPrice(restoreEnergyPrice)
    }

    override fun setOptimalCrystalsCount(count: Int) {
        statisticsAdapter.optimalCrystals = count
    }

    /**
     * Non-negative energy shows the statistics and hides the restore header. The first negative
     * value does the opposite and scrolls to the top so the header is visible. Later negative
     * values only refresh the packs. For example, -5 arriving while the header is disabled enables
     * it, notifies the merged adapter and scrolls to 0. A following -7 only calls
     * packsAdapter.setEnergy with true. The packs get false whenever the merged adapter is about
     * to be notified anyway, which avoids a second refresh.
     */
    override fun setEnergy(energy: Int) {
        statisticsAdapter.energy = energy
        if (energy >= 0) {
            statisticsAdapter.enable(false)
            headerAdapter.disable(false)
            packsAdapter.setEnergy(energy, false)
            adapter.notifyDataSetChanged()
        } else {
            if (!headerAdapter.isEnabled) {
                statisticsAdapter.disable(false)
                headerAdapter.enable(false)
                packsAdapter.setEnergy(energy, false)
                adapter.notifyDataSetChanged()
                recyclerView.smoothScrollToPosition(0)
            } else {
                packsAdapter.setEnergy(energy, true)
            }
        }
    }

    /**
     * START opens the progress dialog and STOP closes it. Any other value throws
     * UnsupportedOperationException, as in each of the status, response and error handlers below.
     */
    override fun setExchangeEnergyStatus(status: Int) {
        when (status) {
            ExchangeEnergyStatus.START -> {
                showProgressDialog()
            }
            ExchangeEnergyStatus.STOP -> {
                cancelProgressDialog()
            }
            else -> {
                throw UnsupportedOperationException()
            }
        }
    }

    override fun setRestoreEnergyStatus(status: Int) {
        when (status) {
            RestoreEnergyStatus.START -> {
                showProgressDialog()
            }
            RestoreEnergyStatus.STOP -> {
                cancelProgressDialog()
            }
            else -> {
                throw UnsupportedOperationException()
            }
        }
    }

    /**
     * OK confirms with a snackbar and reloads energy. NOT_NEEDED reloads energy silently so the
     * header and statistics catch up with the server. NOT_ENOUGH_POINTS only informs the user.
     */
    override fun setRestoreEnergyResponse(result: Int) {
        when (result) {
            RestoreEnergyResponse.OK -> {
                showSnackbar(R.string.sc_use_energy_restored_msg)
                presenter.updateEnergy()
            }
            RestoreEnergyResponse.NOT_ENOUGH_POINTS -> {
                showSnackbar(R.string.notEnoughCrystalsMsg)
            }
            RestoreEnergyResponse.NOT_NEEDED -> {
                presenter.updateEnergy()
            }
            else -> {
                throw UnsupportedOperationException()
            }
        }
    }

    /**
     * OK needs nothing more: the exchange pack brings its own message. NOT_ENOUGH_ENERGY tells
     * the user.
     */
    override fun setExchangeEnergyResponse(result: Int) {
        when (result) {
            ExchangeEnergyResponse.OK -> {
            }
            ExchangeEnergyResponse.NOT_ENOUGH_ENERGY -> {
                showSnackbar(R.string.msg_not_enough_energy)
            }
            else -> {
                throw UnsupportedOperationException()
            }
        }
    }

    override fun setRestoreEnergyError(error: Int) {
        when (error) {
            RestoreEnergyError.IO_EXCEPTION -> {
                showSnackbar(R.string.msg_connection_error)
            }
            RestoreEnergyError.SMT_WENT_WRONG -> {
                showSnackbar(R.string.msg_something_went_wrong)
            }
            RestoreEnergyError.BACKEND_EXCEPTION -> {
                showSnackbar(R.string.msg_backend_error)
            }
            else -> {
                throw UnsupportedOperationException()
            }
        }
    }

    /**
     * START drops back to the progress layout only if content has never been shown. Otherwise the
     * list stays visible and just the swipe indicator spins.
     */
    override fun setLoadPacksStatus(status: Int) {
        when (status) {
            LoadPacksStatus.START -> {
                if (state != STATE_CONTENT) {
                    state = STATE_PROGRESS
                    showState()
                }
                swipeRefreshLayout.isRefreshing = true
            }
            LoadPacksStatus.STOP -> {
                swipeRefreshLayout.isRefreshing = false
            }
            else -> {
                throw UnsupportedOperationException()
            }
        }
    }

    /**
     * The error layout, with its update button, replaces the screen only before content has
     * appeared. The matching snackbar is shown in both cases.
     */
    override fun setLoadPacksError(error: Int) {
        if (state != STATE_CONTENT) {
            state = STATE_ERROR
            showState()
        }
        when (error) {
            LoadPacksError.IO_EXCEPTION -> {
                showSnackbar(R.string.msg_connection_error)
            }
            LoadPacksError.SMT_WENT_WRONG -> {
                showSnackbar(R.string.msg_something_went_wrong)
            }
            LoadPacksError.BACKEND_EXCEPTION -> {
                showSnackbar(R.string.msg_backend_error)
            }
            else -> {
                throw UnsupportedOperationException()
            }
        }
    }

    override fun setExchangeEnergyError(error: Int) {
        when (error) {
            ExchangeEnergyError.BACKEND_EXCEPTION -> {
                showSnackbar(R.string.msg_backend_error)
            }
            ExchangeEnergyError.SMT_WENT_WRONG -> {
                showSnackbar(R.string.msg_something_went_wrong)
            }
            ExchangeEnergyError.IO_EXCEPTION -> {
                showSnackbar(R.string.msg_connection_error)
            }
            else -> {
                throw UnsupportedOperationException()
            }
        }
    }

    override fun setItems(items: List<EnergyToCrystalsExchangeItem>) {
        packsAdapter.fill(items)
    }

    /**
     * Fills the result message by replacing the [crystals] placeholder with the amount received
     * and the [icon_crystal] placeholder with a crystal drawable. For example, gotCrystals 40 puts
     * "40" where [crystals] stood.
     */
    override fun setEnergyToCrystalsExchangePack(pack: AfterExchangeEnergyPack) {
        val gotCrystals = pack.gotCrystals
        showSnackbar(SpannableTools.with(getString(R.string.sc_use_energy_result_msg)
                .replace("[crystals]", gotCrystals.toString()))
                .image("[icon_crystal]", VectorDrawableCompatHelper.get(R.drawable.ic_crystal_accent_24dp))
                .get())
    }


    /**
     * A one-item section showing current energy and the optimal crystal count. It pushes value
     * changes straight into its live view holder, so those changes need no adapter notification.
     */
    class StatisticsAdapter(
            itemId: Long,
            viewType: Int,
            private val core: ViewContext
    ) : SingleSectionItemAdapter<StatisticsAdapter.StatisticsViewHolder>(itemId, viewType) {

        /**
         * Holds only the most recently created holder. Setter changes reach that holder. Any other
         * holder picks up the values when bind runs.
         */
        private var viewHolderRef: WeakReference<StatisticsViewHolder>? = null

        /**
         * The setter ignores repeated values. A new value is written to the held holder at once if
         * that holder still exists.
         */
        var optimalCrystals = 0
            set(value) {
                if (field != value) {
                    field = value
                    viewHolderRef?.get()?.updateOptimalCrystals(field)
                }
            }

        var energy = 0
            set(value) {
                if (field != value) {
                    field = value
                    viewHolderRef?.get()?.updateEnergy(field)
                }
            }

        override fun isTrueViewHolder(holder: RecyclerView.ViewHolder): Boolean {
            return holder is StatisticsViewHolder
        }

        override fun create(parent: ViewGroup): StatisticsViewHolder {
            return StatisticsViewHolder(StatisticsLayout(core.context)).apply {
                // Drops the reference to the previous holder before tracking the new one.
                viewHolderRef?.clear()
                viewHolderRef = WeakReference(this)
            }
        }

        /**
         * Re-applies both stored values, so a freshly created or recycled holder shows the current
         * numbers.
         */
        override fun bind(holder: StatisticsViewHolder) {
            super.bind(holder)
            holder.updateEnergy(energy)
            holder.updateOptimalCrystals(optimalCrystals)
        }


        class StatisticsViewHolder(
                private val view: StatisticsLayout
        ) : RecyclerView.ViewHolder(view) {
            /**
             * Counts of zero or below show the plain description. Positive counts format the count
             * into the other description, uppercase the whole text and swap the placeholder for a
             * crystal icon.
             */
            fun updateOptimalCrystals(count: Int) {
                if (count > 0) {
                    // The placeholder key is uppercased too, because the text it must match was
                    // uppercased. For example, count 12 formats "12" into the string, and then
                    // "[ICON]" is replaced with the drawable.
                    view.descriptionTextView.text = SpannableTools.with(ExtentionsJavaUtils.getString(itemView.context, R.string.sc_use_energy_statistics_description_1, count.toString()).toUpperCase())
                            .image("[icon]".toUpperCase(), VectorDrawableCompatHelper.get(R.drawable.ic_crystal_white_24dp))
                            .get()
                } else {
                    view.descriptionTextView.text = itemView.context.getString(R.string.sc_use_energy_statistics_description_0)
                }
            }

            /**
             * Zero or negative energy switches the layout to its low-energy look. Only positive
             * values are shown as normal.
             */
            fun updateEnergy(count: Int) {
                view.energyTextView.text = if (count == 0) "0" else count.toString()
                if (count > 0) {
                    view.setEnergyState(StatisticsLayout.ENERGY_STATE_NORMAL)
                } else {
                    view.setEnergyState(StatisticsLayout.ENERGY_STATE_LOW)
                }
            }
        }

    }

    /**
     * A one-item section warning about low energy. It offers restoring energy for crystals or
     * going to another screen. The two actions are abstract and are supplied by the fragment.
     */
    abstract class HeaderAdapter(
            itemId: Long, viewType: Int,
            val core: ViewContext
    ) : SingleSectionItemAdapter<HeaderAdapter.HeaderViewHolder>(itemId, viewType) {

        protected abstract fun restoreEnergy()
        protected abstract fun refollowTopUsers()

        /**
         * Keeps a weak hold on the current holder so a price update can reach it without
         * rebinding.
         */
        private val holderRef = WeakReferenceHolder<HeaderViewHolder>()
        private var restoreEnergyPrice = 0

        /**
         * Locks on the adapter instance. The price is stored first, so a later bind shows it even
         * if no holder is held right now.
         */
        @Synchronized
        fun setRestoreEnergyPrice(penalty: Int) {
            restoreEnergyPrice = penalty
            holderRef.use {
                it.fill(penalty)
            }
        }

        override fun isTrueViewHolder(holder: RecyclerView.ViewHolder): Boolean {
            return holder is HeaderViewHolder
        }

        /**
         * Each new holder forwards its button clicks to this adapter's abstract actions and
         * becomes the holder that price updates target.
         */
        override fun create(parent: ViewGroup): HeaderViewHolder {
            return object : HeaderViewHolder(core) {
                override fun refollowTopUsers() {
                    this@HeaderAdapter.refollowTopUsers()
                }

                override fun restoreEnergy() {
                    this@HeaderAdapter.restoreEnergy()
                }
            }.apply {
                holderRef.set(this)
            }
        }

        override fun bind(holder: HeaderViewHolder) {
            super.bind(holder)
            holder.fill(restoreEnergyPrice)
        }

        /**
         * Inflates the warning layout and wires both buttons to abstract callbacks in init. Every
         * instance is therefore clickable as soon as it exists.
         */
        abstract class HeaderViewHolder(val core: ViewContext) : RecyclerView.ViewHolder(core.viewInflater.inflate(R.layout.view_item_low_energy_attantion)) {

            abstract fun refollowTopUsers()

            abstract fun restoreEnergy()

            private val restoreEnergyButton = itemView.findViewById<Button>(R.id.restoreEnergyButton)
            private val refollowButton = itemView.findViewById<Button>(R.id.refollowButton)

            init {
                restoreEnergyButton.setOnClickListener {
                    restoreEnergy()
                }
                refollowButton.setOnClickListener {
                    refollowTopUsers()
                }
            }

            /**
             * Builds the button label from the uppercased formatted price, a space and a crystal
             * icon span. SPANNABLE lets the image span render. For example, penalty 30 puts "30"
             * into the formatted text ahead of the icon.
             */
            fun fill(penalty: Int) {
                restoreEnergyButton.setText(
                        SpannableTools.with(ExtentionsJavaUtils.getString(itemView.context, R.string.sc_use_energy_warning_button_1, penalty.toString()).toUpperCase())
                                .append(" ")
                                .append(SpannableTools
                                        .likeSpannable(VectorDrawableCompatHelper.get(R.drawable.ic_crystal_primary_24dp)))
                                .get(),
                        TextView.BufferType.SPANNABLE)
            }
        }
    }

    /**
     * A multi-item section listing exchange packs. Each row is enabled or faded depending on the
     * energy last passed to setEnergy.
     */
    abstract class PacksAdapter(intGenerator: IntGenerator, val fragment: BaseFragment,
                                val core: ViewContext) : SectionAdapter<PacksAdapter.PackViewHolder>() {
        private val viewType = intGenerator.get()
        private val items = ArrayList<EnergyToCrystalsExchangeItem>()
        /**
         * A disabled adapter reports zero rows but keeps its list, so enabling it again restores
         * the packs without a reload.
         */
        override fun itemsCount() = if (isEnabled) items.size else 0

        override fun isTrueViewHolder(holder: RecyclerView.ViewHolder) = holder is PackViewHolder

        /**
         * The view type is drawn from the generator once per adapter, so only that value is
         * claimed by this section.
         */
        override fun isTrueViewType(viewType: Int) = this.viewType == viewType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackViewHolder {
            return object : PackViewHolder(fragment, core) {
                override fun exchangeEnergy(data: EnergyToCrystalsExchangeItem) {
                    this@PacksAdapter.exchangeEnergy(data)
                }
            }
        }

        abstract fun exchangeEnergy(data: EnergyToCrystalsExchangeItem)

        /**
         * Stable ids come from the pack data, not from position.
         */
        override fun getItemId(position: Int) = items[position].id

        override fun getItemViewType(position: Int) = viewType

        /**
         * Replaces the whole list with a copy of the given items and refreshes this section. An
         * empty list leaves no rows.
         */
        fun fill(items: List<EnergyToCrystalsExchangeItem>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        private var energy = 0
        /**
         * Stores energy only when it changes. A redraw happens only if shouldUpdate is true.
         * Callers pass false when they notify the merged adapter themselves.
         */
        fun setEnergy(energy: Int, shouldUpdate: Boolean) {
            if (this.energy != energy) {
                this.energy = energy
                if (shouldUpdate)
                    notifyDataSetChanged()
            }
        }

        var isEnabled = true
            set(value) {
                if (field == value) return
                field = value
                notifyDataSetChanged()
            }

        /**
         * Binding errors, such as a position beyond the list, are printed and leave the holder
         * showing its previous content.
         */
        override fun onBindViewHolder(holder: PackViewHolder, position: Int) {
            try {
                items[position].run {
                    holder.fill(this, energy)
                }
            } catch(t: Throwable) {
                t.printStackTrace()
            }
        }

        /**
         * One pack row. Pixel paddings are computed once per holder from display density, and
         * child views are looked up lazily on first use.
         */
        abstract class PackViewHolder(val fragment: BaseFragment,
                                      val core: ViewContext) : RecyclerView.ViewHolder(core.viewInflater.inflate(R.layout.view_item_use_energy_pack)) {
            private val padding1Px = (1 * ContextProvider.context.resources.displayMetrics.density).toInt()
            private val padding2Px = (2 * ContextProvider.context.resources.displayMetrics.density).toInt()
            private val padding3Px = (3 * ContextProvider.context.resources.displayMetrics.density).toInt()
            private val padding4Px = (4 * ContextProvider.context.resources.displayMetrics.density).toInt()
            private val padding5Px = (5 * ContextProvider.context.resources.displayMetrics.density).toInt()
            private val prefixText = itemView.context.getString(R.string.sc_use_energy_prefix_for)

            private val parentLayout by lazy { itemView.findViewById<ViewGroup>(R.id.parentLayout) }
            private val iconImageView by lazy { itemView.findViewById<ImageView>(R.id.iconImageView) }
            private val crystalsTextView by lazy { itemView.findViewById<TextView>(R.id.crystalsTextView) }
            private val energyTextView by lazy { itemView.findViewById<TextView>(R.id.energyTextView) }
            private val takeOffTextView by lazy { itemView.findViewById<TextView>(R.id.takeOffTextView) }
            private val actionButton by lazy { itemView.findViewById<Button>(R.id.actionButton) }
            private val actionButtonWrapper by lazy {
                itemView.findViewById<ViewGroup>(R.id.actionButtonWrapperLayout)
            }

            /**
             * The item bound last. The action button sends this item, so a click before the first
             * fill does nothing.
             */
            private var data: EnergyToCrystalsExchangeItem? = null

            abstract fun exchangeEnergy(data: EnergyToCrystalsExchangeItem)

            init {
                parentLayout.setBackgroundColor(Colors.setAlpha(Color.WHITE, 0.1f))

                // The ad is shown before the exchange request is passed up to the adapter.
                actionButton.setOnClickListener {
                    data?.run {
                        AdMobAds.show()
                        exchangeEnergy(this)
                    }
                }
                crystalsTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, VectorDrawableCompatHelper.get(R.drawable.ic_crystal_white_24dp), null)
                energyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_energy_white_12dp, 0)
            }

            /**
             * Applies affordability, prices, discount and a rank-based icon to the row. The icon
             * defaults to crystal_pack_5 with 1dp padding.
             */
            fun fill(data: EnergyToCrystalsExchangeItem, energy: Int) {
                var iconResource = R.mipmap.crystal_pack_5
                var padding = padding1Px

                this.data = data

                val energyPrice = data.energyPrice
                // The button is disabled only when the price exceeds current energy, so an exact
                // match is allowed. For example, price 50 with energy 30 disables it and fades the
                // wrapper to half opacity. Price 50 with energy 50 enables it.
                if (energyPrice > energy) {
                    actionButton.isEnabled = false
                    actionButtonWrapper.alpha = 0.5f
                } else {
                    actionButton.isEnabled = true
                    actionButtonWrapper.alpha = 1f
                }
                crystalsTextView.text = data.crystalsAmount.toString()
                energyTextView.text = prefixText + " " + energyPrice

                val takeOff = data.takeOff
                // A zero discount hides the badge. Any other value shows it as, for example,
                // "-15%" for 15.
                if (takeOff == 0) {
                    takeOffTextView.visibility = View.GONE
                } else {
                    takeOffTextView.text = "-" + takeOff + "%"
                    if (takeOffTextView.visibility == View.GONE) {
                        takeOffTextView.visibility = View.VISIBLE
                    }
                }
                // Ranks 1 to 5 map to crystal_pack_0 through crystal_pack_4, with padding of 5, 4,
                // 3, 3 and 2 dp. Rank 6 and any other value keep the default icon and 1dp.
                when (data.rank) {
                    1 -> {
                        iconResource = R.mipmap.crystal_pack_0
                        padding = padding5Px
                    }
                    2 -> {
                        iconResource = R.mipmap.crystal_pack_1
                        padding = padding4Px
                    }
                    3 -> {
                        iconResource = R.mipmap.crystal_pack_2
                        padding = padding3Px
                    }
                    4 -> {
                        iconResource = R.mipmap.crystal_pack_3
                        padding = padding3Px
                    }
                    5 -> {
                        iconResource = R.mipmap.crystal_pack_4
                        padding = padding2Px
                    }
                    6 -> {
                        padding = padding1Px
                    }
                    else -> {
                        padding = padding1Px
                    }
                }
                iconImageView.setPadding(padding, padding, padding, padding)
                // Clears any earlier Glide request on this recycled view before loading the new
                // icon, so an old load cannot land on this row.
                Glide.clear(iconImageView)
                Glide.with(fragment).load(iconResource).into(iconImageView)
            }

        }

    }

    /**
     * A one-item section titled for the packs list, with a help button. The fragment implements
     * openPacksHelp to show the help dialog.
     */
    abstract class PacksHeaderAdapter(itemId: Long, viewType: Int,
                                      val core: ViewContext) : SingleSectionItemAdapter<PacksHeaderAdapter.HeaderViewHolder>(itemId, viewType) {
        abstract fun openPacksHelp()

        override fun isTrueViewHolder(holder: RecyclerView.ViewHolder) = holder is HeaderViewHolder

        /**
         * The header view gets a translucent white background at 0.18 alpha before the holder
         * wraps it. The holder's help action forwards to openPacksHelp.
         */
        override fun create(parent: ViewGroup): HeaderViewHolder = object : HeaderViewHolder(core.viewInflater.inflate(R.layout.view_item_energy_pack_header).apply {
                setBackgroundColor(Colors.setAlpha(Color.WHITE, 0.18f))
        }) {

            override fun openHelp() {
                openPacksHelp()
            }
        }


        /**
         * The help button is resolved and wired in init, so clicks work from construction. The
         * title view is only looked up if it is used.
         */
        abstract class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            abstract fun openHelp()

            private val titleTextView by lazy { itemView.findViewById<TextView>(R.id.titleTextView) }
            private val helpImageButton by findLazy<ImageButton>(R.id.helpImageButton)

            init {
                helpImageButton.setOnClickListener {
                    openHelp()
                }
            }
        }

    }


}
