/*
 * Gives each test an emptied StubServer, the app context, and user objects built the way the app
 * builds them. One server lives for the whole test JVM in a static field; before each test it is
 * reset and Config is pointed at it. A test watches a view model with record, which collects its
 * LiveData events, and await, which pumps the Robolectric main looper until one of them matches.
 */
package com.briribex.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.briribex.cloud.retrofit.member.oauth.MemberCenterServiceOauth;
import com.briribex.cloud.retrofit.member.v4.MemberCenterServiceV4;
import com.briribex.cloud.screen.model.KdanCloudUser;
import com.facebook.FacebookSdk;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * Starts the stand-in cloud server (stubs/server) on the loopback port of the library's server
 * setting (StubServerPort picks it per test JVM), once for all tests (the
 * library reads its server setting once, as the app sets it once), empties it before each test and
 * points the library's server setting (Config) at it; the Facebook SDK is initialized as the app
 * does.
 */
public class CloudServerRule extends ExternalResource {
    private static StubServer shared;
    public StubServer server;
    public Context context;

    @Override
    protected void before() throws Throwable {
        // The port is read from Config.SERVER_URL before the next lines overwrite it; this works
        // only because it runs once, while shared is still null.
        if (shared == null) shared = new StubServer().start(java.net.URI.create(Config.SERVER_URL).getPort());
        server = shared;
        // reset empties the shared server so no member, file or mail carries over from an earlier
        // test.
        server.reset();
        Config.SERVER_URL = server.url();
        Config.DEV_SERVER_URL = server.url();
        context = RuntimeEnvironment.getApplication();
        // sdkInitialize expects an application id to be set first.
        FacebookSdk.setApplicationId("0");
        FacebookSdk.sdkInitialize(context);
    }

    /** A KdanCloudUser as the Koin module makes it, with the member-centre services the app binds. */
    public KdanCloudUser newUser() {
        return new KdanCloudUser(context, MemberCenterServiceV4.create(), MemberCenterServiceOauth.create());
    }

    /** Records every event a screen's LiveData delivers. */
    public static <T> List<T> record(LiveData<T> liveData) {
        List<T> events = new ArrayList<>();
        liveData.observeForever(event -> {
            // Null values are skipped, so a LiveData set to null never appears as an event.
            if (event != null) events.add(event);
        });
        return events;
    }

    /** Runs the main looper until an event matches (requests run on Rx's io threads). */
    public static <T> T await(List<T> events, Predicate<T> predicate) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s, before failing; the earliest matching event
        // wins, and since the list is never cleared, awaiting a type already recorded returns at
        // once.
        for (int i = 0; i < 1000; i++) {
            // LiveData delivers to observers on the main thread, and Robolectric runs those
            // deliveries only when the looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            for (T event : new ArrayList<>(events)) {
                if (predicate.test(event)) return event;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no such event among " + events);
    }
}
