/*
 * Connects one palette swatch's ViewHolder to its item layout. The constructor finds the
 * R.id.color view in the item, casts it to ColorView and stores it in vColor. It also gives that
 * view a debounced click listener that calls the holder's onColor, and unbind reverses all of
 * this.
 */
package com.briribex.android.noteledge.screen.editpanel.controler;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.editpanel.widget.ColorView;

public class BrushToolControler$ViewHolder_ViewBinding implements Unbinder {
    private BrushToolControler.ViewHolder target;

    private View view7f09019c;

    public BrushToolControler$ViewHolder_ViewBinding(final BrushToolControler.ViewHolder target, View source) {
        this.target = target;

        View view;
        target.vColor = Utils.castView(view = Utils.findRequiredView(source, R.id.color, "field \'vColor\' and method \'onColor\'"), R.id.color, "field \'vColor\'", ColorView.class);
        view7f09019c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onColor();
            }
        });
    }

    @Override
    public void unbind() {
        BrushToolControler.ViewHolder target = this.target;
        // Bindings can be cleared only once: a second unbind throws because target has already
        // been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vColor = null;

        // The listener is removed so the item view no longer holds the anonymous listener, which
        // captures the holder.
        view7f09019c.setOnClickListener(null);
        view7f09019c = null;
    }
}
