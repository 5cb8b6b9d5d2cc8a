/*
 * Defines a brush with type 3 and pile-up on, a wide opacity range (5 to 255, default 60), a
 * radius range of 1 to 120 (default 20), and the eraseimage drawable as its default image. Each
 * BrushParameter is created on first access, built with this brush, then cached, so later reads
 * and edits share one object. Every auxiliary parameter besides opacity and radius is built
 * disabled. Setting the color, radius or image calls notifyBrushChanged, and onChanged forwards
 * parameter edits likewise; the type, pile-up, thin-start and blending setters only store their
 * value.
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

public class Scissors extends KdanBrush implements BrushParameter.OnBrushParameterChangedListener {

    /**
     * Min 5 and max 255 differ, so opacity is built enabled, starting at 60.
     */
    private static int MIN_OPACITY = 5;
    private static int MAX_OPACITY = 255;
    private static int DEFAULT_OPACITY = 60;

    /**
     * Radius spans 1 to 120 with default 20; min and max differ, so it is built enabled.
     */
    private static int MIN_RADIUS = 1;
    private static int MAX_RADIUS = 120;
    private static int DEFAULT_RADIUS = 20;

    private BrushOpacity opacity;
    private BrushOpacityFade opacityFade;
    private BrushFlow flow;
    private BrushRadius radius;
    private BrushScatterDistance scatterDistance;
    private int color;
    /**
     * Pile-up starts on here and is reported boxed by isPileUp.
     */
    private boolean pileUp = true;
    /**
     * Starts at 3, where the other two brushes start at 0; setType can overwrite it.
     */
    private int type = 3;
    private BrushSpeedSensitive speedSencitive;
    private int brushRes;
    private BrushSizeGitter sizeGitter;
    private BrushSizeFade sizeFade;
    private BrushAngleGitter angleGitter;
    private boolean initFromThin = false;
    private BrushRadian radian;
    private BrushScatter scatter;
    private BrushTextureDepth textureDepth;
    private Boolean isBlending = false;

    public Scissors(DrawView drawingView) {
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
        // Zero is treated as unset and reads back as opaque black, so a stored transparent 0 never
        // comes back out.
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
        // Created once and cached; 5 != 255 gives setEnable(true).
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
        // The replacement is kept with its own bounds. Null makes the next getRadius rebuild the
        // 1..120 default.
        this.radius = radius;
        notifyBrushChanged();
    }

    @Override
    public void setSpeedSensitiveEnable(Boolean enable) {
    }

    @Override
    public BrushSpeedSensitive getSpeedSencitive() {
        if(speedSencitive == null){
            // Range 0 to 100 with default 50; the next line then disables it.
            speedSencitive = (BrushSpeedSensitive) BrushSpeedSensitive.build(this).setMax(100).setMin(0).setDefault(50);
            speedSencitive.setEnable(false);
        }
        return speedSencitive;
    }

    @Override
    public int getBrushRes() {
        if (brushRes == 0) {
            // Zero means unset, and the brush falls back to the eraseimage drawable.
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
    public void setBrushMask(int brushMask) {
    }

    @Override
    public int getBrushMask() {
        // Returns UNAVAILABLE_IMAGE whatever setBrushMask received.
        return UNAVAILABLE_IMAGE;
    }

    @Override
    public BrushSizeGitter getSizeGitter() {
        if(sizeGitter == null){
            // No setDefault call here, so the default is whatever build leaves; the parameter is
            // disabled both in the chain and on the next line.
            sizeGitter = (BrushSizeGitter) BrushSizeGitter.build(this).setMax(100).setMin(0).setEnable(false);
            sizeGitter.setEnable(false);
        }
        return sizeGitter;
    }

    @Override
    public BrushSizeFade getSizeFade() {
        if(sizeFade == null){
            sizeFade = (BrushSizeFade) BrushSizeFade.build(this).setMax(100).setMin(0).setDefault(60).setEnable(false);
            sizeFade.setEnable(false);
        }
        return sizeFade;
    }

    @Override
    public BrushAngleGitter getAngleGitter() {
        if(angleGitter == null){
            // Angle jitter spans 0 to 100 with default 10, and is disabled.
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
    public BrushOpacityFade getOpacityFade() {
        if(opacityFade == null){
            // Opacity fade spans 0 to 1000 with default 1000, and is disabled.
            opacityFade = (BrushOpacityFade) BrushOpacityFade.build(this).setMax(1000).setMin(0).setDefault(1000).setEnable(false);
            opacityFade.setEnable(false);
        }
        return opacityFade;
    }

    @Override
    public BrushScatter getScatter() {
        if(scatter == null){
            // Scatter spans 0 to 100 with default 10, and is disabled.
            scatter = (BrushScatter) BrushScatter.build(this).setMax(100).setMin(0).setDefault(10).setEnable(false);
            scatter.setEnable(false);
        }
        return scatter;
    }

    @Override
    public BrushTextureDepth getTextureDepth() {
        if(textureDepth == null){
            // Texture depth spans 0 to 255 with default 100, and is disabled.
            textureDepth = (BrushTextureDepth) BrushTextureDepth.build(this).setMax(255).setMin(0).setDefault(100).setEnable(false);
            textureDepth.setEnable(false);
        }
        return textureDepth;
    }

    @Override
    public Boolean isPileUp() {
        return pileUp;
    }

    @Override
    public void setPileUp(boolean pileUp) {
        // Only stores the value, with no notifyBrushChanged, unlike setColor and setRadius.
        this.pileUp = pileUp;
    }

    @Override
    public BrushParameter getScatterDistance() {
        if(scatterDistance == null){
            // Scatter distance has min 1, max 100 and default 1, and is disabled.
            scatterDistance = (BrushScatterDistance) BrushScatterDistance.build(this).setMax(100).setMin(1).setDefault(1).setEnable(false);
            scatterDistance.setEnable(false);
        }
        return scatterDistance;
    }

    @Override
    public void onChanged(BrushParameter brushParam) {
        // Any parameter change triggers the same notification; the argument is ignored.
        notifyBrushChanged();
    }

    @Override
    public Boolean isBlendingColor() {
        return isBlending;
    }

    @Override
    public void isBlendingColor(boolean blending) {
        // Only stores the flag; no change notification follows.
        isBlending = blending;
    }
}
