/*
 * Holds drawing-tool state: the selected brush, color, per-brush size and opacity, selection mode,
 * cursor offset, paste flags and a bitmap. getInstance() hands out one lazily created shared
 * object, but the public constructor also allows separate ones. Size and opacity are stored per
 * brush in brushset and indexed by brushType. Setting or reading them therefore acts on whichever
 * brush is current, so setBrushType must come first.
 */
package com.briribex.android.noteledge.model;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DrawBrush {
    public boolean isPasteImage;
    public boolean isPasteText;
    private static DrawBrush instance;
    // brush type
    public static final int Brush01=0;
    public static final int Brush02=1;
    public static final int Brush03=2;
    public static final int Brush04=3;
    public static final int Brush05=4;
    public static final int Brush06=5;

    /**
     * The eraser is a brush index too, which is why brushset holds seven entries, for indexes 0 to
     * 6.
     */
    public static final int erase=6;

    // select mode
    public static final int NONE=0;
    public static final int COPY=1;
    public static final int DELETE=2;
    public static final int CUT=3;
    public static final int COPY_OBJ=4;
    public static final int CUT_OBJ=5;
    public static final int COPY_TEXT=6;
    public static final int DELETE_TEXT=7;
    public static final int CUT_TEXT=8;

    public int cursorLeft=505;
    public Bitmap bitmap =null;

    public int selectMode;
    public int color;
    public int brushType;
    public int penType;
    public ArrayList<Map<String, Object>> brushset;

    public boolean isSelectPen=true;
    public boolean isDrawMode;

    /**
     * Writes into the current brush's map; brushType must be 0 to 6, or get throws
     * IndexOutOfBoundsException.
     */
    public void setBrushSize(int size){
        brushset.get(brushType).put("size", size);
    }
    public void setBrushOpacity(int alpha){
        brushset.get(brushType).put("opacity", alpha);
    }
    public void setBrushColor(int color){
        this.color = color;
    }
    /**
     * penType keeps the last non-eraser brush, so after erase is chosen getPenType still reports
     * the pen that was in use before it.
     */
    public void setBrushType(int type){
        brushType=type;
        if(type!=erase){
            penType=type;
        }
    }

    public void setIsSelectPen(boolean isPen){
        isSelectPen=isPen;
    }

    public void setcursorMargin(int cursorMargin){
        cursorLeft=cursorMargin;
    }

    public void setBitmap(Bitmap bitid){
        bitmap =bitid;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized DrawBrush getInstance() {

        if (instance == null) {
            instance = new DrawBrush();
        }

        return instance;
    }

    public DrawBrush(){
        isDrawMode=false;
        selectMode=NONE;
        color = Color.rgb(0, 0, 0);
        brushType=Brush03;
        penType= Brush03;
        brushset =new ArrayList<Map<String,Object>>();
        // Index 2 (Brush03, the default) starts at size 12, index 5 (Brush06) starts at 18, and
        // every other index, the eraser included, starts at 32. All seven start at opacity 100.
        for(int i=0;i<7;i++){
            Map<String, Object> buff=new HashMap<String, Object>();
            if(i==2)
                buff.put("size",12);
            else if(i==5)
                buff.put("size", 18);
            else
                buff.put("size", 32);
            buff.put("opacity",100);//[0-100]

            brushset.add(buff);
        }
    }
    /**
     * The cast works because the constructor and setters only ever store ints under these keys.
     */
    public int getBrushSize(){
        return (Integer) brushset.get(brushType).get("size");
    }
    public void setIsDraw(boolean b){
        isDrawMode=b;
    }
    public int getBrushOpacity(){
        return (Integer) brushset.get(brushType).get("opacity");
    }
    public int getBrushColor(){
        return color;
    }
    public int getBrushType(){
        return brushType;
    }
    public int getPenType(){
        return penType;
    }

    public int getCursorLeft(){
        return cursorLeft;
    }
    public Bitmap getBitmap(){
        return bitmap;
    }
    public boolean getIsSelectPen(){
        return isSelectPen;
    }
    public boolean getIsDraw(){
        return isDrawMode;
    }
}
