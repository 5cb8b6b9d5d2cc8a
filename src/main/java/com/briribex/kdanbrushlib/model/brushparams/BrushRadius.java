/*
 * Defines the brush parameter labelled "Radius" with JSON name radius. Instances come only from
 * build, which passes the listener to BrushParameter.
 */
package com.briribex.kdanbrushlib.model.brushparams;

public class BrushRadius extends BrushParameter{

    private BrushRadius(OnBrushParameterChangedListener listener){
        super(listener);
    }

    public static BrushRadius build(OnBrushParameterChangedListener listener){
        return  new BrushRadius(listener);
    }

    @Override
    public String getLabel() {
        return "Radius";
    }

    @Override
    public String getJsonObjectName() {
        return "radius";
    }
}
