/*
 * Defines the brush parameter labelled "Angle Gitter" with JSON name angle_gitter. Instances come
 * only from build, which passes the listener to BrushParameter.
 */
package com.briribex.kdanbrushlib.model.brushparams;

public class BrushAngleGitter extends BrushParameter{

    private BrushAngleGitter(OnBrushParameterChangedListener listener){
        super(listener);
    }

    public static BrushAngleGitter build(OnBrushParameterChangedListener listener){
        return  new BrushAngleGitter(listener);
    }

    @Override
    public String getLabel() {
        return "Angle Gitter";
    }

    @Override
    public String getJsonObjectName() {
        return "angle_gitter";
    }
}
