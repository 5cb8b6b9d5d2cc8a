/*
 * Defines the brush parameter labelled "Opacity" with JSON name opacity. Instances come only from
 * build, which passes the listener on to BrushParameter.
 */
package com.briribex.kdanbrushlib.model.brushparams;

public class BrushOpacity extends BrushParameter{

    private BrushOpacity(OnBrushParameterChangedListener listener){
        super(listener);
    }

    public static BrushOpacity build(OnBrushParameterChangedListener listener){
        return  new BrushOpacity(listener);
    }

    @Override
    public String getLabel() {
        return "Opacity";
    }

    @Override
    public String getJsonObjectName() {
        return "opacity";
    }
}
