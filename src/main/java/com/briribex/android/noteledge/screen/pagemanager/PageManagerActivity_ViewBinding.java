/*
 * Binds the activity's toolbar and page grid to the views with those ids. The views are looked up
 * from the window's decor view unless another root is given, and unbind clears them again.
 */
package com.briribex.android.noteledge.screen.pagemanager;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class PageManagerActivity_ViewBinding implements Unbinder {
  private PageManagerActivity target;

  public PageManagerActivity_ViewBinding(PageManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PageManagerActivity_ViewBinding(PageManagerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.page_manager_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PageManagerActivity target = this.target;
    // unbind works only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
