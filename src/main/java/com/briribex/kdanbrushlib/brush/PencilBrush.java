/*
 * Configures the pencil brush for a DrawView, keeping color, a texture stamp resource and flags,
 * and building each tuning parameter on first request with a fixed range and default. Every
 * parameter gets this brush at build time, and as their change listener the brush forwards any
 * edit through onChanged to notifyBrushChanged. Speed sensitivity and opacity fade are built
 * enabled, and setSpeedSensitiveEnable has no effect, so the speed parameter stays as built.
 * setColor, setRadius and setBrushRes notify immediately, while type, pile-up, init-from-thin and
 * blending changes are stored silently.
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

public class PencilBrush extends KdanBrush implements BrushParameter.OnBrushParameterChangedListener {

  /**
   * Opacity spans 40 to 255 and starts at 240, used by getOpacity and the static getters.
   */
  private static int MAX_OPACITY = 255;
  private static int MIN_OPACITY = 40;
  private static int DEFAULT_OPACITY = 240;

  /**
   * A narrow radius range of 2 to 16, starting at 4.
   */
  private static int MAX_RADIUS = 16;
  private static int MIN_RADIUS = 2;
  private static int DEFAULT_RADIUS = 4;

  private int type = 0;
  /**
   * Zero means unset; getColor substitutes black.
   */
  private int color;
  /**
   * Zero means unset, since Android resource id 0 is never valid; getBrushRes substitutes the
   * pencil texture.
   */
  private int brushRes;
  private boolean initFromThin = false;
  private boolean pileUp = false;
  private Boolean isBlending = false;

  /**
   * Each parameter is created by its getter on first call and cached afterwards, so its settings
   * are decided once.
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

  public PencilBrush(DrawView view) {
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
    // Because zero is the unset marker, setColor(0) reads back as opaque black.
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
      // 255 != 40, so the opacity parameter is enabled.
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
    // Replaces the cached object and notifies; null makes the next getRadius rebuild the 2 to 16
    // default.
    this.radius = radius;
    notifyBrushChanged();
  }

  @Override
  public BrushSpeedSensitive getSpeedSencitive() {
    if (speedSencitive == null) {
      // Enabled from the start, range 2 to 5 with default 4; setSpeedSensitiveEnable ignores its
      // argument, so the enabled state set here stays.
      speedSencitive = (BrushSpeedSensitive) BrushSpeedSensitive.build(this)
          .setMax(5)
          .setMin(2)
          .setDefault(4)
          .setEnable(true);
    }
    return speedSencitive;
  }

  @Override
  public int getBrushRes() {
    if (brushRes == 0) {
      brushRes = R.drawable.labi05_texture;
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
    // Returns the UNAVAILABLE_IMAGE constant from KdanBrush no matter what setBrushMask received.
    return UNAVAILABLE_IMAGE;
  }

  @Override
  public void setBrushMask(int brushMask) {

  }

  @Override
  public void setSpeedSensitiveEnable(Boolean enableSpeedSensitive) {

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
      // Range 0 to 100, default 60, built disabled.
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
      // Range 50 to 100, starting at the top; enable is not set here, so it keeps what build gives
      // it.
      angleGitter = (BrushAngleGitter) BrushAngleGitter.build(this)
          .setMax(100)
          .setMin(50)
          .setDefault(100);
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
      // Min, max and default all 2, so the distance cannot vary.
      scatterDistance = (BrushScatterDistance) BrushScatterDistance.build(this)
          .setMax(2)
          .setMin(2)
          .setDefault(2);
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
      // The default sits at the 255 maximum, but the parameter is built disabled.
      textureDepth = (BrushTextureDepth) BrushTextureDepth.build(this)
          .setMax(255)
          .setMin(0)
          .setDefault(255)
          .setEnable(false);
    }
    return textureDepth;
  }

  @Override
  public BrushOpacityFade getOpacityFade() {
    if (opacityFade == null) {
      opacityFade = (BrushOpacityFade) BrushOpacityFade.build(this)
          .setMax(100)
          .setMin(60)
          .setDefault(60);
      // Enabled in its own statement but still inside the null check, so it runs only on first
      // build; the range is 60 to 100 with default 60.
      opacityFade.setEnable(true);
    }
    return opacityFade;
  }

  @Override
  public Boolean isBlendingColor() {
    return isBlending;
  }

  @Override
  public void isBlendingColor(boolean blendingColor) {
    // Stored without a change notice.
    isBlending = blendingColor;
  }

  @Override
  public void onChanged(BrushParameter parameter) {
    // The changed parameter is ignored, and a brush-wide change notice goes out.
    notifyBrushChanged();
  }

  /**
   * Static so the pencil limits can be read without an instance.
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
