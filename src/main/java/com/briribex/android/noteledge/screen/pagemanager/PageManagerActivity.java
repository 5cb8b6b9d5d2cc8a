/*
 * Shows the pages of the note store's current note in a grid where a long press drags a page and a
 * tap opens it. A menu item starts an action mode in which the MultiSelector turns taps into
 * selections. The selected positions go to copy or delete tasks, which call back copyPageFinish or
 * deletePageFinish. Each change is saved through saveNotePageChange on a new thread. The drag
 * manager, the recycler view's adapter and the wrapped adapter are released in onDestroy.
 */
package com.briribex.android.noteledge.screen.pagemanager;

import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.analytics.AnalyticsLogger;
import com.briribex.android.noteledge.model.FileUtils;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.screen.filemanager.activity.BaseActivity;
import com.briribex.android.noteledge.screen.pagemanager.asynctask.PageCopyAsyncTask;
import com.briribex.android.noteledge.screen.pagemanager.asynctask.PageDeleteAsyncTask;
import com.briribex.android.noteledge.utils.utilities.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

public class PageManagerActivity extends BaseActivity implements PageViewAdapter.OnAdapterInteractionListener, PageCopyAsyncTask.OnAsyncTaskInteractionListener, PageDeleteAsyncTask.OnAsyncTaskInteractionListener {

    @BindView(R.id.page_manager_recycler_view)
    protected RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    private RecyclerViewDragDropManager recyclerViewDragDropManager;
    /**
     * The drag manager's wrapper around PageViewAdapter. It is the adapter set on the recycler
     * view, so change notifications go through it.
     */
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Shared by the adapter, the action mode callback and the copy and delete tasks, which receive
     * its selected positions.
     */
    private MultiSelector mMultiSelector = new MultiSelector();
    /**
     * Set in onCreateActionMode and null until the first action mode, which is why
     * refreshActionMode checks it.
     */
    private TextView selectCount;
    private Menu actionModeMenu;
    /**
     * Non-null only while the action mode is open; onDestroyActionMode clears it.
     */
    private ActionMode editMode;

