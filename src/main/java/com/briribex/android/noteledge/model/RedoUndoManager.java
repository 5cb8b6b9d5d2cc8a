/*
 * Keeps a process-wide history of canvas snapshots as PNG file names under NoteRedoUndo.
 * shouldSaveImage adds a new name to redos, clears undos and starts a background MyThread with the
 * bitmap and its target path. redo moves the newest name from redos to undos and decodes the name
 * now on top of redos; undo moves a name back and decodes it. canRedo and canUndo report whether
 * each list has entries, and clearHistory empties both lists and deletes the folder. The lists and
 * the saved bitmap are public state shared by every caller of getInstance.
 */
package com.briribex.android.noteledge.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 用于保存redo和undo的manager
 */
public class RedoUndoManager {
    /**
     * Snapshot file names (not paths), oldest first; undo(), redo() and loadLastBitmap() decode
     * the last entry here.
     */
    public ArrayList<String> redos = new ArrayList<>();
    /**
     * Names moved out of redos by redo(), newest last; undo() moves them back and
     * shouldSaveImage() empties the list.
     */
    public ArrayList<String> undos = new ArrayList<>();
    public Bitmap bitmap = null;//用于最后一次保存

    public static final String NoteRedoUndo = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/NoteLedge/NoteRedoUndo";

    private static RedoUndoManager redoundoManager;

    /**
     * 单例
     */
    public static synchronized RedoUndoManager getInstance() {
        if (redoundoManager == null) {
            redoundoManager = new RedoUndoManager();
        }
        return redoundoManager;
    }

    /**
     * 保存图片
     */
    public void shouldSaveImage(Bitmap bitmap) {
        // Kept as the first choice of loadLastBitmap(); only this method sets it, so redo(),
        // undo() and clearHistory() leave it unchanged.
        this.bitmap = Bitmap.createBitmap(bitmap);//保存bitmap

        File file = new File(NoteRedoUndo);
        if (!file.exists()) {
            file.mkdirs();
        }

        undos.clear(); // 要保存，就要清空undo
        String curTime = Cofig.stringFromDate(new Date(), "yyMMddHHmmss");
        String imageName = curTime + Cofig.randomString() + ".png";
        Log.v("maorong:RedoUndoManager", "保存imageName:" + imageName);
        // The thread gets the caller's bitmap, not this.bitmap, and the name goes into redos at
        // once without waiting for the thread.
        Thread thread = new Thread(new MyThread(bitmap, NoteRedoUndo + "/" + imageName, 0));
        thread.start();
        redos.add(imageName);
    }

    /**
     * 点击redo
     */
    public Bitmap redo() {
        Log.v("maorong:RedoUndoManager", "redos.size():" + redos.size());
        if (redos.size() == 0) {
            return null;
        }

        // Example: with redos [a,b,c] and undos [], c moves to undos, redos becomes [a,b] and b is
        // decoded; with a single entry redos empties and null is returned.
        String str = redos.get(redos.size() - 1);//获取最后一个元素
        Log.v("maorong:RedoUndoManager", "str:" + str);
        // remove(Object) drops the first equal string, which is the last one only while the names
        // in the list are distinct.
        redos.remove(str);//移除最后一个元素
        undos.add(str);

        Bitmap bitmap = null;
        try {
            if (redos.size() > 0) {
                Log.v("maorong:RedoUndoManager",
                        "执行redo之后的图片" + redos.get(redos.size() - 1));
            }
            bitmap = redos.size() > 0 ?
                    BitmapFactory.decodeStream(
                            new FileInputStream(
                                    NoteRedoUndo + "/" + redos.get(redos.size() - 1))) : null;
        } catch (FileNotFoundException e) {
            // A missing file is only logged; null is returned although both lists have already
            // changed.
            e.printStackTrace();
        }

        return bitmap;
    }

    public Bitmap loadLastBitmap() {
        Bitmap bitmap = null;
        try {//先尝试加载保存的bitmap
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                return this.bitmap;
            }

            //然后尝试读文件
            if (redos.size() > 0) {
                Log.v("maorong:RedoUndoManager",
                        "执行redo之后的图片" + redos.get(redos.size() - 1));
            }
            bitmap = redos.size() > 0 ?
                    BitmapFactory.decodeStream(
                            new FileInputStream(
                                    NoteRedoUndo + "/" + redos.get(redos.size() - 1))) : null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }

    /**
     * 点击undo
     */
    public Bitmap undo() {
        // Expects canUndo() to be true, since get(-1) on an empty list throws
        // IndexOutOfBoundsException. Example: undos [c] and redos [a,b] become [] and [a,b,c], and
        // c is decoded.
        String str = undos.get(undos.size() - 1);//获取最后一个元素
        undos.remove(str);//移除最后一个元素
        redos.add(str);

        Bitmap bitmap = null;
        try {
            // redos holds at least the name just added, so the null branch is not taken here.
            bitmap = redos.size() > 0 ?
                    BitmapFactory.decodeStream(
                            new FileInputStream(
                                    NoteRedoUndo + "/" + redos.get(redos.size() - 1))) : null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 是否可以点击redo
     */
    public boolean canRedo() {
        return redos.size() > 0 ? true : false;
    }

    /**
     * 是否可以点击undo
     */
    public boolean canUndo() {
        return undos.size() > 0 ? true : false;
    }

    /**
     * 清空历史，把所有的redo，undo全部清空
     */
    public void clearHistory() {
        redos.clear();
        undos.clear();

        // 删除文件夹
        File file = new File(NoteRedoUndo);
        FileUtils fileUtils = new FileUtils();
        fileUtils.delDir(file);
    }
}
