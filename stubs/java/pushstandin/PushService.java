package pushstandin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the push messaging service (Firebase Cloud Messaging, which no registry serves
 * here). It hands a message's data, as a Bundle, to the one receiver the app registered, and gives
 * this install a device token of its own.
 */
public final class PushService {

    public interface MessageReceiver {
        void onMessageReceived(Context context, Bundle data);
    }

    private static final String PREFS = "push_stand_in";
    private static final String KEY_TOKEN = "token";

    private static MessageReceiver messageReceiver;

    private PushService() {
    }

    public static void setMessageReceiver(MessageReceiver receiver) {
        messageReceiver = receiver;
    }

    /**
     * Delivers one message. Returns false when no receiver is registered (the message is lost, as
     * with a push that arrives before the app set up its handler).
     */
    public static boolean deliver(Context context, Bundle data) {
        MessageReceiver receiver = messageReceiver;
        if (receiver == null) {
            return false;
        }
        receiver.onMessageReceived(context, data);
        return true;
    }

    /**
     * The device token of this install, made once and kept.
     */
    public static String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
