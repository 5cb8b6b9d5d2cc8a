/*
 * Wires the view fields of ProjectMainAdapter.ListViewHolder to the children of an inflated list
 * item, and clears them again later. ButterKnife.bind in the holder's constructor creates this
 * object. Its constructor fills ten fields, one fewer than the grid binding because the list item
 * has no frame, and unbind nulls them and can succeed only once.
 */
package com.briribex.android.noteledge.screen.filemanager.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class ProjectMainAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private ProjectMainAdapter.ListViewHolder target;

  /**
   * findRequiredViewAsType throws when an id is missing under source or the view found has another
   * class, so source must be the root inflated from the list item layout.
   */
  public ProjectMainAdapter$ListViewHolder_ViewBinding(ProjectMainAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.pj_list_check, "field 'checkBox'", CheckBox.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.pj_list_cover, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.pj_list_title, "field 'title'", TextView.class);
    target.cloudStateImage = Utils.findRequiredViewAsType(source, R.id.pj_list_cloud_state_image, "field 'cloudStateImage'", ImageView.class);
    target.cloudStateText = Utils.findRequiredViewAsType(source, R.id.pj_list_cloud_state_text, "field 'cloudStateText'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.pj_list_date, "field 'date'", TextView.class);
    target.moreEdit = Utils.findRequiredViewAsType(source, R.id.pj_list_more_operate, "field 'moreEdit'", ImageView.class);
    target.projectTransportLayout = Utils.findRequiredViewAsType(source, R.id.pj_list_transport_frame, "field 'projectTransportLayout'", RelativeLayout.class);
    target.projectTransportProgess = Utils.findRequiredViewAsType(source, R.id.pj_list_transport_progress, "field 'projectTransportProgess'", TextView.class);
    target.cancelTransport = Utils.findRequiredViewAsType(source, R.id.pj_list_transport_cancel, "field 'cancelTransport'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local and this.target is cleared first, so a repeated unbind
    // throws IllegalStateException rather than running twice.
    ProjectMainAdapter.ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.checkBox = null;
    target.cover = null;
    target.title = null;
    target.cloudStateImage = null;
    target.cloudStateText = null;
    target.date = null;
    target.moreEdit = null;
    target.projectTransportLayout = null;
    target.projectTransportProgess = null;
    target.cancelTransport = null;
  }
}
