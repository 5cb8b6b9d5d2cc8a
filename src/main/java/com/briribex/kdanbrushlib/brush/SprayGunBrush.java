/*
 * Defines a spray brush with a large radius (60 to 250, default 200), a narrow opacity band (40 to
 * 80, default 60), and the lib_brushimage3 drawable as its default image. Each BrushParameter is
 * created on first access with this brush passed to build, then cached, so later reads and edits
 * hit the same object. The auxiliary parameters are built and then disabled, except scatter
 * distance, which is pinned at 15 and explicitly enabled. Setting the color, radius or image calls
 * notifyBrushChanged, as does onChanged for parameter edits; the other setters only store their
 * value. Static getters expose the opacity and radius bounds.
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

public class SprayGunBrush extends KdanBrush implements BrushParameter.OnBrushParameterChangedListener {
    /**
     * Opacity band is 40 to 80 with default 60; min and max differ, so the parameter is built
     * enabled.
     */
    private static int MAX_OPACITY = 80;
    private static int MIN_OPACITY = 40;
    private static int DEFAULT_OPACITY = 60;

    /**
     * Radius spans 60 to 250 with default 200, and is enabled.
     */
    private static int MIN_RADIUS = 60;
    private static int MAX_RADIUS = 250;
    private static int DEFAULT_RADIUS = 200;

    private BrushOpacity opacity;
    private BrushOpacityFade opacityFade;
    private BrushRadius radius;
    private BrushScatterDistance scatterDistance;
    /**
     * Zero is read as unset and becomes black in getColor.
     */
    private int color;
    private boolean pileUp = true;
    private int type = 0;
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

    public SprayGunBrush(final DrawView drawingView) {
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
        // Zero maps to opaque black, so a transparent color of 0 cannot be kept.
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
        // Built on the first call and cached; 80 != 40 gives setEnable(true).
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
        // Stored as given, including its bounds. Null makes getRadius rebuild the 60..250 default
        // next time.
        this.radius = radius;
        notifyBrushChanged();
    }

    @Override
    public void setSpeedSensitiveEnable(Boolean enable) {
    }

    @Override
    public BrushSpeedSensitive getSpeedSencitive() {
        if(speedSencitive == null){
            // Min, max and default are all 10, then the parameter is disabled.
            speedSencitive = (BrushSpeedSensitive) BrushSpeedSensitive.build(this).setMax(10).setMin(10).setDefault(10);
            speedSencitive.setEnable(false);
        }
        return speedSencitive;
    }

    @Override
    public int getBrushRes() {
        if (brushRes == 0) {
            // Fallback image when none is set; setBrushRes(0) restores it on the next read.
            brushRes = R.drawable.lib_brushimage3;
        }
        return brushRes;
    }

    @Override
    public void setBrushRes(int brushRes) {
        this.brushRes = brushRes;
        notifyBrushChanged();
    }

    @Override
    public void setBrushMask(int i) {

    }

    @Override
    public int getBrushMask() {
        // Returns UNAVAILABLE_IMAGE no matter what setBrushMask received.
        return UNAVAILABLE_IMAGE;
    }

    @Override
    public BrushSizeGitter getSizeGitter() {
        if(sizeGitter == null){
            // Size jitter is pinned at 11 and disabled.
            sizeGitter = (BrushSizeGitter) BrushSizeGitter.build(this).setMax(11).setMin(11).setDefault(11);
            sizeGitter.setEnable(false);
        }
        return sizeGitter;
    }

    @Override
    public BrushSizeFade getSizeFade() {
        if(sizeFade == null){
            sizeFade = (BrushSizeFade) BrushSizeFade.build(this).setMax(100).setMin(0).setDefault(60);
            sizeFade.setEnable(false);
        }
        return sizeFade;
    }

    @Override
    public BrushAngleGitter getAngleGitter() {
        if(angleGitter == null){
            // Angle jitter spans 5 to 6 with default 5, and is disabled.
            angleGitter = (BrushAngleGitter) BrushAngleGitter.build(this).setMax(6).setMin(5).setDefault(5);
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
            // Opacity fade spans 0 to 4000 with default 3000, and is disabled.
            opacityFade = (BrushOpacityFade) BrushOpacityFade.build(this).setMax(4000).setMin(0).setDefault(3000);
            opacityFade.setEnable(false);
        }
        return opacityFade;
    }

    @Override
    public BrushScatter getScatter() {
        if(scatter == null){
            // Scatter is pinned at 2 and disabled.
            scatter = (BrushScatter) BrushScatter.build(this).setMax(2).setMin(2).setDefault(2);
            scatter.setEnable(false);
        }
        return scatter;
    }

    @Override
    public BrushTextureDepth getTextureDepth() {
        if(textureDepth == null){
            // Texture depth spans 0 to 255 with default 100, and is disabled.
            textureDepth = (BrushTextureDepth) BrushTextureDepth.build(this).setMax(255).setMin(0).setDefault(100);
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
        // Only stores the value; no notifyBrushChanged follows.
        this.pileUp = pileUp;
    }

    @Override
    public BrushParameter getScatterDistance() {
        if(scatterDistance == null){
            // Min, max and default are all 15, yet it is enabled: the only auxiliary parameter
            // left on in this brush.
            scatterDistance = (BrushScatterDistance) BrushScatterDistance.build(this).setMax(15).setMin(15).setDefault(15);
            scatterDistance.setEnable(true);
        }
        return scatterDistance;
    }

    @Override
    public void onChanged(BrushParameter brushParam) {
        // Edits to any parameter end in notifyBrushChanged, whichever one changed.
        notifyBrushChanged();
    }

    /**
     * Reports the class-wide bounds used when opacity and radius are first built. A radius swapped
     * in through setRadius does not change them.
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
        // Only stores the flag; no change notification is sent.
        isBlending = blending;
    }
}
