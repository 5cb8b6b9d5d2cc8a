/*
 * Defines the brush parameter labelled "Scatter Distance" with JSON name scatter_distance.
 * Instances come only from build, which hands the listener to BrushParameter.
 */
package com.briribex.kdanbrushlib.model.brushparams;

public class BrushScatterDistance extends BrushParameter{

    private BrushScatterDistance(OnBrushParameterChangedListener listener){
        super(listener);
    }

    public static BrushScatterDistance build(OnBrushParameterChangedListener listener){
        return  new BrushScatterDistance(listener);
    }

    @Override
    public String getLabel() {
        return "Scatter Distance";
    }

    @Override
    public String getJsonObjectName() {
        return "scatter_distance";
    }
}
