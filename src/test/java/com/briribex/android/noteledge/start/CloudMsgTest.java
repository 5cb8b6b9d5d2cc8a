/*
 * Delivers a push message Bundle through PushService and checks that exactly one notification with
 * the message text results. It then runs CloudMsgOpenReceiver on that notification's saved content
 * intent, using a context that records the activities it starts. The first test maps each action
 * and params pair to the final intent of the started stack. The second test checks that opening a
 * message that carries an id posts a response to the server that CloudServerRule provides.
 */
package com.briribex.android.noteledge.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;

import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeActivity2;
import com.briribex.android.noteledge.screen.kdancloud.register.RegisterActivity;
import com.briribex.android.noteledge.screen.loading.LoadingActivity1;
import com.briribex.cloud.CloudServerRule;
import com.briribex.cloud.cloudmessage.CloudMsgOpenReceiver;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pushstandin.PushService;

/**
 * A push message becomes a notification; opening it starts what the app's handler chooses.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudMsgTest {
    /**
     * The rule supplies the server whose pushResponses list the second test reads.
     */
    @Rule
    public CloudServerRule cloud = new CloudServerRule();


    /** Delivers the message, opens its notification and returns the activities started. */
    private static List<Intent> open(String action, String params) {
        // A null message id means the open is not reported to the server.
        return open(action, params, null);
    }

    private static List<Intent> open(String action, String params, String messageId) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle message = new Bundle();
        message.putString("action", action);
        message.putString("params", params);
        // A null id is stored as a null value under the key.
        message.putString("message_id", messageId);
        message.putString("title", "NoteLedge");
        message.putString("message", "News");
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        // Clears notifications from earlier calls, so the single-notification check counts only
        // this message.
        notificationManager.cancelAll();
        PushService.deliver(app, message);

        List<Notification> notifications = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TEXT));
        // The intent inside the notification's PendingIntent is what a tap on it would deliver.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        // Robolectric does not record a task stack's start (startActivitiesAsUser): the receiver's
        // context records it.
        List<Intent> started = new ArrayList<>();
        // Both start methods are overridden, so the stack is recorded whichever one the receiver
        // calls. The 0 returned stands for success.
        Context recording = new ContextWrapper(app) {
            @Override
            public void startActivities(Intent[] intents, Bundle options) {
                Collections.addAll(started, intents);
            }

            @Override
            public int startActivitiesAsUser(Intent[] intents, Bundle options, UserHandle user) {
                Collections.addAll(started, intents);
                return 0;
            }
        };
        // The receiver is called directly with the recording context, not through a broadcast.
        new CloudMsgOpenReceiver().onReceive(recording, opened);
        return started;
    }

    private static String last(List<Intent> started) {
        Intent intent = started.get(started.size() - 1);
        // Intents that name no component, such as store or web links, are identified by their data
        // string instead.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void eachAction_startsTheScreenItNames() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Each action's target is the last intent of the stack, because earlier intents may be the
        // screens it opens over.
        assertEquals("market://details?id=" + pkg, last(open("rateus", null)));
        assertEquals(Creative365SubscribeActivity2.class.getName(), last(open("open_app_view", "all_access_pack")));
        assertEquals(RegisterActivity.class.getName(), last(open("open_app_view", "register")));
        assertEquals("https://www.example.com/news", last(open("open_url", "https://www.example.com/news")));
        assertEquals("market://details?id=com.example.app", last(open("open_store", "com.example.app")));

        // The "none" action starts only the loading screen: it is both the first and the last
        // intent of the stack.
        List<Intent> none = open("none", null);
        assertEquals(LoadingActivity1.class.getName(), none.get(0).getComponent().getClassName());
        assertEquals(LoadingActivity1.class.getName(), last(none));
    }

    @Test
    public void openingAMessageWithAnId_tellsThePushCentre() throws Exception {
        open("none", null, "42");

        // The response is sent off the test thread, so this polls up to 500 × 10 ms, 5 seconds in
        // all, and stops as soon as one arrives.
        for (int i = 0; i < 500 && cloud.server.pushResponses.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(1, cloud.server.pushResponses.size());
        JSONObject response = new JSONObject(cloud.server.pushResponses.get(0));
        assertEquals("42", response.getString("message_id"));
        // The response carries the same device token PushService reports for this app.
        assertEquals(PushService.getToken(RuntimeEnvironment.getApplication()), response.getString("device_token"));
    }
}
