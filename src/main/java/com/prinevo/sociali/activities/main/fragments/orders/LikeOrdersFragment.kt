/*
 * Shows the user's like orders in a grid with pull-to-refresh, and lets the user reopen, inspect,
 * delete or bulk-delete them. Two GLOBAL Moxy presenters drive it: the load presenter fills the
 * adapter through onStartLoadLikeOrders, onSuccess, setLikeOrders and onFailure, and the delete
 * presenter reports single and bulk deletions. initViews builds the preloader, swipe layout,
 * adapter subclass, grid layout, placeholder wrapper and touch helper, in that order. The adapter
 * and preloader live only between initViews and onDestroyView, so every later callback reaches
 * them through safe calls. Dialogs are held through weak references so that cancelAllDialogs can
 * close them before another opens.
 */
package com.prinevo.sociali.activities.main.fragments.orders

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.widget.TextView
import android.widget.ViewAnimator

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.dorteza.android.helpers.TypefaceHelper
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder
import com.prinevo.sociali.R
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.PlaceholderAdapterWrapper
import com.prinevo.sociali.base.ScreenPreloader
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.fragments.MvpBaseFragment
import com.prinevo.sociali.base.views.EmptyScreenHolder
import com.prinevo.sociali.dialogs.AbsPostDetailsDialogHelper
import com.prinevo.sociali.dialogs.PostDetailsDialogHelper
import com.prinevo.sociali.dialogs.makeOrderDialog.MakeOrderDialogFragment
import com.prinevo.sociali.mvp.presenters.DeleteLikeOrderPresenter
import com.prinevo.sociali.mvp.presenters.LoadLikeOrdersPresenter
import com.prinevo.sociali.mvp.views.DeleteLikeOrderView
import com.prinevo.sociali.mvp.views.LoadLikeOrdersView
import com.prinevo.sociali.storage.ClientAppProperties
import com.prinevo.sociali.storage.MemoryCache

import java.util.concurrent.TimeUnit

import utils.ScreenUtils
import utils.WeakReferenceWrapper

