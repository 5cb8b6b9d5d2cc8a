/*
 * Defines the brush parameter labelled "Size Gitter" with JSON name size_gitter. Instances come
 * only from build, which passes the listener to BrushParameter.
 */
package com.briribex.kdanbrushlib.model.brushparams;

public class BrushSizeGitter extends BrushParameter{

    private BrushSizeGitter(OnBrushParameterChangedListener listener){
        super(listener);
    }

    public static BrushSizeGitter build(OnBrushParameterChangedListener listener){
        return  new BrushSizeGitter(listener);
    }

    @Override
    public String getLabel() {
        return "Size Gitter";
    }

    @Override
    public String getJsonObjectName() {
        return "size_gitter";
    }
}
