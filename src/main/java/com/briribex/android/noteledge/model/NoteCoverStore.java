/*
 * Manages note cover images stored on disk in the CoverCollections folder under the project root.
 * createNoteCoverFolder copies the bundled covers from the Noteledge asset folder into
 * CoverCollections/Noteledge. readAllCoverCollections turns each subfolder into a CoverCollection
 * of file paths, and getDefaultNoteCover decodes one copied cover at random. The random cover is
 * read from disk, not from assets, so the copy step has to run first.
 */
package com.briribex.android.noteledge.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.briribex.android.noteledge.screen.filemanager.store.CoverCollection;
import com.briribex.android.noteledge.utils.FileUtils;
import com.briribex.android.noteledge.utils.utilities.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class NoteCoverStore {

    public static String DEFAULT_COVER_NAME = "cover.png";

    public static final String COVER_COLLECTIONS_PATH = "CoverCollections";

    public static final String DEFAULT_COVER_COLLECTION_FOLDER = "Noteledge";
    public static final String DEFAULT_COVER_COLLECTION_NAME = "Noteledge";

    private static NoteCoverStore ourInstance;
    private ArrayList<CoverCollection> coverCollectionArrayList;

    private Context context;

    /**
     * Double-checked creation keeps the first Context passed in, and later contexts are ignored.
     */
    public static NoteCoverStore getInstance(Context context) {
        if (ourInstance == null) {
            synchronized (NoteCoverStore.class) {
                if (ourInstance == null) ourInstance = new NoteCoverStore(context);
            }
        }
        return ourInstance;
    }

    public NoteCoverStore(Context context) {
        this.context = context;
    }

    /**
     * 创建笔记封面文件夹
     */
    public void createNoteCoverFolder() throws IOException {
        File folder = new File(FileUtils.Companion.getPROJECT_ROOT_FOLDER(), COVER_COLLECTIONS_PATH);
        if (!folder.exists()) {
            // mkdir creates only the last folder level, so the project root folder has to exist
            // already.
            folder.mkdir();
        }

        //把预定义的封面copy到这个文件夹内
        AssetManager assetManager = context.getAssets();
        String[] assetList =  assetManager.list(DEFAULT_COVER_COLLECTION_FOLDER);
        if (assetList != null) {
            for (String assetsImage : assetList) {
                File noteledgeFolder = new File(folder + "/" + DEFAULT_COVER_COLLECTION_FOLDER);
                if(!noteledgeFolder.exists()) {
                    noteledgeFolder.mkdirs();
                }

                // A file that already exists with the same name is overwritten on each call.
                File file = new File(noteledgeFolder.getPath(), assetsImage);
                InputStream inputStream = assetManager.open(DEFAULT_COVER_COLLECTION_FOLDER + "/" + assetsImage);
                OutputStream outputStream = new FileOutputStream(file);
                //copy file
                try {
                    // The finally block closes the input stream before the output stream, even
                    // when the copy throws.
                    FileUtil.copyFile(inputStream, outputStream);
                }finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    outputStream.close();
                }
            }
        }
    }

    /**
     * 读取全部CoverCollection
     */
    public ArrayList<CoverCollection> readAllCoverCollections() {
        File folder = new File(FileUtils.Companion.getPROJECT_ROOT_FOLDER(), COVER_COLLECTIONS_PATH);
        if (folder.exists()) {
            // A new list replaces the cached one only when the folder exists. Otherwise the
            // previous result is returned, which is null on the first call.
            coverCollectionArrayList = new ArrayList<>();
            for (File collectionFolder : folder.listFiles()) {
                CoverCollection coverCollection = new CoverCollection();
                //title是collection的名字 也就是文件夹的名字
                String collectionTitle = collectionFolder.getName();
                coverCollection.setTitle(collectionTitle);

                //把文件夹里每个封面的path都存进去
                for (File cover : collectionFolder.listFiles()) {
                    // Every entry in a collection folder is added as a cover path, without
                    // filtering by file type.
                    coverCollection.addCoverImage(cover.getPath());
                }
                coverCollectionArrayList.add(coverCollection);
            }
        }
        return coverCollectionArrayList;
    }

    /**
     * 随机获取一个由asset预定义的封面
     */
    public Bitmap getDefaultNoteCover(Context context){
        File folder = new File(FileUtils.Companion.getPROJECT_ROOT_FOLDER(), COVER_COLLECTIONS_PATH);
        AssetManager assetManager = context.getAssets();
        try {
            String[] assetList = assetManager.list(DEFAULT_COVER_COLLECTION_FOLDER);
            // The asset names are used only to choose the file name. If that cover was never
            // copied to disk, decodeFile returns null.
            int randomIndex = new Random().nextInt(assetList.length);
            String randomDefaultCover = assetList[randomIndex];
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Requests full 32-bit colour for the decoded bitmap.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(folder + "/" + NoteCoverStore.DEFAULT_COVER_COLLECTION_FOLDER + "/" + randomDefaultCover,options);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
