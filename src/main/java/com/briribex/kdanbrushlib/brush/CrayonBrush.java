/*
 * Defines a crayon-style brush for a DrawView. It keeps a color, a brush image resource and a set
 * of BrushParameter ranges that callers read through the KdanBrush getters. Each parameter getter
 * builds its parameter on the first call, passing this brush to build, and returns that same
 * cached instance afterwards, so the range settings apply only when the parameter is first
 * created. Setting the color, radius or image, and any onChanged callback from a parameter, calls
 * the inherited notifyBrushChanged, while the flag setters only store values. The static getters
 * publish the opacity and radius limits without needing an instance.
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

public class CrayonBrush extends KdanBrush implements BrushParameter.OnBrushParameterChangedListener{
    /**
     * Opacity bounds passed to BrushOpacity in getOpacity. Because 0xFF (255) and 120 differ, the
     * parameter is built enabled and starts at 180.
     */
    private static int MAX_OPACITY = 0xFF;
    private static int DEFAULT_OPACITY = 180;
    private static int MIN_OPACITY = 120;

    /**
     * Radius bounds used by getRadius. Because min 12 and max 30 differ, the radius parameter is
     * built enabled and starts at 14.
     */
    private static int MAX_RADIUS = 30;
    private static int DEFAULT_RADIUS = 14;
    private static int MIN_RADIUS = 12;

    /**
     * Color int. A value of 0 doubles as "not set yet" and is replaced with black by getColor.
     */
    private int color;
    private BrushOpacity opacity;
    private BrushRadius radius;
    /**
     * Each parameter field stays null until its getter first runs, which builds the parameter and
     * caches it here.
     */
    private BrushSpeedSensitive speedSencitive;
    /**
     * Drawable resource id. A value of 0 means unset, and getBrushRes falls back to the crayon
     * image.
     */
    private int brushRes;
    private BrushSizeGitter sizeGitter;
    private BrushSizeFade sizeFade;
    private BrushAngleGitter angleGitter;
    private BrushScatter scatter;
    private BrushScatterDistance scatterDistance;
    private BrushTextureDepth textureDepth;
    private BrushOpacityFade opacityFade;
    private BrushRadian radian;
    private Boolean isBlending;
    private boolean pileUp;
    private boolean initFromThin;


    /**
     * Brush kind returned by getType. The constructor starts it at 0, and setType can overwrite it
     * with any int.
     */
    private int type;

    /**
     * Starts with pile-up, color blending and init-from-thin all off. The color and the parameters
     * are left to their lazy getters.
     */
    public CrayonBrush(DrawView parent) {
        super(parent);
        type = 0;
        pileUp = false;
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
        // A stored 0, which equals Color.TRANSPARENT, is read as unset. A caller that sets 0 gets
        // Color.BLACK back, the field is overwritten, and no change notification is sent for this
        // substitution.
        if (this.color == 0)
            this.color = Color.BLACK;
        return color;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        // The field is written before notifyBrushChanged runs, so the brush already holds the new
        // color when the notification goes out.
        this.notifyBrushChanged();
    }

    @Override
    public BrushOpacity getOpacity() {
        // Built once and then cached, so later calls skip this chain. Example: min 120, max 255
        // and default 180, enabled because 255 != 120. The cast turns the chain's result back into
        // BrushOpacity.
        if (this.opacity == null) {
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
            // Same lazy pattern as opacity, using a range of 12–30, a default of 14 and enabled
            // because 30 != 12.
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
        // Replaces the cached radius outright. If null is passed, the next getRadius call rebuilds
        // the radius from the static limits.
        this.radius = br;
        notifyBrushChanged();
    }

    @Override
    public BrushSpeedSensitive getSpeedSencitive() {
        // The crayon's speed sensitivity runs from 2 to 5, starts at its maximum of 5, and is
        // built enabled.
        if (this.speedSencitive == null) {
            this.speedSencitive = (BrushSpeedSensitive) BrushSpeedSensitive.build(this)
                    .setMax(5)
                    .setMin(2)
                    .setDefault(5)
                    .setEnable(true);
        }
        return speedSencitive;
    }

    @Override
    public void setSpeedSensitiveEnable(Boolean enable) {

    }

    @Override
    public int getBrushRes() {
        // Android resource ids are never 0, so 0 marks unset, and the crayon falls back to
        // R.drawable.lib_brushimage5.
        if (this.brushRes == 0)
            this.brushRes = R.drawable.lib_brushimage5;
        return brushRes;
    }

    @Override
    public void setBrushRes(int res) {
        this.brushRes = res;
        notifyBrushChanged();
    }

    @Override
    public int getBrushMask() {
        // Always returns UNAVAILABLE_IMAGE. setBrushMask stores nothing, so this value never
        // changes.
        return UNAVAILABLE_IMAGE;
    }

    @Override
    public void setBrushMask(int res) {
    }

    @Override
    public BrushSizeGitter getSizeGitter() {
        if (this.sizeGitter == null) {
            // Max, min and default are all 11 and the parameter is built disabled, so size jitter
            // holds one fixed value.
            this.sizeGitter = (BrushSizeGitter) BrushSizeGitter.build(this)
                    .setMax(11)
                    .setMin(11)
                    .setDefault(11)
                    .setEnable(false);
        }
        return sizeGitter;
    }

    @Override
    public BrushSizeFade getSizeFade() {
        if (this.sizeFade == null) {
            // Ranges from 0 to 100, starts at 60, and is built disabled.
            this.sizeFade = (BrushSizeFade) BrushSizeFade.build(this)
                    .setMax(100)
                    .setMin(0)
                    .setDefault(60)
                    .setEnable(false);
        }
        return sizeFade;
    }

    @Override
    public BrushAngleGitter getAngleGitter() {
        if (this.angleGitter == null) {
            // Runs from 50 to 100 and starts at 100. The enabled flag is left to whatever the
            // builder sets.
            this.angleGitter = (BrushAngleGitter) BrushAngleGitter.build(this)
                    .setMax(100)
                    .setMin(50)
                    .setDefault(100);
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
        if (this.scatter == null) {
            // Min, max and default are all 1 and the parameter is disabled, so scatter has a
            // single fixed value.
            this.scatter = (BrushScatter) BrushScatter.build(this)
                    .setMax(1)
                    .setMin(1)
                    .setDefault(1)
                    .setEnable(false);
        }
        return scatter;
    }

    @Override
    public BrushParameter getScatterDistance() {
        if (this.scatterDistance == null) {
            // The declared return type is the general BrushParameter. The range is 2–6 with a
            // default of 3, and the enabled flag is left to the builder.
            this.scatterDistance = (BrushScatterDistance) BrushScatterDistance.build(this)
                    .setMax(6)
                    .setMin(2)
                    .setDefault(3);
        }
        return scatterDistance;
    }

    @Override
    public Boolean isPileUp() {
        return pileUp;
    }

    @Override
    public void setPileUp(boolean pileUp) {
        // A plain flag store. Unlike setColor, it sends no change notification, and neither do
        // setInitFromThin and the blending setter.
        this.pileUp = pileUp;
    }

    @Override
    public BrushTextureDepth getTextureDepth() {
        if (this.textureDepth == null) {
            // Ranges from 0 to 255, starts at full depth 255, and is built disabled.
            this.textureDepth = (BrushTextureDepth) BrushTextureDepth.build(this)
                    .setMax(255)
                    .setMin(0)
                    .setDefault(255)
                    .setEnable(false);
        }
        return textureDepth;
    }

    @Override
    public BrushOpacityFade getOpacityFade() {
        if (this.opacityFade == null) {
            // Ranges from 0 to 1000, starts at the top value 1000, and is built disabled.
            this.opacityFade = (BrushOpacityFade) BrushOpacityFade.build(this)
                    .setMax(1000)
                    .setMin(0)
                    .setDefault(1000)
                    .setEnable(false);
        }
        return opacityFade;
    }

    @Override
    public Boolean isBlendingColor() {
        // The constructor sets this Boolean to false and the setter only assigns a boxed
        // primitive, so it is never null here.
        return isBlending;
    }

    @Override
    public void isBlendingColor(boolean b) {
        isBlending = b;
    }

    @Override
    public void onChanged(BrushParameter parameter) {
        // Any parameter that reports a change through this listener is forwarded as a brush
        // change, whichever parameter it is.
        this.notifyBrushChanged();

    }

    /**
     * These static accessors expose the class limits, so callers can read ranges without creating
     * a brush or building its parameters.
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
