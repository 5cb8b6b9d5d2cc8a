/*
 * Defines a dry-marker brush as a KdanBrush whose settings are parameter objects built on their
 * first read and then cached. Opacity (1..200, default 160) and radius (15..30, default 15) take
 * their limits from class constants that the static getters return, and both are enabled because
 * their limits differ. Opacity fade is the only other parameter built with an enabled flag; most
 * of the rest are pinned to one value with equal limits and built disabled. The brush passes
 * itself to each builder and, as the change listener, sends onChanged on to notifyBrushChanged, as
 * the colour, radius and resource setters do.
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

public class DryMarkerBrush extends KdanBrush implements BrushParameter.OnBrushParameterChangedListener{

    /**
     * Opacity limits; the default of 160 lies inside the 1..200 range.
     */
    private static int MAX_OPACITY = 200;
    private static int MIN_OPACITY = 1;
    private static int DEFAULT_OPACITY = 160;

    /**
     * The default equals the minimum, so a new marker starts at its thinnest, 15, and can widen to
     * 30.
     */
    private static int MAX_RADIUS = 30;
    private static int MIN_RADIUS = 15;
    private static int DEFAULT_RADIUS = 15;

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
     * Starts false here, while the eraser and the fountain pen start true; only setPileUp changes
     * it.
     */
    private boolean pileUp = false;
    /**
     * Zero stands for unset, and getColor turns it into black when it reads it.
     */
    private int color;
    private BrushSpeedSensitive speedSencitive;
    private BrushSizeFade sizeFade;
    private BrushScatterDistance scatterDistance;

    /**
     * Zero means unset, and getBrushRes substitutes the oval drawable.
     */
    private int brushRes;

    private boolean initFromThin = false;

    public DryMarkerBrush(DrawView view){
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
            // and the black is then stored.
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
            // Enabled because 200 differs from 1; it is built once and then kept.
            opacity = ((BrushOpacity)BrushOpacity.build(this).setMax(MAX_OPACITY).setMin(MIN_OPACITY).setDefault(DEFAULT_OPACITY).setEnable(MAX_OPACITY!=MIN_OPACITY));
        }
        return opacity;
    }

    @Override
    public BrushRadius getRadius() {
        if (radius == null){
            // Enabled because 30 differs from 15, and it starts at its minimum. If setRadius has
            // stored null, the next call rebuilds it.
            radius = (BrushRadius) BrushRadius.build(this).setMax(MAX_RADIUS).setMin(MIN_RADIUS).setDefault(DEFAULT_RADIUS).setEnable(MAX_RADIUS!=MIN_RADIUS);
        }
        return radius;
    }

    @Override
    public void setRadius(BrushRadius radius) {
        // The replacement keeps its own limits, not the 15..30 constants.
        this.radius = radius;
        notifyBrushChanged();
    }

    @Override
    public void setSpeedSensitiveEnable(Boolean bool) {

    }

    @Override
    public BrushSpeedSensitive getSpeedSencitive() {
        if (speedSencitive == null){
            // Maximum, minimum and default are all 10, so the value cannot move, and it is
            // disabled.
            speedSencitive = (BrushSpeedSensitive) BrushSpeedSensitive.build(this).setMax(10).setMin(10).setDefault(10).setEnable(false);
        }
        return speedSencitive;
    }

    @Override
    public int getBrushRes() {
        if (brushRes == 0){
            // Resource IDs are non-zero, so setBrushRes(0) falls back to brush_oval on the next
            // read.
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
        // Always the inherited UNAVAILABLE_IMAGE; setBrushMask discards what it is given.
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
            // Pinned at 2; unlike the other parameters, its chain has no setEnable call.
            scatterDistance = (BrushScatterDistance) BrushScatterDistance.build(this).setMax(2).setMin(2).setDefault(2);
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
            // Together with opacity and radius, one of the three parameters this brush builds
            // enabled.
            opacityFade = (BrushOpacityFade) BrushOpacityFade.build(this).setMax(100).setMin(40).setDefault(1).setEnable(true);
        }
        return  opacityFade;
    }

    @Override
    public Boolean isBlendingColor() {
        return isBlending;
    }

    @Override
    public void isBlendingColor(boolean bool) {
        // Shares its name with the getter and differs only by its boolean argument; it stores the
        // value boxed.
        this.isBlending = bool;
    }

    /**
     * Static, so callers can read the limits without building a brush.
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
        // Turns a change on any parameter into one notifyBrushChanged call, the same notification
        // the setters send.
        notifyBrushChanged();
    }

}
