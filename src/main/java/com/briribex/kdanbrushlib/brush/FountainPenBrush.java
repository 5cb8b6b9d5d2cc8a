/*
 * Defines a fountain-pen brush as a KdanBrush that builds each parameter object on its first read
 * and caches it. Opacity (120..255, starting at full 255) and radius (6..26, starting at 10) take
 * their limits from class constants that the static getters also return. Besides those two, speed
 * sensitivity and opacity fade are the only parameters built enabled; size jitter and scatter are
 * pinned to single values. The brush passes itself to every builder and handles parameter changes
 * itself, sending onChanged on to notifyBrushChanged, as the colour, radius and resource setters
 * do.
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

public class FountainPenBrush extends KdanBrush implements BrushParameter.OnBrushParameterChangedListener {

    /**
     * Opacity starts at its maximum and can drop only to 120.
     */
    private static int MAX_OPACITY = 255;
    private static int MIN_OPACITY = 120;
    private static int DEFAULT_OPACITY = 255;

    /**
     * Radius limits; the default of 10 lies near the low end of 6..26.
     */
    private static int MAX_RADIUS = 26;
    private static int MIN_RADIUS = 6;
    private static int DEFAULT_RADIUS = 10;

    /**
     * Starts at 0; setType changes it without sending a notification.
     */
    private int type = 0;

    private Boolean isBlending = false;

    private BrushRadius radius;
    private BrushRadian radian;
    private BrushOpacity opacity;
    private BrushSizeGitter sizeGitter;
    private BrushOpacityFade opacityFade;
    private BrushAngleGitter angleGitter;
    private BrushScatter scatter;
    private BrushTextureDepth textureDepth;
    /**
     * Starts true; setPileUp is the only writer.
     */
    private boolean pileUp = true;
    /**
     * Zero stands for unset and reads back as black.
     */
    private int color;
    private BrushSpeedSensitive speedSencitive;
    private BrushSizeFade sizeFade;
    private BrushScatterDistance scatterDistance;

    /**
     * Zero means unset; getBrushRes substitutes ps_brush_9.
     */
    private int brushRes;

    private boolean initFromThin = false;

    public FountainPenBrush(DrawView view){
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
        if (color == 0){
            // Zero is also Color.TRANSPARENT's value, so a transparent colour reads back as black,
            // and the black is stored.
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
        if (opacity == null){
            // Enabled because 255 differs from 120; built once and cached.
            opacity = ((BrushOpacity)BrushOpacity.build(this).setMax(MAX_OPACITY).setMin(MIN_OPACITY).setDefault(DEFAULT_OPACITY).setEnable(MAX_OPACITY!=MIN_OPACITY));
        }
        return opacity;
    }

    @Override
    public BrushRadius getRadius() {
        if (radius == null){
            // Enabled because 26 differs from 6. After setRadius(null), the next call rebuilds it
            // with these values.
            radius = (BrushRadius) BrushRadius.build(this).setMax(MAX_RADIUS).setMin(MIN_RADIUS).setDefault(DEFAULT_RADIUS).setEnable(MAX_RADIUS!=MIN_RADIUS);
        }
        return radius;
    }

    @Override
    public void setRadius(BrushRadius radius) {
        // The new object brings its own limits, not the 6..26 constants.
        this.radius = radius;
        notifyBrushChanged();
    }

    @Override
    public void setSpeedSensitiveEnable(Boolean bool) {

    }

    @Override
    public BrushSpeedSensitive getSpeedSencitive() {
        if (speedSencitive == null){
            // One of the parameters built enabled here, with a range of 1..6 and a default of 12.
            speedSencitive = (BrushSpeedSensitive) BrushSpeedSensitive.build(this).setMax(6).setMin(1).setDefault(12).setEnable(true);
        }
        return speedSencitive;
    }

    @Override
    public int getBrushRes() {
        if (brushRes == 0){
            // Resource IDs are non-zero, so setBrushRes(0) falls back to this drawable.
            brushRes = R.drawable.ps_brush_9;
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
        // Always the inherited UNAVAILABLE_IMAGE; setBrushMask ignores its argument.
        return UNAVAILABLE_IMAGE;
    }

    @Override
    public void setBrushMask(int brushMask){

    };

    @Override
    public BrushSizeGitter getSizeGitter() {
        if (sizeGitter == null){
            // Pinned at 11 by equal limits and disabled.
            sizeGitter = (BrushSizeGitter) BrushSizeGitter.build(this).setMax(11).setMin(11).setDefault(11).setEnable(false);
        }
        return sizeGitter;
    }

    @Override
    public BrushSizeFade getSizeFade() {
        if (sizeFade == null){
            sizeFade = (BrushSizeFade) BrushSizeFade.build(this).setMax(100).setMin(0).setDefault(60).setEnable(false);
        }
        return sizeFade;
    }

    @Override
    public BrushAngleGitter getAngleGitter() {
        if (angleGitter == null){
            // Range 5..6, starting at 5, disabled.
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
        this.initFromThin = initFromThin;
    }

    @Override
    public BrushScatter getScatter() {
        if (scatter == null){
            // Pinned at 1 and disabled.
            scatter = (BrushScatter) BrushScatter.build(this).setMax(1).setMin(1).setDefault(1).setEnable(false);
        }
        return scatter;
    }

    @Override
    public BrushParameter getScatterDistance() {
        if (scatterDistance == null){
            // Pinned at 1; its chain has no setEnable call.
            scatterDistance = (BrushScatterDistance) BrushScatterDistance.build(this).setMax(1).setMin(1).setDefault(1);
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
        if (textureDepth == null){
            textureDepth = (BrushTextureDepth) BrushTextureDepth.build(this).setMax(255).setMin(0).setDefault(100).setEnable(false);
        }
        return textureDepth;
    }

    @Override
    public BrushOpacityFade getOpacityFade() {
        if (opacityFade == null){
            // Enabled, with a range of 60..100 and a default of 1.
            opacityFade = (BrushOpacityFade) BrushOpacityFade.build(this).setMax(100).setMin(60).setDefault(1).setEnable(true);
        }
        return  opacityFade;
    }

    @Override
    public Boolean isBlendingColor() {
        // Returns the boxed field, which starts false and changes only through
        // isBlendingColor(boolean).
        return isBlending;
    }

    @Override
    public void isBlendingColor(boolean bool) {
        this.isBlending = bool;
    }

    /**
     * Static, so the limits can be read without an instance.
     */
    public static int getMaxOpacity(){
        return MAX_OPACITY;
    }

    public static int getMinOpacity(){
        return MIN_OPACITY;
    }

    public static int getDefaultOpacity(){
        return DEFAULT_OPACITY;
    }

    public static int getMaxRadius(){
        return  MAX_RADIUS;
    }

    public static int getMinRadius(){
        return  MIN_RADIUS;
    }

    public static int getDefaultRadius(){
        return DEFAULT_RADIUS;
    }

    @Override
    public void onChanged(BrushParameter parameter) {
        // Forwards a change on any parameter to notifyBrushChanged without inspecting it.
        notifyBrushChanged();
    }

}
