/*
 * Abstract base for the local project list screens. It treats the host activity as a listener and
 * routes menu and item actions to it. Subclasses supply the toolbar, floating button and
 * menu-visibility setup. The order of calls is fixed: onAttach captures the listener and onCreate
 * enables the options menu. onViewCreated runs setupToolBar and then setupFloatActionButton. Each
 * menu preparation runs the subclass's visibility logic before the listener's own adjustments.
 * Selected menu items are translated into listener calls.
 */
package com.briribex.android.noteledge.screen.filemanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.analytics.FirebaseLogger;
import com.briribex.android.noteledge.model.KMNote;

public abstract class LocalProjectFragment extends Fragment {
    /**
     * Set in onAttach from the host context. Subclasses and the menu handlers call through it.
     */
    public LocalProjectFragmentListener localProjectFragmentListener;
    /**
     * Holds the menu inflated in onCreateOptionsMenu, so subclasses can change item visibility
     * later. It is null until then.
     */
    public Menu menu;

    public abstract void setupToolBar();

    public abstract void setupFloatActionButton();

    public abstract void prepareMenuVisibility();

    /**
     * Callbacks the host activity implements to carry out project actions, such as creating,
     * searching, syncing, uploading, editing and exporting notes.
     */
    public interface LocalProjectFragmentListener{
        void prepareFab(FloatingActionButton fab);
        void bindToolbar(Toolbar toolbar);
        void createNote();
        void onClickEditMode();
        void onFinishEditMode();
        void onClickSearchMode();
        void searchNote(String keyword);
        void onFinishSearchMode();
        void syncCloud();
        void openSortMenu(View view);
        void prepareOptionsMenu(Menu menu);
        void switchCloudProject();
        void cancelUpload(KMNote note);
        void upload(KMNote note);
        void upgrade();

        void delete(KMNote note);
        void rename(KMNote note, CharSequence newTitle);
        void copy(KMNote note);
        void changeCover(KMNote note);
        void share(KMNote note);
        void exportPdf(KMNote note, FirebaseLogger.Value value);

    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // A host that does not implement the listener causes a ClassCastException here, when the
        // fragment attaches.
        localProjectFragmentListener = (LocalProjectFragmentListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without this, the options menu callbacks below would never be invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        // super is not called, so the setup is left entirely to these two subclass methods, in
        // this order.
        setupToolBar();
        setupFloatActionButton();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.menu_project_manager, menu);
        this.menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu){
        // Subclass visibility rules run first, and then the listener can adjust the same menu.
        prepareMenuVisibility();
        if (localProjectFragmentListener != null){
            localProjectFragmentListener.prepareOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Each handled item returns true to consume the event. Any other id falls through to the
        // default handling.
        switch (item.getItemId()) {
            case R.id.project_freetrial:
                localProjectFragmentListener.upgrade();
                return true;
            case R.id.project_search:
                localProjectFragmentListener.onClickSearchMode();
                return true;
            case R.id.project_edit:
                localProjectFragmentListener.onClickEditMode();
                return true;
            case R.id.project_refresh:
                syncWithCloud();
                return true;
            case R.id.project_sort:
                // The sort item's view is found in the activity's hierarchy and passed on,
                // presumably to anchor the sort menu.
                localProjectFragmentListener.openSortMenu(getActivity().findViewById(R.id.project_sort));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void syncWithCloud(){
        // runOnUiThread runs at once when already on the UI thread, and otherwise posts the call
        // to it, so the listener always receives syncCloud on the UI thread.
        getActivity().runOnUiThread(() -> localProjectFragmentListener.syncCloud());
    }
}
