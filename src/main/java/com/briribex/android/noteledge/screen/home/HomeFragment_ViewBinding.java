/*
 * Connects HomeFragment to its inflated layout: the constructor finds the toolbar, card list and
 * add button in the source view and stores the first two in the fragment's fields. It also makes
 * clicks on the button call onClickAddNote. unbind reverses this by clearing those fields and the
 * listener.
 */
package com.briribex.android.noteledge.screen.home;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    private View homeFabView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or has the wrong type, naming the field in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.home_toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_cards, "field 'recyclerView'", RecyclerView.class);

        homeFabView = Utils.findRequiredView(source, R.id.home_fab, "method 'onClickAddNote'");
        // A debouncing listener ignores rapid repeat taps, so one burst of clicks creates one
        // note.
        homeFabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAddNote();
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Unbinding is allowed only once; a second call throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;

        homeFabView.setOnClickListener(null);
        homeFabView = null;
    }
}
