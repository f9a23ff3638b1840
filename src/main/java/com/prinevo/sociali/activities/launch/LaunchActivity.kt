/*
 * Decides where a launch leads: straight to the main activity when NavigationRouter reports the
 * important data as available and the IS_AUTHENTICATED_BEFORE flag is set, otherwise to a chain of
 * fragments shown in R.id.fragment_container. Each fragment reports back through a callback
 * implemented here, and the callbacks move between sign-in, web-view authentication,
 * authentication and inviter screens until the main activity is started. IS_AUTHENTICATED_BEFORE
 * is the shared state: it is set after a successful authentication that has a referral status, and
 * cleared on any authentication error or on a confirmed back press during authentication.
 * isCreated records whether this activity kept its own screen, and onBackPressed ignores presses
 * while it is false.
 */
package com.prinevo.sociali.activities.launch

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.app.AlertDialog
import android.widget.TextView
import com.elbedor.sticker.Sticker
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.sociali.NavigationRouter
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.launch.fragments.SignInFragment
import com.prinevo.sociali.activities.launch.fragments.authentication.AuthenticationFragment
import com.prinevo.sociali.activities.launch.fragments.authentication.mvp.AuthenticationView
import com.prinevo.sociali.activities.launch.fragments.inviter.InviterFragment
import com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewFragment
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.storage.MemoryCache
import com.prinevo.sociali.utils.FlagsPreferences
import com.prinevo.sociali.utils.ToastHelper
import utils.ActivityUtils
import utils.BackPressedTimer
import utils.PrevilegChecker
import utils.SpannableTools
import utils.network.NetworkUtils
import java.util.concurrent.TimeUnit

