/*
 * Defines an eraser as a KdanBrush whose settings are parameter objects, each built on its first
 * read with its own range and default and then cached in a field. Only opacity and radius are
 * built enabled; their limits come from class constants that the static getters also return. Size
 * jitter, size fade, angle jitter, scatter, scatter distance, texture depth, opacity fade and
 * speed sensitivity are built disabled. The eraser passes itself to every builder and is its own
 * parameter-change listener, sending onChanged on to notifyBrushChanged, as setColor, setRadius
 * and setBrushRes do after storing a value.
 */
package com.briribex.kdanbrushlib.brush;

import android.graphics.Color;

import com.briribex.kdanbrushlib.R;
import com.briribex.kdanbrushlib.model.KdanBrush;
import com.briribex.kdanbrushlib.model.brushparams.BrushAngleGitter;
import com.briribex.kdanbrushlib.model.brushparams.BrushFlow;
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

public class DefaultEraser extends KdanBrush implements BrushParameter.OnBrushParameterChangedListener{

    /**
     * Opacity limits given to the opacity parameter when it is first built; the default of 60 lies
     * inside the 5..255 range.
     */
    private static int MAX_OPACITY = 255;
    private static int MIN_OPACITY = 5;
    private static int DEFAULT_OPACITY = 60;

    /**
     * Radius limits; with a minimum of 1 and a maximum of 120 the range is non-empty, so getRadius
     * builds the parameter enabled.
     */
    private static int MAX_RADIUS = 120;
    private static int MIN_RADIUS = 1;
    private static int DEFAULT_RADIUS = 50;

    /**
     * Zero means no drawable chosen yet; getBrushRes substitutes the eraser image when it reads
     * it.
     */
    private int brushRes;

    /**
     * Starts at 1, while the two brush classes beside it start at 0; setType changes it without
     * sending a notification.
     */
    private int type = 1;

    private Boolean isBlending = false;

    private BrushRadius radius;
    private BrushRadian radian;
    private BrushOpacity opacity;
    private BrushFlow flow;
    private BrushSizeGitter sizeGitter;
    private BrushOpacityFade opacityFade;
    private BrushAngleGitter angleGitter;
    private BrushScatter scatter;
    private BrushTextureDepth textureDepth;
    private boolean pileUp = true;
    /**
     * Zero stands for unset, and getColor replaces it with black when it reads it.
     */
    private int color;
    private BrushSpeedSensitive speedSencitive;
    private BrushSizeFade sizeFade;
    private BrushScatterDistance scatterDistance;

    /**
     * Nothing here reads it beyond getInitFromThin; it changes only through setInitFromThin.
     */
    private boolean initFromThin = false;

    public DefaultEraser(DrawView view){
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
        // Zero is also the int value of Color.TRANSPARENT, so a transparent colour set through
        // setColor reads back as opaque black. The black is stored, so later reads skip this
        // branch.
        if (color == 0){
            color = Color.BLACK;
        }
        return color;
    }

    @Override
    public void setColor(int color) {
        // Stores before notifying, so anything that calls getColor on that notification sees the
        // new value.
        this.color = color;
        notifyBrushChanged();
    }

    @Override
    public BrushOpacity getOpacity() {
        if (opacity == null){
            // Built once and then cached. The enable flag compares the limits, 255 against 5, so
            // the parameter is enabled; passing this makes the eraser the builder's brush.
            opacity = ((BrushOpacity)BrushOpacity.build(this).setMax(MAX_OPACITY).setMin(MIN_OPACITY).setDefault(DEFAULT_OPACITY).setEnable(MAX_OPACITY!=MIN_OPACITY));
        }
        return opacity;
    }

    @Override
    public BrushRadius getRadius() {
        if (radius == null){
            // Same lazy build as opacity, starting at 50. If setRadius has stored null, the next
            // call rebuilds the parameter with these defaults.
            radius = (BrushRadius) BrushRadius.build(this).setMax(MAX_RADIUS).setMin(MIN_RADIUS).setDefault(DEFAULT_RADIUS).setEnable(MAX_RADIUS!=MIN_RADIUS);
        }
        return radius;
    }

    @Override
    public void setRadius(BrushRadius radius) {
        // Replaces the cached object as a whole, so the new object's own limits apply instead of
        // MAX_RADIUS and MIN_RADIUS.
        this.radius = radius;
        notifyBrushChanged();
    }

    @Override
    public void setSpeedSensitiveEnable(Boolean bool) {

    }

    @Override
    public BrushSpeedSensitive getSpeedSencitive() {
        if (speedSencitive == null){
            // Range 0..100 with a default of 50; it is disabled by a separate call after the
            // chain.
            speedSencitive = (BrushSpeedSensitive) BrushSpeedSensitive.build(this).setMax(100).setMin(0).setDefault(50);
            speedSencitive.setEnable(false);
        }
        return speedSencitive;
    }

    @Override
    public int getBrushRes() {
        // Android resource IDs are non-zero, so 0 marks unset, and setBrushRes(0) goes back to
        // eraseimage on the next read.
        if (brushRes == 0){
            brushRes = R.drawable.eraseimage;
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
        // The mask is always the inherited UNAVAILABLE_IMAGE constant, and setBrushMask ignores
        // its argument.
        return UNAVAILABLE_IMAGE;
    }

    @Override
    public void setBrushMask(int brushMask){};

    @Override
    public BrushSizeGitter getSizeGitter() {
        if (sizeGitter == null){
            // Disabled both inside the chain and after it; the range is 0..100 and no default is
            // set here.
            sizeGitter = (BrushSizeGitter) BrushSizeGitter.build(this).setMax(100).setMin(0).setEnable(false);
            sizeGitter.setEnable(false);
        }
        return sizeGitter;
    }

    @Override
    public BrushSizeFade getSizeFade() {
        if (sizeFade == null){
            sizeFade = (BrushSizeFade) BrushSizeFade.build(this).setMax(100).setMin(0).setDefault(60).setEnable(false);
            sizeFade.setEnable(false);
        }
        return sizeFade;
    }

    @Override
    public BrushAngleGitter getAngleGitter() {
        if (angleGitter == null){
            angleGitter = (BrushAngleGitter) BrushAngleGitter.build(this).setMax(100).setMin(0).setDefault(10).setEnable(false);
            angleGitter.setEnable(false);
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
            scatter = (BrushScatter) BrushScatter.build(this).setMax(100).setMin(0).setDefault(10).setEnable(false);
            scatter.setEnable(false);
        }
        return scatter;
    }

    @Override
    public BrushParameter getScatterDistance() {
        if (scatterDistance == null){
            scatterDistance = (BrushScatterDistance) BrushScatterDistance.build(this).setMax(100).setMin(1).setDefault(1).setEnable(false);
            scatterDistance.setEnable(false);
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
            textureDepth.setEnable(false);
        }
        return textureDepth;
    }

    @Override
    public BrushOpacityFade getOpacityFade() {
        if (opacityFade == null){
            // Range 0..1000 with the default at the top of the range, disabled.
            opacityFade = (BrushOpacityFade) BrushOpacityFade.build(this).setMax(1000).setMin(0).setDefault(1000).setEnable(false);
            opacityFade.setEnable(false);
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
     * Static, so callers can read the limits without an instance; they match what the lazily built
     * parameters receive.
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
        // Forwards a change from any parameter to notifyBrushChanged without looking at which
        // parameter it is.
        notifyBrushChanged();
    }

}
