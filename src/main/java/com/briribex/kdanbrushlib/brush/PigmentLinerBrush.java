/*
 * Defines a liner brush with fixed full opacity. Its settings are BrushParameter objects created
 * on first request, each built with this brush passed to build and given a min, max, default and
 * enabled flag, then cached. Only the radius ends up adjustable: opacity and the auxiliary
 * parameters are either pinned to one value or disabled. Setting the color, radius or brush image
 * calls notifyBrushChanged, and onChanged forwards parameter edits the same way; the other setters
 * only store their value. Static getters expose the opacity and radius bounds without an instance.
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

public class PigmentLinerBrush extends KdanBrush implements BrushParameter.OnBrushParameterChangedListener {
    /**
     * Min equals max, so the opacity parameter built from these is disabled and stays at 255.
     */
    private static int MIN_OPACITY = 255;
    private static int MAX_OPACITY = 255;
    /**
     * Must stay below MAX_OPACITY: a static initializer cannot read a later-declared field by
     * simple name, and declared here it reads 255.
     */
    private static int DEFAULT_OPACITY = MAX_OPACITY;

    /**
     * Radius runs 4 to 7 with default 6; because min and max differ, the radius parameter is built
     * enabled.
     */
    private static int MIN_RADIUS = 4;
    private static int MAX_RADIUS = 7;
    private static int DEFAULT_RADIUS = 6;

    private  BrushOpacity opacity;
    private  BrushOpacityFade opacityFade;
    private  BrushRadius radius;
    private  BrushScatterDistance scatterDistance;
    /**
     * Zero means unset, and getColor substitutes black for it.
     */
    private  int color;
    private  boolean pileUp = false;
    private  int type = 0;
    private  BrushSpeedSensitive speedSencitive;
    private  int brushRes;
    private  BrushSizeGitter sizeGitter;
    private  BrushSizeFade sizeFade;
    private  BrushAngleGitter angleGitter;
    private  boolean initFromThin = true;
    private  BrushRadian radian;
    private  BrushScatter scatter;
    private  BrushTextureDepth textureDepth;
    private  Boolean isBlending = false;

    public PigmentLinerBrush(DrawView drawingView) {
        super(drawingView);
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
        // A stored 0 counts as unset and is replaced by opaque black. So setColor(0), which is
        // fully transparent in Android's ARGB packing, reads back as black.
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
        // Built once on the first call and cached, so later calls return the same object and
        // values changed on it persist.
        if (opacity == null) {
            opacity = (BrushOpacity) BrushOpacity.build(this).
                    setMax(MAX_OPACITY).
                    setMin(MIN_OPACITY).
                    setDefault(DEFAULT_OPACITY).
                    setEnable(MAX_OPACITY!=MIN_OPACITY);
        }
        return opacity;
    }

    @Override
    public BrushRadius getRadius() {
        if (radius == null) {
            radius = (BrushRadius) BrushRadius.build(this).
                    setMax(MAX_RADIUS).
                    setMin(MIN_RADIUS).
                    setDefault(DEFAULT_RADIUS).
                    setEnable(MAX_RADIUS!=MIN_RADIUS);
        }
        return radius;
    }

    @Override
    public void setRadius(BrushRadius radius) {
        // Stores the given object as is, with whatever bounds it carries, so the 4..7 limits are
        // not re-applied. Passing null makes the next getRadius rebuild the default 4..7
        // parameter.
        this.radius = radius;
        notifyBrushChanged();
    }

    @Override
    public void setSpeedSensitiveEnable(Boolean enable) {
    }

    @Override
    public BrushSpeedSensitive getSpeedSencitive() {
        if(speedSencitive == null){
            // Min, max and default are all 10 and the parameter is disabled, so it is pinned at
            // 10.
            speedSencitive = (BrushSpeedSensitive) BrushSpeedSensitive.build(this).setMax(10).setMin(10).setDefault(10).setEnable(false);
        }
        return speedSencitive;
    }

    @Override
    public int getBrushRes() {
        // Zero means no image was chosen, and the oval drawable is used instead; setBrushRes(0)
        // therefore restores it on the next read.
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
    public void setBrushMask(int brushMask) {
    }

    @Override
    public int getBrushMask() {
        // The returned value does not depend on anything passed to setBrushMask.
        return UNAVAILABLE_IMAGE;
    }

    @Override
    public BrushSizeGitter getSizeGitter() {
        if(sizeGitter == null){
            // Size jitter is pinned at 11 and disabled, like the other auxiliary parameters below.
            sizeGitter = (BrushSizeGitter) BrushSizeGitter.build(this).setMax(11).setMin(11).setDefault(11).setEnable(false);
        }
        return sizeGitter;
    }

    @Override
    public BrushSizeFade getSizeFade() {
        if(sizeFade == null){
            sizeFade = (BrushSizeFade) BrushSizeFade.build(this).setMax(100).setMin(0).setDefault(60).setEnable(false);
        }
        return sizeFade;
    }

    @Override
    public BrushAngleGitter getAngleGitter() {
        if(angleGitter == null){
            // Angle jitter has range 5 to 6 with default 5, and is disabled.
            angleGitter = (BrushAngleGitter) BrushAngleGitter.build(this).setMax(6).setMin(5).setDefault(5).setEnable(false);
        }
        return angleGitter;
    }

    @Override
    public boolean getInitFromThin() {
        return initFromThin;
    }

    @Override
    public void setInitFromThin(boolean initFromThin) {
        // Unlike setColor, this setter and the type, pile-up and blending setters do not call
        // notifyBrushChanged.
        this.initFromThin = initFromThin;
    }

    @Override
    public BrushOpacityFade getOpacityFade() {
        if(opacityFade == null){
            // Opacity fade spans 0 to 1000 with default 1000, and is disabled.
            opacityFade = (BrushOpacityFade) BrushOpacityFade.build(this).setMax(1000).setMin(0).setDefault(1000).setEnable(false);
        }
        return opacityFade;
    }

    @Override
    public BrushScatter getScatter() {
        if(scatter == null){
            scatter = (BrushScatter) BrushScatter.build(this).setMax(1).setMin(1).setDefault(1).setEnable(false);
        }
        return scatter;
    }

    @Override
    public BrushTextureDepth getTextureDepth() {
        if(textureDepth == null){
            // Texture depth spans 0 to 255 with default 100, and is disabled.
            textureDepth = (BrushTextureDepth) BrushTextureDepth.build(this).setMax(255).setMin(0).setDefault(100).setEnable(false);
        }
        return textureDepth;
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
    public BrushParameter getScatterDistance() {
        if(scatterDistance == null){
            // No setEnable call here, so the enabled flag is whatever build leaves; min, max and
            // default are all 1.
            scatterDistance = (BrushScatterDistance) BrushScatterDistance.build(this).setMax(1).setMin(1).setDefault(1);
        }
        return scatterDistance;
    }

    @Override
    public void onChanged(BrushParameter brushParam) {
        // Every parameter change leads to the same notifyBrushChanged, because brushParam is not
        // inspected.
        notifyBrushChanged();
    }

    /**
     * The static accessors report the class-wide bounds used when opacity and radius are first
     * built. They do not reflect a radius object replaced through setRadius.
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

    @Override
    public Boolean isBlendingColor() {
        return isBlending;
    }

    @Override
    public void isBlendingColor(boolean blending) {
        // Only stores the flag, which isBlendingColor() returns boxed.
        isBlending = blending;
    }
}
