/*
 * Defines the brush parameter labelled "Texture depth" with JSON name texture_depth. Instances
 * come from build or the public constructor, both passing the listener up.
 */
package com.briribex.kdanbrushlib.model.brushparams;

public class BrushTextureDepth extends BrushParameter{

    public BrushTextureDepth(OnBrushParameterChangedListener listener){
        super(listener);
    }

    public static BrushTextureDepth build(OnBrushParameterChangedListener listener){
        return  new BrushTextureDepth(listener);
    }

    @Override
    public String getLabel() {
        return "Texture depth";
    }

    @Override
    public String getJsonObjectName() {
        return "texture_depth";
    }
}
