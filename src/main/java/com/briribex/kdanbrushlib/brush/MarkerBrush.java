/*
 * Configures the marker brush for a DrawView: color, an oval stamp resource, and a set of
 * parameters that are each created on first get and then reused. Every parameter is built with
 * this brush, and because the brush is their change listener, onChanged forwards any edit to
 * notifyBrushChanged. Apart from opacity and radius, every parameter whose getter sets an enable
 * state is built disabled, and most are pinned to a single value. Pile-up starts on and blending
 * off, and setColor, setRadius and setBrushRes are the only setters that send a change notice.
 */
package com.briribex.kdanbrushlib.brush;

import android.graphics.Color;

import com.briribex.kdanbrushlib.R;
import com.briribex.kdanbrushlib.model.KdanBrush;
import com.briribex.kdanbrushlib.model.brushparams.BrushAngleGitter;
import com.briribex.kdanbrushlib.model.brushparams.BrushOpacity;
import com.briribex.kdanbrushlib.model.brushparams.BrushOpacityFade;
import com.briribex.kdanbrushlib.model.brushparams.BrushParameter;
import com.briribex.kdanbrushlib.model.brushparams.BrushRadian;
import com.briribex.kdanbrushlib.model.brushparams.BrushRadius;
import com.briribex.kdanbrushlib.model.brushparams.BrushScatter;
import com.briribex.kdanbrushlib.model.brushparams.BrushScatterDistance;
import com.briribex.kdanbrushlib.model.brushparams.BrushSizeFade;
import com.briribex.kdanbrushlib.model.brushparams.BrushSizeGitter;
import com.briribex.kdanbrushlib.model.brushparams.BrushSpeedSensitive;
import com.briribex.kdanbrushlib.model.brushparams.BrushTextureDepth;
import com.briribex.kdanbrushlib.widget.DrawView;

public class MarkerBrush extends KdanBrush implements BrushParameter.OnBrushParameterChangedListener {

  /**
   * Opacity runs from 1 to 255, so the marker can be made almost fully transparent; these values
   * feed getOpacity and the static getters.
   */
  private static int MAX_OPACITY = 255;
  private static int MIN_OPACITY = 1;
  private static int DEFAULT_OPACITY = 200;

  /**
   * Radius runs from 8 to 60 with a start of 20.
   */
  private static int MAX_RADIUS = 60;
  private static int MIN_RADIUS = 8;
  private static int DEFAULT_RADIUS = 20;

  private int type = 0;
  /**
   * Zero stands for unset; getColor turns it into black.
   */
  private int color;
  /**
   * Zero stands for unset; getBrushRes fills in the oval stamp.
   */
  private int brushRes;
  private boolean initFromThin = false;
  /**
   * The marker starts with pile-up on, and setPileUp changes it without notifying.
   */
  private boolean pileUp = true;
  private Boolean isBlending = false;

  /**
   * Null until the matching getter first runs; after that the same object is returned, so range
   * and default are set only once.
   */
  private BrushOpacity opacity;
  private BrushRadius radius;
  private BrushRadian radian;
  private BrushSpeedSensitive speedSencitive;
  private BrushSizeGitter sizeGitter;
  private BrushSizeFade sizeFade;
  private BrushAngleGitter angleGitter;
  private BrushScatter scatter;
  private BrushScatterDistance scatterDistance;
  private BrushTextureDepth textureDepth;
  private BrushOpacityFade opacityFade;

  public MarkerBrush(DrawView view) {
    super(view);
  }

  @Override
  public int getType() {
    return type;
  }

  @Override
  public void setType(int type) {
    this.type = type;
  }

  @Override
  public int getColor() {
    // Zero counts as unset, so a stored color of 0 comes back as opaque black.
    if (color == 0) {
      color = Color.BLACK;
    }
    return color;
  }

  @Override
  public void setColor(int color) {
    this.color = color;
    notifyBrushChanged();
  }

  @Override
  public BrushOpacity getOpacity() {
    if (opacity == null) {
      // setEnable(MAX_OPACITY != MIN_OPACITY) evaluates 255 != 1, giving an enabled slider.
      opacity = (BrushOpacity) BrushOpacity.build(this)
          .setMax(MAX_OPACITY)
          .setMin(MIN_OPACITY)
          .setDefault(DEFAULT_OPACITY)
          .setEnable(MAX_OPACITY != MIN_OPACITY);
    }
    return opacity;
  }

  @Override
  public BrushRadius getRadius() {
    if (radius == null) {
      radius = (BrushRadius) BrushRadius.build(this)
          .setMax(MAX_RADIUS)
          .setMin(MIN_RADIUS)
          .setDefault(DEFAULT_RADIUS)
          .setEnable(MAX_RADIUS != MIN_RADIUS);
    }
    return radius;
  }

  @Override
  public void setRadius(BrushRadius radius) {
    // Swapping in a new parameter notifies at once; null makes the next getRadius rebuild the 8 to
    // 60 default.
    this.radius = radius;
    notifyBrushChanged();
  }

