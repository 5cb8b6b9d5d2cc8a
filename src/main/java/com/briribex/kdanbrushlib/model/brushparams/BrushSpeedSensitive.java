/*
 * Defines the brush parameter labelled "Speed Sensitive" with JSON name speed_sensitive. Instances
 * come only from build, which hands the listener to BrushParameter.
 */
package com.briribex.kdanbrushlib.model.brushparams;

public class BrushSpeedSensitive extends BrushParameter{

    private BrushSpeedSensitive(OnBrushParameterChangedListener listener){
        super(listener);
    }

    public static BrushSpeedSensitive build(OnBrushParameterChangedListener listener){
        return  new BrushSpeedSensitive(listener);
    }

    @Override
    public String getLabel() {
        return "Speed Sensitive";
    }

    @Override
    public String getJsonObjectName() {
        return "speed_sensitive";
    }
}
