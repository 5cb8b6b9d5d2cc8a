/*
 * Drives the main screen's local notes the way a user would. setUp empties the project folder,
 * makes the cover folder and prepares the app host. Each test then creates notes through
 * MyAppModel, opens the main screen with openLocalNotes or openGrid, and acts on views through the
 * UiActions helpers. Results are read back from several places: the same MyAppModel the screens
 * use, Robolectric's record of started activities, toasts, dialogs and popups, and files on disk.
 * content, grid and shownTitles look up the fragment in R.id.main_content on every call, so they
 * follow the screen after a switch between gallery and grid.
 */
package com.briribex.android.noteledge.screen.filemanager;

import static com.briribex.android.noteledge.screen.filemanager.UiActions.confirmDialog;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.enterInDialog;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.first;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.idle;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.latestMaterialDialog;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.row;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.tap;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.tapActionModeItem;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.tapDialogRow;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.tapPopupItem;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.tapRow;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.briribex.android.noteledge.AppHost;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.NoteCoverStore;
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity;
import com.briribex.android.noteledge.screen.filemanager.fragment.CoverChangeFragment;
import com.briribex.android.noteledge.screen.filemanager.fragment.LocalProjectGalleryFragment;
import com.briribex.android.noteledge.screen.filemanager.fragment.LocalProjectGridFragment;
import com.briribex.android.noteledge.screen.filemanager.widget.EcoGallery;
import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeActivity2;
import com.briribex.android.noteledge.screen.uncategorized.MainActivity;
import com.briribex.android.noteledge.utils.FileUtils;
import com.briribex.cloud.apirequester.responses.membercenter.PostMemberSignInData;
import com.briribex.cloud.model.AccountInfoSharePreHandler;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The local notes screens as a user drives them from the main screen: the grid and its note
 * commands, edit mode, search and sort, the gallery, sharing and the cover change.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalProjectScreensTest {
    /**
     * The app-wide model from Koin that the screens also use, so notes created here show up on
     * screen and screen actions show up here.
     */
    private MyAppModel appModel;
    /**
     * Set by openLocalNotes; tests must call it, or openGrid, before touching any view.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Fails the test at once if the project folder cannot be made.
        assertTrue(FileUtils.Companion.tryToCreateProjectFolder());
        // Emptying the folder makes the note counts asserted below start from zero in every test.
        com.briribex.android.noteledge.model.FileUtils.clearDir(FileUtils.Companion.getNEW_PROJECT_FOLDER());
        ((NoteCoverStore) KoinJavaComponent.get(NoteCoverStore.class)).createNoteCoverFolder();
        appModel = KoinJavaComponent.get(MyAppModel.class);
        AppHost.prepare();
    }

    private void createNotes(int count) throws Exception {
        // Creates the notes through the model directly, not through the screen's create buttons.
        for (int i = 0; i < count; i++) {
            appModel.createNoteWithTemplate();
        }
    }

    /** Starts the main screen and opens the local notes from the drawer (the gallery at first). */
    private void openLocalNotes() {
        // setup() takes the activity through create, start and resume, so its views and menus
        // exist.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = activity.findViewById(R.id.main_nav_view);
        // Fires the drawer item as a tap would; idle() then runs the posted fragment change.
        drawer.getMenu().performIdentifierAction(R.id.main_drawer_local_notes, 0);
        idle();
    }

    /** Opens the local notes and switches them to the grid with the toolbar's view mode item. */
    private void openGrid() {
        openLocalNotes();
        // The local notes open in the gallery; the view mode item switches them to the grid.
        assertTrue(content() instanceof LocalProjectGalleryFragment);
        shadowOf(activity).clickMenuItem(R.id.main_view_mode);
        idle();
        assertTrue(content() instanceof LocalProjectGridFragment);
    }

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /**
     * requireView throws if the current fragment has no view yet.
     */
    private RecyclerView grid() {
        return content().requireView().findViewById(R.id.main_recycler_view);
    }

    private List<String> shownTitles() {
        RecyclerView grid = grid();
        List<String> titles = new ArrayList<>();
        // Reads the title of every adapter position. Grid rows carry pj_grid_title and list rows
        // pj_list_title, so one lookup falls back to the other.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View row = row(grid, i);
            TextView title = row.findViewById(R.id.pj_grid_title);
            if (title == null) {
                title = row.findViewById(R.id.pj_list_title);
            }
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Opens the edit menu of the note at position and taps its entry at menuPosition. */
    private void noteMenu(int position, int menuPosition) {
        // The menu entries used below are 2 rename, 3 change cover, 4 duplicate, 5 share and 6
        // delete.
        tap(row(grid(), position).findViewById(R.id.pj_grid_more_operate));
        tapDialogRow(menuPosition);
    }

    /**
     * The activity started last (the main screen may have started others before): Robolectric
     * hands the started activities back newest first.
     */
    private Intent lastStarted() {
        // Each call removes the intent it returns, so a second call gives the one started before
        // it.
        Intent last = shadowOf(activity).getNextStartedActivity();
        assertNotNull(last);
        return last;
    }

    /** The activity started for a result last (newest first, as above). */
    private ShadowActivity.IntentForResult lastStartedForResult() {
        // Like lastStarted, each call takes the intent it returns off Robolectric's record.
        ShadowActivity.IntentForResult last = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(last);
        return last;
    }

    @Test
    public void gridListsTheNotesAndATapOpensOneInTheEditor() throws Exception {
        createNotes(2);
        openGrid();
        assertEquals(2, shownTitles().size());

        // Row 1 opening the model's second note shows the grid is in getAllNote order here.
        tapRow(grid(), 1);

        // Robolectric only records the start of the editor, so the main screen stays in place.
        Intent editor = lastStartedForResult().intent;
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(appModel.getAllNote().get(1), appModel.getCurrentNote());
    }

    @Test
    public void createNoteFromTheEmptyGridAndTheFourthLeadsToTheUpgrade() throws Exception {
        openGrid();
        // With no notes the grid shows its empty placeholder.
        assertEquals(View.VISIBLE, content().requireView().findViewById(R.id.grid_no_project).getVisibility());

        tap(content().requireView().findViewById(R.id.grid_no_project_text_create_note));
        assertEquals(1, appModel.getNoteAmount());

        // Two more notes from the model bring the total to three, so the floating button meets the
        // limit and creates nothing.
        createNotes(2);
        tap(content().requireView().findViewById(R.id.main_fab));
        assertEquals(3, appModel.getNoteAmount());
        confirmDialog();
        // Confirming the limit dialog leads to the subscription screen.
        assertEquals(Creative365SubscribeActivity2.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void renameRefusesAnInvalidNameAndTakesAValidOne() throws Exception {
        createNotes(1);
        openGrid();
        String before = appModel.getAllNote().get(0).getTitle();

        // The slash makes "bad/name" refused: the title stays and a failure toast shows.
        noteMenu(0, 2);
        enterInDialog("bad/name");
        assertEquals(before, appModel.getAllNote().get(0).getTitle());
        assertEquals(activity.getString(R.string.main_rename_failed), ShadowToast.getTextOfLatestToast());

        noteMenu(0, 2);
        enterInDialog("Trip");
        // Titles carry a file extension, so only the base name is compared.
        assertEquals("Trip", com.briribex.android.noteledge.model.FileUtils.removeExtension(appModel.getAllNote().get(0).getTitle()));
        assertTrue(shownTitles().contains("Trip"));
    }

    @Test
    public void duplicateUpToTheLimitAndDeleteFromTheNoteMenu() throws Exception {
        createNotes(2);
        openGrid();

        noteMenu(0, 4);
        // The copy is awaited rather than checked at once.
        waitFor(() -> appModel.getNoteAmount() == 3);
        assertEquals(3, grid().getAdapter().getItemCount());

        // A fourth note needs a subscription: the limit dialog comes instead.
        noteMenu(0, 4);
        // At three notes, a fourth copy brings the limit dialog and the count stays at three.
        assertEquals(activity.getString(R.string.more_note_title), latestMaterialDialog().getTitleView().getText().toString());
        assertEquals(3, appModel.getNoteAmount());
        latestMaterialDialog().dismiss();

        // Kept so the test can check that the deleted note is gone from both the model and the
        // disk.
        KMNote deleted = appModel.getAllNote().get(0);
        noteMenu(0, 6);
        confirmDialog();
        waitFor(() -> appModel.getNoteAmount() == 2);
        assertTrue(!appModel.getAllNote().contains(deleted));
        assertTrue(!new File(deleted.getNotePath()).exists());
    }

    @Test
    public void editModeSelectsAllOrTheInverseAndDeletesTheSelection() throws Exception {
        createNotes(3);
        openGrid();

        // A long press enters edit mode with the pressed row selected, so the count reads 1.
        assertTrue(row(grid(), 0).performLongClick());
        idle();
        TextView count = activity.findViewById(R.id.select_menu_count_light);
        assertEquals(String.format(activity.getString(R.string.project_selected), 1), count.getText().toString());

        tap(activity.findViewById(R.id.select_menu_layout_light));
        // The inverse of one selected out of three leaves two; select all then gives three.
        tapPopupItem(R.id.select_inverse);
        assertEquals(String.format(activity.getString(R.string.project_selected), 2), count.getText().toString());

        tap(activity.findViewById(R.id.select_menu_layout_light));
        tapPopupItem(R.id.select_all);
        assertEquals(String.format(activity.getString(R.string.project_selected), 3), count.getText().toString());

        // Deleting from the action mode removes every selected note once confirmed.
        tapActionModeItem(activity, R.id.menu_item_file_delete);
        confirmDialog();
        waitFor(() -> appModel.getNoteAmount() == 0);
    }

    @Test
    public void searchShowsTheNotesWhoseTitleMatchesAndATapOpensThatNote() throws Exception {
        createNotes(3);
        // Renamed before the grid opens, so the first list already shows "Trip".
        appModel.renameNote("Trip", appModel.getAllNote().get(1));
        openGrid();

        shadowOf(activity).clickMenuItem(R.id.project_search);
        idle();
        SearchView search = first(activity.getWindow().getDecorView(), SearchView.class);
        // setQuery without submit filters as the query is typed; only "Trip" may remain listed.
        search.setQuery("Tri", false);
        idle();

        assertEquals(List.of("Trip"), shownTitles());

        // Position 0 of the filtered list must be the "Trip" note, not the model's first note.
        tapRow(grid(), 0);
        assertEquals("Trip", com.briribex.android.noteledge.model.FileUtils.removeExtension(appModel.getCurrentNote().getTitle()));
    }

    @Test
    public void sortByTitleInBothOrders() throws Exception {
        createNotes(3);
        // Naming the notes B, C, A in model order makes neither the model order nor its reverse
        // give the sorted list.
        appModel.renameNote("B", appModel.getAllNote().get(0));
        appModel.renameNote("C", appModel.getAllNote().get(1));
        appModel.renameNote("A", appModel.getAllNote().get(2));
        openGrid();

        shadowOf(activity).clickMenuItem(R.id.project_sort);
        idle();
        // The sort menu opens as a popup window, the latest one Robolectric recorded.
        View sortMenu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Title and ascending are the store's defaults, checked when the menu opens: pick another
        // method first, then the title.
        ((RadioGroup) sortMenu.findViewById(R.id.sort_method_group)).check(R.id.sortmenu_sort_by_create_date_btn);
        ((RadioGroup) sortMenu.findViewById(R.id.sort_method_group)).check(R.id.sortmenu_sort_by_name_btn);
        ((RadioGroup) sortMenu.findViewById(R.id.sort_order_group)).check(R.id.sortmenu_sort_ascending_btn);
        // Each check fires the group's change listener; idle lets the grid re-sort before the
        // titles are read.
        idle();
        assertEquals(List.of("A", "B", "C"), shownTitles());

        ((RadioGroup) sortMenu.findViewById(R.id.sort_order_group)).check(R.id.sortmenu_sort_descending_btn);
        // Only the order changes, so the same three titles come back reversed.
        idle();
        assertEquals(List.of("C", "B", "A"), shownTitles());
    }

    @Test
    public void galleryShowsTheSelectedNoteAndATappedPageOpensThere() throws Exception {
        createNotes(2);
        KMNote note = appModel.getAllNote().get(0);
        // The first note gets a second page and becomes current, so the gallery opens on it.
        note.addPage();
        appModel.setCurrentNote(note);
        openLocalNotes();

        assertTrue(content() instanceof LocalProjectGalleryFragment);
        View gallery = content().requireView();
        EcoGallery covers = gallery.findViewById(R.id.gallery_note);
        // One cover per note, with the current note selected and its base title shown.
        assertEquals(2, covers.getCount());
        assertEquals(note, covers.getSelectedItem());
        assertEquals(com.briribex.android.noteledge.model.FileUtils.removeExtension(note.getTitle()),
                ((TextView) gallery.findViewById(R.id.detail_project_name)).getText().toString());

        // Page previews are indexed from zero, so row 1 opens the note on its second page.
        tapRow(gallery.findViewById(R.id.detail_page_preview), 1);

        Intent editor = lastStartedForResult().intent;
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(note, appModel.getCurrentNote());
        assertEquals(1, note.getCurrentpageIndex());
    }

    @Test
    public void signedInTheGalleryEmptiesTheCloudStatusOfANoteWithNone() throws Exception {
        createNotes(2);
        // The two states show different status text in the gallery: STATE_DEVICE shows the device
        // string followed by ", ", and STATE_NOMO shows nothing.
        appModel.getAllNote().get(0).cloudState = KMNote.STATE_DEVICE;
        appModel.getAllNote().get(1).cloudState = KMNote.STATE_NOMO;
        // Signed in through the old account store (process-wide): signed out again at the end.
        AccountInfoSharePreHandler oldAccountStore = KoinJavaComponent.get(AccountInfoSharePreHandler.class);
        PostMemberSignInData signIn = new PostMemberSignInData();
        // A 200 sign-in response with a token, an expiry and a confirmed account is what puts the
        // old store in the signed-in state.
        signIn.setResponseByJson(200, new JSONObject().put("access_token", "token").put("expires_in", 7200).put("confirmed", true));
        oldAccountStore.setMemberSignInData(signIn);
        try {
            openLocalNotes();
            EcoGallery covers = content().requireView().findViewById(R.id.gallery_note);
            TextView status = content().requireView().findViewById(R.id.detail_project_cloud_state);

            // Selecting a cover updates the cloud status text once the looper is idled.
            covers.setSelection(0);
            idle();
            assertEquals(activity.getString(R.string.cloud_state_device) + ", ", status.getText().toString());
            covers.setSelection(1);
            idle();
            assertEquals("", status.getText().toString());
        } finally {
            oldAccountStore.logout();
        }
    }

    @Test
    public void createFromTheGalleryTwiceOpensTheEditorOnEachNewNote() throws Exception {
        createNotes(1);
        openLocalNotes();
        // Two rounds: each tap on the gallery's floating button adds one note, making two and then
        // three. It starts the editor, and the current note becomes one that was not there before
        // the tap.
        for (int created = 2; created <= 3; created++) {
            // The editor is only recorded, not run, so the gallery is still shown for the next
            // round.
            assertTrue(content() instanceof LocalProjectGalleryFragment);
            List<KMNote> before = new ArrayList<>(appModel.getAllNote());
            tap(content().requireView().findViewById(R.id.gallery_fab));
            assertEquals(created, appModel.getNoteAmount());
            assertEquals(EditorActivity.class.getName(), lastStartedForResult().intent.getComponent().getClassName());
            assertFalse(before.contains(appModel.getCurrentNote()));
        }
    }

    @Test
    public void shareSendsTheNoteAsAnNlFileThroughTheFileProvider() throws Exception {
        createNotes(1);
        openGrid();

        // Entry 5 shares the note through a chooser wrapping a send intent.
        noteMenu(0, 5);

        Intent chooser = lastStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri nl = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", nl.getScheme());
        // The stream is a content URI from the app's file provider, whose authority is the package
        // name plus ".fileprovider".
        assertEquals(activity.getPackageName() + ".fileprovider", nl.getAuthority());
        assertTrue(nl.getPath().endsWith(".nl"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowImagesMedia.class)
    public void changeCoverToAnAlbumPicture() throws Exception {
        createNotes(1);
        KMNote note = appModel.getAllNote().get(0);
        openGrid();

        // Entry 3 opens the cover page as a fragment tagged with its class's simple name.
        noteMenu(0, 3);
        CoverChangeFragment cover = (CoverChangeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CoverChangeFragment.class.getSimpleName());
        assertNotNull(cover);

        tap(cover.requireView().findViewById(R.id.cover_collections_album));
        ShadowActivity.IntentForResult album = lastStartedForResult();
        assertEquals(Intent.ACTION_CHOOSER, album.intent.getAction());
        // A 60x80 green PNG is written to the cache and handed back as the chooser's result, the
        // way a picked album picture would come.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap green = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();

        tap(cover.requireView().findViewById(R.id.cover_change_collection_apply));
        // Applying closes the cover page once the cover is saved, so the test waits for the
        // fragment to go before reading the file.
        waitFor(() -> !cover.isAdded());
        Bitmap saved = BitmapFactory.decodeFile(note.getCoverImageFile().getPath());
        // The centre pixel is checked rather than the size, which may change when the cover is
        // saved.
        assertEquals(Color.GREEN, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowImagesMedia.class)
    public void changeCoverToACoverOfACollection() throws Exception {
        createNotes(1);
        KMNote note = appModel.getAllNote().get(0);
        openGrid();

        noteMenu(0, 3);
        CoverChangeFragment cover = (CoverChangeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CoverChangeFragment.class.getSimpleName());
        RecyclerView picker = cover.requireView().findViewById(R.id.cover_change_picker);
        // Row 0 expands the first collection, which shows the back button. In the expanded picker,
        // row 1 is the collection's picture at path index 1.
        tapRow(picker, 0);
        assertEquals(View.VISIBLE, cover.requireView().findViewById(R.id.collection_expand_back).getVisibility());
        String chosen = appModel.readAllCoverCollections().get(0).getCoverImagePath().get(1);
        tapRow(picker, 1);

        tap(cover.requireView().findViewById(R.id.cover_change_collection_apply));
        waitFor(() -> !cover.isAdded());
        Bitmap expected = BitmapFactory.decodeFile(chosen);
        Bitmap saved = BitmapFactory.decodeFile(note.getCoverImageFile().getPath());
        // The saved cover's centre pixel must match the chosen collection picture's.
        assertEquals(expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2),
                saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    @Config(shadows = ShadowImagesMedia.class)
    public void aPickedPictureThatIsGoneLeavesTheCoverPageUsable() throws Exception {
        createNotes(1);
        openGrid();

        noteMenu(0, 3);
        CoverChangeFragment cover = (CoverChangeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CoverChangeFragment.class.getSimpleName());
        tap(cover.requireView().findViewById(R.id.cover_collections_album));
        ShadowActivity.IntentForResult album = lastStartedForResult();
        // The file is never written, so the picked picture cannot be read.
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png");
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        idle();

        tap(cover.requireView().findViewById(R.id.cover_change_collection_apply));
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Applying shows a progress dialog first.
        assertTrue(progress instanceof android.app.ProgressDialog);
        // The picture cannot be read: the progress goes away and the cover page stays open.
        waitFor(() -> !progress.isShowing());
        // After the failed read the cover page is still added and can be used again.
        assertTrue(cover.isAdded());
    }
}
