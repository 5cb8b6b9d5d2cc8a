/*
 * Defines the brush parameter labelled "Brush Flow" with JSON name brush_flow. Instances come only
 * from build, which passes the listener to BrushParameter.
 */
package com.briribex.kdanbrushlib.model.brushparams;

public class BrushFlow extends BrushParameter{

    private BrushFlow(OnBrushParameterChangedListener listener){
        super(listener);
    }

    public static BrushFlow build(OnBrushParameterChangedListener listener){
        return  new BrushFlow(listener);
    }

    @Override
    public String getLabel() {
        return "Brush Flow";
    }

    @Override
    public String getJsonObjectName() {
        return "brush_flow";
    }
}