  @Override
  public void setSpeedSensitiveEnable(Boolean enableSpeedSensitive){

  }

  @Override
  public BrushSpeedSensitive getSpeedSencitive() {
    if (speedSencitive == null) {
      // Pinned at 10 with min, max and default equal, and disabled.
      speedSencitive = (BrushSpeedSensitive) BrushSpeedSensitive.build(this)
          .setMax(10)
          .setMin(10)
          .setDefault(10)
          .setEnable(false);
    }
    return speedSencitive;
  }

  @Override
  public int getBrushRes() {
    if (brushRes == 0) {
      brushRes = R.drawable.brush_oval;
    }
    return brushRes;
  }

  @Override
  public void setBrushRes(int brushRes) {
    this.brushRes = brushRes;
    notifyBrushChanged();
  }

  @Override
  public int getBrushMask() {
    // Returns the UNAVAILABLE_IMAGE constant from KdanBrush; setBrushMask stores nothing, so this
    // never changes.
    return UNAVAILABLE_IMAGE;
  }

  @Override
  public void setBrushMask(int brushMask) {

  }

  @Override
  public BrushSizeGitter getSizeGitter() {
    if (sizeGitter == null) {
      // Pinned at 11 and disabled.
      sizeGitter = (BrushSizeGitter) BrushSizeGitter.build(this)
          .setMax(11)
          .setMin(11)
          .setDefault(11)
          .setEnable(false);
    }
    return sizeGitter;
  }

  @Override
  public BrushSizeFade getSizeFade() {
    if (sizeFade == null) {
      // Has a real 0 to 100 range, default 60, but starts disabled.
      sizeFade = (BrushSizeFade) BrushSizeFade.build(this)
          .setMax(100)
          .setMin(0)
          .setDefault(60)
          .setEnable(false);
    }
    return sizeFade;
  }

  @Override
  public BrushAngleGitter getAngleGitter() {
    if (angleGitter == null) {
      // Range 5 to 6, default 5, disabled.
      angleGitter = (BrushAngleGitter) BrushAngleGitter.build(this)
          .setMax(6)
          .setMin(5)
          .setDefault(5)
          .setEnable(false);
    }
    return angleGitter;
  }

  @Override
  public boolean getInitFromThin() {
    return initFromThin;
  }

  @Override
  public void setInitFromThin(boolean initFromThin) {
    this.initFromThin = initFromThin;
  }

  @Override
  public BrushScatter getScatter() {
    if (scatter == null) {
      // Pinned at 1 and disabled.
      scatter = (BrushScatter) BrushScatter.build(this)
          .setMax(1)
          .setMin(1)
          .setDefault(1)
          .setEnable(false);
    }
    return scatter;
  }

  @Override
  public BrushParameter getScatterDistance() {
    if (scatterDistance == null) {
      // Min, max and default all 1; enable is not set here, so it stays as build leaves it.
      scatterDistance = (BrushScatterDistance) BrushScatterDistance.build(this)
          .setMax(1)
          .setMin(1)
          .setDefault(1);
    }
    return scatterDistance;
  }

  @Override
  public Boolean isPileUp() {
    return pileUp;
  }

  @Override
  public void setPileUp(boolean pileUp) {
    this.pileUp = pileUp;
  }

  @Override
  public BrushTextureDepth getTextureDepth() {
    if (textureDepth == null) {
      textureDepth = (BrushTextureDepth) BrushTextureDepth.build(this)
          .setMax(255)
          .setMin(0)
          .setDefault(100)
          .setEnable(false);
    }
    return textureDepth;
  }

  @Override
  public BrushOpacityFade getOpacityFade() {
    if (opacityFade == null) {
      // Range 0 to 1000 with the default at the top, 1000, and disabled.
      opacityFade = (BrushOpacityFade) BrushOpacityFade.build(this)
          .setMax(1000)
          .setMin(0)
          .setDefault(1000)
          .setEnable(false);
    }
    return opacityFade;
  }

  @Override
  public Boolean isBlendingColor() {
    return isBlending;
  }

  @Override
  public void isBlendingColor(boolean blendingColor) {
    // Stores the flag without a change notice.
    isBlending = blendingColor;
  }

  @Override
  public void onChanged(BrushParameter parameter) {
    // Whatever parameter changed, the whole brush is reported changed.
    notifyBrushChanged();
  }

  /**
   * Static accessors expose the marker limits without an instance.
   */
  public static int getMaxOpacity() {
    return MAX_OPACITY;
  }

  public static int getMinOpacity() {
    return MIN_OPACITY;
  }

  public static int getDefaultOpacity() {
    return DEFAULT_OPACITY;
  }

  public static int getMaxRadius() {
    return MAX_RADIUS;
  }

  public static int getMinRadius() {
    return MIN_RADIUS;
  }

  public static int getDefaultRadius() {
    return DEFAULT_RADIUS;
  }
}
