/*
 * Runs each request on a shared cached thread pool with one shared OkHttp client, then posts the
 * result to the main looper. send turns a builder into a call, filters the status code through
 * isExpected and parses the body into the builder's data object. Any exception, including a failed
 * builder check, ends as a null result.
 */
package com.briribex.cloud.apirequester;

import android.os.Handler;
import android.os.Looper;

import com.briribex.cloud.apirequester.requestbuilders.BaseKdanRequestBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The old request engine: sends a builder's request on a background thread and reads the answer
 * into the builder's empty data. The callback (may be null) gets, on the main thread, that data
 * when the server answered with the builder's success code or one of its known error codes, and
 * null when the request failed, the answer was another code, or its body was no JSON.
 */
public final class ApiRequester {
    /**
     * One client serves every request, so connections are pooled, with 30-second limits on
     * connecting and on each read.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Unbounded: every request blocked on the network holds its own thread, and new threads are
     * created as needed.
     */
    private static final ExecutorService threadPool = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ApiRequester() {
    }

    public static void request(final BaseKdanRequestBuilder builder, final DoNextCallback callback) {
        threadPool.execute(() -> {
            final BaseKdanData data = send(builder);
            if (callback != null) {
                // Only the callback hop is posted to the main thread; with a null callback the
                // request still runs and its result is dropped.
                mainHandler.post(() -> callback.doAfterTaskFinish(data));
            }
        });
    }

    private static BaseKdanData send(BaseKdanRequestBuilder builder) {
        // try-with-resources closes the response. buildRequest runs inside the try, so a
        // WrongParameterTypeException or a malformed URL also becomes null.
        try (Response response = okHttpClient.newCall(builder.buildRequest()).execute()) {
            int code = response.code();
            // Codes outside the expected set return null before the body is read: with success 200
            // and errors {401}, a 500 gives null.
            if (!isExpected(builder, code)) return null;
            String body = response.body() == null ? "" : response.body().string();
            BaseKdanData data = builder.getEmptyData();
            // An empty body is parsed as {}, so its data has the code set and its optional fields
            // unset; a body that is not JSON throws here and gives null.
            data.setResponseByJson(code, new JSONObject(body.isEmpty() ? "{}" : body));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isExpected(BaseKdanRequestBuilder builder, int code) {
        if (code == builder.getSuccessHttpCode()) return true;
        int[] errors = builder.getPossibleErrorHttpCodeList();
        // A null error list means only the success code is accepted.
        if (errors != null) {
            for (int error : errors) {
                if (error == code) return true;
            }
        }
        return false;
    }
}
