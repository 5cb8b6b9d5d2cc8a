/*
 * Connects the gallery fragment's widget fields and click handlers to an inflated view tree, and
 * removes those links when unbind is called. The constructor looks up each required view by id,
 * casts it, and stores it in the target fragment. For clickable views it also keeps the view and
 * installs a listener that calls the matching fragment method. unbind reverses every step once,
 * and a second call is rejected.
 */
package com.briribex.android.noteledge.screen.filemanager.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.filemanager.widget.EcoGallery;

public class LocalProjectGalleryFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor, and null after unbind, which is how a repeated unbind is detected.
   */
  private LocalProjectGalleryFragment target;

  /**
   * Each of these view fields is kept only so that unbind can remove the click listener set on
   * that view.
   */
  private View view2131296920;

  private View view2131296776;

  private View view2131296780;

  private View view2131296774;

  private View view2131296775;

  private View view2131296779;

  private View view2131296777;

  private View view2131296782;

  private View view2131296783;

  @UiThread
  public LocalProjectGalleryFragment_ViewBinding(final LocalProjectGalleryFragment target,
      View source) {
    // findRequiredView and findRequiredViewAsType throw IllegalStateException when an id is
    // missing from source, and the quoted description names the field or method in that message. A
    // layout without any of these ids therefore fails at bind time.
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.gallery_toolbar, "field 'toolbar'", Toolbar.class);
    target.noProjectView = Utils.findRequiredViewAsType(source, R.id.gallery_no_project, "field 'noProjectView'", LinearLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.gallery_main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.projectName = Utils.findRequiredViewAsType(source, R.id.detail_project_name, "field 'projectName'", TextView.class);
    target.projectCloudState = Utils.findRequiredViewAsType(source, R.id.detail_project_cloud_state, "field 'projectCloudState'", TextView.class);
    target.projectSortState = Utils.findRequiredViewAsType(source, R.id.detail_project_sort_state, "field 'projectSortState'", TextView.class);
    target.pagePreview = Utils.findRequiredViewAsType(source, R.id.detail_page_preview, "field 'pagePreview'", RecyclerView.class);
    // This view serves as both a field and a click target, so it is looked up once and then cast,
    // rather than fetched with findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.detail_project_upload, "field 'upload' and method 'onClickUploadNote'");
    target.upload = Utils.castView(view, R.id.detail_project_upload, "field 'upload'", Button.class);
    view2131296782 = view;
    // DebouncingOnClickListener drops further clicks until a reset posted to the main thread has
    // run, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUploadNote();
      }
    });
    target.buttons = Utils.findRequiredViewAsType(source, R.id.detail_edit_buttons, "field 'buttons'", LinearLayout.class);
    target.uploadLayout = Utils.findRequiredViewAsType(source, R.id.detail_project_upload_layout, "field 'uploadLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.detail_project_upload_progress, "field 'progressBar'", ProgressBar.class);
    target.ecoGallery = Utils.findRequiredViewAsType(source, R.id.gallery_note, "field 'ecoGallery'", EcoGallery.class);
    target.pageLeft = Utils.findRequiredViewAsType(source, R.id.gallery_page_left, "field 'pageLeft'", ImageButton.class);
    target.pageRight = Utils.findRequiredViewAsType(source, R.id.gallery_page_right, "field 'pageRight'", ImageButton.class);
    // The floating button is handled like the upload button: it is stored in the fragment and also
    // wired to onClickCreateNote.
    view = Utils.findRequiredView(source, R.id.gallery_fab, "field 'floatingActionButton' and method 'onClickCreateNote'");
    target.floatingActionButton = Utils.castView(view, R.id.gallery_fab, "field 'floatingActionButton'", FloatingActionButton.class);
    view2131296920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateNote();
      }
    });
    // Views with only a click handler are not stored in the fragment, only in this binding, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.detail_project_delete, "method 'onClickDeleteNote'");
    view2131296776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_project_share, "method 'onClickShareNote'");
    view2131296780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_project_copy, "method 'onClickCopyNote'");
    view2131296774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCopyNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_project_cover, "method 'onClickChangeNoteCover'");
    view2131296775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeNoteCover();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_project_rename, "method 'onClickRenameNote'");
    view2131296779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRenameNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_project_exportPdf, "method 'onClickExportPdfNote'");
    view2131296777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExportPdfNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_project_upload_cancel, "method 'onClickCancelUpload'");
    view2131296783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelUpload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalProjectGalleryFragment target = this.target;
    // A second unbind throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means the binding no longer points at the fragment,
    // even if a later step throws.
    this.target = null;

    // Nulling the fragment's fields drops its references to the view tree after the views are
    // gone.
    target.toolbar = null;
    target.noProjectView = null;
    target.mainLayout = null;
    target.projectName = null;
    target.projectCloudState = null;
    target.projectSortState = null;
    target.pagePreview = null;
    target.upload = null;
    target.buttons = null;
    target.uploadLayout = null;
    target.progressBar = null;
    target.ecoGallery = null;
    target.pageLeft = null;
    target.pageRight = null;
    target.floatingActionButton = null;

    // Removing each listener stops the views from keeping the anonymous listeners, which hold the
    // fragment as target.
    view2131296920.setOnClickListener(null);
    view2131296920 = null;
    view2131296776.setOnClickListener(null);
    view2131296776 = null;
    view2131296780.setOnClickListener(null);
    view2131296780 = null;
    view2131296774.setOnClickListener(null);
    view2131296774 = null;
    view2131296775.setOnClickListener(null);
    view2131296775 = null;
    view2131296779.setOnClickListener(null);
    view2131296779 = null;
    view2131296777.setOnClickListener(null);
    view2131296777 = null;
    view2131296782.setOnClickListener(null);
    view2131296782 = null;
    view2131296783.setOnClickListener(null);
    view2131296783 = null;
  }
}
