/*
 * Starts a local HTTP server that records each request's method and body, and points the tracker
 * at it through shared preferences. It then tracks a deep link and waits for the page-view post to
 * arrive.
 */
package com.briribex.common.deeplink;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.briribex.android.noteledge.AppHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkGATrackerTest {
    private HttpServer server;

    @After
    public void tearDown() {
        // Stopping with delay 0 frees the port at once; the null check covers a test that failed
        // before the server was created.
        if (server != null) server.stop(0);
    }

    @Test
    public void trackPostsAPageViewToTheConfiguredLocalUrl() throws Exception {
        BlockingQueue<String> posts = new ArrayBlockingQueue<>(4);
        // Port 0 lets the OS choose a free port; the URL below reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/collect", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            posts.add(exchange.getRequestMethod() + " " + body);
        });
        server.start();

        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the URL is in place before track is called.
        context.getSharedPreferences(DeepLinkGATracker.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(DeepLinkGATracker.SP_KEY_GA_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/collect").commit();
        // The device's network is up and validated (the work waits for a connected network).
        AppHost.startDevice();

        DeepLinkGATracker.Companion.track(context, "noteledge://open/subscribe?dp=%2Fsubscribe&cs=mail&cm=email", "spring");

        String post = null;
        // Up to 200 rounds of 50 ms, about 10 seconds; each round idles the main looper so posted
        // work can go on.
        for (int i = 0; i < 200 && post == null; i++) {
            ShadowLooper.idleMainLooper();
            post = posts.poll(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no page view reached the local server", post);
        assertTrue(post, post.startsWith("POST v=1&t=pageview&tid="));
        // dp arrives decoded from the link's %2Fsubscribe, and cn carries the "spring" argument
        // given to track.
        assertTrue(post, post.contains("&dp=/subscribe&cs=mail&cn=spring&cm=email"));
    }
}
