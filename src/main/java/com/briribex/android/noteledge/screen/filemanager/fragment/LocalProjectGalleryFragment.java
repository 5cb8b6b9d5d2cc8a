/*
 * Shows the locally stored notes as a gallery of covers with a detail panel for the selected note,
 * acting as the view side of a presenter. onCreateView binds the widgets, and only then does
 * onViewCreated attach the presenter; onDestroyView releases it through dispatch. Selecting a
 * cover sends its position to the presenter, and the detail buttons call presenter methods that
 * take no note, so the presenter decides which note they act on. The contract methods here either
 * update widgets or pass the work to the host listener inherited from LocalProjectFragment. The
 * gallery adapter keeps the note list given to initNoteGallery, so a refresh only needs
 * notifyDataSetChanged.
 */
package com.briribex.android.noteledge.screen.filemanager.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.analytics.FirebaseLogger;
import com.briribex.android.noteledge.contract.LocalProjectGalleryContract;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.FileUtils;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity;
import com.briribex.android.noteledge.screen.filemanager.adapter.PagePreviewAdapter;
import com.briribex.android.noteledge.screen.filemanager.presenter.LocalProjectGalleryPresenter;
import com.briribex.android.noteledge.screen.filemanager.widget.EcoGallery;
import com.briribex.android.noteledge.screen.filemanager.widget.EcoGalleryAdapterView;
import com.briribex.android.noteledge.utils.utilities.RoundedTransformation;
import com.briribex.android.noteledge.utils.utilities.SpacesItemDecoration;
import com.briribex.android.noteledge.screen.uncategorized.MainActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.koin.java.KoinJavaComponent;

public class LocalProjectGalleryFragment extends LocalProjectFragment implements LocalProjectGalleryContract.LocalProjectGalleryView, EcoGalleryAdapterView.OnItemSelectedListener {
    /**
     * Resolved from Koin when the fragment object is built, before any lifecycle callback runs, so
     * it is already set when onViewCreated attaches to it.
     */
    protected LocalProjectGalleryPresenter localProjectGalleryPresenter = KoinJavaComponent.get(LocalProjectGalleryPresenter.class);
    private FirebaseLogger firebaseLogger = KoinJavaComponent.get(FirebaseLogger.class);

    /**
     * The bound widget fields stay null until ButterKnife.bind runs in onCreateView, so every view
     * callback below depends on that step having happened.
     */
    @BindView(R.id.gallery_no_project)
    protected LinearLayout noProjectView;
    @BindView(R.id.gallery_main_layout)
    protected RelativeLayout mainLayout;
    @BindView(R.id.gallery_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.detail_project_name)
    protected TextView projectName;
    @BindView(R.id.detail_project_cloud_state)
    protected TextView projectCloudState;
    @BindView(R.id.detail_project_sort_state)
    protected TextView projectSortState;
    @BindView(R.id.detail_project_upload)
    protected Button upload;

    @BindView(R.id.detail_page_preview)
    protected RecyclerView pagePreview;
    @BindView(R.id.gallery_page_left)
    protected ImageButton pageLeft;
    @BindView(R.id.gallery_page_right)
    protected ImageButton pageRight;

    @BindView(R.id.detail_edit_buttons)
    protected LinearLayout buttons;
    @BindView(R.id.detail_project_upload_layout)
    protected LinearLayout uploadLayout;
    @BindView(R.id.detail_project_upload_progress)
    protected ProgressBar progressBar;

    @BindView(R.id.gallery_note)
    protected EcoGallery ecoGallery;
    @BindView(R.id.gallery_fab)
    protected FloatingActionButton floatingActionButton;

    /**
     * Stays null until initNoteGallery runs. loadSelectNoteTransmissionState and updateGallery use
     * it without a null check, so they need the gallery set up first.
     */
    private ProjectGalleryAdapter projectGalleryAdapter;

