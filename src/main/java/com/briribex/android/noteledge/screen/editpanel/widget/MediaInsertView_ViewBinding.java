/*
 * Attaches a MediaInsertView to the views of its inflated layout. The constructor fills the vRoot
 * and vButtons fields and connects each of the seven clickable views to its handler, and unbind
 * removes all of this again. Each clickable view is kept in its own field so that unbind can
 * remove its listener.
 */
package com.briribex.android.noteledge.screen.editpanel.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class MediaInsertView_ViewBinding implements Unbinder {
  private MediaInsertView target;

  private View stickerView;

  private View textView;

  private View audioView;

  private View videoView;

  private View maskView;

  private View cameraView;

  private View imageView;

  /**
   * Searches the target view itself, which fits MediaInsertView inflating its layout into itself.
   */
  public MediaInsertView_ViewBinding(MediaInsertView target) {
    this(target, target);
  }

  public MediaInsertView_ViewBinding(final MediaInsertView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the given description if the id is missing or the view has
    // the wrong type, so a layout mismatch shows up at binding time.
    target.vRoot = Utils.findRequiredViewAsType(source, R.id.objectInsert, "field 'vRoot'", ViewGroup.class);
    target.vButtons = Utils.findRequiredViewAsType(source, R.id.buttons, "field 'vButtons'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sticker, "method 'onStickerClick'");
    stickerView = view;
    // DebouncingOnClickListener ignores a tap that follows another too closely, so a quick double
    // tap does not start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only onStickerClick receives the clicked view, which it needs for the button's position.
        target.onStickerClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text, "method 'onTextClick'");
    textView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio, "method 'onAudioClick'");
    audioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAudioClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.video, "method 'onVideoClick'");
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mask, "method 'hide'");
    maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hide();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera, "method 'onCameraClick'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image, "method 'onImageClick'");
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageClick();
      }
    });
  }

  @Override
  public void unbind() {
    MediaInsertView target = this.target;
    // A second call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRoot = null;
    target.vButtons = null;

    // Listeners are removed before the fields are cleared, so the views stop calling into the
    // target.
    stickerView.setOnClickListener(null);
    stickerView = null;
    textView.setOnClickListener(null);
    textView = null;
    audioView.setOnClickListener(null);
    audioView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    maskView.setOnClickListener(null);
    maskView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    imageView.setOnClickListener(null);
    imageView = null;
  }
}