    private KMNoteStore kmNoteStore = KoinJavaComponent.get(KMNoteStore.class);
    private KMNote curNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_manager);
        ButterKnife.bind(this);
        // Must be read before initToolbar and the adapter, which both use curNote.
        curNote = kmNoteStore.getCurrentNote();
        AnalyticsLogger.getLogger().logScreen(AnalyticsLogger.Screen.page_manager, getClass().getSimpleName());
        initToolbar();
        GridLayoutManager layoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.page_grid_columns));

        // drag & drop manager
        recyclerViewDragDropManager = new RecyclerViewDragDropManager();
        NinePatchDrawable myDrawable = (NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.material_shadow_z3);
        // An alpha of 87 out of 255 makes the drag shadow about one third opaque.
        myDrawable.setAlpha(87);
        recyclerViewDragDropManager.setDraggingItemShadowDrawable(myDrawable);
        // A drag starts only after a 750 ms long press, never by moving a finger.
        recyclerViewDragDropManager.setInitiateOnLongPress(true);
        recyclerViewDragDropManager.setInitiateOnMove(false);
        recyclerViewDragDropManager.setLongPressTimeout(750);

        PageViewAdapter pageViewAdapter = new PageViewAdapter(this, curNote, mMultiSelector);
        // The wrapper must be created before the adapter is set, because the drag manager works
        // only through it.
        wrappedAdapter = recyclerViewDragDropManager.createWrappedAdapter(pageViewAdapter);
        recyclerView.setLayoutManager(layoutManager);

        final int spacing = getResources().getDimensionPixelSize(R.dimen.s_space);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacing));

        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(null);
        // The manager is attached last, once the recycler view has its layout manager and wrapped
        // adapter.
        recyclerViewDragDropManager.attachRecyclerView(recyclerView);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle(FileUtils.removeExtension(curNote.getTitle()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_page_manager, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.page_edit_mode:
                // Opens the action mode, sets the selection count and menu state, then redraws
                // every item for selection mode.
                editMode = startSupportActionMode(editModeCallBack);
                refreshActionMode();
                wrappedAdapter.notifyDataSetChanged();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNormalItemClick(PageViewAdapter.NormalItemViewHolder holder, int position) {
        // tapSelection returns false when the selector is not in selection mode, so the tap opens
        // the page: the note is saved with that page index and the screen closes.
        if (!mMultiSelector.tapSelection(holder)) {
            curNote.setCurrentpageIndex(position);
            saveNotePageChange();
            finish();
        } else {
            // The checkbox state decides the new selection, and the selector is set to match it.
            boolean isChecked = holder.checkBox.isChecked();
            holder.checkBox.setChecked(!isChecked);
            mMultiSelector.setSelected(holder, !isChecked);
            refreshActionMode();
        }
    }

    @Override
    public void onEndItemClick(final int position) {
        // After pageAtIndex runs for this position, the note is saved and the whole grid is
        // redrawn.
        curNote.pageAtIndex(position);
        saveNotePageChange();
        wrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public void copyPageFinish() {
        saveNotePageChange();
        // Ending the action mode runs onDestroyActionMode, which redraws the grid and clears
        // editMode.
        if(editMode != null){
            editMode.finish();
        }
        showToast(getString(R.string.copy_successfully));
    }


    @Override
    public void deletePageFinish() {
        saveNotePageChange();
        if(editMode != null) {
            editMode.finish();
        }
    }


    @Override
    public void onPause() {
        // Cancels any drag in progress before the activity leaves the foreground.
        recyclerViewDragDropManager.cancelDrag();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Each step is guarded and then nulled, so teardown skips what is already gone. The
        // manager is released before the recycler view drops its adapter, and the wrapped adapter
        // is released last.
        if (recyclerViewDragDropManager != null) {
            recyclerViewDragDropManager.release();
            recyclerViewDragDropManager = null;
        }
        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;

        }
        super.onDestroy();
    }

    /**
     * Field initializers run in order, so mMultiSelector already exists when this callback is
     * built around it.
     */
    private ModalMultiSelectorCallback editModeCallBack = new ModalMultiSelectorCallback(mMultiSelector) {

        @Override
        public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
            super.onCreateActionMode(mode, menu);
            getMenuInflater().inflate(R.menu.menu_new_page_manager_edit, menu);

            // Custom bar view holding the select popup and the selection count.
            final View customNav = LayoutInflater.from(PageManagerActivity.this).inflate(R.layout.actionbar_select_menu_light, null);
            final RelativeLayout selectMenu = (RelativeLayout) customNav.findViewById(R.id.select_menu_layout_light);

            selectMenu.setOnClickListener(v -> {
                PopupMenu popupMenu = new PopupMenu(PageManagerActivity.this, selectMenu);
                popupMenu.inflate(R.menu.menu_project_select);
                popupMenu.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.select_all:
                            mMultiSelector.clearSelections();
                            // For example, 5 pages select positions 0 to 4, each with item id 0.
                            for (int i = 0; i < curNote.getPages().size(); i++) {
                                mMultiSelector.setSelected(i, 0, true);
                            }
                            break;
                        case R.id.select_inverse:
                            // The positions are copied before clearing, because clearing empties
                            // them. For example, with pages 0 to 3 and only 1 selected, the result
                            // is 0, 2 and 3.
                            List<Integer> selectedItems = new ArrayList<>(mMultiSelector.getSelectedPositions());
                            mMultiSelector.clearSelections();
                            for (int i = 0; i < curNote.getPages().size(); i++) {
                                mMultiSelector.setSelected(i, 0, !selectedItems.contains(i));
                            }
                            break;
                    }
                    // Redraws every item and updates the count and menu state after a bulk change.
                    wrappedAdapter.notifyDataSetChanged();
                    refreshActionMode();
                    return false;
                });
                popupMenu.show();
            });
            // Kept so refreshActionMode can update the count text.
            selectCount = (TextView) customNav.findViewById(R.id.select_menu_count_light);

            mode.setCustomView(customNav);

            // Kept so refreshActionMode can enable or disable copy and delete.
            actionModeMenu = menu;
            return true;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {

            switch (item.getItemId()) {
                case R.id.page_edit_copy:
                    // The task gets the selected positions, and its result comes back through
                    // copyPageFinish.
                    PageCopyAsyncTask pageCopyAsyncTask = new PageCopyAsyncTask(PageManagerActivity.this, mMultiSelector.getSelectedPositions());
                    pageCopyAsyncTask.execute();
                    break;
                case R.id.page_edit_delete:
                    // Deletion needs confirmation, and the task is created only from the positive
                    // button.
                    new MaterialDialog.Builder(PageManagerActivity.this)
                            .title(R.string.delete_note_title)
                            .titleColorRes(R.color.colorPrimaryTextDark)
                            .content(R.string.delete_page_message)
                            .contentColorRes(R.color.colorSecondaryTextDark)
                            .backgroundColor(Color.WHITE)
                            .positiveText(R.string.delete_note_title)
                            .negativeText(R.string.cancel)
                            .positiveColorRes(R.color.colorAccentDark)
                            .negativeColorRes(R.color.colorAccentDark)
                            .onPositive((dialog, which) -> {
                                PageDeleteAsyncTask deleteAsyncTask = new PageDeleteAsyncTask(PageManagerActivity.this, mMultiSelector.getSelectedPositions());
                                deleteAsyncTask.execute();
                            })
                            .show();
                    break;
                default:
                    break;
            }
            return false;
        }

        // Called when the action mode is about to be exited and destroyed
        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            super.onDestroyActionMode(actionMode);
            // Redraws the items out of selection mode, and a null editMode tells the finish
            // callbacks that no mode is open.
            wrappedAdapter.notifyDataSetChanged();
            editMode = null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false leaves the menu as it is, because refreshActionMode handles
            // enabling.
            return false;
        }
    };

    private void refreshActionMode() {
        if (selectCount != null)
            selectCount.setText(String.format(getString(R.string.page_selected), mMultiSelector.getSelectedPositions().size()));
        if (actionModeMenu != null) {
            MenuItem deleteMenu = actionModeMenu.findItem(R.id.page_edit_delete);
            MenuItem copyMenu = actionModeMenu.findItem(R.id.page_edit_copy);
            // Copy and delete are enabled only while at least one position is selected.
            deleteMenu.setEnabled(mMultiSelector.getSelectedPositions().size() != 0);
            copyMenu.setEnabled(mMultiSelector.getSelectedPositions().size() != 0);
        }
    }

    public void saveNotePageChange() {
        // Each call starts its own thread and returns at once; nothing waits for the save to end.
        final Thread saveThread = new Thread(() -> kmNoteStore.saveNote(curNote));
        saveThread.start();
    }
}