class LikeOrdersFragment : MvpBaseFragment(),
                           DeleteLikeOrderView, LoadLikeOrdersView {

    /**
     * GLOBAL with a fixed tag, so Moxy keeps this presenter under that tag apart from this
     * fragment instance and reattaches it as the view.
     */
    @InjectPresenter(tag = "DeleteLikeOrderPresenter", type = PresenterType.GLOBAL)
    lateinit var deleteLikeOrderPresenter: DeleteLikeOrderPresenter

    @InjectPresenter(tag = "LoadLikeOrdersPresenter", type = PresenterType.GLOBAL)
    lateinit var loadLikeOrdersPresenter: LoadLikeOrdersPresenter

    private val swipeRefreshLayout by findLazy<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    private val recyclerView by findLazy<RecyclerView>(R.id.recyclerView)

    override fun createView(): View =
            inflate(R.layout.frag_like_orders)

    override fun initViews(view: View) {
        super.initViews(view)
        // The root is cast to ViewAnimator; a different view type at this id throws here.
        preloader = (view.findViewById(R.id.preloadRoot) as ViewAnimator)
                .let {
                    // Built from the animator, its progress and content children, this fragment
                    // and the companion timeout; init is deferred to onViewCreated.
                    ScreenPreloader(it,
                            view.findViewById(R.id.preloadProgressView),
                            view.findViewById(R.id.preloadContentView),
                            this, preloadTimeoutMillis)
                }
        swipeRefreshLayout.apply {
            setColorSchemeColors(*Colors.SWIPE_REFRESH)
            // A pull only asks the presenter to load; the spinner is then turned on and off by the
            // view callbacks below.
            setOnRefreshListener { loadLikeOrdersPresenter.load() }
        }

        // Anonymous subclass that routes the adapter's item actions back into this fragment's
        // dialogs and presenters.
        adapter = object : NewLikeOrdersAdapter(viewContext) {

            override fun newOrder(order: LikeOrder) {
                // Closes any tracked dialog first, even when the checks below end up showing only
                // a snackbar.
                cancelAllDialogs()
                // With no owner data cached, nothing happens beyond the dialogs being closed.
                MemoryCache.ownerData?.let { ownerData ->
                    when {
                        // Blocks reordering only when the owner's profile is private and the order
                        // was created by the owner; creatorId is widened to Long for the
                        // comparison.
                        ownerData.profileState.isPrivate &&
                        order.creatorId.toLong() == ownerData.id -> {
                            showSnackbar(R.string.you_should_have_public_profile)
                        }
                        else -> {
                            MemoryCache.userPoints?.let { userPoints ->
                                when {

                                    // Example: with minLikeOrderValue 10 and likeOrderCoefficient
                                    // 2, likePoints of 20 opens the dialog and 19 shows the
                                    // snackbar; a null userPoints does nothing.
                                    userPoints.likePoints.toLong() >=
                                    ClientAppProperties.minLikeOrderValue *
                                    ClientAppProperties.likeOrderCoefficient -> {
                                        MakeOrderDialogFragment.newInstance(MakeOrderDialogFragment.Pack(
                                                order.likeBid.postLink,
                                                order.likeBid.displayURL), false).let {
                                            it.show(supportFragmentManager, "make_order_dialog")
                                            // Kept weakly so the next cancelAllDialogs can dismiss
                                            // it.
                                            makeOrderDialogRef.setData(it)
                                        }
                                    }
                                    else -> showSnackbar(R.string.notEnoughCrystalsMsg)
                                }
                            }
                        }
                    }
                }
            }

            // The confirmation dialog only gates the call; amount goes to deleteComplete
            // unchanged.
            override fun deleteAllCompleteOrders(amount: Int) {
                AlertDialog.Builder(activity)
                        .setMessage(R.string.dlg_delete_all_complete_orders_message)
                        .setPositiveButton(R.string.yes) { _, _ ->
                            deleteLikeOrderPresenter.deleteComplete(amount)
                        }
                        .setNegativeButton(R.string.no, NoOpClickListener)
                        .show()
                        .let { dlg ->
                            // The dialog's message view is private, so it is read through reflection to restyle it
                            val messageView = try {
                                // Any failure in these lookups or the cast, for example a field of
                                // another name, lands in the catch and yields null.
                                val alertField = dlg.javaClass.getDeclaredField("mAlert")
                                alertField.isAccessible = true
                                val alert = alertField.get(dlg)
                                val messageViewField = alert.javaClass
                                        .getDeclaredField("mMessageView")
                                messageViewField.isAccessible = true
                                messageViewField.get(alert) as TextView
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                null
                            }
                            // Without the message view only the buttons get the typeface.
                            if (messageView != null) {
                                TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, messageView)
                            }
                            // Styling runs after show(), because the buttons exist only once the
                            // dialog is shown; getButton can still return null, hence the safe
                            // call.
                            dlg.getButton(AlertDialog.BUTTON_POSITIVE)?.let { btn ->
                                TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, btn)
                            }
                            dlg.getButton(AlertDialog.BUTTON_NEGATIVE)?.let { btn ->
                                TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, btn)
                            }
                        }
            }

            override fun delete(order: LikeOrder) {
                deleteLikeOrderPresenter.delete(order)
            }

            override fun open(adapterPosition: Int, order: LikeOrder) {
                cancelAllDialogs()
                // The returned pack is kept weakly so cancelAllDialogs can cancel its dialog
                // later.
                PostDetailsDialogHelper.show(this@LikeOrdersFragment,
                        order.likeBid.postLink).let { pack ->
                    dialogPackRef.setData(pack)
                }
            }
        }
        // The column count is computed once from itemWidth and captured by the span lookup below.
        val spanCount = ScreenUtils.widthCount(context, itemWidth)
        recyclerView.layoutManager = GridLayoutManager(context, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

                // Example with spanCount 3: headers take all 3 spans, items take 1 each; with no
                // items every position is full width, and with no adapter every position gets 1.
                override fun getSpanSize(position: Int): Int {
                    adapter?.let { adapter ->
                        if (adapter.itemCount == 0) return spanCount
                        if (adapter.isHeader1(position)) return spanCount
                        if (adapter.isHeader2(position)) return spanCount
                    }
                    return 1
                }
            }
        }

        // adapter was just assigned, so the non-null assertion holds here; the wrapper shows an
        // empty-screen holder whose button sends the user to the posts screen.
        val placeholderAdapterWrapper = object : PlaceholderAdapterWrapper<RecyclerView
        .ViewHolder>(recyclerView, adapter!!) {

            override fun inflate(res: Int): View =
                    this@LikeOrdersFragment.inflate(res)

            override fun setup(holder: EmptyScreenHolder) {
                holder.apply {
                    setMessage(R.string.empty_screen_msg_like_orders)
                    setButtonText(R.string.create_new_order)
                    setButtonListener(NavigateToPostsClickListener)
                }
            }
        }
        // The touch helper gets the inner adapter, not the placeholder wrapper.
        ItemTouchHelper(SimpleItemTouchHelperCallback(adapter)).apply {
            attachToRecyclerView(recyclerView)
        }
        // The wrapper is set last, after the layout manager and touch helper are in place.
        recyclerView.adapter = placeholderAdapterWrapper
    }

    /**
     * Weak references let the fragment reach open dialogs without keeping them alive.
     */
    private val dialogPackRef =
            WeakReferenceWrapper<AbsPostDetailsDialogHelper.DialogPack>()

    private val makeOrderDialogRef =
            WeakReferenceWrapper<MakeOrderDialogFragment>()

    private var adapter: NewLikeOrdersAdapter? = null

    /**
     * newOrder and open call this first, so a dialog tracked here is closed before another is
     * shown; an empty reference is skipped.
     */
    private fun cancelAllDialogs() {
        makeOrderDialogRef forData { it.dismiss() }
        // The details dialog is both cancelled and dismissed.
        dialogPackRef forData { it.dialog.apply { cancel(); dismiss() } }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // preloader is null if initViews did not build it, and then this is skipped.
        preloader?.init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        preloader?.destroy()
        preloader = null
        // Clearing these makes presenter callbacks that arrive after the view is gone into no-ops.
        adapter?.onDestroy()
        adapter = null
    }

    override fun onStartLoadLikeOrders() {
        // Shown for both pull-triggered and presenter-started loads.
        swipeRefreshLayout.isRefreshing = true
    }

    override fun onSuccess(orders: List<LikeOrder>) {
        swipeRefreshLayout.isRefreshing = false
        // Replaces the items and stops the spinner; setLikeOrders below replaces them without
        // touching it.
        adapter?.setItems(orders)
    }

    override fun setLikeOrders(orders: List<LikeOrder>) {
        adapter?.setItems(orders)
    }

    /**
     * Every error type, including ones not listed, shows a snackbar for 4000 ms and stops the
     * spinner.
     */
    override fun onFailure(error: LoadLikeOrdersView.Error) {
        swipeRefreshLayout.isRefreshing = false
        when (error.type) {

            LoadLikeOrdersView.ErrorType.CONNECTION_ERROR -> {
                showSnackbar(R.string.msg_connection_error, TimeUnit.SECONDS.toMillis(4))
            }
            LoadLikeOrdersView.ErrorType.BACKEND_ERROR -> {
                showSnackbar(R.string.msg_backend_error, TimeUnit.SECONDS.toMillis(4))
            }
            LoadLikeOrdersView.ErrorType.SMT_WENT_WRONG,
            LoadLikeOrdersView.ErrorType.BAD_LOGIC -> {
                showSnackbar(R.string.msg_something_went_wrong, TimeUnit.SECONDS.toMillis(4))
            }
            else -> {
                showSnackbar(R.string.msg_something_went_wrong, TimeUnit.SECONDS.toMillis(4))
            }
        }
    }

    /**
     * Nothing changes on start; the item stays visible until success is reported.
     */
    override fun onStartDeleteLikeOrder(order: LikeOrder) {
    }

    override fun onSuccessDeleteLikeOrder(order: LikeOrder) {
        // The row is removed by id only after the presenter reports success; on failure it stays.
        adapter?.deleteById(order.id)
        showSnackbar(R.string.orderRemoved)
    }

    override fun onFailureDeleteLikeOrder(order: LikeOrder, error: DeleteLikeOrderView.Error) {
        // These snackbars use the default duration, unlike the 4000 ms load errors.
        when (error) {
            DeleteLikeOrderView.Error.CONNECTION_ERROR ->
                showSnackbar(R.string.msg_connection_error)
            DeleteLikeOrderView.Error.BACKEND_ERROR ->
                showSnackbar(R.string.msg_backend_error)
            DeleteLikeOrderView.Error.SMT_WENT_WRONG -> {
                showSnackbar(R.string.msg_something_went_wrong)
            }
            else ->
                showSnackbar(R.string.msg_something_went_wrong)
        }
    }

    override fun onStartDeleteAllCompleteOrders() {
    }

    override fun onFinishDeleteAllCompleteOrders() {
    }

    override fun onCompleteOrdersDeleted() {
        // Completed orders are removed locally only after the presenter confirms; the start and
        // finish hooks are empty.
        adapter?.deleteAllCompleteOrders()
    }

    override fun onFailureDeleteAllCompleteOrders(error: DeleteLikeOrderView.DeleteAllCompleteOrdersError) {
        when (error) {
            DeleteLikeOrderView.DeleteAllCompleteOrdersError.CONNECTION_ERROR ->
                showSnackbar(R.string.msg_connection_error)
            DeleteLikeOrderView.DeleteAllCompleteOrdersError.BACKEND_ERROR ->
                showSnackbar(R.string.msg_backend_error)
            DeleteLikeOrderView.DeleteAllCompleteOrdersError.SMT_WENT_WRONG -> {
                showSnackbar(R.string.msg_something_went_wrong)
            }
            else ->
                showSnackbar(R.string.msg_something_went_wrong)
        }
    }

    private var preloader: ScreenPreloader? = null

    companion object {

        /**
         * Used only as the width passed to ScreenUtils.widthCount for the column count.
         */
        private var itemWidth: Int = 240

        /**
         * How long the preloader waits before it shows the content, in milliseconds.
         */
        private var preloadTimeoutMillis = 500L
    }
}
