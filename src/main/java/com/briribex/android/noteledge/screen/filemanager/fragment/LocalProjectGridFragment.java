/*
 * Shows the locally stored notes either as a grid or as a vertical list, and hosts two support
 * action modes: a multi-select edit mode and a search mode. A presenter from Koin is attached in
 * onViewCreated and dispatched in onDestroyView. It calls back into the view methods declared by
 * the contract, and item taps, menu picks and dialog choices are forwarded to it. One
 * MultiSelector is shared by the adapter, the edit-mode callback and the select-all and inverse
 * logic, and its positions are what the presenter receives. Bulk note operations go to the host
 * activity, while single-note operations go to the parent class's localProjectFragmentListener.
 */
package com.briribex.android.noteledge.screen.filemanager.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.analytics.FirebaseLogger;
import com.briribex.android.noteledge.contract.LocalProjectGridContract;
import com.briribex.android.noteledge.model.FileUtils;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity;
import com.briribex.android.noteledge.screen.filemanager.adapter.EditMenuAdapter;
import com.briribex.android.noteledge.screen.filemanager.adapter.ProjectMainAdapter;
import com.briribex.android.noteledge.screen.filemanager.presenter.LocalProjectGridPresenter;
import com.briribex.android.noteledge.screen.uncategorized.MainActivity;
import com.briribex.cloud.screen.model.KdanCloudUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

