/*
 * Shows the user's cloud notes in one RecyclerView, as a grid or a list, and acts as the passive
 * view for a presenter obtained from Koin. User input goes to the presenter: option items, taps,
 * long presses, pull-to-refresh and search text. The presenter calls back into the view methods
 * here to change visibility, rebuild adapters, alter the selection and open dialogs. Work that
 * leaves this screen goes to the host activity through OnFragmentInteractionListener: download,
 * share, delete, sync, toolbar binding and drawer locking. Selection lives in one MultiSelector
 * shared by the grid adapter, the edit action mode and the select-all/inverse handlers. mListener
 * is only non-null between onAttach and onDetach.
 */
package com.briribex.android.noteledge.screen.kdancloud.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.analytics.AnalyticsLogger;
import com.briribex.android.noteledge.contract.CloudProjectContract;
import com.briribex.android.noteledge.model.CloudNoteCenter;
import com.briribex.android.noteledge.model.FileUtils;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity;
import com.briribex.android.noteledge.screen.filemanager.adapter.CloudProjectGridAdapter;
import com.briribex.android.noteledge.screen.filemanager.adapter.CloudProjectListAdapter;
import com.briribex.android.noteledge.screen.filemanager.adapter.EditMenuAdapter;
import com.briribex.android.noteledge.screen.kdancloud.activity.EmailVerifyActivity;
import com.briribex.android.noteledge.screen.kdancloud.presenter.CloudProjectPresenter;
import com.briribex.android.noteledge.screen.uncategorized.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

public class CloudProjectFragment extends Fragment implements CloudProjectGridAdapter.OnAdapterInteractionListener, CloudProjectListAdapter.OnAdapterInteractionListener, CloudProjectContract.CloudProjectView {

