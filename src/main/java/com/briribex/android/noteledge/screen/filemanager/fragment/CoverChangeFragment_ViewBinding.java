/*
 * Connects CoverChangeFragment to its inflated layout. It assigns each annotated view field by
 * resource id and installs click listeners that call the fragment's applyCover, closeExpand and
 * openAlbum methods. Each lookup is required, so a missing id or a view of the wrong type fails at
 * bind time. unbind reverses all of this and may run only once.
 */
package com.briribex.android.noteledge.screen.filemanager.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class CoverChangeFragment_ViewBinding implements Unbinder {
  private CoverChangeFragment target;

  /**
   * The clickable views are held so that unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View applyView;

  private View expandCloseView;

  private View albumView;

  public CoverChangeFragment_ViewBinding(final CoverChangeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not of the
    // given class. The description strings name the field in those errors.
    view = Utils.findRequiredView(source, R.id.cover_change_toolbar, "field 'toolbar'");
    target.toolbar = Utils.castView(view, R.id.cover_change_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.cover_change_collection_toolbar, "field 'pickerToolbar'");
    target.pickerToolbar = Utils.castView(view, R.id.cover_change_collection_toolbar, "field 'pickerToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.cover_change_collection_apply, "field 'apply' and method 'applyCover'");
    target.apply = Utils.castView(view, R.id.cover_change_collection_apply, "field 'apply'", Button.class);
    applyView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been fully
    // handled, so a rapid double tap calls applyCover only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.applyCover();
      }
    });
    view = Utils.findRequiredView(source, R.id.cover_change_current_note_cover, "field 'curNoteCover'");
    target.curNoteCover = Utils.castView(view, R.id.cover_change_current_note_cover, "field 'curNoteCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cover_change_current_note_title, "field 'curNoteTitle'");
    target.curNoteTitle = Utils.castView(view, R.id.cover_change_current_note_title, "field 'curNoteTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.collection_expand_back, "field 'expandClose' and method 'closeExpand'");
    target.expandClose = Utils.castView(view, R.id.collection_expand_back, "field 'expandClose'", Button.class);
    expandCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeExpand();
      }
    });
    view = Utils.findRequiredView(source, R.id.cover_collections_album, "field 'album' and method 'openAlbum'");
    target.album = Utils.castView(view, R.id.cover_collections_album, "field 'album'", Button.class);
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.cover_change_picker, "field 'recyclerView'");
    target.recyclerView = Utils.castView(view, R.id.cover_change_picker, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CoverChangeFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pickerToolbar = null;
    target.apply = null;
    target.curNoteCover = null;
    target.curNoteTitle = null;
    target.expandClose = null;
    target.album = null;
    target.recyclerView = null;

    // Removing the listeners drops the anonymous classes that still hold the fragment, so the
    // views no longer keep it reachable.
    applyView.setOnClickListener(null);
    applyView = null;
    expandCloseView.setOnClickListener(null);
    expandCloseView = null;
    albumView.setOnClickListener(null);
    albumView = null;
  }
}
