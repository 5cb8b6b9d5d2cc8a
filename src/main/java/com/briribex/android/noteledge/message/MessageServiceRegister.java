/*
 * Registers this device for push messages with a remote service. register returns an Observable
 * whose map step runs on each subscription. It checks Google Play services, fetches a GCM
 * instance-ID token, reads the stored access token from the "info" preferences, and POSTs both in
 * a JSON user record, emitting a single Result. The token fetch and the HTTP call block the
 * subscribing thread, so callers subscribe on a background scheduler, as
 * MessageServiceRegisterIntentService does with Schedulers.io().
 */
package com.briribex.android.noteledge.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;
import com.briribex.android.noteledge.R;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import rx.Observable;

public class MessageServiceRegister {

    /**
     * One value per exit of the registration steps, in the order they are checked.
     */
    public enum Result {
        Ok,
        DeviceNotSupported,
        NoPlayToken,
        SendFail
    }

    /**
     * Register the device to MessageService
     */
    @SuppressWarnings("WeakerAccess")
    public Observable<Result> register(final Context context) {
        return Observable.just(context).map(ctx -> {
            if (!checkPlayServices(ctx)) {
                return Result.DeviceNotSupported;
            }

            String token = getPlayToken(context);
            // getPlayToken returns null when getToken throws IOException, and that case ends here
            // as NoPlayToken.
            if (TextUtils.isEmpty(token)) {
                return Result.NoPlayToken;
            }

            SharedPreferences prefs = context.getSharedPreferences("info", Context.MODE_PRIVATE);

            // With no stored access token, an empty string is sent.
            String authToken = prefs.getString("access_token", "");

            boolean sendSuccess = this.send(
                    context, token, authToken);

            return sendSuccess ? Result.Ok : Result.SendFail;
        });
    }

    private boolean checkPlayServices(Context context) {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

        return status == ConnectionResult.SUCCESS;
    }

    /**
     * Any other exception from getToken is not caught here and reaches the caller.
     */
    public static String getPlayToken(Context context) {
        InstanceID instanceID = InstanceID.getInstance(context);

        String token = null;
        try {
            token = instanceID.getToken(context.getString(R.string.gcm_defaultSenderId),
                    "GCM",
                    null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return token;
    }

    private boolean send(Context context,
                         String token,
                         String accessToken) {

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        String server = "https://apns-service.example";
        String url = server + "/api/v2/users";
        String packageName = context.getPackageName();
        String locale = String.format("%s-%s",
                Locale.getDefault().getLanguage(),
                Locale.getDefault().getCountry());

        // getRawOffset ignores daylight saving, and the long division drops fractions: UTC+5:30
        // gives 19800000 / 3600000 = 5, sent as "5".
        String timezone = String.valueOf(TimeZone.getDefault().getRawOffset() / DateUtils.HOUR_IN_MILLIS);

        boolean isSuccess = false;
        try {

            JSONObject rocket = new JSONObject();
            JSONObject mjson = new JSONObject();
            // The body has the shape {"user": {id, app_id, device_lang, timezone_offset,
            // is_pushable, platform, access_token, app_version}}, where device_lang is
            // language-country such as "en-US", or "en-" when no country is set.
            mjson.put("id", token)
                    .put("app_id", packageName)
                    .put("device_lang", locale)
                    .put("timezone_offset", timezone)
                    .put("is_pushable", true)
                    .put("platform", "android")
                    .put("access_token", accessToken)
                    .put("app_version", 1107130);

            rocket.put("user", mjson);

            RequestBody body;
            body = RequestBody.create(JSON, rocket.toString());

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            OkHttpClient client = new OkHttpClient();
            Response response;

            response = client.newCall(request).execute();
            // A response body that is not JSON throws here and is caught below, so the call counts
            // as failed even with status 200.
            JSONObject resultJson = new JSONObject(response.body().string());
            resultJson.toString(2);

            // Only status 200 counts as success; any other code, including other 2xx codes, yields
            // false.
            if (response.code() == 200) {
                isSuccess = true;
            }

        } catch (Exception e) {
            isSuccess = false;
        }

        return isSuccess;
    }
}
