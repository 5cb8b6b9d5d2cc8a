/*
 * Defines the brush parameter labelled "Radian" with JSON name radian. Instances come only from
 * build, which passes the listener to BrushParameter.
 */
package com.briribex.kdanbrushlib.model.brushparams;

public class BrushRadian extends BrushParameter{

    private BrushRadian(OnBrushParameterChangedListener listener){
        super(listener);
    }

    public static BrushRadian build(OnBrushParameterChangedListener listener){
        return  new BrushRadian(listener);
    }

    @Override
    public String getLabel() {
        return "Radian";
    }

    @Override
    public String getJsonObjectName() {
        return "radian";
    }
}
