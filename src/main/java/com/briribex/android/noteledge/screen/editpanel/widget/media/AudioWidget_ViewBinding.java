/*
 * Connects AudioWidget to the views in its inflated layout and routes touches on the root view to
 * onImageTouch. The constructor looks up each required view by id and assigns it to the widget's
 * matching field. unbind later clears these fields and detaches the touch listener, and it can run
 * only once per binding.
 */
package com.briribex.android.noteledge.screen.editpanel.widget.media;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class AudioWidget_ViewBinding implements Unbinder {
    private AudioWidget target;

    private View rootView;

    public AudioWidget_ViewBinding(AudioWidget target) {
        // With a single argument, the widget itself is the view tree searched for the child ids.
        this(target, target);
    }

    public AudioWidget_ViewBinding(final AudioWidget target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent, and the description text names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onImageTouch'");
        target.root = Utils.castView(view, R.id.root, "field 'root'", ViewGroup.class);
        // Kept so unbind can remove the touch listener it installed.
        rootView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onImageTouch(p0, p1);
            }
        });
        target.btnWrapper = Utils.findRequiredViewAsType(source, R.id.btn_wrapper, "field 'btnWrapper'", ViewGroup.class);
        target.audioPlayProgress = Utils.findRequiredViewAsType(source, R.id.audio_play_progress, "field 'audioPlayProgress'", ViewGroup.class);
        target.audioPlay = Utils.findRequiredViewAsType(source, R.id.audio_play, "field 'audioPlay'", ImageView.class);
        target.audioRec = Utils.findRequiredViewAsType(source, R.id.audio_rec, "field 'audioRec'", ImageView.class);
        target.recWrapper = Utils.findRequiredViewAsType(source, R.id.rec_wrapper, "field 'recWrapper'", ViewGroup.class);
        target.recTime = Utils.findRequiredViewAsType(source, R.id.rec_time, "field 'recTime'", TextView.class);
        target.audioPlayProgressBar = Utils.findRequiredViewAsType(source, R.id.audio_play_progressBar, "field 'audioPlayProgressBar'", ProgressBar.class);
        target.audioPlayTime = Utils.findRequiredViewAsType(source, R.id.audio_play_time, "field 'audioPlayTime'", TextView.class);
    }

    @Override
    public void unbind() {
        AudioWidget target = this.target;
        // Clearing target first means a second unbind throws instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.btnWrapper = null;
        target.audioPlayProgress = null;
        target.audioPlay = null;
        target.audioRec = null;
        target.recWrapper = null;
        target.recTime = null;
        target.audioPlayProgressBar = null;
        target.audioPlayTime = null;

        rootView.setOnTouchListener(null);
        rootView = null;
    }
}
