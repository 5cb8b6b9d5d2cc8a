/*
 * Generated ButterKnife binding for the palette holder. The constructor finds the view with id
 * color, casts it into the holder's vColor, and keeps a reference to it so that a click calls
 * onColor through a debouncing listener. unbind may run only once: it clears the field, the
 * listener and its own references, and a second call throws.
 */
package com.briribex.android.noteledge.screen.editpanel.controler;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.editpanel.widget.ColorView;

public class MediaViewControler$ViewHolder_ViewBinding implements Unbinder {
    private MediaViewControler.ViewHolder target;
    private View colorClickView;

    public MediaViewControler$ViewHolder_ViewBinding(final MediaViewControler.ViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is missing, so the
        // inflated layout must contain it.
        view = Utils.findRequiredView(source, R.id.color, "field 'vColor' and method 'onColor'");
        target.vColor = Utils.castView(view, R.id.color, "field \'vColor\'", ColorView.class);
        colorClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onColor();
            }
        });
    }

    @Override
    public void unbind() {
        MediaViewControler.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.vColor = null;
            this.colorClickView.setOnClickListener(null);
            this.colorClickView = null;
        }
    }
}
