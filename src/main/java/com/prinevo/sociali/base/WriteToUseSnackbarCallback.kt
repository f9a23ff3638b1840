/*
 * Click listener that builds an email from the given topic, messageIntro as body and a localized
 * chooser title, then passes it to NetworkUtils.sendEmail.
 */
package com.prinevo.sociali.base

import android.content.Context
import android.view.View
import com.prinevo.sociali.R
import utils.network.NetworkUtils
import utils.network.email.Email
import utils.network.email.EmailBuilder

class WriteToUseSnackbarCallback(val context: Context, val topic: String, val messageIntro: String) : View.OnClickListener {
    override fun onClick(v: View) {
        // Built on every click, so the chooser title follows the context's current locale.
        val emailDeveloper: Email = EmailBuilder()
                .setEmailAddress("support@mail.example")
                .setMessage(messageIntro)
                .setTopic(topic)
                .setDialogTitle(context.getString(R.string.choose_email_client))
                .build()
        NetworkUtils.sendEmail(context, emailDeveloper
        ) {
            // nothing to do when no mail client is installed
        }
    }
}
