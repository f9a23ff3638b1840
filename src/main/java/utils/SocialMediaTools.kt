/*
 * Opens social network profiles, groups and channels, preferring each network's own app and
 * falling back to a web address when that app is missing. Each public open function takes the
 * activity tracked by ActivityLifeCycleObserver, asks a private builder for an ACTION_VIEW intent
 * and starts it. It does nothing when no activity is tracked and drops any error from the start.
 * The builders probe the package through ContextProvider.context, while the is...Installed
 * properties probe through the tracked activity, so those properties report false while no
 * activity is tracked.
 */
package utils

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.dorteza.android.ContextProvider
import com.dorteza.android.common.ActivityLifeCycleObserver
import com.dorteza.android.common.activities.ObservingActivity
import kotlin.jvm.JvmStatic

object SocialMediaTools {

    const val TAG = "SocialMediaTools"

    /**
     * Package ids probed with getPackageInfo, which throws NameNotFoundException when the package
     * is absent.
     */
    const val FACEBOOK_APP_PACKAGE = "com.facebook.katana"
    const val FACEBOOK_MESSENGER_APP_PACKAGE = "com.facebook.lite"
    const val VK_APP_PACKAGE = "com.vkontakte.android"
    const val TWITTER_APP_PACKAGE = "com.twitter.android"
    const val VIBER_APP_PACKAGE = "com.viber.voip"
    const val WHATS_APP_PACKAGE = "com.whatsapp"
    const val TELEGRAM_APP_PACKAGE = "org.telegram.messenger"
    const val TUMBLR_APP_PACKAGE = "com.tumblr"

    @JvmStatic
    val isFacebookAppInstalled: Boolean
        get() = isPackageInstalled(FACEBOOK_APP_PACKAGE)

    @JvmStatic
    val isFacebookMessengerAppInstalled: Boolean
        get() = isPackageInstalled(FACEBOOK_MESSENGER_APP_PACKAGE)

    @JvmStatic
    val isVkAppInstalled: Boolean
        get() = isPackageInstalled(VK_APP_PACKAGE)

    @JvmStatic
    val isTwitterAppInstalled: Boolean
        get() = isPackageInstalled(TWITTER_APP_PACKAGE)

    @JvmStatic
    val isViberAppInstalled: Boolean
        get() = isPackageInstalled(VIBER_APP_PACKAGE)

    @JvmStatic
    val isWhatsAppInstalled: Boolean
        get() = isPackageInstalled(WHATS_APP_PACKAGE)

    @JvmStatic
    val isTelegramAppInstalled: Boolean
        get() = isPackageInstalled(TELEGRAM_APP_PACKAGE)

    /**
     * Stays false when no activity is tracked or the lookup throws NameNotFoundException; any
     * other exception from the lookup reaches the caller.
     */
    @JvmStatic
    private fun isPackageInstalled(name: String): Boolean {
        var result = false
        val optionalActivity: ObservingActivity? = ActivityLifeCycleObserver.currentActivity
        optionalActivity?.let {
            try {
                // GET_ACTIVITIES also requests the activity list, but only whether info came back
                // is used.
                result = it.packageManager.getPackageInfo(name, PackageManager.GET_ACTIVITIES) != null
            } catch (e: PackageManager.NameNotFoundException) {
            }
        }
        return result
    }

    /**
     * Starts the intent from the tracked activity; failures such as no app handling the URI are
     * caught and dropped, so the caller gets no sign that nothing opened.
     */
    fun openFacebookGroup(name: String) {
        val optionalActivity: ObservingActivity? = ActivityLifeCycleObserver.currentActivity
        optionalActivity?.let {
            try {
                it.startActivity(buildFacebookGroupIntent(name))
            } catch (e2: Throwable) {
            }
        }
    }

    private fun buildFacebookGroupIntent(name: String): Intent {
        return try {
            // Called only for its exception: if the app is absent the lookup throws and the catch
            // picks the web address. Only NameNotFoundException is caught here, while the Twitter,
            // Tumblr and Telegram builders catch any Throwable.
            ContextProvider.context.getPackageManager().getPackageInfo(FACEBOOK_APP_PACKAGE, 0);
            buildViewIntent("fb://group/$name")
        } catch (e: PackageManager.NameNotFoundException) {
            buildViewIntent("https://www.facebook.com/groups/$name")
        }
    }

