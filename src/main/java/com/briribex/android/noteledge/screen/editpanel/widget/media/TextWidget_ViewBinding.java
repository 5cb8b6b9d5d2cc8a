/*
 * Finds TextWidget's root and text views by id in source and assigns them to its fields, sending
 * the root's touches to onAudioTouch. unbind undoes this. Each required lookup throws if the id is
 * missing or has the wrong type, and the message names the field.
 */
package com.briribex.android.noteledge.screen.editpanel.widget.media;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class TextWidget_ViewBinding implements Unbinder {
    private TextWidget target;

    private View rootViewTouch;

    public TextWidget_ViewBinding(TextWidget target) {
        // Uses the widget as its own source, because its layout is inflated into itself.
        this(target, target);
    }

    public TextWidget_ViewBinding(final TextWidget target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.root, "field 'rootView' and method 'onAudioTouch'");
        target.rootView = Utils.castView(view, R.id.root, "field 'rootView'", RelativeLayout.class);
        rootViewTouch = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                return target.onAudioTouch(touchedView, event);
            }
        });
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        TextWidget target = this.target;
        // A second unbind throws, because target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.textView = null;

        // Removing the listener stops the root view from calling into the released widget.
        rootViewTouch.setOnTouchListener(null);
        rootViewTouch = null;
    }
}
