/*
 * Builds the terms-agreement line as HTML from string resources and makes its two links tappable.
 */
package com.briribex.cloud.screen.util

import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.briribex.cloud.R

object SetTermsHelper {
    /**
     * Fills [textView] with the sign-in terms line, its terms of service and privacy policy
     * linked to their pages.
     */
    @JvmStatic
    fun setupTerms(textView: TextView, context: Context) {
        // Each anchor's text and address come from resources. The agreement string receives the
        // two anchors as its first and second format arguments, in that order.
        val tos = "<a href=\"${context.getString(R.string.kdan_cloud_terms_of_service_url)}\">" +
            context.getString(R.string.kdan_cloud_module_terms_of_service) + "</a>"
        val policy = "<a href=\"${context.getString(R.string.kdan_cloud_privacy_policy_url)}\">" +
            context.getString(R.string.kdan_cloud_module_privacy_policy) + "</a>"
        textView.text = HtmlCompat.fromHtml(
            context.getString(R.string.kdan_cloud_module_terms_agreement, tos, policy),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // Without LinkMovementMethod the anchors would look like links, but tapping them would not
        // open anything.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
