/*
 * Packs a file or folder tree into a zip whose entry names are relative to the source's parent. It
 * also unpacks an archive by streaming each entry to its own file. Both entry points close the zip
 * stream in a finally block, and copy moves bytes in 4 KB blocks in either direction.
 */
package com.briribex.android.noteledge.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zips a note folder for the cloud drives and unzips what they send back.
 */
public class ZipUtils {

    /**
     * Unpacks the archive into outPathString. An entry that would land outside it is refused.
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
        // The canonical form resolves ".." and links, so entry paths can be compared against it as
        // plain prefixes.
        String basePath = new File(outPathString).getCanonicalPath();
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        try {
            ZipEntry entry;
            while ((entry = inZip.getNextEntry()) != null) {
                File file = new File(outPathString, entry.getName());
                String path = file.getCanonicalPath();
                // With output /data/out, the entry "../x" resolves to /data/x and throws, leaving
                // earlier entries already written. The added separator stops /data/outside from
                // passing as inside /data/out.
                if (!path.equals(basePath) && !path.startsWith(basePath + File.separator)) {
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Covers archives that list a file before, or without, its folder entry.
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        // read stops at the end of the current entry, so copy writes one entry and
                        // inZip stays open for the next.
                        copy(inZip, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            inZip.close();
        }
    }

    /**
     * Packs the file or folder at srcFileString, under its own name, into zipFileString.
     */
    public static void ZipFolder(String srcFileString, String zipFileString) throws Exception {
        ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(zipFileString));
        try {
            File file = new File(srcFileString);
            zipFiles(file.getParent(), file.getName(), outZip);
        } finally {
            outZip.close();
        }
    }

    private static void zipFiles(String folder, String fileName, ZipOutputStream outZip) throws IOException {
        File file = new File(folder, fileName);
        if (file.isFile()) {
            outZip.putNextEntry(new ZipEntry(fileName));
            InputStream in = new FileInputStream(file);
            try {
                copy(in, outZip);
            } finally {
                in.close();
            }
            outZip.closeEntry();
        } else {
            // ZipEntry.isDirectory checks the trailing "/", so empty folders come back on unzip. A
            // missing source is not a file either, so it gets only this entry.
            outZip.putNextEntry(new ZipEntry(fileName + "/"));
            outZip.closeEntry();
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    // folder stays the source's parent, so zipping /sd/Note gives "Note/" and
                    // "Note/page.png", with "/" on every platform.
                    zipFiles(folder, fileName + "/" + child, outZip);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
