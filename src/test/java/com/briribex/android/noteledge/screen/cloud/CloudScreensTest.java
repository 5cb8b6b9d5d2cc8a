package com.briribex.android.noteledge.screen.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3Object;
import com.briribex.android.noteledge.AppHost;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.NoteCoverStore;
import com.briribex.android.noteledge.screen.cloud.cloudIntro.CloudIntroFragment2;
import com.briribex.android.noteledge.screen.cloud.cloudproject.CloudProjectFragment2;
import com.briribex.android.noteledge.screen.kdancloud.login.LoginActivity2;
import com.briribex.android.noteledge.screen.kdancloud.register.RegisterActivity;
import com.briribex.android.noteledge.screen.uncategorized.MainActivity;
import com.briribex.android.noteledge.utils.FileUtils;
import com.briribex.android.noteledge.utils.utilities.DataSyncService;
import com.briribex.cloud.CloudServerRule;
import com.briribex.cloud.screen.model.KdanCloudUser;
import com.briribex.cloud.screen.model.KdanCloudUserStorageInfoManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The drawer's cloud page in the main screen: the intro while signed out, the cloud note list
 * (sync, download, delete, share link) while signed in, against the stand-in cloud servers.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudScreensTest {
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private static final String EMAIL = "ann@mail.example";

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens the main screen and taps the drawer's cloud item (position 3). */
    private static MainActivity openCloudPage() {
        AppHost.prepare();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchDrawerItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private MainActivity openCloudNotesOfAMemberWithTwoNotes() throws InterruptedException {
        KdanCloudUser user = KoinJavaComponent.get(KdanCloudUser.class);
        user.registerAndFetchData("Ann", EMAIL, "Secret123", "en").blockingGet();
        cloud.server.addFile(EMAIL, "p1", "Trip.nl", 1.0);
        cloud.server.addFile(EMAIL, "p2", "Recipes.nl", 1.0);
        MainActivity main = openCloudPage();
        assertTrue(content(main) instanceof CloudProjectFragment2);
        waitForCloudNotes(main, 2);
        return main;
    }

    /** Waits until the cloud page lists that many notes and lays the list out. */
    private static void waitForCloudNotes(MainActivity main, int count) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.recycle_view_cloud_project);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Taps the first note's "more" button and returns the edit menu it opens. */
    private static DialogFragment openEditMenuOfFirstNote(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recycle_view_cloud_project);
        list.getChildAt(0).findViewById(R.id.clpj_grid_more_operate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) return (DialogFragment) fragment;
        }
        throw new AssertionError("no edit menu");
    }

    @Test
    public void signedOut_theCloudPageIntroducesTheCloudAndLeadsToSignIn() {
        MainActivity main = openCloudPage();
        assertTrue(content(main) instanceof CloudIntroFragment2);

        main.findViewById(R.id.btn_intro_sign_in).performClick();
        assertEquals(LoginActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_intro_register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedIn_theCloudPageListsTheCloudNotes() throws Exception {
        MainActivity main = openCloudNotesOfAMemberWithTwoNotes();
        RecyclerView list = main.findViewById(R.id.recycle_view_cloud_project);
        assertEquals(View.GONE, main.findViewById(R.id.cloud_project_loading).getVisibility());
        String first = String.valueOf(((android.widget.TextView) list.getChildAt(0).findViewById(R.id.clpj_grid_title)).getText());
        assertTrue(first, first.equals("Trip") || first.equals("Recipes"));
    }

    /**
     * A note folder's files (by path) and their contents; the key file without the files' MD5s
     * (and the line end) that a download writes into it.
     */
    private static TreeMap<String, String> contents(File folder) {
        TreeMap<String, String> files = new TreeMap<>();
        try (Stream<Path> paths = Files.walk(folder.toPath())) {
            for (Path path : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
                files.put(folder.toPath().relativize(path).toString(), new String(Files.readAllBytes(path), StandardCharsets.ISO_8859_1)
                        .replaceAll("(?s)<FileMD5Info>.*</FileMD5Info>|\\s+$", ""));
            }
        } catch (IOException gone) {
            files.clear();
        }
        return files;
    }

    /**
     * A new note sent by the given upload, deleted here, then downloaded from the cloud page's
     * menu into its empty folder: it comes back whole.
     */
    private void uploadThenDownloadFromTheCloudPage(BiConsumer<MainActivity, KMNote> upload) throws Exception {
        ((KdanCloudUser) KoinJavaComponent.get(KdanCloudUser.class)).registerAndFetchData("Ann", EMAIL, "Secret123", "en").blockingGet();
        AppHost.prepare();
        assertTrue(FileUtils.Companion.tryToCreateProjectFolder());
        ((NoteCoverStore) KoinJavaComponent.get(NoteCoverStore.class)).createNoteCoverFolder();
        KMNote note = ((MyAppModel) KoinJavaComponent.get(MyAppModel.class)).createNoteWithTemplate();
        File folder = new File(note.getNotePath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        upload.accept(main, note);
        waitUntil(() -> cloud.server.files.getOrDefault(EMAIL, List.of()).size() == 1 && note.getTransmissionState() == KMNote.TRANSMISSION_STATE_NORMAL);
        TreeMap<String, String> uploaded = contents(folder);
        com.briribex.android.noteledge.model.FileUtils.clearDir(folder);
        folder.delete();

        main.switchDrawerItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        waitForCloudNotes(main, 1);
        openEditMenuOfFirstNote(main).getDialog().findViewById(R.id.layout_cloud_project_edit_menu_download).performClick();

        waitUntil(() -> uploaded.equals(contents(folder)));
    }

    /** Upload and download through MainActivity.serviceHandler and DataSyncService to the object store. */
    @Test
    public void uploadedNote_downloadsFromTheCloudPageIntoAnEmptyFolder() throws Exception {
        // The local notes' upload action, as the note list hands it to the main screen.
        uploadThenDownloadFromTheCloudPage((main, note) -> main.upload(note));
    }

    /** The user info isn't loaded: upload and download start with no folder name, the service fetches it. */
    @Test
    public void uploadAndDownloadWithoutTheUserInfo_useTheMembersFolder() throws Exception {
        uploadThenDownloadFromTheCloudPage((main, note) -> {
            KdanCloudUserStorageInfoManager.getInstance().clear();
            // The upload KMNoteStore sends then, with no folder name.
            ((MyAppModel) KoinJavaComponent.get(MyAppModel.class)).uploadLocalNote(note, null);
        });
    }

    /** Another note's download starts while this one's runs: this note still comes back whole, with no in-progress flag left in it. */
    @Test
    public void aSecondDownloadStartedDuringTheFirst_leavesNoFlagInTheFirstNote() throws Exception {
        AtomicBoolean secondStarted = new AtomicBoolean();
        AtomicReference<File> noteFolder = new AtomicReference<>();
        AmazonS3Client s3 = new AmazonS3Client(new BasicSessionCredentials("key", "secret", "session")) {
            @Override
            public S3Object getObject(String bucketName, String key) {
                // The upload is done and its folder deleted; the download has set its flag and
                // fetches its key file: the second START, as the cloud page sends it, is handled
                // before it goes on.
                File folder = noteFolder.get();
                if (folder != null && !folder.exists() && key.endsWith("noteledge.xml") && !secondStarted.getAndSet(true)) {
                    Message msg = MainActivity.serviceHandler.obtainMessage(DataSyncService.MSG_DOWNLOAD_PROJECT_START);
                    Bundle bundle = new Bundle();
                    bundle.putString(DataSyncService.DATA_PROJECT_NAME, "Recipes");
                    bundle.putString(DataSyncService.DATA_PROJECT_ID, "p2");
                    msg.setData(bundle);
                    MainActivity.serviceHandler.sendMessage(msg);
                    CountDownLatch handled = new CountDownLatch(1);
                    MainActivity.serviceHandler.post(handled::countDown);
                    try {
                        handled.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return super.getObject(bucketName, key);
            }
        };
        uploadThenDownloadFromTheCloudPage((main, note) -> {
            ReflectionHelpers.setStaticField(DataSyncService.class, "s3Client", s3);
            noteFolder.set(new File(note.getNotePath()));
            main.upload(note);
        });
        assertTrue(secondStarted.get());
    }

    @Test
    public void deleteFromTheEditMenu_removesTheNoteFromTheCloud() throws Exception {
        MainActivity main = openCloudNotesOfAMemberWithTwoNotes();

        DialogFragment menu = openEditMenuOfFirstNote(main);
        menu.getDialog().findViewById(R.id.layout_cloud_project_edit_menu_delete).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        waitUntil(() -> cloud.server.files.get(EMAIL).size() == 1);
    }

    @Test
    public void editMenuOpenWhenTheScreenIsMadeAgain_closesAndOpensAgain() throws Exception {
        ((KdanCloudUser) KoinJavaComponent.get(KdanCloudUser.class)).registerAndFetchData("Ann", EMAIL, "Secret123", "en").blockingGet();
        cloud.server.addFile(EMAIL, "p1", "Trip.nl", 1.0);
        AppHost.prepare();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().switchDrawerItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        waitForCloudNotes(controller.get(), 1);
        openEditMenuOfFirstNote(controller.get());

        // The screen turns: the system makes the activity and its fragments again.
        controller.recreate();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertTrue(String.valueOf(fragment), !(fragment instanceof DialogFragment));
        }
        // The main screen starts again on its first page: back to the cloud page.
        main.switchDrawerItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        waitForCloudNotes(main, 1);
        assertTrue(openEditMenuOfFirstNote(main).getDialog().isShowing());
    }

    @Test
    public void shareLinkFromTheEditMenu_offersTheNotesLink() throws Exception {
        MainActivity main = openCloudNotesOfAMemberWithTwoNotes();

        DialogFragment menu = openEditMenuOfFirstNote(main);
        // What the main screen started before (a first start's onboarding) is set aside.
        while (shadowOf(main).getNextStartedActivity() != null) ;
        menu.getDialog().findViewById(R.id.layout_cloud_project_edit_menu_share).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(1, cloud.server.shareLinks.size());
        assertTrue(text, text.contains(cloud.server.shareLinks.values().iterator().next()));
    }

    /** The data centre refuses the first upload's S3 credentials; the same note is sent again later. */
    @Test
    public void uploadRefusedByTheDataCentre_canBeSentAgain() throws Exception {
        KdanCloudUser user = KoinJavaComponent.get(KdanCloudUser.class);
        user.registerAndFetchData("Ann", EMAIL, "Secret123", "en").blockingGet();
        AppHost.prepare();
        assertTrue(FileUtils.Companion.tryToCreateProjectFolder());
        ((NoteCoverStore) KoinJavaComponent.get(NoteCoverStore.class)).createNoteCoverFolder();
        KMNote note = ((MyAppModel) KoinJavaComponent.get(MyAppModel.class)).createNoteWithTemplate();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shared S3 client an earlier test of this JVM may have left: this upload fetches it.
        ReflectionHelpers.setStaticField(DataSyncService.class, "s3Client", null);

        cloud.server.expireAccessTokens();
        main.upload(note);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(cloud.server.files.getOrDefault(EMAIL, List.of()).isEmpty());

        user.refreshConfirmation();
        main.upload(note);
        waitUntil(() -> cloud.server.files.getOrDefault(EMAIL, List.of()).size() == 1);
    }
}
