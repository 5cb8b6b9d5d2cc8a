package com.briribex.android.noteledge.controller.exportpdf;

import static com.briribex.android.noteledge.screen.filemanager.UiActions.idle;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.tap;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.NoteCoverStore;
import com.briribex.android.noteledge.AppHost;
import com.briribex.android.noteledge.screen.filemanager.fragment.LocalProjectGalleryFragment;
import com.briribex.android.noteledge.screen.rewardedad.RewardedAdFragment;
import com.briribex.android.noteledge.screen.uncategorized.MainActivity;
import com.briribex.android.noteledge.utils.FileUtils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

/**
 * Export PDF from the gallery of local notes on the main screen: name and pages, preview, the rewarded ad a
 * user without a subscription watches, the progress dialog, and the PDF it writes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPdfDocument.class)
public class ExportPdfJobTest {
    /**
     * Colours as 0xRRGGBB without alpha, the form PdfPages.rgbAt returns; the red and green
     * sketches come back as these.
     */
    private static final int RED = 0xff0000;
    private static final int GREEN = 0x00ff00;

    private MyAppModel appModel;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private KMNote note;

    @Before
    public void setUp() throws Exception {
        // The project folder must exist before it is cleared and before the note is created in it.
        assertTrue(FileUtils.Companion.tryToCreateProjectFolder());
        com.briribex.android.noteledge.model.FileUtils.clearDir(FileUtils.Companion.getNEW_PROJECT_FOLDER());
        ((NoteCoverStore) KoinJavaComponent.get(NoteCoverStore.class)).createNoteCoverFolder();
        // Registered under the authority "media", so the MediaStore Uris the export writes to
        // resolve to temp files.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Comes after the folder setup, because prepare clears the same folder again and binds the
        // sync service that MainActivity's connection uses.
        AppHost.prepare();
        appModel = KoinJavaComponent.get(MyAppModel.class);

        // A note of two pages, drawn red and green.
        note = appModel.createNoteWithTemplate();
        note.addPage();
        note.getPages().get(0).setSketchImage(sketch(Color.RED));
        note.getPages().get(1).setSketchImage(sketch(Color.GREEN));

        // setup drives the activity through create, start and resume, so its views exist.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        NavigationView drawer = activity.findViewById(R.id.main_nav_view);
        // Acts like tapping the drawer item, so the gallery of local notes takes the main content.
        drawer.getMenu().performIdentifierAction(R.id.main_drawer_local_notes, 0);
        idle();
    }

    private static Bitmap sketch(int color) {
        // 800 by 1101 pixels, the page size the first test expects in the PDF, with (400, 550)
        // near its centre.
        Bitmap sketch = Bitmap.createBitmap(800, 1101, Bitmap.Config.ARGB_8888);
        sketch.eraseColor(color);
        return sketch;
    }

    private FragmentManager fragments() {
        return activity.getSupportFragmentManager();
    }

    /**
     * The first fragment of the type among those the activity's fragment manager holds, or null;
     * tests read null as not shown.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment fragment : fragments().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Taps Export PDF under the note in the gallery; returns the first dialog's view. */
    private View openExportDialog() {
        Fragment gallery = fragments().findFragmentById(R.id.main_content);
        assertTrue(gallery instanceof LocalProjectGalleryFragment);
        tap(gallery.requireView().findViewById(R.id.detail_project_exportPdf));
        // The dialog is found by its tag, so it must be added under MainActivity.TAG_EXPORT_PDF.
        Fragment export = fragments().findFragmentByTag(MainActivity.TAG_EXPORT_PDF);
        assertTrue(export instanceof ExportPdfFragment);
        return export.requireView();
    }

    /** Saves from the preview, watches the ad, waits for the export and opens the PDF. */
    private PdfPages saveThroughTheAd() throws Exception {
        ExportPdfPreviewFragment preview = shown(ExportPdfPreviewFragment.class);
        assertNotNull(preview);
        tap(preview.requireView().findViewById(R.id.btn_previewPdf_save));

        RewardedAdFragment ad = shown(RewardedAdFragment.class);
        assertNotNull(ad);
        // The watch button lives in the dialog's own window, not in the fragment's view, hence
        // requireDialog.
        tap(((DialogFragment) ad).requireDialog().findViewById(R.id.tv_rewardedAd_watch));

        // The progress dialog and its open button appear later, so each is waited for rather than
        // asserted at once.
        waitFor(() -> shown(ExportPdfProgressDialogFragment.class) != null);
        View progress = shown(ExportPdfProgressDialogFragment.class).requireView();
        View open = progress.findViewById(R.id.btn_exportProgress_openPdf);
        waitFor(() -> open.getVisibility() == View.VISIBLE);
        tap(open);

        // Other activities may have been started first, so this skips to the first ACTION_VIEW
        // intent; null means none was started.
        Intent view = shadowOf(activity).getNextStartedActivity();
        while (view != null && !Intent.ACTION_VIEW.equals(view.getAction())) {
            view = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(view);
        assertEquals("application/pdf", view.getType());
        // The Uri points into MediaStoreStandIn, so this reads the file the export wrote.
        try (InputStream in = activity.getContentResolver().openInputStream(view.getData())) {
            return new PdfPages(in.readAllBytes());
        }
    }

    @Test
    public void exportAllPagesWritesOnePdfPagePerNotePageDrawnFromTheNote() throws Exception {
        View dialog = openExportDialog();
        // The name field starts as the note title without its extension, plus .pdf.
        assertEquals(com.briribex.android.noteledge.model.FileUtils.removeExtension(note.getTitle()) + ".pdf",
                ((EditText) dialog.findViewById(R.id.et_exportPdf_name)).getText().toString());
        tap(dialog.findViewById(R.id.btn_exportPdf_next));

        PdfPages pdf = saveThroughTheAd();

        // One PDF page per note page; the first measures 800 by 1101, and the pages are red then
        // green, as drawn in setUp.
        assertEquals(note.getPages().size(), pdf.count());
        assertEquals(800, pdf.sizes.get(0)[0]);
        assertEquals(1101, pdf.sizes.get(0)[1]);
        assertEquals(RED, pdf.rgbAt(0, 400, 550));
        assertEquals(GREEN, pdf.rgbAt(1, 400, 550));
    }

    @Test
    public void aPageListExportsThosePagesAndOneOutsideTheNoteIsRefused() throws Exception {
        View dialog = openExportDialog();
        tap(dialog.findViewById(R.id.rb_exportPdf_custom));
        EditText pages = dialog.findViewById(R.id.et_exportPdf_pages);

        // The note has two pages, so 1-3 reaches past it; the others are page zero, a backward
        // range and an empty item. Each must show the error and leave the preview closed.
        for (String refused : new String[]{"1-3", "0", "2-1", "1,,2"}) {
            pages.setText(refused);
            tap(dialog.findViewById(R.id.btn_exportPdf_next));
            assertEquals(refused, View.VISIBLE, dialog.findViewById(R.id.tv_exportPdf_error).getVisibility());
            assertNull(refused, shown(ExportPdfPreviewFragment.class));
        }

        // Page 2 is the green sketch, so the PDF has one green page.
        pages.setText("2");
        tap(dialog.findViewById(R.id.btn_exportPdf_next));
        PdfPages pdf = saveThroughTheAd();

        assertEquals(1, pdf.count());
        assertEquals(GREEN, pdf.rgbAt(0, 400, 550));
    }

    @Test
    public void thePreviewClosesWhenTheScreenTurns() throws Exception {
        tap(openExportDialog().findViewById(R.id.btn_exportPdf_next));
        assertNotNull(shown(ExportPdfPreviewFragment.class));

        // recreate destroys and rebuilds the activity as a configuration change would; the new one
        // must show no preview.
        activity = controller.recreate().get();
        idle();

        assertNull(shown(ExportPdfPreviewFragment.class));
    }
}