class LaunchActivity : AbsSignInActivity(),
        SignInFragment.Callback,
        InviterFragment.Callback,
        WebViewFragment.Callback {

    /**
     * Given a 2000 ms window; onBackPressed leaves an authentication screen only when isTime()
     * returns true, and otherwise shows a toast asking for one more press.
     */
    private val backPressedTimer = BackPressedTimer(TimeUnit.SECONDS.toMillis(2))
    /**
     * Lazy so that findViewById runs on first access, which in onCreate comes after
     * setContentView; read any earlier, the view would not exist yet and the non-null cast would
     * throw.
     */
    private val coordinatorLayoutDelegate = lazy { this@LaunchActivity.findViewById(R.id.container_parent) as CoordinatorLayout }
    private val coordinatorLayout by coordinatorLayoutDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(Colors.primary))
        val intent = intent
        // Intent diagnostics are written only when PrevilegChecker.isDeveloper() is true; the
        // extras lookup uses ?. because an intent may carry no extras.
        if (intent != null && PrevilegChecker.isDeveloper()) {
            Sticker.wtf(" -------- Flags --------")
            Sticker.wtf("act: " + this)
            Sticker.d("extras: " + intent.extras)
            Sticker.d("is from app: " + intent.extras?.getBoolean("from_app"))

            Sticker.d("intent: " + intent.toString())
            ActivityUtils.printFlags(intent.flags, { flag: String -> Sticker.d("flag: " + flag) })
            Sticker.wtf(" --------- end ---------")
        }
        // Must come before the coordinatorLayout read on the next line, which forces the lazy
        // findViewById.
        setContentView(R.layout.activity_authentication)
        setCoordinatorLayout(coordinatorLayout)
        // Both conditions are needed: having the data without the flag, or the flag without the
        // data, still leads to the in-activity screens.
        if (NavigationRouter.isImportantDataAvailable() && FlagsPreferences.get(FlagsPreferences.IS_AUTHENTICATED_BEFORE)) {
            // False here makes onBackPressed ignore back presses while the main activity is being
            // started.
            isCreated = false
            NavigationRouter.startMainActivity(this@LaunchActivity)
        } else {
            isCreated = true
            openInitialScreen()
        }
    }

    private fun openInitialScreen() {
        // The intro flag is checked first, so it wins even for a user who was authenticated
        // before.
        if (FlagsPreferences.get(FlagsPreferences.IS_SHOW_APPLICATION_INTO_SCREEN))
            NavigationRouter.startIntroActivity(this)
        else if (FlagsPreferences.get(FlagsPreferences.IS_AUTHENTICATED_BEFORE)) {
            val intent = this@LaunchActivity.intent
            if (NavigationRouter.isFromApplication(intent)) {
                this@LaunchActivity.presentFragment(AuthenticationFragment::class.java, AuthenticationFragment::class.java.name)
            } else {
                this@LaunchActivity.presentFragment(AuthenticationFragment::class.java, AuthenticationFragment::class.java.name)
            }
        } else {
            val intent = this@LaunchActivity.intent
            if (NavigationRouter.isFromApplication(intent)) {
                this@LaunchActivity.presentFragment(SignInFragment::class.java, SignInFragment::class.java.name)
            } else {
                this@LaunchActivity.presentFragment(SignInFragment::class.java, SignInFragment::class.java.name)
            }
        }
    }

    override fun beginWebViewAuthentication() {
        this@LaunchActivity.presentFragment(WebViewFragment::class.java, WebViewFragment::class.java.name)
    }

    override fun openLaunchScreen() {
        this@LaunchActivity.presentFragment(SignInFragment::class.java, SignInFragment::class.java.name)
    }

    override fun onAuthenticatedWithWebView() {
        this@LaunchActivity.presentFragment(AuthenticationFragment::class.java, AuthenticationFragment::class.java.name)
    }

    /**
     * Success is judged by MemoryCache.referralStatus: if it is null, a snackbar is shown, the
     * flag is left untouched and sign-in is shown again; if it is present and isCanSpecifyInviter
     * is true, the inviter screen comes before the main activity.
     */
    override fun onAuthenticated() {
        val referralStatus = MemoryCache.referralStatus
        if (referralStatus == null) {
            showProtectedSnackbar(R.string.msg_something_went_wrong)
            this@LaunchActivity.presentFragment(SignInFragment::class.java, SignInFragment::class.java.name)
        } else {
            FlagsPreferences.set(FlagsPreferences.IS_AUTHENTICATED_BEFORE, true)
            if (referralStatus.isCanSpecifyInviter) {
                this@LaunchActivity.presentFragment(InviterFragment::class.java, InviterFragment::class.java.name)
            } else {
                NavigationRouter.startMainActivity(this@LaunchActivity)
            }
        }

    }

    /**
     * Start and stop of the authentication task need no reaction on this screen.
     */
    override fun onAuthenticationTaskStarted() {

    }

    override fun onAuthenticationTaskStopped() {

    }

    override fun onAuthenticationError(error: AuthenticationView.Error) {
        // Read before clearing, so that NOT_AUTHENTICATED_ERROR shows its snackbar only to users
        // who were not authenticated before.
        val wasAuthenticatedBefore = FlagsPreferences.get(FlagsPreferences.IS_AUTHENTICATED_BEFORE)
        FlagsPreferences.set(FlagsPreferences.IS_AUTHENTICATED_BEFORE, false)
        // The sign-in screen is presented for every error, before the message is chosen.
        this@LaunchActivity.presentFragment(SignInFragment::class.java, SignInFragment::class.java.name)

        when (error) {
            AuthenticationView.Error.PARSE_ERROR -> showSnackbar(R.string.msg_parse_error)
            AuthenticationView.Error.SERVER_ERROR -> showSnackbar(R.string.msg_backend_is_unavailable)
            AuthenticationView.Error.CONNECTION_ERROR -> showSnackbar(R.string.msg_connection_error)
            // The error name is appended after a newline to the generic message.
            AuthenticationView.Error.SMT_WENT_WRONG -> showSnackbar(getString(R.string.msg_something_went_wrong) + "\n" + error.name)
            AuthenticationView.Error.OLD_APP_VERSION_ERROR -> showOldAppDialog()
            AuthenticationView.Error.INVALID_DEVICE_ID_ERROR -> showSnackbar(R.string.msg_invalid_device_id)
            AuthenticationView.Error.NOT_AUTHENTICATED_ERROR -> if (!wasAuthenticatedBefore) {
                // The message is built with SpannableTools, passing the ic_done drawable for the
                // "[icon]" marker.
                showSnackbar(
                        SpannableTools.with(getString(R.string.msg_you_are_not_authenticated))
                                .image("[icon]", VectorDrawableCompatHelper.get(R.drawable.ic_done_white_24dp))
                                .get()
                )
            }
            AuthenticationView.Error.UNEXPECTED_SITE_ERROR -> {
                // The toast is shown only for testers through PrevilegChecker.forTester; every
                // user gets the generic snackbar.
                PrevilegChecker.forTester { ToastHelper.showShort("Неожиданная ошибка на сайте, все куки очищены!") }
                showSnackbar(R.string.msg_something_went_wrong)
            }
            else -> showSnackbar(getString(R.string.msg_something_went_wrong) + "\n" + error.name)
        }
    }

    /**
     * Non-cancelable dialog whose only button opens this app's store page through NetworkUtils;
     * after show() it applies custom typefaces to the title, the message and the button.
     */
    private fun showOldAppDialog() {
        val dialog1 = AlertDialog.Builder(this@LaunchActivity)
                .setTitle(R.string.dg_msg_old_app_title)
                .setMessage(R.string.dg_msg_old_app_description)
                .setCancelable(false)
                .setPositiveButton(R.string.updateTxt) { _, _ -> NetworkUtils.openCurrentAppOnPlayMarket(this@LaunchActivity) }
                .show()
        // The dialog's title and message views are only reachable through the private AlertController
        val title = try {
            // Any failure here, such as a missing field or a failed cast, is caught and printed;
            // title is then null and the typeface step is skipped.
            val alertField = dialog1.javaClass.getDeclaredField("mAlert")
            alertField.isAccessible = true
            val alertController = alertField.get(dialog1)
            val titleField = alertController.javaClass.getDeclaredField("mTitleView")
            titleField.isAccessible = true
            titleField.get(alertController) as TextView
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }

        title?.let { TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_MEDIUM, it) }

        // Same reflective lookup through mAlert, this time for the message view; on failure the
        // message keeps its default typeface.
        val message = try {
            val alertField = dialog1.javaClass.getDeclaredField("mAlert")
            alertField.isAccessible = true
            val alertController = alertField.get(dialog1)
            val messageField = alertController.javaClass.getDeclaredField("mMessageView")
            messageField.isAccessible = true
            messageField.get(alertController) as TextView
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }

        message?.let { TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_LIGHT, it) }

        // Called after show(), when the dialog's buttons exist; the ?. allows for a null result.
        val positiveButton = dialog1.getButton(DialogInterface.BUTTON_POSITIVE)

        positiveButton?.let { TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, it) }
    }


    override fun onBackPressed() {
        // When isCreated is false, back presses are ignored entirely.
        if (isCreated) {
            val fragment = this@LaunchActivity.supportFragmentManager.findFragmentById(R.id.fragment_container)

            if (fragment != null) {
                // Exact class comparison, so subclasses of these two fragments take the finish()
                // branch.
                if (fragment.javaClass == AuthenticationFragment::class.java || fragment.javaClass == WebViewFragment::class.java) {
                    if (backPressedTimer.isTime()) {
                        // Clearing the flag sends the next launch to sign-in instead of straight
                        // back to authentication.
                        FlagsPreferences.set(FlagsPreferences.IS_AUTHENTICATED_BEFORE, false)
                        this@LaunchActivity.presentFragment(SignInFragment::class.java, SignInFragment::class.java.name)
                    } else {
                        ToastHelper.showShort(R.string.toInterruptAuthorizationPleaseClickOneMoreTime)
                    }
                } else {
                    // Back on any other fragment, such as sign-in or inviter, closes the activity.
                    finish()
                }
            } else {
                // With no fragment in the container, the default back handling applies.
                super.onBackPressed()
            }
        }
    }

    /**
     * Whether the inviter is specified, skipped or cannot be specified, the flow ends in the main
     * activity.
     */
    override fun onInviterSpecified() {
        NavigationRouter.startMainActivity(this@LaunchActivity)
    }

    override fun onInviterSkipped() {
        NavigationRouter.startMainActivity(this@LaunchActivity)
    }

    override fun onCanNotSpecify() {
        NavigationRouter.startMainActivity(this@LaunchActivity)
    }
}
