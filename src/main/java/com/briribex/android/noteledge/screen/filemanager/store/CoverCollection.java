/*
 * Holds a titled group of cover image file paths in the order they were added.
 */
package com.briribex.android.noteledge.screen.filemanager.store;

import java.util.ArrayList;

public class CoverCollection {
    private String title;
    private ArrayList<String> coverImagePath;

    public CoverCollection() {
        coverImagePath = new ArrayList<>();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addCoverImage(String imagePath) {
        coverImagePath.add(imagePath);
    }

    /**
     * Returns null for an empty group, otherwise the first path added.
     */
    public String getCoverCollectionPreview() {
        if(coverImagePath.size() == 0)
            return null;
        else
            return coverImagePath.get(0);
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getCoverImagePath() {
        return coverImagePath;
    }
}
