/*
 * Drives the editor's previous-page and next-page buttons. For each turn, the result frame is
 * first snapshotted to a bitmap on the calling thread. The page is saved on a background thread
 * only if the activity is dirty. Then, back on the UI thread, the note's current page moves, the
 * new page is laid out, the buttons are refreshed and a slide animation plays. The savingNote flag
 * blocks a second turn until the pending one finishes. arrangeBtn is the only place button state
 * is set; it reads isPreviewMode and the note's page index, so setPreviewMode and updatePageNumber
 * call it after their changes.
 */
package com.briribex.android.noteledge.screen.editpanel.controler;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.KMPage;
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity;
import com.briribex.android.noteledge.utils.utilities.UiUtil;

import org.koin.java.KoinJavaComponent;

public class PageSwitcherControler {

    @BindView(R.id.switch_next_page)
    ImageButton vNextPage;
    @BindView(R.id.switch_previous_page)
    ImageButton vPreviousPage;

    /**
     * Set in onPreExecute and cleared in onPostExecute of a turn; while it is true both turn
     * methods return at once, so two saves or two page moves never overlap.
     */
    private boolean savingNote = false;
    /**
     * Changes only the next button: in preview mode it is disabled on the last page, otherwise it
     * stays enabled and switches to the add icon there.
     */
    private boolean isPreviewMode = false;

    private KMNoteStore kmNoteStore = KoinJavaComponent.get(KMNoteStore.class);

    private View pageSwitchView;
    private EditorActivity activity;

    public PageSwitcherControler(EditorActivity activity, View pageSwitchView) {
        this.activity = activity;
        this.pageSwitchView = pageSwitchView;

        // Binding must come before arrangeBtn, which dereferences vNextPage and vPreviousPage.
        ButterKnife.bind(this, pageSwitchView);
        arrangeBtn(kmNoteStore.getCurrentNote());
    }

    public void setPreviewMode(boolean previewMode) {
        isPreviewMode = previewMode;
        arrangeBtn(kmNoteStore.getCurrentNote());
    }

    public void mTurnToPreviousPage() {
        if (savingNote) return;

        final KMNote note = kmNoteStore.getCurrentNote();

        // A page number of 1 or less means there is no earlier page, so the method returns before
        // resetting the canvas or saving anything.
        if (note.CurrentPage().getPageNum() <= 1) {
            return;
        }

        // Runs before the task is constructed, so the snapshot taken by the field initializer
        // below reflects the reset pose.
        activity.resetCanvasPose();

        new AsyncTask<Void, Void, Void>() {

            // A field initializer runs when the anonymous task is created on the calling thread,
            // so the view is read there and only the bitmap is used in the background.
            final Bitmap mergedBitmap = activity.drawViewControler.loadBitmapFromView(activity.vResultFrame);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                savingNote = true;
                activity.showProgressing(true);
                activity.getMediaViewControler().stopAudioView();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // A clean page is turned without writing anything.
                if (activity.isDirty())
                    activity.drawViewControler.saveNote(mergedBitmap);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Uses the note captured before the task started; this runs on the UI thread after
                // the save has completed.
                note.turnToLastPage();
                activity.layoutCurrentPage(note.CurrentPage());
                arrangeBtn(note);
                UiUtil.showLeftInAnimation(activity.backgroundView);
                savingNote = false;
                // The page now shown is an existing stored page, so the dirty flag is cleared.
                activity.setDirty(false);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void mTurnToNextPage() {
        if (savingNote) return;

        activity.resetCanvasPose();

        new AsyncTask<Void, Void, Void>() {

            final Bitmap mergedBitmap = activity.drawViewControler.loadBitmapFromView(activity.vResultFrame);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                savingNote = true;
                activity.showProgressing(true);
                activity.getMediaViewControler().stopAudioView();
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (activity.isDirty()) {
                    activity.drawViewControler.saveNote(mergedBitmap);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Unlike the previous-page path, the note is read from the store again here, after
                // the save.
                KMNote note = kmNoteStore.getCurrentNote();
                // Turning past the last page creates a new page, which leaves the note dirty.
                int newPageNo = note.getCurrentpageIndex() + 1;
                // Example with 3 pages: at index 1, newPageNo is 2 < 3, so an existing page is
                // shown and the note is clean; at index 2, newPageNo is 3, so the turn goes past
                // the end and dirty is set.
                if (newPageNo < note.getPages().size()) {
                    activity.setDirty(false);
                } else {
                    activity.setDirty(true);
                }

                // The dirty flag is set before the turn, so it already matches the page being laid
                // out.
                note.turnToNextPage();
                activity.layoutCurrentPage(note.CurrentPage());
                arrangeBtn(note);
                UiUtil.showRightInAnimation(activity.backgroundView);
                savingNote = false;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Example with 4 pages at index 3: preview mode disables next, while edit mode keeps it
     * enabled with the add icon. Previous is disabled only at index 0.
     */
    private void arrangeBtn(KMNote note) {
        if (isPreviewMode) {
            vNextPage.setImageResource(R.drawable.selector_nextpage);
            if (note.getCurrentpageIndex() == note.getPages().size() - 1) {
                vNextPage.setEnabled(false);
            } else {
                vNextPage.setEnabled(true);
            }
        } else {
            vNextPage.setEnabled(true);
            if (note.getCurrentpageIndex() >= note.getPages().size() - 1) {
                vNextPage.setImageResource(R.drawable.bitmap_add_act);
            } else {
                vNextPage.setImageResource(R.drawable.ic_chevron_right_dark_act);
            }
        }
        if (note.getCurrentpageIndex() == 0) {
            vPreviousPage.setEnabled(false);
        } else {
            vPreviousPage.setEnabled(true);
        }
    }

    public void updatePageNumber() {
        KMPage page = kmNoteStore.getCurrentNote().CurrentPage();

        // Shown as pageNum/pageCount, for example "2/5". The buttons are refreshed afterwards
        // because the page count may have changed.
        int currentPageIndex = page.getPageNum();
        int pageCount = page.getNote().getPages().size();
        ((TextView) (pageSwitchView.findViewById(R.id.page_index) )).setText(currentPageIndex +"/"+ pageCount + "");

        arrangeBtn(kmNoteStore.getCurrentNote());
    }
}
