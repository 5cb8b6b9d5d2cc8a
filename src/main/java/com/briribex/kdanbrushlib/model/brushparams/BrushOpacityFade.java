/*
 * Defines the brush parameter labelled "Opacity Fade" with JSON name opacity_fade. Instances come
 * only from build, which passes the listener to BrushParameter.
 */
package com.briribex.kdanbrushlib.model.brushparams;

public class BrushOpacityFade extends BrushParameter{

    private BrushOpacityFade(OnBrushParameterChangedListener listener){
        super(listener);
    }

    public static BrushOpacityFade build(OnBrushParameterChangedListener listener){
        return  new BrushOpacityFade(listener);
    }

    @Override
    public String getLabel() {
        return "Opacity Fade";
    }

    @Override
    public String getJsonObjectName() {
        return "opacity_fade";
    }
}
