/*
 * Binds OnBoardFragment's image, text and join button from a given root view and sends clicks on
 * the join button to the fragment's joinNow through a debouncing listener. unbind clears the
 * fields and removes that listener.
 */
package com.briribex.android.noteledge.screen.onboard.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class OnBoardFragment_ViewBinding implements Unbinder {
  private OnBoardFragment target;

  /**
   * Holds the join button so unbind can remove its click listener.
   */
  private View view7f0902bf;

  public OnBoardFragment_ViewBinding(final OnBoardFragment target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.on_board_fragment_image, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.on_board_fragment_text, "field 'mTextView'", TextView.class);
    // The view is found once and then cast, so the same instance both fills the field and receives
    // the listener.
    view = Utils.findRequiredView(source, R.id.on_board_fragment_join, "field 'mButtons' and method 'joinNow'");
    target.mButtons = Utils.castView(view, R.id.on_board_fragment_join, "field 'mButtons'", Button.class);
    view7f0902bf = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread message, so a burst of taps calls joinNow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.joinNow();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
    target.mButtons = null;

    view7f0902bf.setOnClickListener(null);
    view7f0902bf = null;
  }
}
