/*
 * Defines the fill-bucket tool as a KdanBrush, reporting type 2 where the two brushes report 0. It
 * uses the same opacity and radius limits and default image as the default brush. Parameters are
 * built lazily on the first getter call, passing this brush to build, and then cached. Every
 * optional effect is switched off. Setting the color, radius or image, and parameter callbacks
 * through onChanged, call notifyBrushChanged, while the flags are stored without notification. The
 * static getters expose the opacity and radius limits.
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

public class DefaultBucket extends KdanBrush implements BrushParameter.OnBrushParameterChangedListener{
    /**
     * Opacity runs from 0 to 255 and starts at 200, so getOpacity builds it enabled because 255 !=
     * 0.
     */
    private static int MAX_OPACITY = 0xFF;
    private static int DEFAULT_OPACITY = 200;
    private static int MIN_OPACITY = 0x00;

    /**
     * Radius runs from 1 to 100 and starts at 20. It is built enabled because the bounds differ.
     */
    private static int MAX_RADIUS = 100;
    private static int DEFAULT_RADIUS = 20;
    private static int MIN_RADIUS = 1;

    /**
     * Color int. A value of 0 means unset, and getColor replaces it with black.
     */
    private int color;
    /**
     * Each parameter stays null until its getter builds it and stores it here.
     */
    private BrushOpacity opacity;
    private BrushRadius radius;
    private BrushSpeedSensitive speedSencitive;
    private int brushRes;
    private BrushSizeGitter sizeGitter;
    private BrushSizeFade sizeFade;
    private BrushAngleGitter angleGitter;
    private BrushScatter scatter;
    private BrushScatterDistance scatterDistance;
    private BrushTextureDepth textureDepth;
    private BrushOpacityFade opacityFade;
    private BrushRadian radian;
    private BrushFlow flow;
    private Boolean isBlending;
    private boolean pileUp;
    private boolean initFromThin;


    /**
     * Set to 2 in the constructor, which tells this tool apart from the brushes that use 0.
     * setType can overwrite it.
     */
    private int type;

    /**
     * Starts with pile-up on, and with blending and init-from-thin off.
     */
    public DefaultBucket(DrawView parent) {
        super(parent);
        type = 2;
        pileUp = true;
        isBlending = false;
        initFromThin = false;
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
        // A stored 0 (Color.TRANSPARENT) is read as unset. A caller that sets 0 gets Color.BLACK
        // back, and no notification is sent when the field is filled in.
        if (this.color == 0)
            this.color = Color.BLACK;
        return color;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        // The color field is updated before notifyBrushChanged is called.
        this.notifyBrushChanged();
    }

    @Override
    public BrushOpacity getOpacity() {
        if (this.opacity == null) {
            // Built once and then cached. Example: min 0, max 255 and default 200, enabled because
            // 255 != 0.
            this.opacity = (BrushOpacity) BrushOpacity.build(this)
                    .setMax(MAX_OPACITY)
                    .setMin(MIN_OPACITY)
                    .setDefault(DEFAULT_OPACITY)
                    .setEnable(MAX_OPACITY != MIN_OPACITY);
        }
        return this.opacity;
    }

    @Override
    public BrushRadius getRadius() {
        if (this.radius == null) {
            // Range 1–100 with a default of 20, cached until setRadius swaps it.
            this.radius = (BrushRadius) BrushRadius.build(this)
                    .setMax(MAX_RADIUS)
                    .setMin(MIN_RADIUS)
                    .setDefault(DEFAULT_RADIUS)
                    .setEnable(MAX_RADIUS != MIN_RADIUS);
        }
        return this.radius;
    }

    @Override
    public void setRadius(BrushRadius br) {
        // If null is passed, the next getRadius call rebuilds the radius from the static limits. A
        // non-null value is used as given.
        this.radius = br;
        notifyBrushChanged();
    }

    @Override
    public BrushSpeedSensitive getSpeedSencitive() {
        if (this.speedSencitive == null) {
            // Ranges from 0 to 100 and starts at 50. It is built disabled and left disabled.
            this.speedSencitive = (BrushSpeedSensitive) BrushSpeedSensitive.build(this)
                    .setMax(100)
                    .setMin(0)
                    .setDefault(50)
                    .setEnable(false);
            this.speedSencitive.setEnable(false);
        }
        return this.speedSencitive;
    }

    @Override
    public void setSpeedSensitiveEnable(Boolean enable) {

    }

    @Override
    public int getBrushRes() {
        // Android resource ids are never 0, so 0 marks unset, and the bucket falls back to
        // R.drawable.ps_brush_9.
        if (this.brushRes == 0)
            this.brushRes = R.drawable.ps_brush_9;
        return brushRes;
    }

    @Override
    public void setBrushRes(int res) {
        this.brushRes = res;
        notifyBrushChanged();
    }

    @Override
    public int getBrushMask() {
        // Always returns UNAVAILABLE_IMAGE, because setBrushMask does not store its argument.
        return UNAVAILABLE_IMAGE;
    }

    @Override
    public void setBrushMask(int res) {
    }

    @Override
    public BrushSizeGitter getSizeGitter() {
        if (this.sizeGitter == null) {
            // No setDefault appears in this chain, so the starting value is whatever
            // BrushSizeGitter's builder provides. The range is 0–100 and the parameter stays
            // disabled.
            this.sizeGitter = (BrushSizeGitter) BrushSizeGitter.build(this)
                    .setMax(100)
                    .setMin(0)
                    .setEnable(false);
            this.sizeGitter.setEnable(false);
        }
        return sizeGitter;
    }

    @Override
    public BrushSizeFade getSizeFade() {
        if (this.sizeFade == null) {
            // Ranges from 0 to 100 and starts at 60. It is built disabled.
            this.sizeFade = (BrushSizeFade) BrushSizeFade.build(this)
                    .setMax(100)
                    .setMin(0)
                    .setDefault(60)
                    .setEnable(false);
            this.sizeFade.setEnable(false);
        }
        return sizeFade;
    }

    @Override
    public BrushAngleGitter getAngleGitter() {
        if (this.angleGitter == null) {
            // Ranges from 0 to 100 and starts at 10. It is built disabled.
            this.angleGitter = (BrushAngleGitter) BrushAngleGitter.build(this)
                    .setMax(100)
                    .setMin(0)
                    .setDefault(10).setEnable(false);
            this.angleGitter.setEnable(false);
        }
        return angleGitter;
    }

    @Override
    public boolean getInitFromThin() {
        return initFromThin;
    }

    @Override
    public void setInitFromThin(boolean initFromThin) {
        // A plain store. Changing this flag does not call notifyBrushChanged.
        this.initFromThin = initFromThin;
    }

    @Override
    public BrushScatter getScatter() {
        if (this.scatter == null) {
            // Ranges from 0 to 100 and starts at 10. It is built disabled.
            this.scatter = (BrushScatter) BrushScatter.build(this)
                    .setMax(100)
                    .setMin(0)
                    .setDefault(10).setEnable(false);
            this.scatter.setEnable(false);
        }
        return scatter;
    }

    @Override
    public BrushParameter getScatterDistance() {
        if (this.scatterDistance == null) {
            // The declared return type is BrushParameter. The range is 1–100 with a default of 1,
            // and the parameter is built disabled.
            this.scatterDistance = (BrushScatterDistance) BrushScatterDistance.build(this)
                    .setMax(100)
                    .setMin(1)
                    .setDefault(1).setEnable(false);
            this.scatterDistance.setEnable(false);
        }
        return scatterDistance;
    }

    @Override
    public Boolean isPileUp() {
        return pileUp;
    }

    @Override
    public void setPileUp(boolean pileUp) {
        // Stored without notification, so the pile-up state changes silently.
        this.pileUp = pileUp;
    }

    @Override
    public BrushTextureDepth getTextureDepth() {
        if (this.textureDepth == null) {
            // Ranges from 0 to 255 and starts at 100. It is built disabled.
            this.textureDepth = (BrushTextureDepth) BrushTextureDepth.build(this)
                    .setMax(255)
                    .setMin(0)
                    .setDefault(100).setEnable(false);
            this.textureDepth.setEnable(false);
        }
        return textureDepth;
    }

    @Override
    public BrushOpacityFade getOpacityFade() {
        if (this.opacityFade == null) {
            // Ranges from 0 to 1000 and starts at 1000. It is built disabled.
            this.opacityFade = (BrushOpacityFade) BrushOpacityFade.build(this)
                    .setMax(1000)
                    .setMin(0)
                    .setDefault(1000).setEnable(false);
            this.opacityFade.setEnable(false);
        }
        return opacityFade;
    }

    @Override
    public Boolean isBlendingColor() {
        // Never null here: the constructor assigns false and the setter only assigns a boxed
        // boolean.
        return isBlending;
    }

    @Override
    public void isBlendingColor(boolean b) {
        // Stores the blending choice without sending a brush-change notification.
        isBlending = b;
    }

    @Override
    public void onChanged(BrushParameter parameter) {
        // Forwards every parameter change to notifyBrushChanged, without checking which parameter
        // changed.
        this.notifyBrushChanged();

    }

    /**
     * Static access to the bucket's limits, with no instance or parameter building needed.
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
