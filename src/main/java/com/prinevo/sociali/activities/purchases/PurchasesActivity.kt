/*
 * Hosts the purchase screen: a toolbar, a crystal balance counter and two swipeable tabs of
 * product fragments. It turns the presenter's loading and buying callbacks into snackbars and a
 * blocking progress dialog. The starting tab comes from an int extra that withScreen writes into
 * the launching intent. The balance is read from MemoryCache on create and on resume, and event
 * bus updates are only received between onStart and onStop, while the activity is registered.
 * Activity results go to the presenter first, and ProgressDialogHelper keeps one reused progress
 * view and at most one dialog.
 */
package com.prinevo.sociali.activities.purchases

import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.dorteza.android.common.activities.ObservingActivity
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.sociali.DataObserver
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.purchases.entities.AbsPurchase
import com.prinevo.sociali.activities.purchases.entities.BoostPurchase
import com.prinevo.sociali.activities.purchases.entities.LikePointsPurchase
import com.prinevo.sociali.activities.purchases.entities.PurchasesItemsPack
import com.prinevo.sociali.activities.purchases.fragments.boosts.BoostProductsFragment
import com.prinevo.sociali.activities.purchases.fragments.likePoints.CrystalsProductsFragment
import com.prinevo.sociali.activities.purchases.mvp.presenters.PurchasesPresenter
import com.prinevo.sociali.activities.purchases.mvp.views.PurchasesView
import com.prinevo.sociali.activities.purchases.mvp.views.PurchasesView.BuyError
import com.prinevo.sociali.activities.purchases.mvp.views.PurchasesView.BuyingStep
import com.prinevo.sociali.activities.purchases.mvp.views.PurchasesView.CompleteBuyingPack
import com.prinevo.sociali.activities.purchases.mvp.views.PurchasesView.LoadError
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.activities.MvpBaseActivity
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import com.prinevo.sociali.storage.MemoryCache

