/*
 * Dialog screen that lets the user replace a note's cover image, either from built-in cover
 * collections or from an image picked in the device's album. The fragment acts as a passive view.
 * User actions are forwarded to the injected presenter, and the presenter calls back through the
 * contract methods to fill the views. The note is loaded by title in onCreate, before the
 * presenter is attached in onViewCreated, once the views are bound. A chosen image is only
 * previewed at first, and the apply button appears. Pressing it hands the content resolver to the
 * presenter. apply(note) then clears Picasso's cached cover and closes the dialog.
 */
package com.briribex.android.noteledge.screen.filemanager.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.contract.CoverChangeContract;
import com.briribex.android.noteledge.model.FileUtils;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.screen.filemanager.activity.BaseActivity;
import com.briribex.android.noteledge.screen.filemanager.adapter.CoverCollectionAdapter;
import com.briribex.android.noteledge.screen.filemanager.adapter.CoverExpandAdapter;
import com.briribex.android.noteledge.screen.filemanager.presenter.CoverChangePresenter;
import com.briribex.android.noteledge.screen.filemanager.store.CoverCollection;
import com.briribex.android.noteledge.utils.utilities.RoundedTransformation;
import com.briribex.android.noteledge.utils.utilities.SpacesItemDecoration;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;

import org.koin.java.KoinJavaComponent;

public class CoverChangeFragment extends DialogFragment implements CoverChangeContract.CoverChangeView, CoverCollectionAdapter.OnAdapterInteractionListener, CoverExpandAdapter.OnAdapterInteractionListener  {
    /**
     * Arguments key under which newInstance stores the title that onCreate reads back.
     */
    public static final String NOTE_TITLE = "noteTitleKey";
    /**
     * Request code that onActivityResult uses to recognise results from the album chooser.
     */
    public static final int PICK_FROM_ALBUM = 100;
    protected CoverChangePresenter coverChangePresenter = KoinJavaComponent.get(CoverChangePresenter.class);
    @BindView(R.id.cover_change_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.cover_change_collection_toolbar)
    protected Toolbar pickerToolbar;
    @BindView(R.id.cover_change_collection_apply)
    protected Button apply;

    @BindView(R.id.cover_collections_album)
    protected Button album;
    @BindView(R.id.collection_expand_back)
    protected Button expandClose;
    @BindView(R.id.cover_change_current_note_title)
    protected TextView curNoteTitle;
    @BindView(R.id.cover_change_current_note_cover)
    protected ImageView curNoteCover;

    @BindView(R.id.cover_change_picker)
    protected RecyclerView recyclerView;

    private CoverCollectionAdapter coverPickerAdapter;
    private ProgressDialog progressDialog;

