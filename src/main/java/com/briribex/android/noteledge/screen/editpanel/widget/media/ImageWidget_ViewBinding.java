/*
 * Finds ImageWidget's root and image views by id in source and assigns them to its fields, sending
 * the image view's touches to onImageTouch. unbind undoes this. Each required lookup throws if the
 * id is missing or has the wrong type, and the message names the field.
 */
package com.briribex.android.noteledge.screen.editpanel.widget.media;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class ImageWidget_ViewBinding implements Unbinder {
    private ImageWidget target;

    private View imageViewTouch;

    public ImageWidget_ViewBinding(ImageWidget target) {
        // Uses the widget as its own source, because its layout is inflated into itself.
        this(target, target);
    }

    public ImageWidget_ViewBinding(final ImageWidget target, View source) {
        this.target = target;

        View view;
        target.vRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'vRoot'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.image, "field 'imageView' and method 'onImageTouch'");
        target.imageView = Utils.castView(view, R.id.image, "field 'imageView'", ImageView.class);
        imageViewTouch = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                return target.onImageTouch(touchedView, event);
            }
        });
    }

    @Override
    public void unbind() {
        ImageWidget target = this.target;
        // A second unbind throws, because target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vRoot = null;
        target.imageView = null;

        // Removing the listener stops the image view from calling into the released widget.
        imageViewTouch.setOnTouchListener(null);
        imageViewTouch = null;
    }
}
