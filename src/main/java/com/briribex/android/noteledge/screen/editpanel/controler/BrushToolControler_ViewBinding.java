/*
 * Connects the brush panel's layout to its BrushToolControler. The constructor looks up each
 * required view, stores the typed ones in the controller's fields and attaches listeners that call
 * the controller's handlers. The views with listeners are also kept in this class's own fields,
 * because unbind nulls the controller's fields first and must still detach those listeners. The
 * controller must declare every field and handler named here, and a missing id or wrong view type
 * fails at construction.
 */
package com.briribex.android.noteledge.screen.editpanel.controler;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.editpanel.widget.BrushView;
import com.briribex.android.noteledge.screen.editpanel.widget.ColorView;
import com.briribex.android.noteledge.screen.editpanel.widget.CurrentColorView;
import com.briribex.android.noteledge.widget.draw.color.HueSeekBar;
import com.briribex.android.noteledge.widget.draw.color.LightnessSeekBar;

/**
 * Binds the brush panel's views and routes its taps, the current colour's long press and the
 * panel mask's touches to BrushToolControler; unbind() undoes every assignment and listener.
 */
public class BrushToolControler_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses it as the bound flag and clears it.
   */
  private BrushToolControler target;

  /**
   * The panel mask, found by a fixed numeric id and used only for its touch listener.
   */
  private View view7f0900df;
  private View viewDone;
  private View viewBrushToolBrush;
  private View viewSize;
  private View viewOpacity;
  private View viewCurrentColor;
  private View viewEraser;
  private View viewPen;
  private View viewPencil;
  private View viewMarker;
  private View viewCrayon;
  private View viewChineseBrush;
  private View viewAirBrash;

  public BrushToolControler_ViewBinding(final BrushToolControler target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // naming the field from the given text, so the controller never receives a null here.
    target.vBrushes = Utils.findRequiredViewAsType(source, R.id.brushes, "field 'vBrushes'", LinearLayout.class);
    target.vColorPalette = Utils.findRequiredViewAsType(source, R.id.color_list, "field 'vColorPalette'", RecyclerView.class);
    // One view backs a field and two handlers, so it is found once and cast separately, and the
    // text names all three for the error message.
    view = Utils.findRequiredView(source, R.id.current_color, "field 'vCurrentColor', method 'onColor', and method 'onColorLongClick'");
    target.vCurrentColor = Utils.castView(view, R.id.current_color, "field 'vCurrentColor'", CurrentColorView.class);
    viewCurrentColor = view;
    // The debouncing listener drops further clicks on any debounced view until a re-enable posted
    // to the main thread runs, so a fast double tap calls onColor only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColor();
      }
    });
    // The controller's boolean is passed on: true consumes the long press, so no click follows on
    // release.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onColorLongClick(p0);
      }
    });
    // Each button follows the same pattern: find the view, cast it into the controller's field,
    // keep the view here and attach a debounced click.
    view = Utils.findRequiredView(source, R.id.brush_tool_brush, "field 'vBrushBtn' and method 'onBrushBtn'");
    target.vBrushBtn = Utils.castView(view, R.id.brush_tool_brush, "field 'vBrushBtn'", ImageView.class);
    viewBrushToolBrush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrushBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.size, "field 'vSize' and method 'onSize'");
    target.vSize = Utils.castView(view, R.id.size, "field 'vSize'", Button.class);
    viewSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.opacity, "field 'vOpacity' and method 'onOpacity'");
    target.vOpacity = Utils.castView(view, R.id.opacity, "field 'vOpacity'", Button.class);
    viewOpacity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpacity();
      }
    });
    // The seven brush choices are BrushView instances, each bound to its own handler, so the
    // controller learns which one was tapped without inspecting the view.
    view = Utils.findRequiredView(source, R.id.eraser, "field 'vEraser' and method 'onEraser'");
    target.vEraser = Utils.castView(view, R.id.eraser, "field 'vEraser'", BrushView.class);
    viewEraser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEraser();
      }
    });
    view = Utils.findRequiredView(source, R.id.pen, "field 'vPen' and method 'onPen'");
    target.vPen = Utils.castView(view, R.id.pen, "field 'vPen'", BrushView.class);
    viewPen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPen();
      }
    });
    view = Utils.findRequiredView(source, R.id.pencil, "field 'vPencil' and method 'onPencil'");
    target.vPencil = Utils.castView(view, R.id.pencil, "field 'vPencil'", BrushView.class);
    viewPencil = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPencil();
      }
    });
    view = Utils.findRequiredView(source, R.id.chinese_brush, "field 'vChineseBrush' and method 'onChineseBrush'");
    target.vChineseBrush = Utils.castView(view, R.id.chinese_brush, "field 'vChineseBrush'", BrushView.class);
    viewChineseBrush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChineseBrush();
      }
    });
    view = Utils.findRequiredView(source, R.id.crayon, "field 'vCrayon' and method 'onCrayon'");
    target.vCrayon = Utils.castView(view, R.id.crayon, "field 'vCrayon'", BrushView.class);
    viewCrayon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrayon();
      }
    });
    view = Utils.findRequiredView(source, R.id.marker, "field 'vMarker' and method 'onMarker'");
    target.vMarker = Utils.castView(view, R.id.marker, "field 'vMarker'", BrushView.class);
    viewMarker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarker();
      }
    });
    view = Utils.findRequiredView(source, R.id.air_brash, "field 'vAirBrush' and method 'onAirBrush'");
    target.vAirBrush = Utils.castView(view, R.id.air_brash, "field 'vAirBrush'", BrushView.class);
    viewAirBrash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAirBrush();
      }
    });
    // The colour, size, opacity and brush frames and their bars get no listeners, so unbind only
    // nulls them.
    target.vHslFrame = Utils.findRequiredViewAsType(source, R.id.hsl, "field 'vHslFrame'", ViewGroup.class);
    target.vHslHueBar = Utils.findRequiredViewAsType(source, R.id.hsl_hue_bar, "field 'vHslHueBar'", HueSeekBar.class);
    target.vHslHue = Utils.findRequiredViewAsType(source, R.id.hsl_hue, "field 'vHslHue'", TextView.class);
    target.vHslColorSample = Utils.findRequiredViewAsType(source, R.id.hsl_color_sample, "field 'vHslColorSample'", ColorView.class);
    target.vHslLight = Utils.findRequiredViewAsType(source, R.id.hsl_light, "field 'vHslLight'", TextView.class);
    target.vHslLightBar = Utils.findRequiredViewAsType(source, R.id.hsl_light_bar, "field 'vHslLightBar'", LightnessSeekBar.class);
    target.vSizeFrame = Utils.findRequiredViewAsType(source, R.id.size_frame, "field 'vSizeFrame'", ViewGroup.class);
    target.vSizeBar = Utils.findRequiredViewAsType(source, R.id.size_bar, "field 'vSizeBar'", SeekBar.class);
    target.vOpacityFrame = Utils.findRequiredViewAsType(source, R.id.opacity_frame, "field 'vOpacityFrame'", ViewGroup.class);
    target.vOpacityBar = Utils.findRequiredViewAsType(source, R.id.opacity_bar, "field 'vOpacityBar'", SeekBar.class);
    target.vBrushFrame = Utils.findRequiredViewAsType(source, R.id.brush_frame, "field 'vBrushFrame'", ViewGroup.class);
    // 2131296479 is 0x7f0900df, pinned to R.id.brush_tool_mask in res/values/public.xml.
    view = Utils.findRequiredView(source, 2131296479, "method 'onBrushToolMask'");
    view7f0900df = view;
    // The controller's result is returned: true consumes the touch here, and false hands it on to
    // the mask's own onTouchEvent.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onBrushToolMask(p1);
      }
    });
    // The done button has no field, only a listener, so unbind only detaches it.
    view = Utils.findRequiredView(source, R.id.done, "method 'onDone'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDone();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target null and throws, so callers must call it only once.
    BrushToolControler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the controller from holding the views after teardown.
    target.vBrushes = null;
    target.vColorPalette = null;
    target.vCurrentColor = null;
    target.vBrushBtn = null;
    target.vSize = null;
    target.vOpacity = null;
    target.vEraser = null;
    target.vPen = null;
    target.vPencil = null;
    target.vChineseBrush = null;
    target.vCrayon = null;
    target.vMarker = null;
    target.vAirBrush = null;
    target.vHslFrame = null;
    target.vHslHueBar = null;
    target.vHslHue = null;
    target.vHslColorSample = null;
    target.vHslLight = null;
    target.vHslLightBar = null;
    target.vSizeFrame = null;
    target.vSizeBar = null;
    target.vOpacityFrame = null;
    target.vOpacityBar = null;
    target.vBrushFrame = null;

    // Listeners are removed through this class's own references because the controller's fields
    // are already null. The anonymous listeners capture target, so leaving them in place would
    // keep the controller reachable from the views.
    viewCurrentColor.setOnClickListener(null);
    viewCurrentColor.setOnLongClickListener(null);
    viewCurrentColor = null;
    viewBrushToolBrush.setOnClickListener(null);
    viewBrushToolBrush = null;
    viewSize.setOnClickListener(null);
    viewSize = null;
    viewOpacity.setOnClickListener(null);
    viewOpacity = null;
    viewEraser.setOnClickListener(null);
    viewEraser = null;
    viewPen.setOnClickListener(null);
    viewPen = null;
    viewPencil.setOnClickListener(null);
    viewPencil = null;
    viewChineseBrush.setOnClickListener(null);
    viewChineseBrush = null;
    viewCrayon.setOnClickListener(null);
    viewCrayon = null;
    viewMarker.setOnClickListener(null);
    viewMarker = null;
    viewAirBrash.setOnClickListener(null);
    viewAirBrash = null;
    // The mask had a touch listener rather than a click one, so that is the listener cleared.
    view7f0900df.setOnTouchListener(null);
    view7f0900df = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
