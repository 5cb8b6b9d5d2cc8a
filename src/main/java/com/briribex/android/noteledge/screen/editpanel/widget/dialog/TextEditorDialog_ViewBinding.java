/*
 * Connects a TextEditorDialog to its inflated layout through ButterKnife. The constructor looks up
 * each required view by id, assigns the five widget fields on the dialog, and attaches click
 * listeners that forward to the dialog's handler methods. Each clickable view is also kept in a
 * field of its own so that unbind can detach its listener later. unbind reverses all of this and
 * can succeed only once per binding.
 */
package com.briribex.android.noteledge.screen.editpanel.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;

public class TextEditorDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as cleared.
   */
  private TextEditorDialog target;

  /**
   * These fields hold the clickable views only so unbind can remove their listeners. The bold and
   * italic views are also stored on the dialog; the OK and color views are not.
   */
  private View view2131296460;

  private View view2131297016;

  private View view2131297285;

  private View view2131296669;

  private View view2131296670;

  private View view2131296671;

  private View view2131296672;

  private View view2131296673;

  private View view2131296674;

  private View view2131296675;

  private View view2131296676;

  private View view2131296677;

  private View view2131296678;

  public TextEditorDialog_ViewBinding(TextEditorDialog target, View source) {
    this.target = target;

    View view;
    // The description string names the field or method in the exception thrown when the layout
    // lacks the id, so a missing view fails here rather than on first use.
    target.vText = Utils.findRequiredViewAsType(source, R.id.text, "field 'vText'", EditText.class);
    // Views that are both fields and click targets are found once, cast to ImageButton for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.bold, "field 'vBold' and method 'onBold'");
    target.vBold = Utils.castView(view, R.id.bold, "field 'vBold'", ImageButton.class);
    view2131296460 = view;
    // The debouncing listener ignores further clicks until the main thread has processed the
    // previous one, so a fast double tap calls onBold once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBold();
      }
    });
    view = Utils.findRequiredView(source, R.id.italic, "field 'vItalic' and method 'onItalic'");
    target.vItalic = Utils.castView(view, R.id.italic, "field 'vItalic'", ImageButton.class);
    view2131297016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItalic();
      }
    });
    target.vSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'vSize'", TextView.class);
    target.vSeekbar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'vSeekbar'", SeekBar.class);
    // OK is bound by method only, since the dialog has no field for it.
    view = Utils.findRequiredView(source, R.id.ok, "method 'onOk'");
    view2131297285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOk();
      }
    });
    // Each color swatch is wired the same way to its own handler. The ids must exist in the
    // layout, or binding throws while onCreateDialog runs.
    view = Utils.findRequiredView(source, R.id.color_000, "method 'onColor000'");
    view2131296669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColor000();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_00f, "method 'onColor00F'");
    view2131296670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColor00F();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_0f0, "method 'onColor0F0'");
    view2131296671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColor0F0();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_0ff, "method 'onColor0FF'");
    view2131296672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColor0FF();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_90f, "method 'onColor90F'");
    view2131296673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColor90F();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_f00, "method 'onColorF00'");
    view2131296674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColorF00();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_f0f, "method 'onColorF0F'");
    view2131296675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColorF0F();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_f60, "method 'onColorF60'");
    view2131296676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColorF60();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_ff0, "method 'onColorFF0'");
    view2131296677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColorFF0();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_fff, "method 'onColorFFF'");
    view2131296678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColorFFF();
      }
    });
  }

  @Override
  public void unbind() {
    TextEditorDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's widget fields are null, so its handlers must not run again until it
    // is bound anew.
    target.vText = null;
    target.vBold = null;
    target.vItalic = null;
    target.vSize = null;
    target.vSeekbar = null;

    // Removing each listener stops a click on a view that outlives the binding from reaching the
    // dialog; the field is then cleared too.
    view2131296460.setOnClickListener(null);
    view2131296460 = null;
    view2131297016.setOnClickListener(null);
    view2131297016 = null;
    view2131297285.setOnClickListener(null);
    view2131297285 = null;
    view2131296669.setOnClickListener(null);
    view2131296669 = null;
    view2131296670.setOnClickListener(null);
    view2131296670 = null;
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131296672.setOnClickListener(null);
    view2131296672 = null;
    view2131296673.setOnClickListener(null);
    view2131296673 = null;
    view2131296674.setOnClickListener(null);
    view2131296674 = null;
    view2131296675.setOnClickListener(null);
    view2131296675 = null;
    view2131296676.setOnClickListener(null);
    view2131296676 = null;
    view2131296677.setOnClickListener(null);
    view2131296677 = null;
    view2131296678.setOnClickListener(null);
    view2131296678 = null;
  }
}