    /**
     * Request code that lets onActivityResult pick out the result of EmailVerifyActivity from
     * other results.
     */
    private static final int CLOUD_EMAIL_VERIFY = 11002;
    @BindView(R.id.cloud_project_recycler_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.cloud_email_verify)
    protected LinearLayout emailVerify;
    @BindView(R.id.cloud_project_loading)
    protected LinearLayout loadingView;
    @BindView(R.id.cloud_no_project)
    protected LinearLayout noProjectView;
    @BindView(R.id.cloud_grid_progressbar)
    protected ProgressBar progressBar;
    @BindView(R.id.cloud_project_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.cloud_swipe_refresh_layout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Resolved from Koin when the field initialiser runs, so the presenter exists before onAttach;
     * it is connected to this view only in onViewCreated.
     */
    protected CloudProjectPresenter cloudProjectPresenter = KoinJavaComponent.get(CloudProjectPresenter.class);
    private OnFragmentInteractionListener mListener;
    /**
     * The one selection model for this screen, holding adapter positions; it is passed to the grid
     * adapter and to the edit action mode callback, so all of them see the same selection.
     */
    private MultiSelector mMultiSelector = new MultiSelector();
    private CloudProjectGridAdapter cloudProjectAdapter;
    /**
     * Holder of the most recent tap or long press; selectedLongClickItem and updateCheckState act
     * on it after the presenter replies.
     */
    private CloudProjectGridAdapter.GridViewHolder gridViewHolder;
    private CloudProjectListAdapter cloudProjectListAdapter;
    /**
     * When true, updateEditModeMenuButton disables download, share and remove whatever the
     * selection.
     */
    private boolean inDownloading = false;
    private Menu menu;
    private MaterialDialog editMenu;
    /**
     * Non-null only while the search action mode is open; together with searchText it makes
     * updateNoteGrid re-run the query instead of showing the full list.
     */
    private ActionMode searchMode;
    private String searchText;
    private Menu actionModeMenu;
    private RelativeLayout selectMenuLayout;
    private TextView selectCount;
    /**
     * Callback for the multi-select action mode; it is built on mMultiSelector, and the super
     * calls hand the action mode lifecycle to that library callback.
     */
    private ModalMultiSelectorCallback editModeCallBack = new ModalMultiSelectorCallback(mMultiSelector) {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            super.onCreateActionMode(mode, menu);
            getActivity().getMenuInflater().inflate(R.menu.menu_cloud_file_manager_edit, menu);
            // Custom action bar view that shows the selection count; tapping it opens the
            // select-all / select-inverse popup.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_select_menu_dark, null);
            selectMenuLayout = (RelativeLayout) v.findViewById(R.id.select_menu_layout_dark);
            selectCount = (TextView) v.findViewById(R.id.select_menu_count_dark);
            selectMenuLayout.setOnClickListener(view -> openEditModeSelectMenu());
            mode.setCustomView(v);
            // Kept so updateEditModeMenuButton can enable or disable the three actions as the
            // selection changes; null until the first edit mode starts.
            actionModeMenu = menu;
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.cloud_project_share:
                    // Only positions are passed; the presenter turns them into notes and later
                    // calls back callBackShareNote, callbackDownloadNote or showDeleteDialog.
                    cloudProjectPresenter.shareNote(mMultiSelector.getSelectedPositions());
                    break;

                case R.id.cloud_file_download:
                    cloudProjectPresenter.downloadNote(mMultiSelector.getSelectedPositions());
                    break;
                case R.id.cloud_file_remove:
                    cloudProjectPresenter.showDeleteDialog(mMultiSelector.getSelectedPositions());
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            super.onDestroyActionMode(mode);
            // Runs however the mode ends, so the presenter always learns that edit mode is over.
            cloudProjectPresenter.finishEditMode();
        }
    };
    /**
     * Callback for the search action mode; its only content is a SearchView placed as the custom
     * view.
     */
    private ActionMode.Callback searchModeCallBack = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            SearchView searchView = new SearchView(getActivity());
            // Lifts the default width cap so the search field can take the whole action bar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            // Opens the SearchView expanded as a text field rather than as a search icon.
            searchView.onActionViewExpanded();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Returning false on submit lets the SearchView do its default action;
                    // filtering already happens on each text change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Searches on every keystroke; the text is kept so a later data refresh can
                    // repeat the same query.
                    searchText = s;
                    cloudProjectPresenter.searchNote(s);
                    return true;
                }
            });
            mode.setCustomView(searchView);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            cloudProjectPresenter.finishSearchMode();
            // Clearing both fields makes updateNoteGrid go back to plain refreshes once search
            // ends.
            searchMode = null;
            searchText = null;
        }
    };

    public static CloudProjectFragment newInstance() {
        return new CloudProjectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_project, container, false);
        // Binding here, before onViewCreated attaches the presenter, means the @BindView fields
        // are set by the time the presenter can call back.
        ButterKnife.bind(this, view);
        AnalyticsLogger.getLogger().logScreen(AnalyticsLogger.Screen.project_mamanger, getClass().getSimpleName());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        cloudProjectPresenter.attach(this);
    }

    @OnClick(R.id.cloud_grid_btn_free_trial)
    protected void freeTrial() {
        cloudProjectPresenter.freeTrial();
    }

    @OnClick(R.id.cloud_email_verify)
    protected void verifyEmail() {
        // Started from the fragment rather than the activity so the result comes back to this
        // fragment's onActivityResult.
        startActivityForResult(new Intent(getActivity(), EmailVerifyActivity.class), CLOUD_EMAIL_VERIFY);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement the listener; any other host fails at once with a
        // RuntimeException instead of failing later on first use.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_cloud_project_manager, menu);
        // Kept for prepareMenuVisibility, which can show or hide the menu group only after this
        // has run.
        this.menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cloud_project_search:
                cloudProjectPresenter.startUpSearchNote();
                return true;

            case R.id.cloud_project_refresh:
                cloudProjectPresenter.onRefreshClick();
                return true;

            case R.id.cloud_project_sort:
                // The sort item's view is looked up in the activity so the host can anchor its
                // sort popup to it.
                mListener.openSortMenu(getActivity().findViewById(R.id.cloud_project_sort));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onItemLongClick(CloudProjectGridAdapter.GridViewHolder holder) {
        // A long press starts edit mode only when the selector is not already selecting; the
        // holder is kept so selectedLongClickItem can mark it once the presenter opens the mode.
        // Returning false otherwise leaves the long press unconsumed.
        if (!mMultiSelector.isSelectable()) {
            gridViewHolder = holder;
            cloudProjectPresenter.startUpEditMode();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(CloudProjectGridAdapter.GridViewHolder holder, int position) {
        gridViewHolder = holder;
        // tapSelection toggles the holder and returns true only while selection is active;
        // otherwise the tap opens the note.
        if (mMultiSelector.tapSelection(holder)) {
            cloudProjectPresenter.checkSelectNote(position);
        } else {
            cloudProjectPresenter.editSelectNote(position);
        }
    }

    @Override
    public void openEditMenu(KMNote note) {
        // The PopupMenu has no anchor and is never shown; it serves only to inflate the menu
        // resource into a Menu that EditMenuAdapter draws inside the dialog.
        PopupMenu popup = new PopupMenu(getActivity(), null);
        Menu menu = popup.getMenu();
        getActivity().getMenuInflater().inflate(R.menu.menu_cloud_project_edit_dark, menu);

        EditMenuAdapter adapter = new EditMenuAdapter(menu);
        adapter.setOnEditMenuClickListener(position -> {
            // Positions follow the item order in the menu resource: 0 downloads, 1 shares a link,
            // 2 asks to delete.
            switch (position) {
                case 0:
                    mListener.download(note);
                    break;

                case 1:
                    mListener.shareLink(note);
                    break;

                case 2:
                    cloudProjectPresenter.showDeleteDialog(note);
                    break;
            }
            // editMenu is assigned only after the adapter is built, so the check covers a click
            // before the dialog reference exists.
            if (editMenu != null) {
                editMenu.dismiss();
            }
            return false;
        });
        editMenu = new MaterialDialog.Builder(getActivity())
                .title(FileUtils.removeExtension(note.getTitle()))
                .backgroundColor(Color.WHITE)
                .titleColorRes(R.color.colorPrimaryTextDark)
                .adapter(adapter, null)
                .show();
    }

    @Override
    public void setSearchResult(ArrayList<KMNote> notes) {
        // Search results go to the list adapter, which exists only after switchListViewMode has
        // run.
        cloudProjectListAdapter.replaceNotes(notes);
    }

    @Override
    public void switchLocalProject() {
        mListener.switchLocalProject();
    }

    @Override
    public void openCreative365FreeTrialPage() {
        mListener.upgrade();
    }

    @Override
    public void cancelDownload(KMNote note) {
        mListener.cancelDownload(note);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful verify result reaches the presenter; RESULT_OK is the static Activity
        // constant reached through the instance.
        if (requestCode == CLOUD_EMAIL_VERIFY && resultCode == getActivity().RESULT_OK) {
            cloudProjectPresenter.showEmailVerify();
        }
    }

    @Override
    public void onDetach() {
        // The presenter is released first, while mListener is still set; the listener is cleared
        // last.
        cloudProjectPresenter.dispatch();
        super.onDetach();
        mListener = null;
    }

    @Override
    public void setupToolbar() {
        toolbar.setTitle(getString(R.string.kdan_cloud));
        mListener.bindToolbar(toolbar);
    }

    @Override
    public void initLoadingView() {
        // SRC_IN replaces the spinner's colour with the accent colour and keeps the drawable's
        // alpha.
        progressBar.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.colorAccent2),
                PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void initEmailVerifyTip(boolean isActive) {
        // The verify tip shows only while the account is not active.
        if (isActive) {
            emailVerify.setVisibility(View.GONE);
        } else {
            emailVerify.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void syncWithCloud() {
        mListener.syncCloud();
    }

    @Override
    public void showLoadingProgress() {
        // INVISIBLE, unlike GONE, keeps the list's layout space while the loading view is on top.
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void dismissCloudLoading() {
        loadingView.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViewVisible(boolean hasCloudNotes) {
        if (hasCloudNotes) {
            noProjectView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noProjectView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void prepareMenuVisibility(boolean isPrepare) {
        // menu is null until onCreateOptionsMenu runs, so a call before that does nothing.
        if (menu != null) {
            menu.setGroupVisible(R.id.menu_group, isPrepare);
        }
    }

    @Override
    public void initNoteGrid(ArrayList<KMNote> notes) {

        recyclerView.setHasFixedSize(true);
        while (recyclerView.getItemDecorationCount() > 0) recyclerView.removeItemDecorationAt(0);
        // The column count comes from an integer resource, so it can differ by screen
        // configuration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.file_grid_columns));
        recyclerView.setLayoutManager(gridLayoutManager);
        // With clipToPadding off, items scroll through the padding instead of being cut off at it.
        recyclerView.setClipToPadding(false);
        int padding = getResources().getDimensionPixelSize(R.dimen.s_space);
        recyclerView.setPadding(padding, padding, padding, padding);
        // Returning true lets change animations reuse the same holder, so a checkbox toggle
        // updates in place instead of cross-fading a copy.
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        recyclerView.setItemAnimator(defaultItemAnimator);
        // A new adapter on each call, sharing mMultiSelector so selection carries across rebuilds.
        cloudProjectAdapter = new CloudProjectGridAdapter(this, mMultiSelector, notes);
        recyclerView.setAdapter(cloudProjectAdapter);
    }

    @Override
    public void switchListViewMode(ArrayList<KMNote> notes) {
        // The list adapter gets no selector; only the grid adapter takes part in multi-select.
        cloudProjectListAdapter = new CloudProjectListAdapter(this, notes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPadding(0, 0, 0, 0);
        // This divider stays until initNoteGrid removes all decorations.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(cloudProjectListAdapter);
    }

    @Override
    public void updateNoteGrid(ArrayList<KMNote> notes) {
        // Only the first update uses the notes argument to build the grid. Later calls ignore it
        // and just notify the adapters that exist, which show the lists they already hold.
        if (cloudProjectAdapter == null) {
            initNoteGrid(notes);
        } else {
            if (cloudProjectAdapter != null) {
                cloudProjectAdapter.notifyDataSetChanged();
            }

            if (cloudProjectListAdapter != null) {
                // While searching, re-run the current query instead of showing the full list
                if (searchMode != null && searchText != null) {
                    cloudProjectPresenter.searchNote(searchText);
                } else {
                    cloudProjectListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void openEditModeSelectMenu() {
        // Anchored to the custom view inside the edit action mode.
        PopupMenu popupMenu = new PopupMenu(getActivity(), selectMenuLayout);
        popupMenu.inflate(R.menu.menu_project_select);
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.select_all:
                    cloudProjectPresenter.selectAllNote();
                    break;

                case R.id.select_inverse:
                    cloudProjectPresenter.selectInverse();
                    break;
            }
            return false;
        });
        popupMenu.show();
    }

    @Override
    public void selectAllNote(ArrayList<KMNote> notes) {
        // Clears, then marks positions 0 to size-1; the item id 0 is passed because only positions
        // are used here.
        mMultiSelector.clearSelections();
        for (int i = 0; i < notes.size(); i++) {
            mMultiSelector.setSelected(i, 0, true);
        }
    }

    @Override
    public void selectInverse() {
        // The old selection is copied before clearing so it can be inverted; for example 4 notes
        // with [1, 3] selected end with [0, 2] selected.
        List<Integer> selectPosition = new ArrayList<>(mMultiSelector.getSelectedPositions());
        mMultiSelector.clearSelections();
        // The note count comes from the CloudNoteCenter singleton, not from the adapter.
        for (int i = 0; i < CloudNoteCenter.getInstance().getCloudNotes().size(); i++) {
            mMultiSelector.setSelected(i, 0, !selectPosition.contains(i));
        }
    }

    @Override
    public void clearSelection() {
        mMultiSelector.clearSelections();
    }

    @Override
    public void updateEditModeSelectCount() {
        // selectCount exists only after the edit action mode has first been created.
        if (selectCount != null) {
            selectCount.setText(String.format(getActivity().getString(R.string.project_selected), mMultiSelector.getSelectedPositions().size()));
        }
    }

    @Override
    public void updateEditModeMenuButton() {
        if (actionModeMenu != null) {
            MenuItem download = actionModeMenu.findItem(R.id.cloud_file_download);
            MenuItem share = actionModeMenu.findItem(R.id.cloud_project_share);
            MenuItem remove = actionModeMenu.findItem(R.id.cloud_file_remove);
            // With none selected, or while downloading, all three actions are off; share needs
            // exactly one note, so 2 selected enables download and remove but not share.
            if (mMultiSelector.getSelectedPositions().size() == 0 || inDownloading) {
                download.setEnabled(false);
                share.setEnabled(false);
                remove.setEnabled(false);
            } else {
                share.setEnabled(mMultiSelector.getSelectedPositions().size() == 1);
                download.setEnabled(true);
                remove.setEnabled(true);
            }
        }
    }

    @Override
    public void updateCheckState() {
        // Flips the checkbox of the last tapped holder and stores the same state in the selector.
        // It relies on gridViewHolder having been set by a tap or long press, and unlike
        // selectedLongClickItem it has no null check.
        boolean isChecked = gridViewHolder.getCheckBox().isChecked();
        gridViewHolder.getCheckBox().setChecked(!isChecked);
        mMultiSelector.setSelected(gridViewHolder, !isChecked);
    }

    @Override
    public void showDeleteDialog(KMNote note) {
        // On confirm this single-note version calls the host's deleteCloud directly, whereas the
        // list version below returns the notes to the presenter.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.delete_note_title)
                .titleColorRes(R.color.colorPrimaryTextDark)
                .content(R.string.delete_note_message)
                .contentColorRes(R.color.colorSecondaryTextDark)
                .backgroundColor(Color.WHITE)
                .positiveText(R.string.delete_note_title)
                .negativeText(R.string.cancel)
                .positiveColorRes(R.color.colorAccentDark)
                .negativeColorRes(R.color.colorAccentDark)
                .onPositive((dialog, which) -> mListener.deleteCloud(note))
                .show();
    }

    @Override
    public void showDeleteDialog(ArrayList<KMNote> notes) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.delete_note_title)
                .titleColorRes(R.color.colorPrimaryTextDark)
                .content(R.string.delete_note_message)
                .contentColorRes(R.color.colorSecondaryTextDark)
                .backgroundColor(Color.WHITE)
                .positiveText(R.string.delete_note_title)
                .negativeText(R.string.cancel)
                .positiveColorRes(R.color.colorAccentDark)
                .negativeColorRes(R.color.colorAccentDark)
                .onPositive((dialog, which) -> cloudProjectPresenter.deleteNote(notes))
                .show();
    }

    @Override
    public void callBackDeleteNote(ArrayList<KMNote> notes) {
        mListener.deleteCloud(notes);
    }

    @Override
    public void callbackDownloadNote(ArrayList<KMNote> notes) {
        mListener.download(notes);
    }

    @Override
    public void callBackShareNote(KMNote note) {
        mListener.shareLink(note);
    }

    /**
     * The returned ActionMode is not kept; the end of edit mode is reported through
     * editModeCallBack.onDestroyActionMode.
     */
    @Override
    public void startUpEditModeCallBack() {
        ((AppCompatActivity) getActivity()).startSupportActionMode(editModeCallBack);
    }

    @Override
    public void startUpSearchModeCallBack() {
        // Stored so updateNoteGrid knows search is active; searchModeCallBack sets it back to null
        // when the mode closes.
        searchMode = ((AppCompatActivity) getActivity()).startSupportActionMode(searchModeCallBack);
    }

    @Override
    public void selectedLongClickItem() {
        if (gridViewHolder != null) {
            // Marks the holder saved by onItemLongClick once the presenter has started edit mode.
            mMultiSelector.setSelected(gridViewHolder, true);
        }
    }

    @Override
    public void lockDrawer(boolean isLock) {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and stops it opening by swipe; unlocking
        // restores both.
        if (isLock) {
            mListener.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mListener.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void initSwipeRefreshView() {
        // Pull-to-refresh runs the same host sync as syncWithCloud; the spinner stops only when
        // dismissSwipeRefreshView is called.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            syncWithCloud();
        });
    }

    @Override
    public void setSwipeRefreshViewEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    @Override
    public void dismissSwipeRefreshView() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void launchEditorActivity() {
        Intent intent = new Intent(getActivity(), EditorActivity.class);
        // Started from the activity, so the editor's result goes to the activity under
        // MainActivity.REQUEST_EDITOR, not to this fragment's onActivityResult.
        getActivity().startActivityForResult(intent, MainActivity.REQUEST_EDITOR);
    }

    /**
     * Contract the host activity must implement; onAttach enforces it, and every action that
     * leaves this screen goes through it.
     */
    public interface OnFragmentInteractionListener {
        void bindToolbar(Toolbar toolbar);

        void openSortMenu(View v);

        void switchLocalProject();

        void syncCloud();

        void download(KMNote note);

        void download(ArrayList<KMNote> notes);

        void shareLink(KMNote note);

        void upgrade();

        void cancelDownload(KMNote note);

        void deleteCloud(ArrayList<KMNote> notes);

        void deleteCloud(KMNote note);

        void setDrawerLockMode(int lockMode);
    }
}
