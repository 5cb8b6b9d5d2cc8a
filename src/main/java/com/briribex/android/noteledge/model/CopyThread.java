/*
 * Copies one file to another on a background thread, in one of two modes picked by which
 * constructor was used. The File constructor fills srcFile and destFile, and run() then streams
 * the bytes and deletes the source if it is not a directory. The String constructor fills only the
 * two paths, and run() copies without deleting anything. Both modes read in 1024-byte chunks and
 * only print stack traces on failure, so the caller gets no result back.
 */
package com.briribex.android.noteledge.model;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CopyThread extends Thread {
    /**
     * 要复制的文件
     */
    public File srcFile;
    /**
     * 目标文件
     */
    public File destFile;

    /**
     * 复制视屏
     */
    public String fromParh;
    /**
     * Destination path for the path mode; FileOutputStream replaces any existing file at this
     * path.
     */
    public String toPath;


    /**
     * 文件复制，完成后删除源文件
     */
    public CopyThread(File srcFile, File destSDFile) {
        this.srcFile = srcFile;
        this.destFile = destSDFile;
    }

    /**
     * 按路径复制文件
     */
    public CopyThread(String fromPath, String topath) {
        this.fromParh = fromPath;
        this.toPath = topath;
    }

    @Override
    public void run() {
            // The mode follows the File fields: the String constructor leaves both of them null,
            // so the path branch runs.
            if (srcFile == null|| destFile ==null){
                Log.v("maorong:copy", "copy视屏");
                File fromFile = new File(fromParh);
                File toFile = new File(toPath);
                // A missing source is skipped without any message, and nothing is created at
                // toPath.
                if (fromFile.exists()){
                try {
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(fromFile));
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(toFile));
                    byte[] buff = new byte[1024];
                    int len = 0;
                    // read returns -1 at end of stream; writing only len bytes keeps a short last
                    // chunk from adding stale bytes left in buff.
                    while((len = bufferedInputStream.read(buff)) != -1){
                        bufferedOutputStream.write(buff, 0, len);
                    }
                    bufferedOutputStream.flush();
                    bufferedInputStream.close();
                    bufferedOutputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                }
            }else{
                try {
                    Log.v("maorong:copy", "copy文件");
                    //读取第一个文件，创建一个文件中转站
                    FileInputStream fileInputStream = new FileInputStream(srcFile);
                    //读取第二个文件，创建输出到第二个文件中转站
                    FileOutputStream fileOutputStream = new FileOutputStream(destFile);
                    //创建一个缓冲小车来读取
                    byte[] buff = new byte[1024];
                    int len = 0;
                    while ((len = fileInputStream.read(buff)) != -1){
                        fileOutputStream.write(buff,0,len);
                    }
                    //刷新输出缓冲
                    fileOutputStream.flush();
                    //关闭文件第二中转站
                    fileOutputStream.close();
                    //第一个中转站
                    fileInputStream.close();
                    //删除源文件
                    delFile(srcFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
    }

    /**
     * Deletes regular files only: a directory returns false without being touched, and otherwise
     * the result of File.delete() is passed through.
     */
    public boolean delFile(File file){
        return file.isDirectory()?false:file.delete();
    }
}