import java.io.Serializable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PurchasesActivity : MvpBaseActivity(), PurchasesView {

    private val coordinatorLayout: CoordinatorLayout by findLazy(R.id.coordinatorLayout)
    override fun useDefaultOptionsMenu(): Boolean = true

    companion object {
        /**
         * Screen is the public choice of starting tab, but it is stored in the intent as an int,
         * not as the enum itself.
         */
        enum class Screen : Serializable { CRYSTALS, BOOSTS }

        private const val SCREEN_KEY = "screen"
        /**
         * getInitialScreen returns this when there is no extra, and setupViewPager then leaves the
         * pager on its default first page.
         */
        private const val SCREEN_NONE = -1
        private const val SCREEN_CRYSTALS = 0
        private const val SCREEN_BOOSTS = 1

        /**
         * Writes the screen into the given intent and returns that same intent so the call can be
         * chained; for example, withScreen(Screen.BOOSTS, intent) stores 1 under "screen", and the
         * activity then opens the second tab.
         */
        fun withScreen(screen: Screen, intent: Intent): Intent = intent.apply {
            when (screen) {
                Screen.CRYSTALS -> putExtra(SCREEN_KEY, SCREEN_CRYSTALS)
                Screen.BOOSTS -> putExtra(SCREEN_KEY, SCREEN_BOOSTS)
            }
        }
    }

    /**
     * Fixed two-page adapter in which titles and fragmentClasses are parallel arrays: index 0 is
     * crystals and index 1 is boosts, matching SCREEN_CRYSTALS and SCREEN_BOOSTS.
     */
    private inner class TabsPagerAdapter : FragmentStatePagerAdapter {
        private val titles: Array<String>
        private val fragmentClasses: Array<Class<out Any>>

        constructor(fm: FragmentManager) : super(fm) {
            titles = arrayOf(getString(R.string.crystals_products), getString(R.string.boosts_products))
            fragmentClasses = arrayOf(CrystalsProductsFragment::class.java, BoostProductsFragment::class.java)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return getTabTitle(position)
        }

        /**
         * Must stay equal to the length of both arrays, because getItem and getTabTitle index them
         * by position.
         */
        override fun getCount(): Int = 2

        /**
         * Creates a new fragment by reflection through its no-argument constructor each time the
         * state adapter asks for a page.
         */
        override fun getItem(position: Int): Fragment = fragmentClasses[position].newInstance() as Fragment

        fun getTabTitle(position: Int): String = titles[position]

    }

    private val toolbar: Toolbar by findLazy(R.id.toolbar)
    private val tabLayout: TabLayout by findLazy(R.id.tabLayout)
    private val viewPager: ViewPager by findLazy(R.id.viewPager)
    private val appBarLayout: AppBarLayout by findLazy(R.id.appBarLayout)
    private val crystalsTextView: TextView by findLazy(R.id.crystalsTextView)
    /**
     * Created together with the activity, but it inflates no view until show is first called.
     */
    private val progressDialog = ProgressDialogHelper(this)

    /**
     * This tag and the GLOBAL type are the same pair that PurchasesActivityPresentersBinder
     * declares; that binder creates the presenter and assigns this field.
     */
    @InjectPresenter(tag = "LoadPurchasesPresenter", type = PresenterType.GLOBAL)
    lateinit var purchasesPresenter: PurchasesPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purcheses)
        setCoordinatorLayout(coordinatorLayout)
        setupToolbar()
        setupViewPager()
        applyCrystalsIcon()

        // Shows the cached balance when there is one; when the cache is null, the counter keeps
        // its layout text until an event arrives or onResume runs.
        MemoryCache.userPoints?.also {
            showLikePoints(it.likePoints)
        }
    }

    private fun applyCrystalsIcon() {
        val theme = theme
        val drawable = VectorDrawableCompatHelper.get(R.drawable.ic_crystal_white_24dp, theme, true)
        crystalsTextView!!.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    private fun showLikePoints(likePoints: Int) {
        crystalsTextView!!.text = likePoints.toString()
    }

    override fun onStart() {
        super.onStart()
        // Registered only while the activity is started, so balance events sent while it is
        // stopped never reach it; onResume rereads the cache to cover that gap.
        EventBusWrapper.register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusWrapper.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        MemoryCache.userPoints?.also {
            showLikePoints(it.likePoints)
        }
    }

    /**
     * Delivered on the main thread because the handler writes to a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataObserver.UserPointsChangingEvent) {
        crystalsTextView!!.text = event.data.likePoints.toString()
    }

    private fun setupViewPager() {
        // With only two pages, a limit of 2 keeps both tab fragments alive while the user swipes.
        viewPager!!.offscreenPageLimit = 2
        viewPager!!.adapter = TabsPagerAdapter(supportFragmentManager)
        // Must come after the adapter is set, because the tab titles are read through
        // getPageTitle.
        tabLayout!!.setupWithViewPager(viewPager)
        // For SCREEN_NONE or any other stored value, neither branch runs and the pager stays on
        // page 0.
        when (getInitialScreen()) {
            SCREEN_CRYSTALS -> viewPager!!.setCurrentItem(0)
            SCREEN_BOOSTS -> viewPager!!.setCurrentItem(1)
        }
        // Applied after setupWithViewPager so that the tab views it creates already exist.
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_LIGHT, tabLayout!!)
    }

    /**
     * @return [.SCREEN_NONE], [.SCREEN_CRYSTALS], [.SCREEN_BOOSTS]
     */
    private fun getInitialScreen(): Int {
        // Each level falls back to SCREEN_NONE: a null intent, null extras, or extras without the
        // key all give -1. Otherwise the stored int is returned unchanged.
        return intent?.let { intent ->
            val extras: Bundle? = intent.extras
            extras?.let {
                if (extras.containsKey(SCREEN_KEY)) {
                    return@let extras.getInt(SCREEN_KEY)
                }
                return@let SCREEN_NONE
            } ?: SCREEN_NONE
        } ?: SCREEN_NONE
    }

    private fun setupToolbar() {
        ViewCompat.setElevation(appBarLayout, 4f)
        setSupportActionBar(toolbar!!)
        toolbar!!.setNavigationIcon(R.drawable.ic_keyboard_backspace_white_24dp)
        toolbar!!.setNavigationOnClickListener { onBackPressed() }
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayShowCustomEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_white_24dp)
            setTitle(R.string.purchases)
        }
        // Applied last so that it also reaches the title set just above.
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, toolbar!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any dialog that is still open so that it does not outlive the activity.
        progressDialog.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        // The presenter returns true when it handled the result itself; only results it did not
        // handle reach the base class.
        if (!purchasesPresenter.onActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStartLoadingPurchases() {

    }

    override fun onPurchasesLoaded(pack: PurchasesItemsPack) {

    }

    override fun onErrorLoadingPurchases(error: LoadError) {
        when (error) {
            LoadError.CONNECTION_ERROR -> {
                showSnackbar(R.string.msg_connection_error)
            }
            LoadError.SERVER_ERROR -> {
                showSnackbar(R.string.msg_backend_error)
            }
            LoadError.PLAY_MARKET_ERROR -> {
                showSnackbar(R.string.playMarketErrorMsg)
            }
            // The tabs show the unavailable store themselves.
            else -> {
            }
        }
    }

    /**
     * Each buying error has its own message, while SMT_WENT_WRONG and any value not listed share
     * the generic one.
     */
    override fun onErrorBuying(error: BuyError, purchase: AbsPurchase<*>) {
        when (error) {
            BuyError.PLAY_MARKET -> showSnackbar(R.string.playMarketErrorTryAgainPleaseMsg)
            BuyError.SERVER_ERROR -> showSnackbar(R.string.serverErrorPleaseTryAgainMsg)
            BuyError.SERVER_CONNECTION_ERROR -> showSnackbar(R.string.msg_connection_error)
            BuyError.SERVER_GOOGLE_ERROR -> showSnackbar(R.string.yourPurchaseInvalidPleaseContactUs)
            BuyError.PLAY_MARKET_CONSUME_ERROR -> showSnackbar(R.string.play_market_consume_error_msg)
            BuyError.SMT_WENT_WRONG -> showSnackbar(R.string.msg_something_went_wrong)
            else -> showSnackbar(R.string.msg_something_went_wrong)
        }
    }

    override fun onAlreadyBought(purchase: AbsPurchase<*>) {
        showSnackbar(R.string.purchaseHasBeenAlreadyConsumed)
    }

    /**
     * Drives the progress dialog through the buying flow, where willBeContinue says whether the
     * flow goes on after this step. setMessage only changes the text of the shared view and never
     * opens the dialog.
     */
    override fun onBuyingStep(step: BuyingStep, willBeContinue: Boolean) {
        when (step) {
            BuyingStep.START_CONSUMING_ON_PLAY_MARKET -> {
                if (willBeContinue) {
                    progressDialog.setMessage(R.string.confirmOnPlayMarketPleaseWait)
                } else {
                    progressDialog.dismiss()
                }
            }
            BuyingStep.END_CONSUMING_ON_PLAY_MARKET -> {
                progressDialog.dismiss()
            }
            BuyingStep.START_CONSUMING_ON_SERVER -> {
                if (willBeContinue) {
                    progressDialog.dismiss()
                    progressDialog.show()
                    // The message is set after show, because show inflates the view on first use
                    // and setMessage does nothing while the view is still null.
                    progressDialog.setMessage(R.string.confirmOnServerPleaseWait)
                }
            }
            BuyingStep.END_CONSUMING_ON_SERVER -> {
                // Closes the dialog only when the flow ends here; otherwise it stays open for the
                // next step.
                if (!willBeContinue) progressDialog.dismiss()
            }
            // The Play Market steps show the store's own screen.
            else -> {
            }
        }
    }

    /**
     * Builds the youHaveBought string, a space, and then the item name in the accent colour; for
     * example, a LikePointsPurchase with pointsToGet 500 gives "500 LP", and its span covers all 6
     * characters.
     */
    override fun onBuyingComplete(pack: CompleteBuyingPack) {
        val purchase = pack.purchase
        when (purchase) {
            is LikePointsPurchase -> {
                val points = purchase.pointsToGet
                val builder = SpannableStringBuilder("$points LP")
                builder.setSpan(Colors.getAccentColor(this), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val ss = TextUtils.concat(SpannableString(getString(R.string.youHaveBought) + " "), builder)
                showSnackbar(ss)
            }
            is BoostPurchase -> {
                val title = purchase.title
                val builder = SpannableStringBuilder(title)
                builder.setSpan(Colors.getAccentColor(this), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val ss = TextUtils.concat(SpannableString(getString(R.string.youHaveBought) + " "), builder)
                showSnackbar(ss)
            }
            else -> {
                // Any other purchase type ends in an exception instead of a message.
                throw IllegalStateException()
            }
        }
    }

    override fun onBuyingInterrupted() {
        showSnackbar(R.string.playMarketErrorTryAgainPleaseMsg)
    }

    /**
     * Wraps a non-cancelable AlertDialog around one progress view that is inflated once and
     * reused. The dialog field holds the dialog now shown, or null.
     */
    private class ProgressDialogHelper(private val activity: ObservingActivity) {
        private var dialog: AlertDialog? = null
        private var progressView: View? = null

        fun setMessage(@StringRes messageRes: Int) {
            progressView?.run {
                findMessageView(this).setText(messageRes)
            }
        }

        fun show() {
            // Keeps at most one dialog open by closing any earlier one before building a new one.
            dismiss()
            try {
                // The reused view may still be attached to an earlier dialog's layout, so it is
                // removed from that parent first, because a view that has a parent cannot be added
                // to another.
                val progressView = detachFromParent(getProgressView())
                dialog = AlertDialog.Builder(activity)
                        .setView(progressView)
                        .setCancelable(false)
                        .show()
            } catch (t: Throwable) {
                // Any failure while building or showing is printed and swallowed, which leaves
                // dialog null after the dismiss above.
                t.printStackTrace()
            }
        }

        private fun getProgressView(): View {
            var view = progressView
            if (view == null) {
                // Inflated with no parent because the dialog supplies one when it is shown.
                view = activity.layoutInflater.inflate(R.layout.view_message_progress, null)
                findMessageView(view).setTextColor(Colors.getColor(R.color.blue_500))
                progressView = view
            }
            return view!!
        }

        fun dismiss() {
            try {
                dialog?.apply {
                    cancel()
                    dismiss()
                    // Clearing the reference makes later dismiss calls do nothing until show runs
                    // again.
                    dialog = null
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        private fun findMessageView(view: View): TextView {
            return view.findViewById(R.id.textView) as TextView
        }

        private fun detachFromParent(view: View): View {
            val parent = view.parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(view)
            }
            return view
        }
    }
}
