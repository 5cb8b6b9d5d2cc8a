/*
 * Builds a support request configuration from the user's name and email plus the device model and
 * Android release. reportUs starts the Zendesk contact screen with it, and feedbackConfiguration
 * can also be used on its own.
 */
package com.briribex.android.noteledge.model

import android.content.Context
import android.os.Build
import com.briribex.android.noteledge.R
import com.zendesk.sdk.feedback.ZendeskFeedbackConfiguration
import com.zendesk.sdk.feedback.ui.ContactZendeskActivity

/**
 * Opens the Zendesk support request screen ("report us") for the given user. A guest passes an
 * empty name and email.
 */
object ZendeskHelper {

    fun reportUs(context: Context, name: String?, email: String?) {
        ContactZendeskActivity.startActivity(context, feedbackConfiguration(context, name, email))
    }

    /**
     * The support request's subject and the user's details (the other version's account page
     * opens the support screen with it itself).
     */
    fun feedbackConfiguration(context: Context, name: String?, email: String?): ZendeskFeedbackConfiguration {
        val subject = context.getString(R.string.zendesk_request_subject)
        // A null name or email gives an empty value, so a guest's text starts with "Name: " and
        // "Email: " and nothing after them.
        val additionalInfo = "Name: ${name ?: ""}\nEmail: ${email ?: ""}\n" +
                "Device: ${Build.MODEL}, Android ${Build.VERSION.RELEASE}"

        return object : ZendeskFeedbackConfiguration {
            override fun getRequestSubject() = subject
            override fun getAdditionalInfo() = additionalInfo
        }
    }
}
