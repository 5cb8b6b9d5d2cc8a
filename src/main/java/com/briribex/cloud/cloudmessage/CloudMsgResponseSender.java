/*
 * Sends the server a reply for a received cloud message. It reads the device's UUID and push token
 * from the providers of the CloudMsgEngine returned by getInitializedInstance. It packs them with
 * the message id and the client's receive time into a PostResponseBuilder and passes that to
 * ApiRequester.request.
 */
package com.briribex.cloud.cloudmessage;

import android.content.Context;

import com.briribex.cloud.apirequester.ApiRequester;
import com.briribex.cloud.apirequester.requestbuilders.apnscenter.PostResponseBuilder;

import org.json.JSONException;

public class CloudMsgResponseSender {

    public void sendResponseToServer(Context context, String clientResponseReceiveTime,
                         long messageId){
        String kdanUUID = getKdanUUID(context);
        String registrationId = getDeviceToken(context);

        PostResponseBuilder postResponseBuilder = null;
        try {
            // The receive time must be a decimal long, or Long.parseLong throws
            // NumberFormatException, which this catch does not cover; a JSONException from the
            // builder just returns, so nothing is sent and the caller is not told.
            postResponseBuilder = new PostResponseBuilder(String.valueOf(messageId), registrationId, kdanUUID, Long.parseLong(clientResponseReceiveTime));
        } catch (JSONException ignore) {
            return;
        }
        ApiRequester.request(postResponseBuilder, null);
    }

    private String getKdanUUID(Context context) {
        return CloudMsgEngine.getInitializedInstance().getKdanUUIDProvider().providerKdanUUID(context);
    }

    private String getDeviceToken(Context context) {
        return CloudMsgEngine.getInitializedInstance().getDeviceTokenProvider().provideDeviceToken(context);
    }
}
