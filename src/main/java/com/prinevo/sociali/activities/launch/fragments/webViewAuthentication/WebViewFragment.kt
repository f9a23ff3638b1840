/*
 * Runs the web-view sign-in screen as the MVP view of WebViewAuthenticationPresenter. The
 * presenter is built around an engine over the layout's web view. It then drives the UI through
 * setState, setStatus, setAuthenticationError, setURL, setProgress and the show/hide button calls.
 * Toolbar button visibility lives in two flags that onCreateOptionsMenu reads each time
 * invalidateOptionsMenu rebuilds the menu. Showing the done button may start a tap-target
 * showcase, and menu taps are ignored while it is active. Completion and back navigation go to the
 * hosting activity through Callback.
 */
package com.prinevo.sociali.activities.launch.fragments.webViewAuthentication

import android.os.Bundle
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v4.content.ContextCompat
import android.support.v7.view.menu.ActionMenuItemView
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.arellomobile.mvp.presenter.ProvidePresenterTag
import com.dorteza.android.helpers.TypefaceHelper
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView.AuthenticationError
import com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView.AuthenticationState
import com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView.AuthenticationStatus
import com.prinevo.sociali.application.App
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.fragments.MvpBaseFragment
import com.prinevo.sociali.utils.OptionalExecutor

import java.net.MalformedURLException
import java.net.URL

import kotlinx.android.synthetic.main.frag_web_view_auth.*

import utils.SpannableTools
import utils.UIThread
import utils.extentions.titleTextView

class WebViewFragment : MvpBaseFragment(), WebViewAuthenticationView {

    /**
     * Filled by the MVP library from providePresenter; the presenter then calls back into the
     * overridden view methods below.
     */
    @InjectPresenter(type = PresenterType.LOCAL)
    lateinit var webViewPresenter: WebViewAuthenticationPresenter

    /**
     * Last state passed to setState. onOptionsItemSelected reads it to pick the reset argument:
     * MESSAGE gives false, any other state gives true.
     */
    private var authenticationState = AuthenticationState.DEFAULT

    /**
     * Strong reference to the engine made in providePresenter, cleared in onDestroyView; the
     * presenter only receives the weak wrapper around it.
     */
    private var webViewEngine: WebViewEngine? = null

    /**
     * Casts on every access, so the hosting activity must implement Callback or this throws
     * ClassCastException.
     */
    private val callback get() = activity as Callback

    /**
     * Read by onCreateOptionsMenu; changed only through the show/hide methods, which also
     * invalidate the menu so the change takes effect.
     */
    private var doneButtonVisible: Boolean = false
    private var resetButtonVisible: Boolean = false

    override fun createView() = inflate(R.layout.frag_web_view_auth)

    @ProvidePresenterTag(type = PresenterType.LOCAL,
            presenterClass = WebViewAuthenticationPresenter::class,
            presenterId = "WebViewPresenter_id")
    fun providePresenterTag(): String = WebViewAuthenticationPresenter.TAG

    @ProvidePresenter(type = PresenterType.LOCAL)
    fun providePresenter(): WebViewAuthenticationPresenter {
        // Reads the layout's webView, so the view must already be inflated when the library asks
        // for the presenter.
        val weakWebViewEngine = WebViewEngineImpl(webView)
                .also { this.webViewEngine = it }
                .let { WebViewEngineWeakWrapper(it) }
        return WebViewAuthenticationPresenter(weakWebViewEngine)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // Initial toolbar title until the presenter pushes a URL; setURL formats it.
        setURL("https://server")
        setProgress(0)
    }

    override fun onDestroyView() {
        // Detaches the toolbar from the activity's action bar before the view that owns it is
        // destroyed.
        baseActivity.setSupportActionBar(null)
        super.onDestroyView()
        webViewEngine = null
    }

