/*
 * Wraps java.io calls for note storage: name trimming, recursive clearing, deleting, sizing and
 * copying of folders, PNG writes, and whole-file UTF-8 text reads and writes. The recursive
 * methods handle children before their folder, because File.delete refuses a non-empty one. Most
 * methods catch IOException, print it and return null or nothing, while the two copy methods pass
 * it to the caller.
 */
package com.briribex.android.noteledge.model;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and folder helpers of the note model: note folders, page images and plain text files.
 */
public class FileUtils {

    /**
     * "Trip.nl" gives "Trip", "a.b.png" gives "a.b"; a name without a dot stays as it is and null
     * gives "".
     */
    public static String removeExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        // A dot before the last slash belongs to a folder name, so "a.b/c" stays whole. ".hidden"
        // gives "" because its dot is at index 0.
        if (dot < 0 || dot < slash) {
            return name;
        }
        return name.substring(0, dot);
    }

    /**
     * The part after the last "/": "/image/ccc.jpg" gives "ccc.jpg".
     */
    public static String getFileName(String path) {
        // A path without "/" is returned whole, and one ending in "/" gives "".
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Deletes everything inside the folder and keeps the folder.
     */
    public static void clearDir(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subfolders are emptied first so their delete can succeed. A failed delete is ignored
            // and its file stays.
            if (file.isDirectory()) {
                clearDir(file);
            }
            file.delete();
        }
    }

    public boolean isFileExist(String path) {
        return new File(path).exists();
    }

    public File creatDir(String dirPath) {
        File dir = new File(dirPath);
        // The result of mkdirs is ignored, and the File is returned whether or not the folder now
        // exists.
        dir.mkdirs();
        return dir;
    }

    /**
     * Folders are not deleted and give false.
     */
    public boolean delFile(File file) {
        return !file.isDirectory() && file.delete();
    }

    /**
     * Deletes the folder with all it holds; a file is deleted as well.
     */
    public boolean delDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children go first. listFiles gives null for a plain file, which is then simply
                // deleted, and only the outer delete's result is returned.
                delDir(file);
            }
        }
        return dir.delete();
    }

    /**
     * The size of a file, or the sum of all files in a folder and its subfolders.
     */
    public long getFileSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // An unreadable folder counts as 0, and File.length gives 0 for a missing file.
        if (files != null) {
            for (File child : files) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Writes the bitmap as PNG. A null bitmap leaves an empty file.
     */
    public void WriteImage2File(File file, Bitmap bitmap) {
        try {
            // Opening the stream creates or truncates the file before the null check. PNG is
            // lossless, so the quality of 100 has no effect.
            FileOutputStream fos = new FileOutputStream(file);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies one file, overwriting the target. A missing source gives false.
     */
    public boolean copyFileTo(File srcFile, File destFile) throws IOException {
        if (!srcFile.exists() || srcFile.isDirectory()) {
            return false;
        }
        InputStream in = new FileInputStream(srcFile);
        // FileOutputStream truncates an existing target, and the finally block closes both streams
        // on a read or write error too.
        OutputStream out = new FileOutputStream(destFile);
        try {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return true;
    }

    /**
     * Copies what the source folder holds, subfolders included, into the destination folder.
     */
    public boolean copyFilesTo(File srcDir, File destDir) throws IOException {
        File[] files = srcDir.listFiles();
        // listFiles is null when srcDir is not a readable folder, so nothing is created. Nested
        // results are not checked: true means the walk ran, and an IOException stops it with only
        // part of the tree copied.
        if (files == null) {
            return false;
        }
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        for (File file : files) {
            File dest = new File(destDir, file.getName());
            if (file.isDirectory()) {
                copyFilesTo(file, dest);
            } else {
                copyFileTo(file, dest);
            }
        }
        return true;
    }

    /**
     * Returns the file's text as UTF-8, or null when it can't be read.
     */
    public String readStringFromSd(String path) {
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The whole file is buffered before decoding, so a multi-byte character split across
            // reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the file's content with the text as UTF-8.
     */
    public void write2SDFromString(String path, String content) {
        try {
            // Opening the stream truncates the file, so a failed write leaves it shorter or empty.
            OutputStream out = new FileOutputStream(path);
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
