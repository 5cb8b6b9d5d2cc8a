/*
 * Supplies the settings of another brush kind: a color, a brush image and tunable parameters, each
 * built lazily with fixed bounds, given this brush at build time, and cached. onChanged, setColor,
 * setRadius and setBrushRes call notifyBrushChanged. Opacity is pinned at 255 and built disabled,
 * while radius runs from 20 to 70. Speed sensitivity can be switched on or off: the flag is stored
 * and copied onto the parameter on every getSpeedSencitive call. Scatter and opacity fade are
 * built enabled, the remaining fixed parameters are built disabled, and initFromThin is held at
 * false.
 */
package com.briribex.kdanbrushlib.brush;

import android.graphics.Color;

import com.briribex.kdanbrushlib.R;
import com.briribex.kdanbrushlib.model.KdanBrush;
import com.briribex.kdanbrushlib.model.brushparams.BrushAngleGitter;
import com.briribex.kdanbrushlib.model.brushparams.BrushOpacity;
import com.briribex.kdanbrushlib.model.brushparams.BrushOpacityFade;
import com.briribex.kdanbrushlib.model.brushparams.BrushParameter;
import com.briribex.kdanbrushlib.model.brushparams.BrushRadius;
import com.briribex.kdanbrushlib.model.brushparams.BrushScatter;
import com.briribex.kdanbrushlib.model.brushparams.BrushScatterDistance;
import com.briribex.kdanbrushlib.model.brushparams.BrushSizeFade;
import com.briribex.kdanbrushlib.model.brushparams.BrushSizeGitter;
import com.briribex.kdanbrushlib.model.brushparams.BrushSpeedSensitive;
import com.briribex.kdanbrushlib.model.brushparams.BrushTextureDepth;
import com.briribex.kdanbrushlib.widget.DrawView;

public class ChineseBrush extends KdanBrush implements BrushParameter.OnBrushParameterChangedListener {

    private BrushOpacity opacity;
    private BrushRadius radius;
    private BrushAngleGitter angleGitter;
    private BrushScatter scatter;
    private BrushOpacityFade opacityFade;
    private BrushTextureDepth textureDepth;
    private BrushScatterDistance scatterDistance;
    private BrushSpeedSensitive speedSencitive;
    /**
     * pileUp and isBlending are plain flags; their setters store the value without calling
     * notifyBrushChanged.
     */
    private boolean pileUp = false;
    private int type = 0;
    private int brushRes;
    private BrushSizeGitter sizeGitter;
    private BrushSizeFade sizeFade;
    private Boolean isBlending = true;
    private int color;
    /**
     * Starts true, so speed sensitivity is on until setSpeedSensitiveEnable turns it off.
     */
    private Boolean enableSpeedSensitive = true;
    private boolean initFromThin = false;
    /**
     * With max, min and default opacity all 255, getOpacity builds the parameter disabled; radius
     * defaults to 40 within 20 to 70.
     */
    private static int MAX_OPACITY = 255;
    private static int MIN_OPACITY = 255;
    private static int DEFAULT_OPACITY = 255;
    private static int MAX_RADIUS = 70;
    private static int MIN_RADIUS = 20;
    private static int DEFAULT_RADIUS = 40;


    public ChineseBrush(DrawView mDrawView) {
        super(mDrawView);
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
    public void setBrushMask(int mask) {

    }

    @Override
    public int getColor() {
        // Zero counts as unset and is replaced by opaque black on the next read.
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
            // Built once and cached; setEnable receives false because the two opacity bounds are
            // equal.
            opacity = (BrushOpacity) BrushOpacity.build(this)
                    .setMax(MAX_OPACITY)
                    .setMin(MIN_OPACITY)
                    .setDefault(DEFAULT_OPACITY)
                    .setEnable(MAX_OPACITY!=MIN_OPACITY);
        }
        return opacity;
    }


    @Override
    public BrushRadius getRadius() {
        if (radius == null) {
            // setEnable receives true here, since 70 differs from 20.
            radius = (BrushRadius) BrushRadius.build(this)
                    .setMax(MAX_RADIUS)
                    .setMin(MIN_RADIUS)
                    .setDefault(DEFAULT_RADIUS)
                    .setEnable(MAX_RADIUS!=MIN_RADIUS);
        }
        return radius;
    }

    //粗细
    @Override
    public void setRadius(BrushRadius radius) {
        // The given object replaces the cached one, so later getRadius calls return it instead of
        // building one from the constants.
        this.radius = radius;
        notifyBrushChanged();
    }

