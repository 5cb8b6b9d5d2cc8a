/*
 * Supplies the settings of one brush kind to the drawing code: a color, a brush image and a set of
 * tunable parameters. Each parameter is built lazily on first request with fixed max, min and
 * default values, receives this brush at build time, and is cached for later calls. onChanged
 * answers a reported parameter change with notifyBrushChanged, as do setColor, setRadius and
 * setBrushRes. Opacity and radius take their bounds from static constants that the static getters
 * expose. Except for the scatter distance, which gets no setEnable call, every parameter besides
 * radius is built disabled.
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

public class BroadWaterBrush extends KdanBrush implements BrushParameter.OnBrushParameterChangedListener {

    private BrushOpacity opacity;
    private BrushRadius radius;
    private BrushRadian radian;
    private BrushAngleGitter angleGitter;
    private BrushScatter scatter;
    private BrushOpacityFade opacityFade;
    private BrushTextureDepth textureDepth;
    private BrushScatterDistance scatterDistance;
    private BrushSpeedSensitive speedSencitive;
    /**
     * pileUp, isBlending and initFromThin are plain flags: their setters store the value without
     * calling notifyBrushChanged.
     */
    private boolean pileUp = false;
    private int type = 0;
    private int brushRes;
    private BrushSizeGitter sizeGitter;
    private BrushSizeFade sizeFade;
    private Boolean isBlending = true;
    private int color;
    private boolean initFromThin = false;
    /**
     * Opacity's max and min are both 200, so getOpacity builds it disabled; radius runs from 70 to
     * 160 with default 120 and is built enabled.
     */
    private static int MAX_OPACITY = 200;
    private static int MIN_OPACITY = 200;
    private static int DEFAULT_OPACITY = 200;
    private static int MAX_RADIUS = 160;
    private static int MIN_RADIUS = 70;
    private static int DEFAULT_RADIUS = 120;


    public BroadWaterBrush(DrawView mDrawView) {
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

    /**
     * The mask is never stored: getBrushMask always returns UNAVAILABLE_IMAGE.
     */
    @Override
    public void setBrushMask(int mask) {

    }

    @Override
    public int getColor() {
        // Zero counts as unset, so a color of 0 is replaced by opaque black on the next read;
        // setColor(0) followed by getColor() returns Color.BLACK.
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
            // Built once and cached, so changes made to the returned object persist; setEnable
            // receives false because MAX_OPACITY equals MIN_OPACITY.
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
            // setEnable receives true here, since 160 differs from 70.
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
        // building one from the constants; passing null makes the next getRadius build a fresh
        // one.
        this.radius = radius;
        notifyBrushChanged();
    }

    /**
     * The request is ignored; speed sensitivity is built disabled with max, min and default all
     * 10.
     */
    @Override
    public void setSpeedSensitiveEnable(Boolean enable) {

    }

    @Override
    public BrushSpeedSensitive getSpeedSencitive() {
        if (speedSencitive == null) {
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
        // A brushRes of 0 means unset and falls back to the bundled brush image.
        if (brushRes == 0) {
            brushRes = R.drawable.lib_brushimage5;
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
        return UNAVAILABLE_IMAGE;
    }

    @Override
    public BrushSizeGitter getSizeGitter() {
        if (sizeGitter == null) {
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
            angleGitter = (BrushAngleGitter) BrushAngleGitter.build(this)
                    .setMax(6)
                    .setMin(2)
                    .setDefault(1)
                    .setEnable(false);
        }
        return angleGitter;
    }

    @Override
    public boolean getInitFromThin() {
        return initFromThin;
    }

    @Override
    public void setInitFromThin(boolean fromThin) {
        initFromThin = fromThin;
    }

    @Override
    public BrushScatter getScatter() {
        if (scatter == null) {
            scatter = (BrushScatter) BrushScatter.build(this)
                    .setMax(2)
                    .setMin(2)
                    .setDefault(2)
                    .setEnable(false);
        }
        return scatter;
    }

    @Override
    public BrushParameter getScatterDistance() {
        if (scatterDistance == null) {
            // No setEnable call is made here, so the enabled state is whatever build leaves.
            scatterDistance = (BrushScatterDistance) BrushScatterDistance.build(this)
                    .setMax(10)
                    .setMin(1)
                    .setDefault(10);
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
                    .setDefault(100)
                    .setEnable(false);
        }
        return textureDepth;
    }

    @Override
    public BrushOpacityFade getOpacityFade() {
        if (opacityFade == null) {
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

    /**
     * This overload writes the flag that the no-argument isBlendingColor returns.
     */
    @Override
    public void isBlendingColor(boolean blending) {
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
