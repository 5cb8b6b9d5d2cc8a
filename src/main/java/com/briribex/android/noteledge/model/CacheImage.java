/*
 * Pairs a bitmap with a cache name and a save flag in public mutable fields, with no logic of its
 * own.
 */
package com.briribex.android.noteledge.model;

import android.graphics.Bitmap;

public class CacheImage {
    public String cachename ;
    public Bitmap cacheImage ;
    public boolean save;
    public CacheImage(Bitmap cacheImage, boolean isSave, String cachename){
        this.cacheImage = cacheImage ;
        this.save = isSave ;
        this.cachename = cachename ;
    }
}
