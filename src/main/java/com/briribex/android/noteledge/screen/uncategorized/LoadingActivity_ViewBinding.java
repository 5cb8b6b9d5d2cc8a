/*
 * Connects `LoadingActivity`'s `loadingIcon` field to the `loading_image` view, and clears it
 * again in `unbind`.
 */
package com.briribex.android.noteledge.screen.uncategorized;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class LoadingActivity_ViewBinding implements Unbinder {
    private LoadingActivity target;

    public LoadingActivity_ViewBinding(LoadingActivity target) {
        // Uses the activity window's decor view as the root to search for views.
        this(target, target.getWindow().getDecorView());
    }

    public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
        this.target = target;

        target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'loadingIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        LoadingActivity target = this.target;
        // A second `unbind` throws, because the target reference is dropped on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingIcon = null;
    }
}
