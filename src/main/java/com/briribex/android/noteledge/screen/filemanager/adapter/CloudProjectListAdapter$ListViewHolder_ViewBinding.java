/*
 * Fills the list holder's nine view fields, the date line among them, from an inflated item view
 * and clears them on unbind. All lookups happen in the constructor; unbind reverses them and may
 * run only once per instance.
 */
package com.briribex.android.noteledge.screen.filemanager.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class CloudProjectListAdapter$ListViewHolder_ViewBinding implements Unbinder {
    private CloudProjectListAdapter.ListViewHolder target;

    /**
     * A missing id or a view of another class throws an exception naming the quoted field, so
     * these ids must stay in step with the item layout.
     */
    public CloudProjectListAdapter$ListViewHolder_ViewBinding(CloudProjectListAdapter.ListViewHolder target, View source) {
        this.target = target;

        target.cover = Utils.findRequiredViewAsType(source, R.id.clpj_list_cover, "field 'cover'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.clpj_list_title, "field 'title'", TextView.class);
        target.cloudStateImage = Utils.findRequiredViewAsType(source, R.id.clpj_list_cloud_state_image, "field 'cloudStateImage'", ImageView.class);
        target.cloudStateText = Utils.findRequiredViewAsType(source, R.id.clpj_list_cloud_state_text, "field 'cloudStateText'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.clpj_list_date, "field 'date'", TextView.class);
        target.moreEdit = Utils.findRequiredViewAsType(source, R.id.clpj_list_more_operate, "field 'moreEdit'", ImageView.class);
        target.transportLayout = Utils.findRequiredViewAsType(source, R.id.cl_list_transport_frame, "field 'transportLayout'", RelativeLayout.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.cl_list_transport_progress, "field 'progress'", TextView.class);
        target.transportCancel = Utils.findRequiredViewAsType(source, R.id.cl_list_transport_cancel, "field 'transportCancel'", ImageButton.class);
    }

    @Override
    public void unbind() {
        CloudProjectListAdapter.ListViewHolder target = this.target;
        // Guards against a second unbind: the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With the fields nulled, the holder no longer keeps the views reachable.
        target.cover = null;
        target.title = null;
        target.cloudStateImage = null;
        target.cloudStateText = null;
        target.date = null;
        target.moreEdit = null;
        target.transportLayout = null;
        target.progress = null;
        target.transportCancel = null;
    }
}