public class LocalProjectGridFragment extends LocalProjectFragment implements ProjectMainAdapter.OnAdapterInteractionListener,
	LocalProjectGridContract.LocalProjectGridView {

	/**
	 * Argument keys written by startUpEditMode and startUpSearchMode and read back in
	 * receiveBuildParameter.
	 */
	private final static String RECYCLER_VIEW_TYPE = "recycler_view_type";
	private final static String IS_START_UP_EDIT_MODE = "is_start_up_edit_mode";
	/**
	 * ButterKnife fills these views in onCreateView, so they are null before the view exists.
	 */
	@BindView(R.id.main_recycler_view)
	protected RecyclerView recyclerView;
	@BindView(R.id.main_toolbar)
	protected Toolbar toolbar;
	@BindView(R.id.grid_no_project)
	protected LinearLayout noProjectView;
	@BindView(R.id.main_fab)
	protected FloatingActionButton fab;
	@BindView(R.id.main_swipe_refresh_layout)
	protected SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.app_bar_layout)
	protected AppBarLayout appBarLayout;
	@BindView(R.id.coordinator)
	protected CoordinatorLayout coordinatorLayout;
	/**
	 * The host activity, set in onAttach and cleared in onDetach. Bulk delete, copy, share and
	 * upload, plus the drawer lock, go through it.
	 */
	private OnFragmentInteractionListener mListener;
	/**
	 * Holds the selection state shared by the adapter and the edit action mode. Its positions are
	 * adapter positions, not indexes into the full note list.
	 */
	private MultiSelector multiSelector = new MultiSelector();
	private ProjectMainAdapter projectMainAdapter;
	protected LocalProjectGridPresenter localProjectGridPresenter = KoinJavaComponent.get(LocalProjectGridPresenter.class);
	private FirebaseLogger firebaseLogger = KoinJavaComponent.get(FirebaseLogger.class);
	/**
	 * The edit action mode's menu, captured in onCreateActionMode. It stays null until edit mode
	 * is first opened.
	 */
	private Menu actionModeMenu;
	/**
	 * Non-null only while edit mode runs; finishEditModeCallBack resets it.
	 */
	private ActionMode editMode;
	/**
	 * Non-null while search mode runs. It also decides which export analytics value is logged and
	 * whether updateNoteGrid re-runs the search.
	 */
	private ActionMode searchMode;
	/**
	 * Any value other than "GridLayoutManager" gives the vertical list layout in initNoteGrid.
	 */
	private String recyclerViewType = "GridLayoutManager";
	private boolean isStartUpEditMode = false;
	/**
	 * The last query typed in search mode, kept so updateNoteGrid can run it again after the data
	 * changes.
	 */
	private String searchText;
	private RelativeLayout selectMenuLayout;
	private TextView selectCount;
	/**
	 * While true, updateEditModeMenuButton disables every edit-mode action.
	 */
	private boolean inUploading = false;
	private MaterialDialog editDialog;
	private Menu editMenu;
	/**
	 * The holder last tapped or long-pressed; updateCheckState and selectedLongClickItem act on
	 * it.
	 */
	private ProjectMainAdapter.ItemViewHolder itemViewHolder;
	private KdanCloudUser kdanCloudUser = KoinJavaComponent.get(KdanCloudUser.class);

	/**
	 * Creates the fragment without arguments, so it gets the grid layout and no start-up mode
	 * unless startUpEditMode or startUpSearchMode is called afterwards.
	 */
	public static LocalProjectGridFragment newInstance() {
		LocalProjectGridFragment localProjectGridFragment = new LocalProjectGridFragment();
		return localProjectGridFragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement the listener, otherwise attaching fails at once with a
		// RuntimeException.
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_project_recycler_view, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	/**
	 * Replaces any earlier arguments. Because setArguments is used, this must run before the
	 * fragment's state is saved.
	 */
	@Override
	public void startUpEditMode(String recyclerViewType) {
		Bundle args = new Bundle();
		args.putString(RECYCLER_VIEW_TYPE, recyclerViewType);
		args.putBoolean(IS_START_UP_EDIT_MODE, true);
		setArguments(args);
	}

	@Override
	public void startUpSearchMode() {
		Bundle args = new Bundle();
		// Search mode forces the list layout. initActionMode treats a list layout without the edit
		// flag as the signal to start search mode.
		args.putString(RECYCLER_VIEW_TYPE, "LinearLayoutManager");
		args.putBoolean(IS_START_UP_EDIT_MODE, false);
		setArguments(args);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		localProjectGridPresenter.attach(this);
	}

	@Override
	public void setupToolBar() {
		toolbar.setTitle(getString(R.string.all_notes));
		localProjectFragmentListener.bindToolbar(toolbar);
	}

	@Override
	public void prepareMenuVisibility() {
		localProjectGridPresenter.initMenu();
	}

	@Override
	public void setupFloatActionButton() {
		localProjectFragmentListener.prepareFab(fab);
	}

	@Override
	public void receiveBuildParameter() {
		// With no arguments the defaults stay in place: grid layout and no edit mode.
		if (getArguments() != null) {
			recyclerViewType = getArguments().getString(RECYCLER_VIEW_TYPE, "GridLayoutManager");
			isStartUpEditMode = getArguments().getBoolean(IS_START_UP_EDIT_MODE, false);
		}
	}

	@Override
	public void initViewVisible(boolean canQueryCloudFavorite) {
		// INVISIBLE rather than GONE keeps each view's layout space while it is hidden.
		if (canQueryCloudFavorite) {
			noProjectView.setVisibility(View.INVISIBLE);
			recyclerView.setVisibility(View.VISIBLE);
		} else {
			noProjectView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void initNoteGrid(ArrayList<KMNote> localNotes) {
		recyclerView.setHasFixedSize(true);
		if (recyclerViewType.equals("GridLayoutManager")) {
			// The column count comes from an integer resource, so it can differ by device
			// configuration.
			GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.file_grid_columns));
			recyclerView.setLayoutManager(gridLayoutManager);
			// With clipToPadding off, items scroll through the padding instead of being clipped at
			// its edge.
			recyclerView.setClipToPadding(false);
			recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.s_space)
				, getResources().getDimensionPixelSize(R.dimen.s_space)
				, getResources().getDimensionPixelSize(R.dimen.s_space)
				, getResources().getDimensionPixelSize(R.dimen.s_space));
			// getView is only non-null after onCreateView, so this method must run after the view
			// is created.
			getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
		} else {
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
			linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(linearLayoutManager);
			recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
			getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight));
		}
		// Returning true makes change animations reuse the same holder in place instead of
		// cross-fading between two holders.
		RecyclerView.ItemAnimator animator = new DefaultItemAnimator() {
			@Override
			public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
				return true;
			}
		};
		// The adapter receives the shared selector and the layout manager chosen above, together
		// with the note list it will display.
		projectMainAdapter = new ProjectMainAdapter(this, multiSelector, localNotes, recyclerView.getLayoutManager());
		recyclerView.setItemAnimator(animator);
		recyclerView.setAdapter(projectMainAdapter);
	}

	@Override
	public void initActionMode() {
		// The edit flag wins. Otherwise a list layout alone starts search mode: startUpSearchMode
		// sets "LinearLayoutManager" with false, which leads to startupSearchMode. A grid without
		// the flag starts neither mode.
		if (isStartUpEditMode) {
			localProjectGridPresenter.startupEditMode();
		} else {
			if (!isStartUpEditMode && recyclerViewType.equals("LinearLayoutManager")) {
				localProjectGridPresenter.startupSearchMode();
			}
		}
	}

	@Override
	public void initMenu(ArrayList<KMNote> localNotes) {
		// The options menu comes from the parent class and may not be created yet. With no notes,
		// the whole menu group is hidden.
		if (menu != null) {
			menu.setGroupVisible(R.id.menu_group, localNotes.size() != 0);
		}
	}

	@Override
	public void initSwipeRefreshView(boolean isFavorite) {
		// Pull-to-refresh is enabled only when the flag is true, but the listener that calls
		// syncWithCloud is installed either way.
		swipeRefreshLayout.setEnabled(isFavorite);
		swipeRefreshLayout.setOnRefreshListener(() -> syncWithCloud());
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
	public void onItemClick(ProjectMainAdapter.ItemViewHolder itemViewHolder, int position) {
		this.itemViewHolder = itemViewHolder;
		// Converts the adapter position into the note's index in the app model's full list. For
		// example, if search shows two notes and the second is the eighth overall note, position 1
		// becomes 7. A note not in the full list gives -1.
		position = ((MyAppModel) KoinJavaComponent.get(MyAppModel.class)).getAllNote().indexOf(projectMainAdapter.getAllNotes().get(position));
		// When the selector is not in selection mode, tapSelection returns false and the note is
		// opened for editing. In selection mode the tap is treated as a check or uncheck.
		if (!multiSelector.tapSelection(itemViewHolder)) {
			localProjectGridPresenter.editSelectNote(position);
		} else {
			localProjectGridPresenter.checkSelectNote(position);
		}
	}

	@Override
	public void launchEditorActivity() {
		// Started from the activity with REQUEST_EDITOR, so the result goes to the activity
		// rather than this fragment.
		getActivity().startActivityForResult(new Intent(getActivity(), EditorActivity.class), MainActivity.REQUEST_EDITOR);
	}

	@Override
	public boolean onItemLongClick(ProjectMainAdapter.ItemViewHolder itemViewHolder) {
		// A long press starts edit mode only if selection is not already active. The holder is
		// kept so selectedLongClickItem can mark it, and returning true consumes the press.
		if (!multiSelector.isSelectable()) {
			this.itemViewHolder = itemViewHolder;
			localProjectGridPresenter.startupEditMode();
			return true;
		}
		return false;
	}

	@Override
	public void openEditMenu(KMNote kmNote) {
		// The PopupMenu has no anchor and is only used to get an empty Menu to inflate into. That
		// menu is shown as a list inside a dialog through EditMenuAdapter, and its item order must
		// match cases 0 to 6 below.
		editMenu = new PopupMenu(getActivity(), null).getMenu();
		getActivity().getMenuInflater().inflate(R.menu.menu_project_edit_dark, editMenu);
		// editMenu is assigned before this call, so a resulting enableClickNoteUpload call can
		// already reach item 0.
		localProjectGridPresenter.loadClickNote();
		EditMenuAdapter editMenuAdapter = new EditMenuAdapter(editMenu);
		editMenuAdapter.setOnEditMenuClickListener(position -> {
			switch (position) {
				case 0:
					localProjectFragmentListener.upload(kmNote);
					break;
				case 1:
					// Whether search mode is active decides which screen value the export is
					// logged and tagged with.
					if (searchMode == null) {
						firebaseLogger.logExportPdf(FirebaseLogger.EventName.ExportPDF,
							FirebaseLogger.ParameterName.Click,
							FirebaseLogger.Value.AllNoteGridView.name());

						localProjectFragmentListener.exportPdf(kmNote, FirebaseLogger.Value.ExportPDF_AllNoteGridView);
					} else {
						firebaseLogger.logExportPdf(FirebaseLogger.EventName.ExportPDF,
							FirebaseLogger.ParameterName.Click,
							FirebaseLogger.Value.SearchNote.name());

						localProjectFragmentListener.exportPdf(kmNote, FirebaseLogger.Value.ExportPDF_SearchNote);
					}
					break;
				case 2:
					localProjectGridPresenter.showRenameDialog(kmNote);
					break;
				case 3:
					localProjectFragmentListener.changeCover(kmNote);
					break;
				case 4:
					localProjectFragmentListener.copy(kmNote);
					break;
				case 5:
					localProjectFragmentListener.share(kmNote);
					break;
				case 6:
					localProjectGridPresenter.showDeleteConfirmDialog(kmNote);
					break;
			}
			// Whichever entry was chosen, the dialog opened last is dismissed.
			if (editDialog != null) {
				editDialog.dismiss();
			}
			return false;
		});
		// The dialog title is the note title without its file extension.
		editDialog = new MaterialDialog.Builder(getActivity())
			.title(FileUtils.removeExtension(kmNote.getTitle()))
			.backgroundColor(Color.WHITE)
			.titleColorRes(R.color.colorPrimaryTextDark)
			.adapter(editMenuAdapter, null)
			.show();
	}

	@Override
	public void cancelUpload(KMNote kmNote) {
		localProjectFragmentListener.cancelUpload(kmNote);
	}

	@OnClick(R.id.grid_no_project_text_create_note)
	protected void onClickCreateNote() {
		localProjectFragmentListener.createNote();
	}

	@Override
	public void enableClickNoteUpload(boolean enableUpload) {
		if (editMenu != null) {
			// Item 0 is the upload entry, matching case 0 in openEditMenu. The null check covers
			// calls made before any edit menu was opened.
			editMenu.getItem(0).setEnabled(enableUpload);
		}
	}

	@Override
	public void switchCloudNoteFragment() {
		localProjectFragmentListener.switchCloudProject();
	}

	@Override
	public void invalidateCover(ArrayList<KMNote> updateNotes) {
		for (KMNote kmNote : updateNotes) {
			// Drops Picasso's cached image for each cover file, so the next load reads the changed
			// file.
			Picasso.get().invalidate(kmNote.getCoverImageFile());
		}
	}

	@Override
	public void updateNoteGrid() {
		// Posted to the UI thread so it can be called from another thread. While a search is
		// active with text, the search is re-run so the list stays filtered instead of showing
		// every note.
		getActivity().runOnUiThread(() -> {
			if (searchMode != null && searchText != null) {
				localProjectFragmentListener.searchNote(searchText);
			} else {
				projectMainAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void startUpEditModeCallBack() {
		// Starting the mode runs editModeCallBack.onCreateActionMode, which captures the menu and
		// the count view.
		editMode = ((AppCompatActivity) getActivity()).startSupportActionMode(editModeCallBack);
	}

	@Override
	public void updateEditModeSelectCount() {
		if (selectCount != null) {
			// Shows how many positions are selected; selectCount exists only after edit mode has
			// been created.
			selectCount.setText(String.format(getActivity().getString(R.string.project_selected), multiSelector.getSelectedPositions().size()));
		}
	}

	@Override
	public void updateEditModeMenuButton() {
		if (actionModeMenu != null) {
			MenuItem upload = actionModeMenu.findItem(R.id.menu_item_file_upload);
			MenuItem delete = actionModeMenu.findItem(R.id.menu_item_file_delete);
			MenuItem rename = actionModeMenu.findItem(R.id.menu_item_file_rename);
			MenuItem share = actionModeMenu.findItem(R.id.menu_item_file_share);
			MenuItem changeCover = actionModeMenu.findItem(R.id.menu_item_file_change_cover);
			MenuItem copy = actionModeMenu.findItem(R.id.menu_item_file_copy);
			MenuItem exportPdf = actionModeMenu.findItem(R.id.menu_item_file_exportPdf);
			// No selection, or an upload in progress, disables everything. For example, with three
			// notes selected and no login, delete, copy and share are on, while upload, rename,
			// cover and export are off. Rename, cover and export need exactly one selection.
			if (multiSelector.getSelectedPositions().size() != 0 && !inUploading) {
				rename.setEnabled(multiSelector.getSelectedPositions().size() == 1);
				changeCover.setEnabled(multiSelector.getSelectedPositions().size() == 1);
				exportPdf.setEnabled(multiSelector.getSelectedPositions().size() == 1);
				upload.setEnabled(kdanCloudUser.isLogin());
				delete.setEnabled(true);
				copy.setEnabled(true);
				share.setEnabled(true);
			} else {
				upload.setEnabled(false);
				delete.setEnabled(false);
				rename.setEnabled(false);
				share.setEnabled(false);
				changeCover.setEnabled(false);
				copy.setEnabled(false);
				exportPdf.setEnabled(false);
			}
		}
	}

	@Override
	public void updateCheckState() {
		// Flips the saved holder's checkbox and its selector state together so they stay in step.
		// It needs a holder from an earlier tap.
		boolean checked = itemViewHolder.getCheckBox().isChecked();
		itemViewHolder.getCheckBox().setChecked(!checked);
		multiSelector.setSelected(itemViewHolder, !checked);
	}

	private void openEditModeSelectMenu() {
		PopupMenu popupMenu = new PopupMenu(getActivity(), selectMenuLayout);
		popupMenu.inflate(R.menu.menu_project_select);
		popupMenu.setOnMenuItemClickListener(item -> {
			switch (item.getItemId()) {
				case R.id.select_all:
					localProjectGridPresenter.selectAllNote();
					break;
				case R.id.select_inverse:
					localProjectGridPresenter.selectInverse();
					break;
			}
			return false;
		});
		popupMenu.show();
	}

	@Override
	public void selectAllNote(ArrayList<KMNote> localNotes) {
		// Marks positions 0 to size-1 with item id 0, which assumes the list given matches the
		// adapter order.
		multiSelector.clearSelections();
		for (int i = 0; i < localNotes.size(); i++) {
			multiSelector.setSelected(i, 0, true);
		}
	}

	@Override
	public void selectInverse(ArrayList<KMNote> localNotes) {
		// A snapshot is taken before clearing. For example, with four notes and {1,3} selected,
		// the result is {0,2}.
		List<Integer> selectedPosition = new ArrayList<>(multiSelector.getSelectedPositions());
		multiSelector.clearSelections();
		for (int i = 0; i < localNotes.size(); i++) {
			multiSelector.setSelected(i, 0, !selectedPosition.contains(i));
		}
	}

	@Override
	public void clearSelection() {
		multiSelector.clearSelections();
	}

	@Override
	public void deleteSelectedNote(ArrayList<KMNote> localNotes) {
		// Bulk operations are handed to the host activity, not to localProjectFragmentListener.
		mListener.delete(localNotes);
	}

	@Override
	public void copySelectedNote(ArrayList<KMNote> localNotes) {
		mListener.copy(localNotes);
	}

	@Override
	public void shareSelectedNote(ArrayList<KMNote> localNotes) {
		mListener.share(localNotes);
	}

	@Override
	public void uploadSelectedNote(ArrayList<KMNote> localNotes) {
		mListener.upload(localNotes);
	}

	@Override
	public void showRenameDialog(KMNote kmNote) {
		// The input starts as the title without its extension, and whatever text is confirmed goes
		// to the presenter as is.
		new MaterialDialog.Builder(getActivity())
			.title(R.string.rename)
			.titleColorRes(R.color.colorPrimaryTextDark)
			.content(R.string.rename_description)
			.contentColorRes(R.color.colorSecondaryTextDark)
			.backgroundColor(Color.WHITE)
			.positiveColorRes(R.color.colorAccentDark)
			.widgetColorRes(R.color.colorAccentDark)
			.inputType(InputType.TYPE_CLASS_TEXT)
			.input(null, FileUtils.removeExtension(kmNote.getTitle()), (dialog, input) -> localProjectGridPresenter.renameNote(kmNote, input))
			.show();
	}

	@Override
	public void showDeleteConfirmDialog(ArrayList<KMNote> localNotes) {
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
			.onPositive((dialog, which) -> localProjectGridPresenter.deleteSelectNote(localNotes))
			.show();
	}

	@Override
	public void showDeleteConfirmDialog(KMNote kmNote) {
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
			.onPositive((dialog, which) -> {
				// The note is removed from the adapter's own list first, then deletion goes to the
				// listener. No notify call is made here.
				projectMainAdapter.getAllNotes().remove(kmNote);
				localProjectFragmentListener.delete(kmNote);
			})
			.show();
	}

	@Override
	public void renameSelectedNote(KMNote kmNote, CharSequence input) {
		localProjectFragmentListener.rename(kmNote, input);
	}

	@Override
	public void changeCoverSelectedNote(KMNote kmNote) {
		localProjectFragmentListener.changeCover(kmNote);
	}

	@Override
	public void exportPdfSelectedNote(KMNote kmNote) {
		// This path always logs the grid-view value, even in search mode, unlike the dialog path
		// in openEditMenu.
		firebaseLogger.logExportPdf(FirebaseLogger.EventName.ExportPDF,
			FirebaseLogger.ParameterName.Click,
			FirebaseLogger.Value.AllNoteGridView.name());

		localProjectFragmentListener.exportPdf(kmNote, FirebaseLogger.Value.ExportPDF_AllNoteGridView);
	}

	@Override
	public void finishEditModeCallBack() {
		// Clearing the field lets finishActionMode skip an edit mode that has already ended.
		editMode = null;
		localProjectFragmentListener.onFinishEditMode();
	}

	@Override
	public void startUpSearchModeCallBack() {
		searchMode = ((AppCompatActivity) getActivity()).startSupportActionMode(searchModeCallBack);
	}

	@Override
	public void selectedLongClickItem() {
		// Marks the long-pressed holder once edit mode has started. It does nothing if no holder
		// was saved.
		if (itemViewHolder != null) {
			multiSelector.setSelected(itemViewHolder, true);
		}
	}

	@Override
	public void setSearchResult(ArrayList<KMNote> localNotes) {
		// Swaps the adapter's contents for the search results; the full list stays in the app
		// model.
		projectMainAdapter.replaceNotes(localNotes);
	}

	@Override
	public void finishActionMode() {
		// Finishing a mode runs its callback's onDestroyActionMode, which reports the end to the
		// presenter.
		if (editMode != null) {
			editMode.finish();
		}
		if (searchMode != null) {
			searchMode.finish();
		}
	}

	@Override
	public void scrollToTop() {
		// Only the app bar moves: a consumed upward fling with velocity -1000 makes its behavior
		// expand the bar. The cast assumes the bar's behavior is an AppBarLayout.Behavior.
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
		AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
		behavior.onNestedFling(coordinatorLayout, appBarLayout, null, 0, -1000, true);
	}

	@Override
	public void finishSearchModeCallBack() {
		searchMode = null;
		// Clearing the text stops updateNoteGrid from running an old query after search mode ends.
		searchText = null;
		localProjectFragmentListener.onFinishSearchMode();
	}

	@Override
	public void hideFloatActionButton(boolean hide) {
		if (hide) {
			// INVISIBLE keeps the button's layout space.
			fab.setVisibility(View.INVISIBLE);
		} else {
			fab.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void lockDrawer(boolean lock) {
		// Locked closed keeps the drawer shut and blocks it from being opened by swipe until it is
		// unlocked.
		if (lock) {
			mListener.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else {
			mListener.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onDestroyView() {
		// The presenter is released before the view is torn down, while the bound views still
		// exist.
		localProjectGridPresenter.dispatch();
		super.onDestroyView();
	}

	/**
	 * The super calls keep the shared selector's selectable state in step with the lifetime of
	 * this mode.
	 */
	private ModalMultiSelectorCallback editModeCallBack = new ModalMultiSelectorCallback(multiSelector) {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			super.onCreateActionMode(mode, menu);
			actionModeMenu = menu;
			getActivity().getMenuInflater().inflate(R.menu.menu_project_manager_edit, menu);
			// This custom bar view shows the selected count. Tapping it opens the select-all and
			// inverse popup anchored to it.
			View selectMenuLayoutLight = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_select_menu_light, null);
			selectMenuLayout = (RelativeLayout) selectMenuLayoutLight.findViewById(R.id.select_menu_layout_light);
			selectCount = (TextView) selectMenuLayoutLight.findViewById(R.id.select_menu_count_light);
			selectMenuLayout.setOnClickListener(view -> openEditModeSelectMenu());
			mode.setCustomView(selectMenuLayoutLight);
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
				case R.id.menu_item_file_upload:
					// Each action passes the selected adapter positions, and the presenter turns
					// them into notes.
					localProjectGridPresenter.uploadSelectNote(multiSelector.getSelectedPositions());
					break;
				case R.id.menu_item_file_delete:
					localProjectGridPresenter.showDeleteConfirmDialog(multiSelector.getSelectedPositions());
					break;
				case R.id.menu_item_file_rename:
					localProjectGridPresenter.showRenameDialog(multiSelector.getSelectedPositions());
					break;
				case R.id.menu_item_file_share:
					localProjectGridPresenter.shareSelectNote(multiSelector.getSelectedPositions());
					break;
				case R.id.menu_item_file_change_cover:
					localProjectGridPresenter.changeCoverSelectedNote(multiSelector.getSelectedPositions());
					break;
				case R.id.menu_item_file_copy:
					localProjectGridPresenter.copySelectedNote(multiSelector.getSelectedPositions());
					break;
				case R.id.menu_item_file_exportPdf:
					localProjectGridPresenter.exportPdfSelectedNote(multiSelector.getSelectedPositions());
					break;
			}
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			super.onDestroyActionMode(mode);
			// The current layout type is passed along when edit mode ends.
			localProjectGridPresenter.finishEditMode(recyclerViewType);
		}
	};

	public ActionMode.Callback searchModeCallBack = new ActionMode.Callback() {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// A new SearchView is built each time the mode starts. It is expanded at once and
			// allowed to fill the bar's width.
			SearchView searchView = new SearchView(getActivity());
			searchView.setMaxWidth(Integer.MAX_VALUE);
			searchView.onActionViewExpanded();
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextChange(String newText) {
					// Every change in the text is stored and searched right away, so submitting
					// has nothing more to do.
					searchText = newText;
					localProjectFragmentListener.searchNote(newText);
					return false;
				}

				@Override
				public boolean onQueryTextSubmit(String query) {
					return false;
				}
			});
			mode.setCustomView(searchView);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false reports that the mode's menu needs no update.
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Ending search mode, by back press or by finishActionMode, is reported to the
			// presenter.
			localProjectGridPresenter.finishSearchMode();
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}
	};

	/**
	 * Implemented by the host activity and checked in onAttach. It receives the bulk note
	 * operations and drawer lock changes.
	 */
	public interface OnFragmentInteractionListener {

		void upgrade();

		void upload(ArrayList<KMNote> localNotes);

		void delete(ArrayList<KMNote> localNotes);

		void copy(ArrayList<KMNote> localNotes);

		void share(ArrayList<KMNote> localNotes);

		void setDrawerLockMode(int lockMode);
	}
}
