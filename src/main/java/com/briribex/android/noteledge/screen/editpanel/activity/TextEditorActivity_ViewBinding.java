/*
 * Connects a TextEditorActivity to its layout: the EditText goes into the vText field, and the
 * cancel and ok buttons get click listeners that call onCancel and onOk. The button views are kept
 * in fields so that unbind can detach those listeners. unbind nulls vText, removes both listeners
 * and may run only once.
 */
package com.briribex.android.noteledge.screen.editpanel.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class TextEditorActivity_ViewBinding implements Unbinder {
    private TextEditorActivity target;

    private View cancelView;
    private View okView;

    public TextEditorActivity_ViewBinding(TextEditorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TextEditorActivity_ViewBinding(final TextEditorActivity target, View source) {
        this.target = target;

        View view;
        target.vText = Utils.findRequiredViewAsType(source, R.id.text, "field 'vText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
        cancelView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first one, so a quick double tap does not call onCancel or onOk twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.ok, "method 'onOk'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOk();
            }
        });
    }

    @Override
    public void unbind() {
        TextEditorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vText = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
