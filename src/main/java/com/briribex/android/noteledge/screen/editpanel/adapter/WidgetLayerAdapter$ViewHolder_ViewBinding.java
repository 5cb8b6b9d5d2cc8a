/*
 * Fills the widgetView field of a WidgetLayerAdapter row holder from the row's item view and
 * clears it again on unbind. There is no decor-view constructor, because a row holder has no
 * window of its own; the caller supplies the item view.
 */
package com.briribex.android.noteledge.screen.editpanel.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class WidgetLayerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WidgetLayerAdapter.ViewHolder target;

    public WidgetLayerAdapter$ViewHolder_ViewBinding(WidgetLayerAdapter.ViewHolder target, View source) {
        this.target = target;

        target.widgetView = Utils.findRequiredViewAsType(source, R.id.widget_view, "field 'widgetView'", ImageView.class);
    }

    @Override
    public void unbind() {
        WidgetLayerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.widgetView = null;
    }
}
