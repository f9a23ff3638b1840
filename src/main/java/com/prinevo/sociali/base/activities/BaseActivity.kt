/*
 * Base screen for the app's activities: it sets the look of snackbars, swaps fragments into one
 * container, builds a shared overflow menu with a news badge and handles its items. The badge
 * count comes from NewsManager. It is rechecked on resume and on news events from the global event
 * bus, and the menu is only rebuilt when the count differs from the one last drawn. The bus is
 * joined in onStart and left in onStop, so news events only arrive while the screen is started.
 * presentFragment overloads all funnel into one five-argument version, and a preloading view can
 * cover the container for half a second after a swap.
 */
package com.prinevo.sociali.base.activities

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.dorteza.android.common.activities.ObservingActivity
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.utils.IdentifierTools
import com.torbelia.filelogger.LoggerManager
import com.prinevo.neutrinosdk.server.workers.common.data.HintForFakeUser
import com.prinevo.sociali.DataObserver
import com.prinevo.sociali.NavigationRouter
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewFragment
import com.prinevo.sociali.backendWrapper.Client
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.NewsManager
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.WriteToUseSnackbarCallback
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import com.prinevo.sociali.utils.ToastHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import utils.PrevilegChecker
import utils.UIThread
import utils.network.NetworkUtils
import utils.network.email.EmailBuilder

abstract class BaseActivity : RxActivity() {

    /**
     * Pending callback that reveals content after a preloader; kept so a newer presentFragment
     * call can cancel an older one before it fires.
     */
    private var preloadingRunnable: Runnable? = null

    var isCreated = true

