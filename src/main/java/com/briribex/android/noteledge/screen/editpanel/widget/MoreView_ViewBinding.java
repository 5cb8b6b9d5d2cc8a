/*
 * Wires each clickable view in MoreView's layout to its click method and keeps a reference to
 * every view so unbind can detach the listeners. The single-argument constructor searches the
 * target itself for the ids. Each lookup is required, so a missing id makes findRequiredView throw
 * with the quoted method description in its message. The DebouncingOnClickListener wrappers keep a
 * rapid double tap from triggering two actions.
 */
package com.briribex.android.noteledge.screen.editpanel.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class MoreView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private MoreView target;

  private View maskView;

  private View shareView;

  private View clearView;

  private View duplicateView;

  private View paperView;

  private View previewView;

  private View exportPdfView;

  public MoreView_ViewBinding(MoreView target) {
    this(target, target);
  }

  public MoreView_ViewBinding(final MoreView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mask, "method 'onMask'");
    maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMask();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'onClear'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.duplicate, "method 'onDuplicate'");
    duplicateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDuplicate();
      }
    });
    view = Utils.findRequiredView(source, R.id.paper, "method 'onPaper'");
    paperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaper();
      }
    });
    view = Utils.findRequiredView(source, R.id.preview, "method 'onPreview'");
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreview();
      }
    });
    view = Utils.findRequiredView(source, R.id.exportPdf, "method 'onExport'");
    exportPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExport();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of dereferencing the already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the views from holding the target through their anonymous
    // listeners.
    maskView.setOnClickListener(null);
    maskView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    duplicateView.setOnClickListener(null);
    duplicateView = null;
    paperView.setOnClickListener(null);
    paperView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    exportPdfView.setOnClickListener(null);
    exportPdfView = null;
  }
}
