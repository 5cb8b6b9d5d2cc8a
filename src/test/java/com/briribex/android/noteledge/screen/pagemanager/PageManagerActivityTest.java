/*
 * Builds a fresh project folder and a templated note with two pages added, makes that note current
 * in the app model, and then launches PageManagerActivity under Robolectric. The activity works on
 * the model's current note, so the tests check its page list, page numbers and current index, or
 * call the adapter's drag callbacks directly. Setup order matters: the folders are created and
 * emptied before the note exists, and the note is current before the activity is built. Rows are
 * driven through the shared UiActions helpers, which also idle the main looper.
 */
package com.briribex.android.noteledge.screen.pagemanager;

import static com.briribex.android.noteledge.screen.filemanager.UiActions.confirmDialog;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.idle;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.tap;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.tapActionModeItem;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.tapPopupItem;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.tapRow;
import static com.briribex.android.noteledge.screen.filemanager.UiActions.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMPage;
import com.briribex.android.noteledge.model.NoteCoverStore;
import com.briribex.android.noteledge.AppHost;
import com.briribex.android.noteledge.utils.FileUtils;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The page manager the editor opens on its note: open a page, add one, reorder, and copy or delete
 * the pages chosen in edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class PageManagerActivityTest {
    private KMNote note;
    private PageManagerActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // Stops setup at once if the project folder cannot be made, rather than failing later
        // inside the note model.
        assertTrue(FileUtils.Companion.tryToCreateProjectFolder());
        // This FileUtils is the model one, named in full to avoid clashing with the imported utils
        // FileUtils. Emptying the folder leaves no notes from earlier tests behind.
        com.briribex.android.noteledge.model.FileUtils.clearDir(FileUtils.Companion.getNEW_PROJECT_FOLDER());
        ((NoteCoverStore) KoinJavaComponent.get(NoteCoverStore.class)).createNoteCoverFolder();
        MyAppModel appModel = KoinJavaComponent.get(MyAppModel.class);
        note = appModel.createNoteWithTemplate();
        // The template note brings one page, and these two calls make three. The adapter shows
        // those three plus the end item, which is why the tests count 4 rows.
        note.addPage();
        note.addPage();
        appModel.setCurrentNote(note);
        // setup() runs create, start and resume. idle() then runs the work they posted, so the
        // recycler has rows before a test looks them up.
        activity = Robolectric.buildActivity(PageManagerActivity.class).setup().get();
        idle();
    }

    /**
     * Looked up on every call, so a test always reads the view that is attached now.
     */
    private RecyclerView pages() {
        return activity.findViewById(R.id.page_manager_recycler_view);
    }

    /**
     * This is the label of the edit-mode selection menu. Tests compare it with page_selected
     * formatted with the expected number.
     */
    private String selectedCount() {
        return ((TextView) activity.findViewById(R.id.select_menu_count_light)).getText().toString();
    }

    @Test
    public void tappingAPageMakesItCurrentAndCloses() {
        // Row 2 is the third page, and the note's current index is zero-based, so the expected
        // index is 2.
        tapRow(pages(), 2);

        assertEquals(2, note.getCurrentpageIndex());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEndItemAddsAPage() {
        assertEquals(4, pages().getAdapter().getItemCount());

        // Row 3 is the end item that follows the three pages.
        tapRow(pages(), 3);

        assertEquals(4, note.getPages().size());
        // The new page adds one row, and the end item stays last: 4 pages + 1 = 5 rows.
        assertEquals(5, pages().getAdapter().getItemCount());
    }

    @Test
    public void aDroppedPageMovesThere() {
        KMPage first = note.getPages().get(0);
        // The adapter the recycler holds is wrapped for dragging, so the PageViewAdapter is found
        // by unwrapping it.
        PageViewAdapter adapter = WrapperAdapterUtils.findWrappedAdapter(pages().getAdapter(), PageViewAdapter.class);

        // What the drag manager calls when a page dragged from the first place is dropped on the third.
        adapter.onMoveItem(0, 2);

        assertSame(first, note.getPages().get(2));
        // Page numbers are one-based and renumbered after the move, so the page now at index 2
        // reports 3.
        assertEquals(3, first.getPageNum());
    }

    @Test
    public void onlyPagesDragAndOnlyOutsideEditMode() {
        PageViewAdapter adapter = WrapperAdapterUtils.findWrappedAdapter(pages().getAdapter(), PageViewAdapter.class);
        // Position 0 is the first page, and position 3 is the end item.
        PageViewAdapter.BaseViewHolder page = (PageViewAdapter.BaseViewHolder) pages().findViewHolderForAdapterPosition(0);
        PageViewAdapter.BaseViewHolder end = (PageViewAdapter.BaseViewHolder) pages().findViewHolderForAdapterPosition(3);

        assertTrue(adapter.onCheckCanStartDrag(page, 0, 0, 0));
        assertFalse(adapter.onCheckCanStartDrag(end, 3, 0, 0));
        // A page can be dropped anywhere before the end item.
        assertEquals(0, adapter.onGetItemDraggableRange(page, 0).getStart());
        // The end of the range is the last page's index (2), which keeps position 3, the end item,
        // out of reach.
        assertEquals(2, adapter.onGetItemDraggableRange(page, 0).getEnd());

        // Edit mode is entered through the options menu. After that, even a page can no longer
        // start a drag.
        shadowOf(activity).clickMenuItem(R.id.page_edit_mode);
        idle();
        assertFalse(adapter.onCheckCanStartDrag(page, 0, 0, 0));
    }

    @Test
    public void editModeCopiesTheSelectionThenDeletesATappedPage() {
        shadowOf(activity).clickMenuItem(R.id.page_edit_mode);
        idle();
        tap(activity.findViewById(R.id.select_menu_layout_light));
        // Select all picks the three pages only, because the end item is not counted.
        tapPopupItem(R.id.select_all);
        assertEquals(String.format(activity.getString(R.string.page_selected), 3), selectedCount());

        tapActionModeItem(activity, R.id.page_edit_copy);
        // The copy runs in the background, so waitFor polls until the three copies are in the
        // note: 3 + 3 = 6 pages.
        waitFor(() -> note.getPages().size() == 6);

        // A snapshot taken before the delete, used to check that the remaining pages keep their
        // order.
        List<KMPage> before = new ArrayList<>(note.getPages());
        shadowOf(activity).clickMenuItem(R.id.page_edit_mode);
        idle();
        // The count reads 1 right after this tap, so no selection from the copy step carries over.
        tapRow(pages(), 0);
        assertEquals(String.format(activity.getString(R.string.page_selected), 1), selectedCount());
        tap(activity.findViewById(R.id.select_menu_layout_light));
        // Two inversions cancel out. With six pages, one selected page becomes five and then one
        // again.
        tapPopupItem(R.id.select_inverse);
        tap(activity.findViewById(R.id.select_menu_layout_light));
        tapPopupItem(R.id.select_inverse);
        assertEquals(String.format(activity.getString(R.string.page_selected), 1), selectedCount());

        tapActionModeItem(activity, R.id.page_edit_delete);
        confirmDialog();
        // The confirmed delete removes only the tapped first page, so the note should equal pages
        // 1 through 5 of the snapshot.
        waitFor(() -> note.getPages().size() == 5);
        assertEquals(before.subList(1, 6), note.getPages());
    }
}
