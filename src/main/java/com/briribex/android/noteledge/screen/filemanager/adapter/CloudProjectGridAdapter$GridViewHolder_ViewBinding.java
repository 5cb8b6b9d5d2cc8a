/*
 * Fills the grid holder's nine view fields from the inflated item view and clears them again on
 * unbind. The constructor performs every lookup at once, and unbind undoes it; one instance can be
 * unbound only once.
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

public class CloudProjectGridAdapter$GridViewHolder_ViewBinding implements Unbinder {
    private CloudProjectGridAdapter.GridViewHolder target;

    /**
     * Each findRequiredViewAsType throws an exception naming the quoted field when the id is
     * missing from the layout or the view has another type, so the layout and these ids must
     * change together.
     */
    public CloudProjectGridAdapter$GridViewHolder_ViewBinding(CloudProjectGridAdapter.GridViewHolder target, View source) {
        this.target = target;

        target.cover = Utils.findRequiredViewAsType(source, R.id.clpj_grid_cover, "field 'cover'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.clpj_grid_title, "field 'title'", TextView.class);
        target.moreEdit = Utils.findRequiredViewAsType(source, R.id.clpj_grid_more_operate, "field 'moreEdit'", ImageView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.clpj_grid_checkbox, "field 'checkBox'", CheckBox.class);
        target.cloudStateImage = Utils.findRequiredViewAsType(source, R.id.clpj_gird_cloud_state_img, "field 'cloudStateImage'", ImageView.class);
        target.cloudStateText = Utils.findRequiredViewAsType(source, R.id.clpj_grid_cloud_state_txt, "field 'cloudStateText'", TextView.class);
        target.transportLayout = Utils.findRequiredViewAsType(source, R.id.clpj_grid_transport_frame, "field 'transportLayout'", RelativeLayout.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.clpj_grid_transport_progress, "field 'progress'", TextView.class);
        target.transportCancel = Utils.findRequiredViewAsType(source, R.id.clpj_grid_transport_cancel, "field 'transportCancel'", ImageButton.class);
    }

    @Override
    public void unbind() {
        CloudProjectGridAdapter.GridViewHolder target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the holder from keeping these views reachable after unbinding.
        target.cover = null;
        target.title = null;
        target.moreEdit = null;
        target.checkBox = null;
        target.cloudStateImage = null;
        target.cloudStateText = null;
        target.transportLayout = null;
        target.progress = null;
        target.transportCancel = null;
    }
}