    /**
     * Count drawn into the menu the last time it was built; written only in onCreateOptionsMenu
     * and compared against fresh counts to decide whether to rebuild.
     */
    var badgeCount = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Snackbar styling is set once per activity here, before any snackbar from this screen can
        // be shown.
        getSnackbarProperties().actionTextColor = Colors.getColor(R.color.amber_700)
        getSnackbarProperties().actionTextTypeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)
        getSnackbarProperties().messageTextColor = Color.WHITE
        getSnackbarProperties().messageTextTypeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR)
    }

    public fun showProtectedSnackbar(@StringRes res: Int) {
        showProtectedSnackbar(getString(res), SNACKBAR_TIMEOUT)
    }

    @JvmOverloads
    public fun showProtectedSnackbar(msg: CharSequence, timeout: Long = SNACKBAR_TIMEOUT) {
        val result = showSnackbar(msg, timeout)

        // showSnackbar reports false when it could not show the message, and a short toast carries
        // the same text instead.
        if (!result) {
            ToastHelper.showShort(msg)
        }
    }

    protected open fun presentFragment(
            fragClass: Class<*>,
            tag: String,
            preloader: Boolean = false) {
        presentFragment(fragClass, tag, null as Bundle?, preloader)
    }

    protected open fun presentFragment(
            fragClass: Class<*>,
            tag: String,
            arguments: Bundle?,
            preloader: Boolean = false) {
        presentFragment(fragClass, tag, arguments, null, preloader)
    }

    protected open fun presentFragment(
            fragClass: Class<*>,
            tag: String,
            action: ((FragmentTransaction) -> Unit)?,
            preloader: Boolean = false) {
        presentFragment(fragClass, tag, null, action, preloader)
    }

    /**
     * Replaces the container's fragment only when it is empty or holds a different class; asking
     * again for the class already shown does nothing, even with new arguments.
     */
    protected open fun presentFragment(
            fragClass: Class<*>,
            tag: String,
            arguments: Bundle?,
            action: ((FragmentTransaction) -> Unit)?,
            preloader: Boolean = false) {
        val manager = supportFragmentManager
        val fragment = manager.findFragmentById(R.id.fragment_container)
        if (fragment == null || fragment.javaClass != fragClass) {
            val transaction = manager.beginTransaction()
            try {
                // The class needs a public no-argument constructor and must extend Fragment; any
                // failure, including a bad cast, is rethrown as IllegalArgumentException.
                val f = fragClass.newInstance() as Fragment
                if (arguments != null) {
                    f.arguments = arguments
                }
                // The caller's hook runs before replace, so settings it makes on the transaction
                // are already in place when the replace is recorded.
                action?.invoke(transaction)

                transaction.replace(R.id.fragment_container, f, tag)

            } catch (e: Exception) {
                e.printStackTrace()
                throw IllegalArgumentException(e)
            }

            if (fragClass == WebViewFragment::class.java) {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            }

            // With a preloader the loading view is put up before commit, and any earlier pending
            // reveal is cancelled so only the newest one shows the content.
            if (preloader) {
                wrapCoordinatorLayout()
                showPreloadingLayout()
                transaction.commit()

                preloadingRunnable?.let {
                    handler.removeCallbacks(it)
                }

                val runnable = Runnable {
                    preloadingRunnable = null
                    showContentLayout()
                }

                // Example: two calls 300 ms apart cancel the first callback, so content appears
                // 500 ms after the second call, not the first.
                handler.postDelayed(runnable, 500)
                preloadingRunnable = runnable
            } else {
                transaction.commit()
            }
        }
    }

    /**
     * The suffix names the signed-in user id when a session exists, and the callback receives the
     * app name plus that suffix and the intro text.
     */
    fun showSomethingWentWrongSnackbar(@StringRes introRes: Int) {
        val session = Client.getSessionData()
        val userId = if (session != null) (" (id:${session.userId}, v1.9.1-180)") else ("(va_i:1.9.1-180)")

        showSnackbar(
                getSomethingWentWrongMessage(),
                SNACKBAR_TIMEOUT,
                getSupportEmail(),
                WriteToUseSnackbarCallback(this, "${getAppName()}$userId", getString(introRes))
        )
    }

    /**
     * Lets hosted views reach snackbars through their activity; baseActivity uses a hard cast, so
     * a host that is not a BaseActivity throws ClassCastException.
     */
    abstract class BaseHostedView : ObservingActivity.HostedView() {

        val baseActivity: BaseActivity
            get() = activity as BaseActivity

        fun showSnackbar(@StringRes id: Int): Boolean {
            return baseActivity.showSnackbar(id)
        }

        fun showSnackbar(msg: CharSequence): Boolean {
            return baseActivity.showSnackbar(msg)
        }

    }

    /**
     * Navigation clicks go through onBackPressed, so subclasses that override back handling also
     * handle the toolbar arrow.
     */
    protected fun setupDefaultToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_backspace_white_24dp)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        val actionBar = supportActionBar
        actionBar?.let { ab ->
            ab.setDisplayShowHomeEnabled(true)
            ab.setDefaultDisplayHomeAsUpEnabled(true)
        }
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, toolbar)
    }

    /**
     * Subclasses return true to get the shared menu and its item handling; by default the platform
     * menu is used.
     */
    open fun useDefaultOptionsMenu(): Boolean {
        return false
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        return if (useDefaultOptionsMenu()) {
            // Storing the count here is what later badge checks compare against.
            badgeCount = NewsManager.getNewsCount()
            if (badgeCount > 0) {
                menuInflater.inflate(R.menu.news_badge_menu, menu)
                val view = menu.findItem(R.id.badge).actionView
                view?.let {
                    // A custom action view does not forward clicks on its own, so the click is
                    // routed back as the badge item and ends up in onOptionsItemSelected.
                    view.setOnClickListener {
                        menu.performIdentifierAction(R.id.badge, Menu.FLAG_PERFORM_NO_CLOSE)
                    }
                    val tv = view.findViewById<TextView>(R.id.badgeTextView)
                    // Example: 12 news items show "9+", 7 show "7", and 0 leaves the badge menu
                    // out entirely.
                    if (badgeCount > 9) {
                        tv.text = "9+"
                    } else {
                        tv.text = badgeCount.toString()
                    }
                }
            }

            // Inflation order sets item order: badge, main items, then the logs and developer
            // items when those are enabled.
            menuInflater.inflate(R.menu.main_menu, menu)

            if (LoggerManager.isEnabled()) {
                menuInflater.inflate(R.menu.main_logs_menu, menu)
            }

            if (isDeveloperUser()) {
                menuInflater.inflate(R.menu.main_menu_developers, menu)
            }

            true
        } else {
            super.onCreateOptionsMenu(menu)
        }


    }

    override fun onStart() {
        super.onStart()
        EventBusWrapper.register(this, EventBusWrapper.Bus.GLOBAL_DATA_STORAGE)
    }

    override fun onStop() {
        super.onStop()
        EventBusWrapper.unregister(this, EventBusWrapper.Bus.GLOBAL_DATA_STORAGE)
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen rechecks the count in case news changed while it was stopped and
        // missed bus events.
        updateBadgeStatus()
    }

    private fun updateBadgeStatus() {
        // The count is read on a computation thread, and only a change from the drawn badgeCount
        // rebuilds the menu. Example: drawn 3, read 5, so the menu is rebuilt and badgeCount
        // becomes 5.
        attachSubscription(Observable.defer { Observable.just(NewsManager.getNewsCount()) }
                .toSingle()
                .subscribeOn(Schedulers.computation())
                .map { badgeCount != it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it) {
                        invalidateOptionsMenu()
                    }
                })
    }

    /**
     * Same check as updateBadgeStatus, but the count is taken from the event's data instead of a
     * fresh read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataObserver.NewsChangingEvent) {
        attachSubscription(Observable.defer { Observable.just(NewsManager.getNewsCount(event.data)) }
                .toSingle()
                .subscribeOn(Schedulers.computation())
                .map { badgeCount != it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it) {
                        invalidateOptionsMenu()
                    }
                })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (useDefaultOptionsMenu()) {
            when (item.itemId) {
                R.id.settings -> {
                    NavigationRouter.startSettingsActivity(this)
                    return true
                }
                // Tapping the badge opens the about screen, the same as the about item.
                R.id.badge, R.id.aboutUs -> {
                    NavigationRouter.startAboutUsActivity(this)
                    return true
                }
                R.id.writeToUs -> {
                    val appName = getString(R.string.app_name)
                    val session = Client.getSessionData()
                    // The subject carries the user id when signed in plus the device identifier,
                    // so support mail can be matched to a user or device.
                    val userId = if (session != null)
                        (" (id:${session.userId}, v1.9.1-180, device:${IdentifierTools.getIdentifier()})")
                    else
                        ("(va_i:1.9.1-180, device:${IdentifierTools.getIdentifier()})")

                    val email = EmailBuilder()
                            .setTopic("$appName$userId")
                            .setDialogTitle(getString(R.string.choose_email_client))
                            .setEmailAddress("support@mail.example")
                            .setMessage("${getString(R.string.describe_your_problem_here_msg)} ")
                            .build()

                    // If no mail app can take the intent, a snackbar shows the generic error for
                    // 4000 ms.
                    NetworkUtils.sendEmail(this, email, object : NetworkUtils.OnNotFoundMailClient {
                        override fun onNotFoundEmailClient() {
                            showSnackbar(R.string.msg_something_went_wrong, 4000L)
                        }
                    })

                    return true
                }
                else -> {

                }
            }
        }

        // Developer and log items are tried even when the shared menu is off, but they only exist
        // when that menu was inflated.
        if (isDeveloperUser() && handleDeveloperMenuItem(item)) {
            return true
        }

        if (LoggerManager.isEnabled() && handleLogsMenuItem(item)) {
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns true only for the developer settings item, so other items fall through to the logs
     * check and the platform handler.
     */
    private fun handleDeveloperMenuItem(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.dev_settings -> {
                NavigationRouter.startDeveloperSettingsActivity(this)
                true
            }
            else -> {
                false
            }
        }

    }

    /**
     * Returns true only for the logs item; any other id returns false so the caller keeps looking.
     */
    private fun handleLogsMenuItem(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.logs -> {
                LoggerManager.openLogs(this)
                true
            }
            else -> {
                false
            }
        }

    }

    /**
     * Shows the dialog on the UI thread, then restyles its title and message views, which are
     * found inside the dialog by reflection.
     */
    @Suppress("DEPRECATION")
    fun showFakeAttention(hint: HintForFakeUser) {
        UIThread.post {
            val dialog = AlertDialog.Builder(this)               // создаем билдер
                    .setTitle(R.string.dlg_your_fake_title)
                    .setMessage(Html.fromHtml(hint.text))
                    .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ -> })
                    .show()

            // Title and message views are only reachable through the dialog's private AlertController
            var ttv: TextView? = null
            // Each lookup is wrapped on its own, so failing to find the title leaves the dialog
            // shown and the message styling still tried.
            try {
                val _mAlert = dialog.javaClass.getDeclaredField("mAlert")
                _mAlert.isAccessible = true
                val _mAlertController = _mAlert.get(dialog)
                val _mTitleView = _mAlertController.javaClass.getDeclaredField("mTitleView")
                _mTitleView.isAccessible = true
                ttv = _mTitleView.get(_mAlertController) as? TextView
            } catch (th: Throwable) {
                th.printStackTrace()
            }

            ttv?.let {
                ttv.setTextSize(18f)
                ttv.setTextColor(Colors.primary)
                TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, ttv)
            }

            var tv: TextView? = null
            // Same lookup for the message view; if it fails, the message keeps its default style.
            try {
                val _mAlert = dialog.javaClass.getDeclaredField("mAlert")
                _mAlert.isAccessible = true
                val _mAlertController = _mAlert.get(dialog)
                val _mMessageView = _mAlertController.javaClass.getDeclaredField("mMessageView")
                _mMessageView.isAccessible = true
                tv = _mMessageView.get(_mAlertController) as? TextView
            } catch (th: Throwable) {
                th.printStackTrace()
            }

            tv?.let {
                tv.setTextSize(14f)
                tv.setTextColor(Colors.primaryDark)
                TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_LIGHT, tv)
            }

            // getButton returns the button only after show(), which has already run above, and the
            // null check covers the case when it does not.
            val btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            if (btn != null) {
                TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_MEDIUM, btn)
            }
        }
    }

    /**
     * Provides the view used by showPreloadingLayout in presentFragment.
     */
    override fun createPreloadingLayout(): View {
        return inflate(R.layout.view_preloading)
    }

    companion object {

        const val TAG = "BaseActivity"

        /**
         * Default snackbar duration in milliseconds, read by the single-argument snackbar helpers;
         * outside code can read it but not change it.
         */
        var SNACKBAR_TIMEOUT: Long = 4000
            private set

    }

    private fun getSupportEmail() = getString(R.string.email)

    private fun getSomethingWentWrongMessage() = getString(R.string.msg_something_went_wrong)

    private fun getAppName() = getString(R.string.app_name)

    /**
     * Controls both whether the developer menu is inflated and whether its item is handled.
     */
    private fun isDeveloperUser(): Boolean {
        return PrevilegChecker.isDeveloper()
    }

}
