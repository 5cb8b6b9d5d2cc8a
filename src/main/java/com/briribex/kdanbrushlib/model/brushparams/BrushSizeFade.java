/*
 * Defines the brush parameter labelled "Size Fade" with JSON name size_fade. Instances come only
 * from build, which passes the listener to BrushParameter.
 */
package com.briribex.kdanbrushlib.model.brushparams;

public class BrushSizeFade extends BrushParameter{

    private BrushSizeFade(OnBrushParameterChangedListener listener){
        super(listener);
    }

    public static BrushSizeFade build(OnBrushParameterChangedListener listener){
        return  new BrushSizeFade(listener);
    }

    @Override
    public String getLabel() {
        return "Size Fade";
    }

    @Override
    public String getJsonObjectName() {
        return "size_fade";
    }
}
