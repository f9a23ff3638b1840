/*
 * Builds and posts the gaining notifications. There is one status notification under
 * NOTIFICATION_ID whose text shows the gained crystal count, and four error notifications, each
 * under its own id so that showing one replaces only its own earlier copy. Every build reads the
 * current time and counter, so each update shows fresh values. Tapping the status notification
 * opens CrystalsActivity, while the error notifications set no tap action. The system service and
 * the title are resolved lazily on first use.
 */
package com.prinevo.sociali.services.gainCrystals

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.annotation.StringRes
import android.support.v4.app.NotificationCompat
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.crystals.CrystalsActivity
import com.prinevo.sociali.application.App

object GainCrystalsNotificationManager {
    const val NOTIFICATION_ID = 113
    const val BACKEND_ERROR_NOTIFICATION_ID = 115
    const val ADD_LIKE_ERROR_NOTIFICATION_ID = 116
    const val PARSE_ERROR_NOTIFICATION_ID = 117
    const val SMT_WENT_WRONG_NOTIFICATION_ID = 118

    const val TAG = "GainCrystalsNotificationManager"

    /**
     * Looked up on every access rather than stored.
     */
    private val appContext: Context get() = App.get()

    private val notificationManagerLazy = lazy {
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    private val notificationManager by notificationManagerLazy
    /**
     * Read once and cached for the life of the process.
     */
    private val title by lazy { appContext.getString(R.string.gaining_crystals_notification_title) }

    private val notificationText: CharSequence
        get() {
            // Substitutes the counter into the [points] placeholder on every read; with a count of
            // 42, the placeholder becomes 42.
            return appContext
                    .getString(R.string.gaining_crystals_notification_text)
                    .replace("[points]", GainedCrystalsCounter.value.toString())
        }

    /**
     * A getter, so each access makes a new builder with the current time and text instead of
     * reusing one.
     */
    private val notificationBuilder
        get() = NotificationCompat.Builder(appContext)
                .setShowWhen(true)
                .setWhen(whenTime)
                .setContentTitle(title)
                .setContentText(notificationText)
                .setSmallIcon(R.mipmap.crystal_24dp)
                .setContentIntent(createContentIntent())

    fun getNotification(): Notification {
        // Only builds the notification; posting is left to the caller, as with the notification
        // handed to Callback.onStarted.
        return notificationBuilder.build()
    }

    fun updateNotification() {
        // Posting under the same id replaces the shown status notification with one carrying the
        // current count.
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
    }

    fun showBackendErrorNotification() {
        // The four error builders share the error icon and the current time, and differ only in
        // their strings and id.
        NotificationCompat.Builder(appContext)
                .setWhen(whenTime)
                .setShowWhen(true)
                .setSmallIcon(R.mipmap.ic_crystal_error_24dp)
                .setContentTitle(getStringById(R.string.msg_srv_gaining_crystals_backend_error_title))
                .setContentText(getStringById(R.string.msg_srv_gaining_crystals_backend_error_description))
                .build().also {
                    notificationManager.notify(BACKEND_ERROR_NOTIFICATION_ID, it)
                }
    }

    fun showAddLikeErrorNotification() {
        NotificationCompat.Builder(appContext)
                .setWhen(whenTime)
                .setShowWhen(true)
                .setSmallIcon(R.mipmap.ic_crystal_error_24dp)
                .setContentTitle(getStringById(R.string.msg_srv_gaining_crystals_add_like_error_title))
                .setContentText(getStringById(R.string.msg_srv_gaining_crystals_add_like_error_description))
                .build().also {
                    notificationManager.notify(ADD_LIKE_ERROR_NOTIFICATION_ID, it)
                }
    }

    fun showParseErrorNotification() {
        NotificationCompat.Builder(appContext)
                .setWhen(whenTime)
                .setShowWhen(true)
                .setSmallIcon(R.mipmap.ic_crystal_error_24dp)
                .setContentTitle(getStringById(R.string.msg_srv_gaining_crystals_parse_error_title))
                .setContentText(getStringById(R.string.msg_srv_gaining_crystals_parse_error_description))
                .build().also {
                    notificationManager.notify(PARSE_ERROR_NOTIFICATION_ID, it)
                }
    }


    fun showSomethingWentWrongNotification() {
        NotificationCompat.Builder(appContext)
                .setWhen(whenTime)
                .setShowWhen(true)
                .setSmallIcon(R.mipmap.ic_crystal_error_24dp)
                .setContentTitle(getStringById(R.string.msg_srv_gaining_crystals_smt_went_wrong_title))
                .setContentText(getStringById(R.string.msg_srv_gaining_crystals_smt_went_wrong_description))
                .build().also {
                    notificationManager.notify(SMT_WENT_WRONG_NOTIFICATION_ID, it)
                }
    }

    private fun createContentIntent(): PendingIntent {
        val intent = Intent(appContext, CrystalsActivity::class.java)
        // SINGLE_TOP reuses CrystalsActivity when it is already on top of the task instead of
        // starting another copy.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the PendingIntent from the previous
        // build, so only the one in the latest posted notification stays valid.
        return PendingIntent.getActivity(
                appContext,
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT)
    }

    fun cancelAll() {
        // Removes every notification this app has posted, including the error ones, not only
        // NOTIFICATION_ID.
        notificationManager.cancelAll()
    }

    private val whenTime: Long
        get() = System.currentTimeMillis()

    private fun getStringById(@StringRes strResId: Int) = appContext.getString(strResId)
}