    fun openFacebookPage(name: String) {
        val optionalActivity: ObservingActivity? = ActivityLifeCycleObserver.currentActivity
        optionalActivity?.let {
            try {
                it.startActivity(buildFacebookPageIntent(name))
            } catch (t: Throwable) {
            }
        }
    }

    private fun buildFacebookPageIntent(name: String): Intent {
        return try {

            ContextProvider.context.getPackageManager().getPackageInfo(FACEBOOK_APP_PACKAGE, 0);
            // Builds the intent directly rather than through buildViewIntent, with the same
            // result; the catch covers any Exception.
            Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + name))
        } catch (e: Exception) {
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/page/" + name))
        }
    }

    fun openVkGroup(name: String) {
        val optionalActivity: ObservingActivity? = ActivityLifeCycleObserver.currentActivity
        optionalActivity?.let {
            try {
                it.startActivity(buildVkGroupIntent(name))
            } catch (t: Throwable) {
            }
        }
    }

    private fun buildVkGroupIntent(name: String): Intent {
        return try {
            ContextProvider.context.getPackageManager().getPackageInfo(VK_APP_PACKAGE, 0);
            // name goes into the URI unescaped before Uri.parse, so a '/' or '?' inside it changes
            // the path or starts a query.
            buildViewIntent("vkontakte://community/$name")
        } catch (e: PackageManager.NameNotFoundException) {
            buildViewIntent("http://vk.com/$name")
        }
    }

    fun openTwitterProfile(name: String) {
        val optionalActivity: ObservingActivity? = ActivityLifeCycleObserver.currentActivity
        optionalActivity?.let {
            try {
                it.startActivity(buildTwitterProfileIntent(name))
            } catch (t: Throwable) {
            }
        }
    }

    private fun buildTwitterProfileIntent(name: String): Intent {
        return try {
            ContextProvider.context.getPackageManager().getPackageInfo(TWITTER_APP_PACKAGE, 0);

            // For name "abc" the app intent carries screen_name=abc as its query value.
            buildViewIntent("twitter://user?screen_name=$name")
        } catch (t: Throwable) {
            buildViewIntent("https://twitter.com/#!/$name")
        }
    }

    fun openTumblrPage(name: String) {
        val optionalActivity: ObservingActivity? = ActivityLifeCycleObserver.currentActivity
        optionalActivity?.let {
            try {
                it.startActivity(buildTumblrPageIntent(name))
            } catch (t: Throwable) {
            }
        }
    }

    private fun buildTumblrPageIntent(name: String): Intent {
        return try {
            ContextProvider.context.getPackageManager().getPackageInfo(TUMBLR_APP_PACKAGE, 0);
            buildViewIntent("tumblr://x-callback-url/blog?blogName=$name")
        } catch (t: Throwable) {
            buildViewIntent("http://$name.tumblr.com")
        }
    }

    /**
     * Same flow as openFacebookGroup, using the Telegram builder.
     */
    fun openTelegramChanel(name: String) {
        val optionalActivity: ObservingActivity? = ActivityLifeCycleObserver.currentActivity
        optionalActivity?.let {
            try {
                it.startActivity(buildTelegramChannelIntent(name))
            } catch (t: Throwable) {
            }
        }
    }

    private fun buildTelegramChannelIntent(name: String): Intent {
        return try {
            ContextProvider.context.getPackageManager().getPackageInfo(TELEGRAM_APP_PACKAGE, 0);
            // The app URI passes name as the domain query value.
            buildViewIntent("tg://resolve?domain=" + name)
        } catch (t: Throwable) {
            buildViewIntent("http://www.telegram.me/$name")
        }
    }

    /**
     * The argument is a full URI string; no package is set, so the system picks whichever
     * installed app handles that URI.
     */
    private fun buildViewIntent(name: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(name))
    }
}
