/*
 * Looks up six views of a preview screen inside a root view and stores them in the matching fields
 * of a PreviewActivity, then clears those fields again on unbind. The one-argument constructor
 * uses the activity window's decor view as the root, so binding has to happen after the content
 * view is set. Each lookup throws if a view id is absent or the view has another type, and the
 * quoted field name goes into that error message.
 */
package com.briribex.android.noteledge.screen.editpanel.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.editpanel.widget.MediaViewContainer;
import com.briribex.kdanbrushlib.widget.BackgroundView;
import com.briribex.kdanbrushlib.widget.DrawView;
import com.briribex.kdanbrushlib.widget.ScaleHandlerView;

public class PreviewActivity_ViewBinding implements Unbinder {
    private PreviewActivity target;

    public PreviewActivity_ViewBinding(PreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.backgroundView = Utils.findRequiredViewAsType(source, R.id.background_view, "field 'backgroundView'", BackgroundView.class);
        target.drawView = Utils.findRequiredViewAsType(source, R.id.drawerview, "field 'drawView'", DrawView.class);
        target.mediaViewContainer = Utils.findRequiredViewAsType(source, R.id.media_view, "field 'mediaViewContainer'", MediaViewContainer.class);
        target.scaleHandlerView = Utils.findRequiredViewAsType(source, R.id.scalehandler, "field 'scaleHandlerView'", ScaleHandlerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PreviewActivity target = this.target;
        // unbind may run only once per binding: the target reference is nulled right after this
        // check, so a second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.backgroundView = null;
        target.drawView = null;
        target.mediaViewContainer = null;
        target.scaleHandlerView = null;
        target.progressBar = null;
    }
}
