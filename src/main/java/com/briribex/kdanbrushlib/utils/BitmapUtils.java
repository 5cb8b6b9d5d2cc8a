/*
 * Turns a bitmap into an editable ARGB_8888 copy. It copies the pixels into a memory-mapped temp
 * file in the app cache directory and reads them back into a new bitmap. The input bitmap is
 * recycled, so callers must not use it afterwards. Every call reuses the same file name, and any
 * I/O failure is thrown to the caller.
 */
package com.briribex.kdanbrushlib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class BitmapUtils {

    public static Bitmap convertImmutableBitmapIntoMutable(Context context, Bitmap _immutableBitmap) throws Exception{

        //创建一个临时文件
        File _tempFile = new File(context.getCacheDir().getAbsolutePath()+"/temp.txt");
        _tempFile.getParentFile().mkdirs(); //如果缓存目录不存在，需要创建一下
        RandomAccessFile _tempRandomAccessFile = new RandomAccessFile(_tempFile,"rw");

        //获取原始Bitmap的宽高，以及计算Bitmap数据所占字节数
        int _immutableBitmapWidth = _immutableBitmap.getWidth();
        int _immutableBitmapHeight = _immutableBitmap.getHeight();
        // Assumes 4 bytes per pixel, matching ARGB_8888; a 100 x 50 bitmap maps 20,000 bytes.
        int _allImmutableBitmapBytes = _immutableBitmapWidth * _immutableBitmapHeight * 4; //每个像素数据占4个字节

        //利用MappedByteBuffer实现文件内存映射
        FileChannel _tempFileChannel = _tempRandomAccessFile.getChannel();
        MappedByteBuffer _mutableBitmapPixelsMappedByteBuffer = _tempFileChannel.map(FileChannel.MapMode.READ_WRITE,0,_allImmutableBitmapBytes);

        //把原始Bitmap数据输出到内存映射所在的字节缓冲区中
        _immutableBitmap.copyPixelsToBuffer(_mutableBitmapPixelsMappedByteBuffer);
        _immutableBitmap.recycle();

        //创建可以编辑的Bitmap对象，并从字节缓冲区中读取Bitmap的相关数据
        Bitmap _mutableBitmap = Bitmap.createBitmap(_immutableBitmapWidth,_immutableBitmapHeight, Bitmap.Config.ARGB_8888);
        // copyPixelsToBuffer left the position at the end, so it is rewound here or
        // copyPixelsFromBuffer would find no bytes to read.
        _mutableBitmapPixelsMappedByteBuffer.position(0);

        //把字节缓冲区中的数据读取到mutableBitmap中
        _mutableBitmap.copyPixelsFromBuffer(_mutableBitmapPixelsMappedByteBuffer);

        _tempFileChannel.close();
        _tempRandomAccessFile.close();

        return _mutableBitmap;

    }
}
