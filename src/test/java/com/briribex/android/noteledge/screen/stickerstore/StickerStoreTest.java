/*
 * Starts a StubServer before each test and stores its stickers path as the sticker store's URL
 * setting. AsyncTask work is made to run inline, so network and file work finish during the call
 * that starts it. One test reads the catalogue the store lists and opens a pack's info screen. The
 * other installs a free pack into the sticker folder and checks that a pack that is not free
 * starts LoginActivity2 instead of installing. The server is stopped after each test.
 */
package com.briribex.android.noteledge.screen.stickerstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMSticker;
import com.briribex.android.noteledge.screen.kdancloud.login.LoginActivity2;
import com.briribex.android.noteledge.screen.stickerstore.activity.StickerInfoActivity;
import com.briribex.android.noteledge.screen.stickerstore.activity.StickerStoreActivity;
import com.briribex.android.noteledge.screen.stickerstore.adapter.CreartiveStoreAdapter;
import com.briribex.android.noteledge.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * The sticker store and a pack's page, against the stand-in server's sticker catalogue
 * (stubs/server/stickers) on this machine; the store's URL is the app's setting.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {
    private StubServer server;
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start(0);
        // Every URL the tests build or expect starts from this base.
        baseUrl = server.url() + "stickers/";
        // commit() writes the setting synchronously, so it is already stored when the activities
        // are built.
        RuntimeEnvironment.getApplication().getSharedPreferences(StickerStoreActivity.SP_NAME, Context.MODE_PRIVATE)
                .edit().putString(StickerStoreActivity.SP_KEY_URL, baseUrl).commit();
        // With InlineExecutorService, an AsyncTask's background step runs on the thread that
        // executes it, so only main-looper work is left for idleMainLooper.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Percent-encodes only spaces and parentheses in the pack name, and appends file names as they
     * are. For example, "Year of Tiger (Free)" and "1.png" give base +
     * "Year%20of%20Tiger%20%28Free%29/1.png".
     */
    private static ArrayList<String> urls(String base, String pack, String... files) {
        ArrayList<String> urls = new ArrayList<>();
        for (String file : files) {
            urls.add(base + pack.replace(" ", "%20").replace("(", "%28").replace(")", "%29") + "/" + file);
        }
        return urls;
    }

    @Test
    public void storeListsTheCatalogueAndOpensAPack() {
        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        ListView list = store.findViewById(R.id.creative_list);
        // The packs the adapter holds, in the order the catalogue lists them.
        ArrayList<KMSticker> packs = ((CreartiveStoreAdapter) list.getAdapter()).getList();
        assertEquals(2, packs.size());
        assertEquals("Doodles", packs.get(0).getName());
        assertEquals("Year of Tiger (Free)", packs.get(1).getName());
        // In the Doodles pack's URL list, index 3 is its thumbnail, built from baseUrl and the
        // pack name.
        assertEquals(baseUrl + "Doodles/Thumbnail.png", packs.get(0).getListUrl().get(3));

        // Position 1 is the second pack. The clicked view is passed as null, which is enough for
        // the list's click listener here.
        list.performItemClick(null, 1, 1);
        // The pack screen is started for a result. That is how the free install can report
        // RESULT_OK.
        ShadowActivity.IntentForResult opened = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(StickerInfoActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("Year of Tiger (Free)", opened.intent.getStringExtra(StickerInfoActivity.EXTRA_NAME));
    }

    @Test
    public void freePackInstallsWithoutSignInAndOthersAskForIt() {
        String free = "Year of Tiger (Free)";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerInfoActivity.class)
                .putExtra(StickerInfoActivity.EXTRA_NAME, free)
                .putStringArrayListExtra(StickerInfoActivity.EXTRA_URLS,
                        urls(baseUrl, free, "1.png", "2.png", "3.png", "Thumbnail.png"));
        StickerInfoActivity info = Robolectric.buildActivity(StickerInfoActivity.class, intent).setup().get();
        info.findViewById(R.id.install).performClick();
        // Because the executor is inline, the downloads are done once the main looper has been
        // idled.
        ShadowLooper.idleMainLooper();

        File installed = new File(FileUtils.Companion.getSTICKER_FOLDER(), free);
        assertTrue(new File(installed, "Thumbnail.png").isFile());
        // Exactly four entries means nothing was written beyond the listed files.
        assertEquals(4, installed.listFiles().length);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

        intent = new Intent(RuntimeEnvironment.getApplication(), StickerInfoActivity.class)
                .putExtra(StickerInfoActivity.EXTRA_NAME, "Doodles")
                .putStringArrayListExtra(StickerInfoActivity.EXTRA_URLS, urls(baseUrl, "Doodles", "1.png"));
        StickerInfoActivity locked = Robolectric.buildActivity(StickerInfoActivity.class, intent).setup().get();
        locked.findViewById(R.id.install).performClick();
        ShadowLooper.idleMainLooper();

        // The locked pack's folder is never created.
        assertFalse(new File(FileUtils.Companion.getSTICKER_FOLDER(), "Doodles").exists());
        ArrayList<String> started = new ArrayList<>();
        // Drains every started intent, because the login screen need not be the first one started.
        for (Intent next; (next = shadowOf(locked).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.contains(LoginActivity2.class.getName()));
    }
}
