/*
 * Connects the VideoWidget's layout views to its fields and handlers: the root view forwards
 * touches to onAudioTouch, the play view forwards clicks to playPopupVideo, and the thumbnail
 * field is filled. unbind clears the listeners and fields and can succeed only once, throwing on a
 * second call.
 */
package com.briribex.android.noteledge.screen.editpanel.widget.media;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class VideoWidget_ViewBinding implements Unbinder {
  private VideoWidget target;

  private View rootTouchView;
  private View playButtonView;

  public VideoWidget_ViewBinding(VideoWidget target) {
    // Uses the widget itself as the view tree to search for the bound views.
    this(target, target);
  }

  public VideoWidget_ViewBinding(VideoWidget target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root, "field 'vRoot' and method 'onAudioTouch'");
    target.vRoot = Utils.castView(view, R.id.root, "field 'vRoot'", ViewGroup.class);
    rootTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onAudioTouch(p0, p1);
      }
    });
    target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnailView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.play, "method 'playPopupVideo'");
    playButtonView = view;
    // The debouncing listener drops a click that follows too closely on another, so a double tap
    // does not launch the player twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playPopupVideo();
      }
    });
  }

  @Override
  public void unbind() {
    VideoWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRoot = null;
    target.thumbnailView = null;

    // Removing the listeners stops later touches and clicks from reaching the cleared widget.
    rootTouchView.setOnTouchListener(null);
    rootTouchView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
  }
}
