/*
 * Stand-in for the Zendesk support SDK 1.x (com.zendesk.sdk), which no registry serves: what a
 * support request is filed with. Only the members the app and ContactZendeskActivity call.
 */
package com.zendesk.sdk.feedback;

public interface ZendeskFeedbackConfiguration {
    String getRequestSubject();

    String getAdditionalInfo();
}
