/*
 * Holds the settings of a watercolor brush: a color, a brush image resource, and a set of
 * BrushParameter objects that are each built on first request with their own max, min, default and
 * enabled values. Every parameter is built with this brush passed in. The brush implements the
 * parameter-change callback, and onChanged forwards any parameter change to notifyBrushChanged.
 * The color, radius and brush-resource setters notify the same way; the type, pile-up, blending
 * and init-from-thin setters only store their value.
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

// WATER COLOR
public class WaterBrush extends KdanBrush implements BrushParameter.OnBrushParameterChangedListener {
    /**
     * Opacity bounds used when getOpacity builds its parameter and returned by the static getters.
     * Enabled is derived as max != min, so 200 against 140 leaves opacity enabled.
     */
    private static int MAX_OPACITY = 200;
    private static int MIN_OPACITY = 140;
    private static int DEFAULT_OPACITY = 140;
    /**
     * Radius bounds used by getRadius and the static getters; 250 != 60, so the radius parameter
     * is built enabled.
     */
    private static int MAX_RADIUS = 250;
    private static int MIN_RADIUS = 60;
    private static int DEFAULT_RADIUS = 200;

    /**
     * Zero doubles as "not set": getColor swaps it for black.
     */
    private int color;
    /**
     * Zero means unset; getBrushRes then falls back to the watercolor drawable.
     */
    private int brushRes;
    private BrushOpacity opacity;
    private BrushRadius radius;
    private BrushSpeedSensitive speedSencitive;
    private BrushSizeGitter sizeGitter;
    private BrushSizeFade sizeFade;
    private BrushAngleGitter angleGitter;
    private BrushScatter scatter;
    private BrushScatterDistance scatterDistance;
    private BrushTextureDepth textureDepth;
    private BrushOpacityFade opacityFade;
    private BrushRadian radian;

    private boolean pileUp = true;
    private int type = 0;
    /**
     * Boxed because isBlendingColor returns Boolean; the setter takes a primitive, so it never
     * stores null.
     */
    private Boolean isBlending = false;
    private boolean initFromThin = false;

    public WaterBrush(DrawView drawView) {
        super(drawView);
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
        // A stored color of 0 (fully transparent in Android's ARGB int form) cannot be kept: the
        // first read replaces it with Color.BLACK and keeps black from then on.
        if (0 == color) {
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
            // Built once, then the same instance is returned on every call, so values changed
            // through it persist for this brush.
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
        // Bypasses the builder. A null passed here makes the next getRadius rebuild the parameter
        // with the default bounds.
        this.radius = radius;
        notifyBrushChanged();
    }

    @Override
    public BrushSpeedSensitive getSpeedSencitive() {
        if (null == speedSencitive) {
            // Max, min and default are all 10 and the parameter is disabled, so this brush offers
            // no speed-sensitivity range.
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
        if (0 == brushRes) {
            brushRes = R.drawable.watercolor;
        }
        return brushRes;
    }

    @Override
    public void setBrushRes(int res) {
        this.brushRes = res;
        notifyBrushChanged();
    }

    @Override
    public int getBrushMask() {
        // The brush has no mask image; the setter below ignores any mask it is given.
        return UNAVAILABLE_IMAGE;
    }

    @Override
    public void setBrushMask(int mask) {

    }

    @Override
    public void setSpeedSensitiveEnable(Boolean enable) {

    }

    @Override
    public BrushSizeGitter getSizeGitter() {
        if (sizeGitter == null) {
            // Size jitter is enabled with a range of 11 to 20 and starts at 16.
            sizeGitter = (BrushSizeGitter) BrushSizeGitter.build(this)
                .setMax(20)
                .setMin(11)
                .setDefault(16)
                .setEnable(true);
        }
        return sizeGitter;
    }

    @Override
    public BrushSizeFade getSizeFade() {
        if (sizeFade == null) {
            // Disabled, although a 0 to 100 range with default 60 is still recorded.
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
    public void setInitFromThin(boolean b) {
        this.initFromThin = b;
    }

    @Override
    public BrushScatter getScatter() {
        if (null == scatter) {
            // Enabled; the default equals the max, so a new brush starts at full scatter (80
            // within 30 to 80).
            scatter = (BrushScatter) BrushScatter.build(this)
                .setMax(80)
                .setMin(30)
                .setDefault(80)
                .setEnable(true);
        }
        return scatter;
    }

    @Override
    public BrushParameter getScatterDistance() {
        if (null == scatterDistance) {
            // The declared return type is the base BrushParameter, while the stored object is a
            // BrushScatterDistance ranging from 20 to 60.
            scatterDistance = (BrushScatterDistance) BrushScatterDistance.build(this)
                .setMax(60)
                .setMin(20)
                .setDefault(60)
                .setEnable(true);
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
            // Disabled texture depth over 0 to 255, starting at 100.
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
     * A setter that shares the isBlendingColor name, told apart from the getter only by its
     * boolean argument.
     */
    @Override
    public void isBlendingColor(boolean isBlending) {
        this.isBlending = isBlending;
    }

    @Override
    public void onChanged(BrushParameter brushParam) {
        // Any change reported by one of this brush's parameters re-notifies listeners of the whole
        // brush.
        notifyBrushChanged();
    }

    /**
     * These static getters expose the same bounds the instance getters use, so callers can read
     * them without a brush.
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
