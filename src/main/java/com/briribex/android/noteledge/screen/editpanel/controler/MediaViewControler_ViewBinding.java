/*
 * Attaches MediaViewControler to the text style panel under source: each field is looked up by id
 * and type-checked, and each button click or font list row tap calls the matching controller
 * method. Click listeners are Butter Knife's DebouncingOnClickListener, which drops a click that
 * arrives before an earlier one has finished. The bound views are also kept here, so unbind can
 * detach every listener after the controller's fields are cleared; a second unbind throws.
 */
package com.briribex.android.noteledge.screen.editpanel.controler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

/**
 * Binds the text style frame's views and routes its buttons and font list to MediaViewControler;
 * unbind() undoes every assignment and listener.
 */
public class MediaViewControler_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private MediaViewControler target;

  /**
   * Views that carry a listener, kept apart from the controller's fields because unbind nulls
   * those first; fonttype_done and text_style_done have no controller field and are reachable only
   * here.
   */
  private View viewAlign;
  private View viewBold;
  private View viewItalic;
  private View viewUnderline;
  private View viewTypeface;
  private View viewFonttypeList;
  private View viewFonttypeDone;
  private View viewTextStyleDone;

  public MediaViewControler_ViewBinding(final MediaViewControler target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, naming the field and method from
    // the description in its message; castView then throws if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.align, "field 'vAlign' and method 'onAlign'");
    target.vAlign = Utils.castView(view, R.id.align, "field 'vAlign'", ImageButton.class);
    viewAlign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlign();
      }
    });
    view = Utils.findRequiredView(source, R.id.bold, "field 'vBold' and method 'onBold'");
    target.vBold = Utils.castView(view, R.id.bold, "field 'vBold'", ImageButton.class);
    viewBold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBold();
      }
    });
    view = Utils.findRequiredView(source, R.id.italic, "field 'vItalic' and method 'onItalic'");
    target.vItalic = Utils.castView(view, R.id.italic, "field 'vItalic'", ImageButton.class);
    viewItalic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItalic();
      }
    });
    view = Utils.findRequiredView(source, R.id.underline, "field 'vUnderline' and method 'onUnderline'");
    target.vUnderline = Utils.castView(view, R.id.underline, "field 'vUnderline'", ImageButton.class);
    viewUnderline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnderline();
      }
    });
    // These two only get assigned; no listener is set on them here, so unbind just nulls them.
    target.vSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'vSize'", TextView.class);
    target.vTextsizeSeekbar = Utils.findRequiredViewAsType(source, R.id.textsize_seekbar, "field 'vTextsizeSeekbar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.typeface, "field 'vTypeface' and method 'onTypeface'");
    target.vTypeface = Utils.castView(view, R.id.typeface, "field 'vTypeface'", Button.class);
    viewTypeface = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeface();
      }
    });
    target.vFonttypeFrame = Utils.findRequiredViewAsType(source, R.id.fonttype_frame, "field 'vFonttypeFrame'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.fonttype_list, "field 'vFonttypeList' and method 'onFonttypeClick'");
    target.vFonttypeList = Utils.castView(view, R.id.fonttype_list, "field 'vFonttypeList'", ListView.class);
    viewFonttypeList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position p2 is passed on; the row view and id are dropped.
        target.onFonttypeClick(p2);
      }
    });
    target.vRecycler = Utils.findRequiredViewAsType(source, R.id.text_style_color_list, "field 'vRecycler'", RecyclerView.class);
    // Bound only for its click, so there is no cast and no controller field.
    view = Utils.findRequiredView(source, R.id.fonttype_done, "method 'onFonttypeDone'");
    viewFonttypeDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFonttypeDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_style_done, "method 'onTextStyleDone'");
    viewTextStyleDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextStyleDone();
      }
    });
  }

  @Override
  public void unbind() {
    MediaViewControler target = this.target;
    // The field is nulled before the clearing starts, so any later unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vAlign = null;
    target.vBold = null;
    target.vItalic = null;
    target.vUnderline = null;
    target.vSize = null;
    target.vTextsizeSeekbar = null;
    target.vTypeface = null;
    target.vFonttypeFrame = null;
    target.vFonttypeList = null;
    target.vRecycler = null;

    // The anonymous listeners hold the final target, so leaving them on views that outlive the
    // binding would keep the controller reachable and still calling into it.
    viewAlign.setOnClickListener(null);
    viewAlign = null;
    viewBold.setOnClickListener(null);
    viewBold = null;
    viewItalic.setOnClickListener(null);
    viewItalic = null;
    viewUnderline.setOnClickListener(null);
    viewUnderline = null;
    viewTypeface.setOnClickListener(null);
    viewTypeface = null;
    ((AdapterView<?>) viewFonttypeList).setOnItemClickListener(null);
    viewFonttypeList = null;
    viewFonttypeDone.setOnClickListener(null);
    viewFonttypeDone = null;
    viewTextStyleDone.setOnClickListener(null);
    viewTextStyleDone = null;
  }
}
