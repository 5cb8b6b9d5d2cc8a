/*
 * Configures the ink brush used by a DrawView: it holds plain settings (color, stamp resource,
 * pile-up and blending flags) and builds each tuning parameter lazily on the first call to its
 * getter, with a fixed range and default. Every parameter is built with this brush passed in, and
 * this brush implements the parameter-change listener; onChanged turns any reported change into
 * notifyBrushChanged. Only setColor, setRadius and setBrushRes notify directly, while the other
 * setters just store a value. Speed sensitivity is the one parameter whose enable state is copied
 * from a field on every get.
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

public class InkBrush extends KdanBrush implements BrushParameter.OnBrushParameterChangedListener {

  /**
   * Read when the opacity parameter is first built and by the static getters at the bottom, so
   * both report the same 60 to 255 range.
   */
  private static int MAX_OPACITY = 255;
  private static int MIN_OPACITY = 60;
  private static int DEFAULT_OPACITY = 250;

  /**
   * Radius limits, used the same way as the opacity ones: 25 to 100, starting at 35.
   */
  private static int MAX_RADIUS = 100;
  private static int MIN_RADIUS = 25;
  private static int DEFAULT_RADIUS = 35;

  private int type = 0;
  /**
   * Zero means unset; getColor replaces it with black on first read.
   */
  private int color;
  /**
   * Zero means unset, because Android never hands out resource id 0; getBrushRes fills in the
   * default stamp.
   */
  private int brushRes;
  private boolean initFromThin = false;
  private boolean pileUp = false;
  /**
   * Ink starts with blending on, and isBlendingColor returns this value unchanged.
   */
  private Boolean isBlending = true;
  /**
   * Defaults to off and is copied into the speed parameter's enable flag on each getSpeedSencitive
   * call.
   */
  private Boolean enableSpeedSensitive = false;

  /**
   * Each parameter stays null until its getter first runs and is then cached, so its range and
   * default are fixed at first use and later calls return the same object.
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

  public InkBrush(DrawView view) {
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
    // Because zero counts as unset, setColor(0) reads back as opaque black and can never yield a
    // fully transparent color.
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
    // Enabled only when the range is non-empty: here MAX 255 differs from MIN 60, so
    // setEnable(true).
    if (opacity == null) {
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
    // Replaces the cached parameter outright; passing null makes the next getRadius rebuild the 25
    // to 100 default.
    this.radius = radius;
    notifyBrushChanged();
  }

  @Override
  public void setSpeedSensitiveEnable(Boolean enableSpeedSensitive){
    // Sends no change notice, and the parameter is untouched until getSpeedSencitive next runs.
    this.enableSpeedSensitive = enableSpeedSensitive;
  }

  @Override
  public BrushSpeedSensitive getSpeedSencitive() {
    if (speedSencitive == null) {
      speedSencitive = (BrushSpeedSensitive) BrushSpeedSensitive.build(this)
          .setMax(60)
          .setMin(40)
          .setDefault(60);
    }
    // Runs on every call, not only on first build, so the stored flag overrides any setEnable a
    // caller made on the returned object since the last get.
    speedSencitive.setEnable(enableSpeedSensitive);
    return speedSencitive;
  }

  @Override
  public int getBrushRes() {
    if (brushRes == 0) {
      brushRes = R.drawable.lib_brushimage4;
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
    // Always returns the UNAVAILABLE_IMAGE constant from KdanBrush, whatever setBrushMask
    // received.
    return UNAVAILABLE_IMAGE;
  }

  @Override
  public void setBrushMask(int brushMask) {

  }

  @Override
  public BrushSizeGitter getSizeGitter() {
    if (sizeGitter == null) {
      // Built disabled, with a 0 to 2 range around a default of 1.
      sizeGitter = (BrushSizeGitter) BrushSizeGitter.build(this)
          .setMax(2)
          .setMin(0)
          .setDefault(1)
          .setEnable(false);
    }
    return sizeGitter;
  }

  @Override
  public BrushSizeFade getSizeFade() {
    if (sizeFade == null) {
      // Unlike size jitter, size fade starts enabled, at 60 on a 0 to 100 scale.
      sizeFade = (BrushSizeFade) BrushSizeFade.build(this)
          .setMax(100)
          .setMin(0)
          .setDefault(60)
          .setEnable(true);
    }
    return sizeFade;
  }

  @Override
  public BrushAngleGitter getAngleGitter() {
    if (angleGitter == null) {
      angleGitter = (BrushAngleGitter) BrushAngleGitter.build(this)
          .setMax(10)
          .setMin(0)
          .setDefault(10)
          .setEnable(true);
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
      // Scatter starts enabled at its minimum: 2 on a 2 to 5 range.
      scatter = (BrushScatter) BrushScatter.build(this)
          .setMax(5)
          .setMin(2)
          .setDefault(2)
          .setEnable(true);
    }
    return scatter;
  }

  @Override
  public BrushParameter getScatterDistance() {
    if (scatterDistance == null) {
      // Max and min are both 5, so there is no range to move; enable is not set here and keeps
      // whatever build gives it.
      scatterDistance = (BrushScatterDistance) BrushScatterDistance.build(this)
          .setMax(5)
          .setMin(5)
          .setDefault(5);
    }
    return scatterDistance;
  }

  @Override
  public Boolean isPileUp() {
    return pileUp;
  }

  @Override
  public void setPileUp(boolean pileUp) {
    // Stored without notifyBrushChanged, so listeners only see it on the next change that does
    // notify.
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
      // Built disabled even though its range of 0 to 4000 and default of 3000 are set.
      opacityFade = (BrushOpacityFade) BrushOpacityFade.build(this)
          .setMax(4000)
          .setMin(0)
          .setDefault(3000)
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
    // Setter overload of isBlendingColor; it stores the flag without a change notice.
    isBlending = blendingColor;
  }

  @Override
  public void onChanged(BrushParameter parameter) {
    // The argument is ignored: any change to any parameter is reported as a change to the whole
    // brush.
    notifyBrushChanged();
  }

  /**
   * Static so callers can read the ink limits without building a brush or its parameters.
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
