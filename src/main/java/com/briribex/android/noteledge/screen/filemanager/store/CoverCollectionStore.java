/*
 * Singleton that keeps cover images on storage under COVER_COLLECTIONS_PATH.
 * buildDefaultCoverFolder copies the images bundled in the "Noteledge" asset folder into a
 * subfolder of that path, but only when the root folder does not yet exist. setDefaultNoteCover
 * picks a random asset name and decodes the copied file of that name, so it relies on the copy
 * step having run first. readAllCoverCollections scans each subfolder into a CoverCollection and
 * refills the shared list returned by getAllCoverCollections.
 */
package com.briribex.android.noteledge.screen.filemanager.store;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.utils.utilities.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 *  No longer use
 */
@Deprecated
public class CoverCollectionStore {
    public final static String COVER_COLLECTIONS_PATH = Cofig.NoteLedgeFodler + "/CoverCollections";
    public static final String DEFAULT_COVER_COLLECTION_FOLDER = "Noteledge";
    public static final String DEFAULT_COVER_COLLECTION_NAME = "Noteledge";

    /**
     * Created eagerly when the class loads; the constructor only builds a File object and an empty
     * list and does not touch the disk.
     */
    private static CoverCollectionStore ourInstance = new CoverCollectionStore();

    private File coverCollectionsFolder;
    private ArrayList<CoverCollection> allCoverCollections;

    public static CoverCollectionStore getInstance() {
        return ourInstance;
    }

    private CoverCollectionStore() {
        coverCollectionsFolder = new File(COVER_COLLECTIONS_PATH);
        allCoverCollections = new ArrayList<>();
    }

    public void buildDefaultCoverFolder(Context ctx) {
        // The copy runs only when the root folder is missing; if the root exists, even without the
        // default subfolder, nothing is copied.
        if (!coverCollectionsFolder.exists()) {
            coverCollectionsFolder.mkdirs();

            AssetManager am = ctx.getAssets();
            String[] list = null;
            try {
                // If listing the assets fails, list stays null and no files are copied, though the
                // empty root folder has already been created.
                list = am.list(DEFAULT_COVER_COLLECTION_FOLDER);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (list != null) {
                for (String fileName : list) {
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    try {
                        inputStream = am.open(DEFAULT_COVER_COLLECTION_FOLDER + "/" + fileName);
                        // The target is COVER_COLLECTIONS_PATH/Noteledge, created the first time a
                        // file needs it.
                        File targetFile = new File(coverCollectionsFolder + "/" + DEFAULT_COVER_COLLECTION_FOLDER);
                        if (!targetFile.exists())
                            targetFile.mkdirs();
                        targetFile = new File(targetFile.getPath(), fileName);
                        outputStream = new FileOutputStream(targetFile);
                        FileUtil.copyFile(inputStream, outputStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    public void setDefaultNoteCover(Context ctx, KMNote defNote) {
        AssetManager am = ctx.getAssets();
        String[] list = null;
        try {
            list = am.list(DEFAULT_COVER_COLLECTION_FOLDER);
            // Picks a random asset name; with 5 assets the index is 0 to 4. An empty asset folder
            // makes nextInt(0) throw IllegalArgumentException, which the IOException handler does
            // not catch.
            String fileName = list[new Random().nextInt(list.length)];

            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // Reads the copied file, not the asset itself; BitmapFactory.decodeFile returns null
            // when that file is missing or cannot be decoded.
            Bitmap defCover = BitmapFactory.decodeFile(coverCollectionsFolder +
                    "/" + DEFAULT_COVER_COLLECTION_FOLDER + "/" + fileName, option);
            // A note that already has a cover keeps it, although the random pick and decode still
            // run.
            if (defNote.getCoverImage() == null) {
                defNote.setCoverName("cover.png");
                defNote.setCoverImage(defCover);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void readAllCoverCollections() {
        if (coverCollectionsFolder.exists()) {
            // The list is cleared only when the root exists; otherwise earlier results are kept.
            allCoverCollections.clear();
            File[] collectionsFolder = coverCollectionsFolder.listFiles();
            // Every entry in the root must be a directory, because listFiles returns null for a
            // plain file and the inner loop would then throw.
            for (File folder : collectionsFolder) {
                CoverCollection coverCollection = new CoverCollection();
                coverCollection.setTitle(folder.getName());
                File[] diffSizeCover = folder.listFiles();
                for (File cover : diffSizeCover)
                    coverCollection.addCoverImage(cover.getPath());

                allCoverCollections.add(coverCollection);
            }
        }
    }

    /**
     * Returns the live list, which the next readAllCoverCollections clears and refills.
     */
    public ArrayList<CoverCollection> getAllCoverCollections() {
        return allCoverCollections;
    }
}