    public static CoverChangeFragment newInstance(String title){
        CoverChangeFragment fragment = new CoverChangeFragment();
        // Keeping the title in the arguments bundle lets it survive when the framework recreates
        // the fragment.
        Bundle args = new Bundle();
        args.putString(NOTE_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Device type 0 gets a full-screen dialog, and any other type keeps the default dialog
        // style. initToolbar makes the same check.
        if (((BaseActivity)getActivity()).getDeviceType() == 0){
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
        // Arguments must be set, as newInstance does, or this call fails.
        coverChangePresenter.loadNoteByTitle(getArguments().getString(NOTE_TITLE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.activity_file_cover_change, container, false);
        // Views must be bound before the presenter attaches, because its callbacks write to them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        // Attaching last ensures every bound view exists when the presenter starts calling the
        // init methods.
        coverChangePresenter.attach(this);
    }

    @Override
    public void initToolbar(){
        if (((BaseActivity)getActivity()).getDeviceType() == 0){
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(R.drawable.ic_close_dark_act);
            // The close toolbar appears only in the full-screen style, where the dialog has no
            // other way to close.
            toolbar.setNavigationOnClickListener(v -> dismiss());
        }else{
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void initCurrentNoteView(KMNote note){
        Picasso.get().load(note.getCoverImageFile()).placeholder(R.drawable.cover_one_color_blue)
                .transform(new RoundedTransformation(8, 0)).fit().centerCrop().into(curNoteCover);
        curNoteTitle.setText(FileUtils.removeExtension(note.getTitle()));
        // Apply stays hidden until previewCover(Uri) shows a new candidate image.
        apply.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initCoverCollectionView(ArrayList<CoverCollection> collections){
        pickerToolbar.setTitle(R.string.cover);
        // Opaque white in ARGB form.
        pickerToolbar.setTitleTextColor(0xffffffff);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        coverPickerAdapter = new CoverCollectionAdapter(getActivity(), collections, this);
        recyclerView.setLayoutManager(layoutManager);
        // The item spacing uses the s_space dimension for the first two offsets and zero for the
        // other two.
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.s_space),
                getResources().getDimensionPixelSize(R.dimen.s_space), 0, 0));
        recyclerView.setAdapter(coverPickerAdapter);
    }

    @Override
    public void expandCoverCollectionView(CoverCollection collection){
        expandClose.setVisibility(View.VISIBLE);
        album.setVisibility(View.GONE);
        CoverExpandAdapter adapter = new CoverExpandAdapter(getActivity(), collection, this);
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(adapter);
        // With firstOnly set to false, items animate every time they are bound, not only the first
        // time.
        alphaInAnimationAdapter.setFirstOnly(false);
        SlideInLeftAnimationAdapter slideInLeftAnimationAdapter = new SlideInLeftAnimationAdapter(alphaInAnimationAdapter);
        recyclerView.setAdapter(slideInLeftAnimationAdapter);
    }

    @Override
    public void pullBackCoverCollectionView(ArrayList<CoverCollection> collections){
        album.setVisibility(View.VISIBLE);
        expandClose.setVisibility(View.GONE);
        // An existing collection adapter is reused, so the collections argument matters only when
        // none has been created yet.
        if (coverPickerAdapter == null){
            coverPickerAdapter = new CoverCollectionAdapter(getActivity(), collections, this);
        }
        recyclerView.setAdapter(coverPickerAdapter);
    }

    @Override
    public void previewCover(Uri imageUri){
        Picasso.get()
                .load(imageUri)
                .transform(new RoundedTransformation(8, 0))
                .fit()
                .centerCrop()
                .into(curNoteCover);
        // A preview is what makes apply available. showLoadCoverProgress and initCurrentNoteView
        // hide it again.
        apply.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadCoverProgress(){
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        // Cannot be cancelled, so the user cannot leave the dialog while a cover is loading.
        progressDialog.setCancelable(false);
        progressDialog.show();
        apply.setVisibility(View.INVISIBLE);
    }

    @Override
    public void dismissLoadCoverProgress(){
        // Guards against dismissing before showLoadCoverProgress has ever created the dialog.
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void apply(KMNote note){
        // Drops Picasso's cached bitmap for the cover file, so the next load of that file shows
        // the new image rather than the old one.
        Picasso.get().invalidate(note.getCoverImageFile());
        dismiss();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
    }

    @Override
    public void onDetach(){
        // The presenter is notified through dispatch before the fragment leaves its activity.
        coverChangePresenter.dispatch();
        super.onDetach();
    }

    @OnClick(R.id.cover_collections_album)
    protected void openAlbum(){
        Intent intent = new Intent();
        // Offers any image type through a chooser. The result comes back to onActivityResult
        // tagged with PICK_FROM_ALBUM.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_FROM_ALBUM);
    }

    @Override
    public void expandCollection(int position){
        coverChangePresenter.expandCoverCollection(position);
    }

    @OnClick(R.id.collection_expand_back)
    protected void closeExpand(){
        coverChangePresenter.pullbackCoverCollection();
    }

    @Override
    public void previewCover(File coverImage){
        // Covers from the collections are converted to file Uris, so they reach the presenter the
        // same way as album picks.
        coverChangePresenter.previewCover(Uri.fromFile(coverImage));
    }

    @OnClick(R.id.cover_change_collection_apply)
    protected void applyCover(){
        try{
            // If an IOException occurs, only its stack trace is printed, and the dialog stays as
            // it is.
            coverChangePresenter.apply(getActivity().getContentResolver());
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored. The returned Uri is the
        // selected image.
        if (requestCode == PICK_FROM_ALBUM && resultCode == Activity.RESULT_OK){
            coverChangePresenter.previewCover(data.getData());
        }
    }
}
