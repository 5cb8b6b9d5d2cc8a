/*
 * Sends requests to the data centre off the main thread and reports each outcome as a message on
 * the caller's Handler. A caller builds a Request with getOkHttpRequest and then passes it to
 * request. request checks the network on the calling thread, runs the call on the shared cached
 * pool with the shared client, and posts either the caller's what code with a result map or a
 * negative failure code. The pool and the client are static, so every caller shares them.
 */
package com.briribex.cloud.tool;

import android.content.Context;
import android.os.Handler;

import com.briribex.cloud.Config;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The old HTTP helper: builds plain requests to the data centre (HOST) and sends them on a shared
 * pool, handing the answer to a Handler. A message with the caller's "what" carries a map with the
 * answer's body under "result" (and the caller's extra entries); a failure is an empty message:
 * -1001 no network, -1003 a value could not be encoded, -1007 timeout, -1006 other I/O failure,
 * -1002 any other failure.
 */
public class HttpTool {
    /** The data centre's old API, without a trailing slash. */
    public static final String HOST = Config.dataCenterUrl() + "api";

    /**
     * A cached pool reuses idle threads and starts new ones as needed, so concurrent requests do
     * not queue behind each other here.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    /**
     * One client serves all calls so that connections can be pooled. A connect or read timeout
     * thrown as a SocketTimeoutException reaches the handler as -1007.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static void execInPool(Runnable runnable) {
        pool.execute(runnable);
    }

    /**
     * A request of method "get", "post", "put" or "delete" (any case); params go into the query of
     * a get or delete, else into a form body.
     */
    public static Request getOkHttpRequest(String url, HashMap<String, String> headers,
                                           HashMap<String, Object> params, String method) {
        // Upper-cases with Locale.US so that a device locale, such as Turkish, cannot change the
        // letters of the method name.
        String m = method.toUpperCase(java.util.Locale.US);
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
        }
        if (m.equals("GET") || m.equals("DELETE")) {
            // HttpUrl.get throws IllegalArgumentException on a malformed url, so a bad url fails
            // here at the caller and not inside the pool.
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    // String.valueOf turns a null value into the text null in the query, while the
                    // form body below skips null values.
                    u.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            // A GET request carries no body, and DELETE is sent without one as well.
            return builder.url(u.build()).method(m, null).build();
        }
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) body.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        // Every other method, such as POST, PUT or PATCH, gets a form body even when it is empty,
        // because OkHttp requires a body for POST and PUT.
        return builder.url(url).method(m, body.build()).build();
    }

    /** Sends the request on the pool; see the class comment for what the handler gets. */
    public static void request(final Context context, final Handler handler, final Request request,
                               final int what, final HashMap<String, Object> extra) {
        // The network check runs on the caller's thread. When it fails, the handler gets -1001 and
        // no pool thread is used.
        if (!Utilities.isNetworkConnected(context)) {
            handler.sendEmptyMessage(-1001);
            return;
        }
        execInPool(() -> {
            // try-with-resources closes the response, and so releases its connection, on every
            // path, including after an exception.
            try (Response response = client.newCall(request).execute()) {
                HashMap<String, Object> result = new HashMap<>();
                // extra is copied in first, so an extra entry under the key result is overwritten
                // by the body.
                if (extra != null) result.putAll(extra);
                // body().string() reads the whole body into memory and can itself throw. An HTTP
                // error status is not checked, so it still arrives as a normal result with the
                // what code.
                result.put("result", response.body() == null ? "" : response.body().string());
                handler.sendMessage(handler.obtainMessage(what, result));
            } catch (UnsupportedEncodingException e) {
                // This catch and the timeout catch must come before the IOException catch. Both
                // exceptions are IOException subclasses, and Java rejects a catch that could never
                // be reached.
                handler.sendEmptyMessage(-1003);
            } catch (SocketTimeoutException e) {
                handler.sendEmptyMessage(-1007);
            } catch (IOException e) {
                handler.sendEmptyMessage(-1006);
            } catch (Exception e) {
                handler.sendEmptyMessage(-1002);
            }
        });
    }
}
