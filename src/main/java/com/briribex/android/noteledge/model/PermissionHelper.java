/*
 * Checks read access to external storage and reports the outcome through one of two listener
 * callbacks, using a single shared instance.
 */
package com.briribex.android.noteledge.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 处理权限的class，构造函数接受一个context
 * 通过回调返回外部储存的授权结果
 */

@Deprecated
public class PermissionHelper {

    public interface LoadPermissionListener{
        //在读取外部储存的时候需要去申请许可
        public void askForPermission();
        //读取外部储存的时候已经授权了 不需要去申请了
        public void alreadyGetPermission();
    }

    private static PermissionHelper ourInstance;

    private Context context;

    /**
     * The instance is created once with the first Context given, and later contexts are ignored.
     */
    public static PermissionHelper getInstance(Context context) {
        if (ourInstance == null) {
            synchronized (PermissionHelper.class) {
                if (ourInstance == null) ourInstance = new PermissionHelper(context);
            }
        }
        return ourInstance;
    }


    private PermissionHelper(Context context) {
        this.context = context;
    }

    /**
     * The listener is called synchronously, exactly once, before this method returns:
     * askForPermission when access is not granted, otherwise alreadyGetPermission.
     */
    public void checkExternalStoragePermission(LoadPermissionListener listener) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            listener.askForPermission();
        }
        else {
            listener.alreadyGetPermission();
        }
    }
}