    @Override
    public void setSpeedSensitiveEnable(Boolean enable) {
        // Only the flag changes here; the parameter picks it up on the next getSpeedSencitive
        // call. For example, setSpeedSensitiveEnable(false) then getSpeedSencitive() returns the
        // cached parameter with enable set to false.
        this.enableSpeedSensitive = enable;
    }

    @Override
    public BrushSpeedSensitive getSpeedSencitive() {
        if (speedSencitive == null) {
            speedSencitive = (BrushSpeedSensitive) BrushSpeedSensitive.build(this)
                    .setMax(100)
                    .setMin(60)
                    .setDefault(100);
        }
        // This runs on every call, not only when the parameter is built, so the stored flag
        // overrides any enable state set on the cached object in between.
        speedSencitive.setEnable(enableSpeedSensitive);
        return speedSencitive;
    }

    @Override
    public int getBrushRes() {
        if (brushRes == 0) {
            // A brushRes of 0 means unset and falls back to the bundled brush image.
            brushRes = R.drawable.lib_brush_chinese5;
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
        // The mask is never stored: setBrushMask does nothing and this always returns
        // UNAVAILABLE_IMAGE.
        return UNAVAILABLE_IMAGE;
    }

    @Override
    public BrushSizeGitter getSizeGitter() {
        if (sizeGitter == null) {
            sizeGitter = (BrushSizeGitter) BrushSizeGitter.build(this)
                    .setMax(100)
                    .setMin(0)
                    .setDefault(0);
            // The enable state is set once, after the chained build, so it applies only to the
            // newly cached object.
            sizeGitter.setEnable(false);
        }
        return sizeGitter;
    }

    @Override
    public BrushSizeFade getSizeFade() {
        if (sizeFade == null) {
            sizeFade = (BrushSizeFade) BrushSizeFade.build(this)
                    .setMax(100)
                    .setMin(0)
                    .setDefault(100);
            sizeFade.setEnable(false);
        }
        return sizeFade;
    }

    @Override
    public BrushAngleGitter getAngleGitter() {
        if (angleGitter == null) {
            angleGitter = (BrushAngleGitter) BrushAngleGitter.build(this)
                    .setMax(100)
                    .setMin(0)
                    .setDefault(10);
            angleGitter.setEnable(false);
        }
        return angleGitter;
    }

    @Override
    public boolean getInitFromThin() {
        // Always false, whatever setInitFromThin was given.
        return false;
    }

    @Override
    public void setInitFromThin(boolean fromThin) {
        // The argument is ignored; the field is always set to false.
        initFromThin = false;
    }

    @Override
    public BrushScatter getScatter() {
        if (scatter == null) {
            scatter = (BrushScatter) BrushScatter.build(this)
                    .setMax(100)
                    .setMin(0)
                    .setDefault(1);
            // Unlike most parameters here, scatter is built enabled, ranging 0 to 100 with default
            // 1.
            scatter.setEnable(true);
        }
        return scatter;
    }

    @Override
    public BrushParameter getScatterDistance() {
        if (scatterDistance == null) {
            scatterDistance = (BrushScatterDistance) BrushScatterDistance.build(this)
                    .setMax(100)
                    .setMin(10)
                    .setDefault(10);
            // Scatter distance is built disabled, ranging 10 to 100 with default 10.
            scatterDistance.setEnable(false);
        }
        return scatterDistance;
    }

    @Override
    public Boolean isPileUp() {
        return pileUp;
    }

    @Override
    public void setPileUp(boolean pileup) {
        pileUp = pileup;
    }

    @Override
    public BrushTextureDepth getTextureDepth() {
        if (textureDepth == null) {
            textureDepth = (BrushTextureDepth) BrushTextureDepth.build(this)
                    .setMax(255)
                    .setMin(0)
                    .setDefault(100);
            textureDepth.setEnable(false);
        }
        return textureDepth;
    }

    @Override
    public BrushOpacityFade getOpacityFade() {
        if (opacityFade == null) {
            opacityFade = (BrushOpacityFade) BrushOpacityFade.build(this)
                    .setMax(100)
                    .setMin(20)
                    .setDefault(10);
            // Opacity fade is built enabled.
            opacityFade.setEnable(true);
        }
        return opacityFade;
    }


    @Override
    public Boolean isBlendingColor() {
        return isBlending;
    }

    @Override
    public void isBlendingColor(boolean blending) {
        // This overload writes the flag that the no-argument isBlendingColor returns.
        isBlending = blending;
    }

    @Override
    public void onChanged(BrushParameter parameter) {
        // Every parameter change is passed on as a whole-brush change; the parameter argument is
        // not used.
        notifyBrushChanged();
    }

    /**
     * The static getters expose the opacity and radius bounds without needing an instance.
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
