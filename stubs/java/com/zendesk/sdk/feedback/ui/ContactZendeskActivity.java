/*
 * Stand-in for the Zendesk support SDK 1.x contact screen (com.zendesk.sdk), which no registry
 * serves. Zendesk is an outside support service: this screen only shows what the request would be
 * filed with. Only the members the app calls.
 */
package com.zendesk.sdk.feedback.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zendesk.sdk.feedback.ZendeskFeedbackConfiguration;

public class ContactZendeskActivity extends Activity {

    public static final String EXTRA_SUBJECT = "zendesk_subject";
    public static final String EXTRA_ADDITIONAL_INFO = "zendesk_additional_info";

    public static void startActivity(Context context, ZendeskFeedbackConfiguration configuration) {
        Intent intent = new Intent(context, ContactZendeskActivity.class);
        intent.putExtra(EXTRA_SUBJECT, configuration.getRequestSubject());
        intent.putExtra(EXTRA_ADDITIONAL_INFO, configuration.getAdditionalInfo());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(getIntent().getStringExtra(EXTRA_SUBJECT) + "\n"
                + getIntent().getStringExtra(EXTRA_ADDITIONAL_INFO));
        setContentView(textView);
    }
}