    private fun setupToolbar() {
        baseActivity.setSupportActionBar(toolbar)
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.grey_200))
        toolbar.navigationIcon = VectorDrawableCompat.create(resources, R.drawable.ic_keyboard_backspace_black_24dp, theme)
        toolbar.navigationContentDescription = ""
        // The presenter is told about the back press first, then the activity switches to the
        // launch screen.
        toolbar.setNavigationOnClickListener {
            webViewPresenter.onBackPressed()
            callback.openLaunchScreen()
        }

        // The title view may be absent, in which case the size and typeface are left unchanged.
        toolbar.titleTextView?.let {
            it.textSize = 14f
            TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, it)
        }
    }

    /**
     * Runs again after every invalidateOptionsMenu from the show/hide methods, so item visibility
     * always mirrors the two flags.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.toolbar_web_view_auth, menu)
        menu.findItem(R.id.action_done).let {
            it.isVisible = doneButtonVisible
            it.isEnabled = true
        }

        menu.findItem(R.id.action_reset).let {
            it.isVisible = resetButtonVisible
            it.isEnabled = true
        }

        // The menu can be rebuilt many times while done is visible; showShowcase's showcaseActive
        // check stops a second showcase being scheduled.
        if (doneButtonVisible) {
            showShowcase()
        }
    }

    /**
     * True from scheduling a showcase until its target is clicked, it fails, or no done view is
     * found; while true, menu taps are swallowed.
     */
    private var showcaseActive = false

    private fun showShowcase() {
        // Whether the block runs at all is decided by OptionalExecutor.byCount with this key and a
        // count of 2.
        OptionalExecutor.byCount("web_view_authentication_show_case_v4", 2) {

            if (!showcaseActive) {
                showcaseActive = true

                // The done item's view is looked up only after a 1000 ms delay, not at once.
                UIThread.postDelayed(1000L) {
                    val doneMenuItem = findDoneMenuItem()

                    if (doneMenuItem != null) {
                        try {
                            TapTargetView.showFor(baseActivity,
                                    TapTarget.forView(doneMenuItem,
                                            getString(R.string.sc_wv_auth_done_btn_title),
                                            getString(R.string.sc_wv_auth_done_btn_subtitle))
                                            .outerCircleColor(R.color.primary)
                                            .targetCircleColor(R.color.white)
                                            .titleTextSize(18)
                                            .descriptionTextSize(14)
                                            .textColor(R.color.white)
                                            .textTypeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR))
                                            .dimColor(R.color.white)
                                            .drawShadow(true)
                                            .cancelable(false)
                                            .tintTarget(true)
                                            .transparentTarget(false),
                                    object : TapTargetView.Listener() {
                                        // cancelable(false) above makes this click the only way to
                                        // dismiss a shown showcase, and so the only reset of the
                                        // flag on the success path.
                                        override fun onTargetClick(view: TapTargetView) {
                                            view.dismiss(false)
                                            // Once the showcase is shown, this target click sets
                                            // showcaseActive back to false.
                                            showcaseActive = false
                                        }
                                    })
                        } catch (e: Throwable) {
                            // Any failure while showing clears the flag so menu taps work again.
                            e.printStackTrace()
                            showcaseActive = false
                        }
                    } else {
                        // No done view found: clear the flag, so the next menu rebuild can try
                        // again.
                        showcaseActive = false
                    }
                }
            }
        }
    }

    /**
     * Position-based lookup over the toolbar's leaf views. It returns index 3 only if it is an
     * ActionMenuItemView. Fewer than four leaves, another view type there, or any exception gives
     * null.
     */
    private fun findDoneMenuItem(): ActionMenuItemView? {
        try {
            val childViews = toolbar.collectChildViews()

            return if (childViews.size >= 4) {
                val menuItem = childViews[3]
                if (menuItem is ActionMenuItemView) {
                    menuItem
                } else null
            } else null

        } catch (e: Throwable) {
            return null
        }
    }

    /**
     * Depth-first list of leaf views; groups add only their descendants, never themselves. A group
     * holding a button, a text and a group with two items yields four views in that order.
     */
    private fun View.collectChildViews(): List<View> {
        val result = arrayListOf<View>()
        if (this is ViewGroup) {
            for (i in 0 until childCount) {
                result.addAll(getChildAt(i).collectChildViews())
            }
        } else {
            result.add(this)
        }
        return result
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // While the showcase is active, every item is ignored and false is returned.
        if (!showcaseActive) {
            // item!! throws if the framework passes null.
            when (item!!.itemId) {
                R.id.action_reset -> {
                    if (authenticationState == AuthenticationState.MESSAGE) {
                        webViewPresenter.onClickResetAuthButton(false)
                    } else {
                        webViewPresenter.onClickResetAuthButton(true)
                    }
                    return true
                }
                R.id.action_done -> {
                    webViewPresenter.onClickEndAuthButton()
                    return true
                }
                else -> return super.onOptionsItemSelected(item)
            }
        }

        return false
    }

    override fun onPageNotLoadedYet() {
        showSnackbar(R.string.msg_page_not_loaded_yet)
    }

    override fun onAuthenticated() {
        callback.onAuthenticatedWithWebView()
    }

    /**
     * Only sets the message text; its visibility comes from setState. Any unknown code throws
     * IllegalArgumentException.
     */
    override fun setAuthenticationError(error: Int) {
        when (error) {
            AuthenticationError.LOAD_CONSTANTS_IO_EXCEPTION -> messageTextView.setText(R.string.msg_connection_error)
            AuthenticationError.LOAD_CONSTANTS_BACKEND_EXCEPTION -> messageTextView.setText(R.string.msg_backend_error_while_loading_web_view_settings)
            AuthenticationError.LOAD_CONSTANTS_SMT_WENT_WRONG -> messageTextView.setText(R.string.msg_something_went_wrong)
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * The state is stored before the switch, so DEFAULT is recorded too, though it leaves
     * visibility unchanged.
     */
    override fun setState(state: AuthenticationState) {
        authenticationState = state

        when (state) {
            AuthenticationState.WEB_VIEW -> showWebViewState()
            AuthenticationState.MESSAGE -> showMessageState()
            AuthenticationState.DEFAULT -> {
            }
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * LOAD_CONSTANTS writes into the message view, ON_AUTHENTICATED shows a snackbar, and any
     * other code throws IllegalArgumentException.
     */
    override fun setStatus(status: Int) {
        when (status) {
            AuthenticationStatus.LOAD_CONSTANTS -> messageTextView.setText(R.string.msg_loading_web_view_setting)
            AuthenticationStatus.ON_AUTHENTICATED -> showSnackbar(R.string.msg_on_authenticated)
            else -> throw IllegalArgumentException()
        }
    }

    private fun showWebViewState() {
        webView.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE

        messageTextView.visibility = View.GONE
    }

    private fun showMessageState() {
        webView.visibility = View.GONE
        // INVISIBLE keeps the progress bar's layout space, unlike the GONE web view.
        progressBar.visibility = View.INVISIBLE

        messageTextView.visibility = View.VISIBLE
    }

    override fun setMessage(resId: Int) {
        messageTextView.setText(resId)
    }

    override fun showEndAuthButton() {
        doneButtonVisible = true
        // Forces onCreateOptionsMenu to run again with the new flag; the same applies to the three
        // methods below.
        baseActivity.invalidateOptionsMenu()
    }

    override fun showResetAuthButton() {
        resetButtonVisible = true
        baseActivity.invalidateOptionsMenu()
    }

    override fun hideEndAuthButton() {
        doneButtonVisible = false
        baseActivity.invalidateOptionsMenu()
    }

    override fun hideResetAuthButton() {
        resetButtonVisible = false
        baseActivity.invalidateOptionsMenu()
    }

    /**
     * A string java.net.URL rejects, for example one without a scheme, is shown raw as the title.
     */
    override fun setURL(url: String) {
        try {
            toolbar.title = formatURL(URL(url))
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            toolbar.title = url
        }
    }

    fun formatURL(url: URL?): CharSequence {
        try {
            if (url != null) {
                val protocol = url.protocol
                val domain = url.host
                val path = url.path

                val protocolText = SpannableTools.with(protocol + "://").color(ContextCompat.getColor(App.get(), R.color.green_700)).get()
                val domainText = SpannableTools.with(domain).color(ContextCompat.getColor(App.get(), R.color.grey_700)).get()
                val pathText = SpannableTools.with(path).color(ContextCompat.getColor(App.get(), R.color.grey_600)).get()

                return TextUtils.concat(protocolText, domainText, pathText)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return ""
    }

    override fun setProgress(progress: Int) {
        // Sets the toolbar progress bar; the first value, 0, is set in onViewCreated.
        progressBar.progress = progress
    }

    // Interfaces ==================================================================================

    interface Callback {
        /**
         * Called from onAuthenticated once the presenter reports success.
         */
        fun onAuthenticatedWithWebView()
        /**
         * Called from the toolbar navigation click after the presenter's onBackPressed.
         */
        fun openLaunchScreen()
    }

    companion object {
        /**
         * Tag string for this fragment class; the presenter tag comes from
         * WebViewAuthenticationPresenter.TAG instead.
         */
        val TAG = "WebViewFragment"
    }
}
