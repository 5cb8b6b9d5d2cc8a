/*
 * Defines the brush parameter labelled "Scatter" with JSON name scatter. Instances come only from
 * build, which passes the listener on to BrushParameter.
 */
package com.briribex.kdanbrushlib.model.brushparams;

public class BrushScatter extends BrushParameter{

    private BrushScatter(OnBrushParameterChangedListener listener){
        super(listener);
    }

    public static BrushScatter build(OnBrushParameterChangedListener listener){
        return  new BrushScatter(listener);
    }

    @Override
    public String getLabel() {
        return "Scatter";
    }

    @Override
    public String getJsonObjectName() {
        return "scatter";
    }
}
