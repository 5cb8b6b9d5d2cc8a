/*
 * One process-wide engine links the push service to the notification sender when a message
 * arrives, and to the action handler and response sender when a message is opened. Setters return
 * the engine so they can chain before init. init then fills unset collaborators with defaults,
 * marks the engine ready and registers onMessageReceived with PushService. An opened notification
 * reaches onMessageOpened through CloudMsgOpenReceiver, which requires the initialized engine.
 */
package com.briribex.cloud.cloudmessage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

import pushstandin.PushService;

/**
 * Turns push messages into notifications and opened notifications into screens. The app sets the
 * action handler (which screens an action opens) and the notification sender, then calls
 * {@link #init()}, which registers the engine with the push service.
 *
 * A message is a Bundle with "action" and "params" (what to open), "title" and "message" (what the
 * notification says) and, when the push centre wants to hear of its opening, "message_id".
 */
public class CloudMsgEngine {

    public interface KdanUUIDProvider {
        String providerKdanUUID(Context context);
    }

    public interface DeviceTokenProvider {
        String provideDeviceToken(Context context);
    }

    public static final String KEY_ACTION = "action";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_MESSAGE_ID = "message_id";

    private static final String PREFS = "cloud_msg_engine";
    private static final String KEY_UUID = "kdan_uuid";

    /**
     * Created on the first getInstance. getInstance is synchronized, so concurrent first calls
     * still share one engine.
     */
    private static CloudMsgEngine instance;

    private CloudMsgActionHandler cloudMsgActionHandler;
    private CloudMsgNotificationSender cloudMsgNotificationSender;
    /**
     * Assigned only in init while still null. The getter returns null before init and
     * getInstallUUID after it; deviceTokenProvider follows the same rule with
     * PushService.getToken.
     */
    private KdanUUIDProvider kdanUUIDProvider;
    private DeviceTokenProvider deviceTokenProvider;
    private boolean initialized = false;

    private CloudMsgEngine() {
    }

    public static synchronized CloudMsgEngine getInstance() {
        if (instance == null) {
            instance = new CloudMsgEngine();
        }
        return instance;
    }

    /**
     * The engine after {@link #init()}; before that there is nothing to hand messages to.
     */
    public static CloudMsgEngine getInitializedInstance() {
        CloudMsgEngine engine = getInstance();
        // A process where init has not run gets IllegalStateException here, instead of an engine
        // whose sender may be null.
        if (!engine.initialized) {
            throw new IllegalStateException("CloudMsgEngine.init() has not been called");
        }
        return engine;
    }

    public CloudMsgEngine setCloudMsgActionHandler(CloudMsgActionHandler cloudMsgActionHandler) {
        this.cloudMsgActionHandler = cloudMsgActionHandler;
        return this;
    }

    public CloudMsgEngine setCloudMsgNotificationSender(CloudMsgNotificationSender cloudMsgNotificationSender) {
        this.cloudMsgNotificationSender = cloudMsgNotificationSender;
        return this;
    }

    /**
     * Fills what the app did not set with the defaults and starts taking messages.
     */
    public void init() {
        // Defaults apply only to null fields, so setters called before init win, and calling init
        // again keeps earlier values.
        if (cloudMsgNotificationSender == null) {
            cloudMsgNotificationSender = new CloudMsgNotificationSender();
        }
        if (kdanUUIDProvider == null) {
            kdanUUIDProvider = CloudMsgEngine::getInstallUUID;
        }
        if (deviceTokenProvider == null) {
            deviceTokenProvider = PushService::getToken;
        }
        // initialized is set before the receiver is registered, so a message delivered right after
        // registration finds a ready engine.
        initialized = true;
        PushService.setMessageReceiver(this::onMessageReceived);
    }

    public KdanUUIDProvider getKdanUUIDProvider() {
        return kdanUUIDProvider;
    }

    public DeviceTokenProvider getDeviceTokenProvider() {
        return deviceTokenProvider;
    }

    /**
     * A message from the push service: shown as a notification.
     */
    public void onMessageReceived(Context context, Bundle data) {
        // Needs a sender. init supplies one; before init, the field is null unless
        // setCloudMsgNotificationSender was called.
        cloudMsgNotificationSender.sendNotification(context, data);
    }

    /**
     * The user opened the notification of a message: the handler starts its screens, and the push
     * centre is told when the message carries an id.
     */
    public void onMessageOpened(Context context, Bundle message) {
        // Without a handler no screen starts, but the opening is still reported below.
        if (cloudMsgActionHandler != null) {
            cloudMsgActionHandler.startActivityBackStack(context, message);
        }
        String messageId = message.getString(KEY_MESSAGE_ID);
        // matches requires the whole string to be digits: "42" is reported, while "", "a1" and
        // "-3" are not. A digit string above Long.MAX_VALUE makes Long.parseLong throw
        // NumberFormatException.
        if (messageId != null && messageId.matches("\\d+")) {
            new CloudMsgResponseSender().sendResponseToServer(context,
                    String.valueOf(System.currentTimeMillis()), Long.parseLong(messageId));
        }
    }

    /**
     * One id per install, made once and kept.
     */
    private static String getInstallUUID(Context context) {
        // The first call stores a random UUID, which apply writes in the background. Every later
        // call reads the same value back until the app's data is cleared.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
