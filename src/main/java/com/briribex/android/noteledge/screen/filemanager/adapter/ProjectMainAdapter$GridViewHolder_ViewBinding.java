/*
 * Wires the view fields of ProjectMainAdapter.GridViewHolder to the children of an inflated grid
 * item, and clears them again later. ButterKnife.bind in the holder's constructor creates this
 * object, and its constructor fills all eleven fields from the source view. unbind nulls the same
 * fields and can succeed only once.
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

public class ProjectMainAdapter$GridViewHolder_ViewBinding implements Unbinder {
  private ProjectMainAdapter.GridViewHolder target;

  /**
   * Each lookup uses ButterKnife's findRequiredViewAsType. It throws if the id is absent under
   * source or the view found is not of the given class, so source must be the root of the grid
   * item layout.
   */
  public ProjectMainAdapter$GridViewHolder_ViewBinding(ProjectMainAdapter.GridViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name appears only in that failure message, to say which field could not be
    // bound.
    target.frame = Utils.findRequiredViewAsType(source, R.id.pj_grid_frame, "field 'frame'", RelativeLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.pj_grid_checkbox, "field 'checkBox'", CheckBox.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.pj_grid_cover, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.pj_grid_title, "field 'title'", TextView.class);
    target.cloudStateImage = Utils.findRequiredViewAsType(source, R.id.pj_gird_cloud_state_img, "field 'cloudStateImage'", ImageView.class);
    target.cloudStateText = Utils.findRequiredViewAsType(source, R.id.pj_grid_cloud_state_txt, "field 'cloudStateText'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.pj_grid_date, "field 'date'", TextView.class);
    target.moreEdit = Utils.findRequiredViewAsType(source, R.id.pj_grid_more_operate, "field 'moreEdit'", ImageView.class);
    target.projectTransportLayout = Utils.findRequiredViewAsType(source, R.id.pj_grid_transport_frame, "field 'projectTransportLayout'", RelativeLayout.class);
    target.projectTransportProgess = Utils.findRequiredViewAsType(source, R.id.pj_grid_transport_progress, "field 'projectTransportProgess'", TextView.class);
    target.cancelTransport = Utils.findRequiredViewAsType(source, R.id.pj_grid_transport_cancel, "field 'cancelTransport'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // this.target is cleared before the fields, so a second unbind finds null and throws instead
    // of repeating the work.
    ProjectMainAdapter.GridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each of the same eleven fields drops the holder's references to the item's views.
    target.frame = null;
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