    public static LocalProjectGalleryFragment newInstance() {
        return new LocalProjectGalleryFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_gallery, container, false);
        // Binding happens before the view is returned, so the widget fields and click handlers are
        // ready by the time onViewCreated attaches the presenter.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached only after super and after binding, so any view method it
        // reaches already finds bound widgets.
        localProjectGalleryPresenter.attach(this);
    }

    @Override
    public void prepareMenuVisibility() {
        localProjectGalleryPresenter.prepareMenuVisibility();
    }

    @Override
    public void invalidateCover(ArrayList<KMNote> kmNotes) {
        for(KMNote note : kmNotes){
            // Picasso caches images by their source, so a cover file rewritten on disk would keep
            // showing the old bitmap. Clearing each entry makes the next load read the file again.
            Picasso.get().invalidate(note.getCoverImageFile());
        }
    }

    @Override
    public void setupToolBar() {
        toolbar.setTitle(getString(R.string.all_notes));
        // The host gets the toolbar so it can install it as its own action bar.
        localProjectFragmentListener.bindToolbar(toolbar);
    }

    @Override
    public void initMenu(boolean list) {
        // The inherited menu is null until the options menu has been created, and in that case the
        // call does nothing.
        if(menu != null) {
            menu.setGroupVisible(R.id.menu_group, list);
        }
    }

    @Override
    public void initViewVisible(boolean isHasProject) {
        if (isHasProject) {
            // INVISIBLE, not GONE, is used, so the hidden layout keeps its space and the two views
            // can swap without a relayout of their siblings.
            noProjectView.setVisibility(View.INVISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            noProjectView.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void initPagePreview() {
        int spaceSize = getResources().getDimensionPixelSize(R.dimen.new_xs_space);
        pagePreview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // spaceSize goes to the first two arguments and 0 to the last two, which sets the gap
        // between the horizontal page thumbnails.
        pagePreview.addItemDecoration(new SpacesItemDecoration(spaceSize, spaceSize, 0, 0));
    }

    @Override
    public void initNoteGallery(final ArrayList<KMNote> allNotes, KMNote selectedNote) {
        projectGalleryAdapter = new ProjectGalleryAdapter(allNotes);
        ecoGallery.setAdapter(projectGalleryAdapter);
        ecoGallery.setOnItemSelectedListener(this);
        // indexOf matches by equals. If selectedNote is not in the list, -1 is passed on
        // unchanged.
        ecoGallery.setSelection(allNotes.indexOf(selectedNote));
        ecoGallery.setOnItemClickListener(new EcoGalleryAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
                // getSelectedItem goes through ProjectGalleryAdapter.getItem, which returns this
                // same list object, so the identity test below matches only when the tapped cover
                // is the one already selected.
                KMNote note = allNotes.get(position);
                // Only a tap on the already selected note opens it for editing
                if(parent.getSelectedItem() == note) {
                    localProjectGalleryPresenter.editSelectNote(allNotes.get(position));
                }
            }

            // These AdapterView-typed overrides stay empty. Selection changes reach this
            // fragment's own onItemSelected, registered just above.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void launchEditorActivity() {
        Intent intent = new Intent(getActivity(), EditorActivity.class);
        // The activity starts the editor here, so the result of REQUEST_EDITOR is delivered
        // to the activity's onActivityResult, not to this fragment's.
        getActivity().startActivityForResult(intent, MainActivity.REQUEST_EDITOR);
    }

    @Override
    public void setupFloatActionButton() {
        localProjectFragmentListener.prepareFab(floatingActionButton);
    }

    @Override
    public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
        // Only the position is forwarded, and the presenter maps it to a note. It then fills the
        // detail panel through the load methods below.
        localProjectGalleryPresenter.loadSelectNote(position);
    }

    @Override
    public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
    }

    @Override
    public void loadSelectNoteName(KMNote note) {
        // The title is shown without its file extension, and the rename dialog uses the same form
        // as its prefill.
        projectName.setText(FileUtils.removeExtension(note.getTitle()));
    }

    @Override
    public void enableSelectNoteUpload(boolean isProjectFree) {
        upload.setEnabled(isProjectFree);
    }

    @Override
    public void loadSelectNoteCloudStatus(KMNote note) {
        // A null note leaves the cloud view exactly as it was. Hiding it is a separate call,
        // hideNoteCloudStatus.
        if(note != null) {
            projectCloudState.setVisibility(View.VISIBLE);
            // The status icon goes on the left, and 0 for the other three sides means no drawable
            // there.
            projectCloudState.setCompoundDrawablesWithIntrinsicBounds(note.getProjectCloudStatusImage(), 0, 0, 0);
            projectCloudState.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.s_space));
            // With no status text, the view is emptied. The ", " lets the sort state read as a
            // continuation.
            if (note.getCloudStatusText() != null) {
                projectCloudState.setText(getString(note.getCloudStatusText()) + ", ");
            } else {
                projectCloudState.setText("");
            }
        }
    }

    @Override
    public void hideNoteCloudStatus() {
        projectCloudState.setVisibility(View.INVISIBLE);
    }

    @Override
    public void loadSelectNoteSortStatusWithModified(KMNote note) {
        // Builds the label followed by the update date formatted as year/month/day. The created
        // variant below does the same with the creation date.
        projectSortState.setText(getString(R.string.sort_state_modified) + " " + Cofig.stringFromDate(note.getUpdateDate(), "yyyy/MM/dd"));
    }

    @Override
    public void loadSelectNoteSortStatusWithCreated(KMNote note) {
        projectSortState.setText(getString(R.string.sort_state_created) + " " + Cofig.stringFromDate(note.getCreateDate(), "yyyy/MM/dd"));
    }

    @Override
    public void loadSelectNoteTransmissionState(KMNote note) {
        // While a note uploads, the edit buttons give way to the progress bar and cancel control.
        // Any other state brings the buttons back.
        if (note.getTransmissionState() == KMNote.TRANSMISSION_STATE_UPLOAD) {
            buttons.setVisibility(View.INVISIBLE);
            uploadLayout.setVisibility(View.VISIBLE);
            progressBar.setProgress(note.getTransmissionProgress());
            // The gallery is refreshed too, so each cover's percent badge, drawn in getView, shows
            // the latest progress.
            projectGalleryAdapter.notifyDataSetChanged();
        } else {
            buttons.setVisibility(View.VISIBLE);
            uploadLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void loadSelectedNotePreviewPage(final KMNote note) {
        // A new adapter is built for every selected note. A page tap goes to the presenter
        // together with that note and the page index.
        PagePreviewAdapter pagePreviewAdapter = new PagePreviewAdapter(getActivity(), note);
        pagePreviewAdapter.setPagePreviewListener(pageIndex -> {
            localProjectGalleryPresenter.editClickPage(note, pageIndex);
        });
        pagePreview.setAdapter(pagePreviewAdapter);
        // The scroll listener only toggles the left and right arrows. Each arrow is shown only
        // while the list can still move in that direction.
        pagePreview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isRecyclerScrollable(recyclerView)) {
                    // Example: scrolled to the far left, canScrollHorizontally(-1) is false, so
                    // the left arrow hides and the right one shows. At the far right the second
                    // branch does the reverse.
                    if (!recyclerView.canScrollHorizontally(-1)) {
                        pageLeft.setVisibility(View.INVISIBLE);
                        pageRight.setVisibility(View.VISIBLE);
                    } else if (!recyclerView.canScrollHorizontally(1)) {
                        pageLeft.setVisibility(View.VISIBLE);
                        pageRight.setVisibility(View.INVISIBLE);
                    } else {
                        pageLeft.setVisibility(View.VISIBLE);
                        pageRight.setVisibility(View.VISIBLE);
                    }
                } else {
                    pageLeft.setVisibility(View.INVISIBLE);
                    pageRight.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private boolean isRecyclerScrollable(RecyclerView recyclerView) {
        // The content counts as scrollable when its scroll range is larger than the view on either
        // axis. For example, a range of 1200 px in a 1080 px wide list is scrollable.
        return recyclerView.computeHorizontalScrollRange() > recyclerView.getWidth()
                || recyclerView.computeVerticalScrollRange() > recyclerView.getHeight();
    }

    @Override
    public void shareSelectedNote(KMNote note) {
        localProjectFragmentListener.share(note);
    }

    @Override
    public void copySelectedNote(KMNote note) {
        localProjectFragmentListener.copy(note);
    }

    @Override
    public void changeSelectedNoteCover(KMNote note) {
        localProjectFragmentListener.changeCover(note);
    }

    @Override
    public void showRenameDialog(KMNote note) {
        // The input is prefilled with the title minus its extension, has no hint, and uses plain
        // text input.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .title(R.string.rename)
                .titleColorRes(R.color.colorPrimaryTextDark)
                .content(R.string.rename_description)
                .contentColorRes(R.color.colorSecondaryTextDark)
                .backgroundColor(Color.WHITE)
                .positiveColorRes(R.color.colorAccentDark)
                .widgetColorRes(R.color.colorAccentDark)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(null, FileUtils.removeExtension(note.getTitle()), (materialDialog, charSequence) -> {
                    // Whatever the user typed is passed to the host as a CharSequence, without
                    // trimming or validation here.
                    localProjectFragmentListener.rename(note, charSequence);
                })
                .show();
    }

    @Override
    public void showExportPdfDialog(KMNote note) {
        // No dialog is shown despite the name: the export is handed straight to the host, then an
        // analytics event records that it was started from the all-notes screen.
        localProjectFragmentListener.exportPdf(note, FirebaseLogger.Value.ExportPDF_AllNote);
        firebaseLogger.logExportPdf(FirebaseLogger.EventName.ExportPDF,
                FirebaseLogger.ParameterName.Click,
                FirebaseLogger.Value.AllNote.name());
    }

    @Override
    public void showDeleteConfirmDialog(KMNote note) {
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
                .onPositive((materialDialog, dialogAction) -> {
                    // The note is deleted only when the user confirms. The negative button just
                    // closes the dialog.
                    localProjectFragmentListener.delete(note);
                })
                .show();
    }

    @Override
    public void uploadNote(KMNote note) {
        localProjectFragmentListener.upload(note);
    }

    @Override
    public void cancelUploadNote(KMNote note) {
        localProjectFragmentListener.cancelUpload(note);
    }

    @Override
    public void updateGallery() {
        // The refresh is posted to the UI thread, because adapter notifications must run there, so
        // this method can be called from another thread.
        getActivity().runOnUiThread(() -> projectGalleryAdapter.notifyDataSetChanged());
    }

    @Override
    public void switchCloudNoteFragment() {
        localProjectFragmentListener.switchCloudProject();
    }

    @Override
    public void setSelectNote(int index) {
        ecoGallery.setSelection(index);
    }

    @OnClick(R.id.gallery_fab)
    protected void onClickCreateNote() {
        // Creating a note skips the presenter and goes straight to the host listener.
        localProjectFragmentListener.createNote();
    }

    @OnClick(R.id.detail_project_delete)
    protected void onClickDeleteNote() {
        // Like the other detail buttons, this passes no note, so which note is deleted depends on
        // the selection the presenter has kept from loadSelectNote.
        localProjectGalleryPresenter.deleteNote();
    }

    @OnClick(R.id.detail_project_share)
    protected void onClickShareNote() {
        localProjectGalleryPresenter.shareNote();
    }

    @OnClick(R.id.detail_project_copy)
    protected void onClickCopyNote() {
        localProjectGalleryPresenter.copyNote();
    }

    @OnClick(R.id.detail_project_cover)
    protected void onClickChangeNoteCover() {
        localProjectGalleryPresenter.changeNoteCover();
    }

    @OnClick(R.id.detail_project_rename)
    protected void onClickRenameNote() {
        localProjectGalleryPresenter.renameNote();
    }

    @OnClick(R.id.detail_project_exportPdf)
    protected void onClickExportPdfNote() {
        localProjectGalleryPresenter.exportPdfNote();
    }

    @OnClick(R.id.detail_project_upload)
    protected void onClickUploadNote() {
        localProjectGalleryPresenter.uploadNote();
    }

    @OnClick(R.id.detail_project_upload_cancel)
    protected void onClickCancelUpload() {
        localProjectGalleryPresenter.cancelUploadNote();
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before super.onDestroyView, while this fragment's views are
        // still in place.
        localProjectGalleryPresenter.dispatch();
        super.onDestroyView();
    }

    /**
     * Feeds the gallery from the list given in its constructor, which is the same list object
     * initNoteGallery received, not a copy, so changes made to that list appear after
     * notifyDataSetChanged.
     */
    private class ProjectGalleryAdapter extends BaseAdapter {
        private ArrayList<KMNote> allNotes;

        private ProjectGalleryAdapter(ArrayList<KMNote> allNotes) {
            this.allNotes = allNotes;
        }

        @Override
        public int getCount() {
            return allNotes.size();
        }

        @Override
        public Object getItem(int position) {
            return allNotes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids follow object identity rather than note content, so a note keeps its id
            // only as long as the same object stays in the list.
            return System.identityHashCode(allNotes.get(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            KMNote note = allNotes.get(position);
            ProjectGalleryViewHolder projectGalleryViewHolder;

            if (convertView == null) {
                // A new item view and holder are created only when there is no recycled view.
                // Recycled views carry their holder in the tag, which saves repeated findViewById
                // calls.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_project_gallery, null);
                projectGalleryViewHolder = new ProjectGalleryViewHolder();
                projectGalleryViewHolder.projectCover = convertView.findViewById(R.id.gallery_item_cover);
                projectGalleryViewHolder.projectTransportLayout= convertView.findViewById(R.id.detail_gallery_transport);
                projectGalleryViewHolder.projectTransportProgess = convertView.findViewById(R.id.detail_gallery_transport_progress);
                convertView.setTag(projectGalleryViewHolder);
            } else {
                projectGalleryViewHolder = (ProjectGalleryViewHolder) convertView.getTag();
            }

            Picasso.get()
                    .load(note.getCoverImageFile())
                    .placeholder(R.drawable.cover_one_color_blue)
                    .transform(new RoundedTransformation(8, 0))
                    .fit()
                    .centerCrop()
                    .into(projectGalleryViewHolder.projectCover);
            // The transfer badge is shown only for a note that is uploading. It is hidden again on
            // recycled views, so a reused view never keeps a stale badge.
            if(note.getTransmissionState() == KMNote.TRANSMISSION_STATE_UPLOAD) {
                projectGalleryViewHolder.projectTransportLayout.setVisibility(View.VISIBLE);
            }
            else {
                projectGalleryViewHolder.projectTransportLayout.setVisibility(View.INVISIBLE);
            }
            // The percent text is set every time, even when the badge is hidden. For example,
            // progress 42 gives "42%".
            projectGalleryViewHolder.projectTransportProgess.setText(note.getTransmissionProgress() + "%");
            return convertView;
        }
    }

    /**
     * Holds the item's child views, stored in the view tag by getView.
     */
    private class ProjectGalleryViewHolder {
        private ImageView projectCover;
        private RelativeLayout projectTransportLayout;
        private TextView projectTransportProgess;
    }
}
