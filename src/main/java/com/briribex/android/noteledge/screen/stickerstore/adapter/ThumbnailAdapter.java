/*
 * Grid adapter for the sticker pack picker. Position 0 is a store entry cell, and each later
 * position shows one installed pack's thumbnail. The file list comes either from the caller or
 * from refreshFilelist, which scans the sticker folder, takes one image from each pack subfolder
 * and notifies observers. Positions are offset by one from fileList indexes in getCount, getItem
 * and getView alike. Cells are recycled through a tag-held holder and switch their visible views
 * depending on whether they are the store cell.
 */
package com.briribex.android.noteledge.screen.stickerstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.utils.FileUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ThumbnailAdapter extends BaseAdapter {
    private Context context;
    private File[] fileList;
    LayoutInflater inflater;
    ThumbnailAdapter.StickersViewHoleder viewHold;

    public ThumbnailAdapter(Context context, File[] fileList){
        this.fileList = fileList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Builds the list from the sticker folder instead of taking an array.
     */
    public ThumbnailAdapter(Context context){
        refreshFilelist();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public File[] getFileList(){
        return this.fileList;
    }
    /**
     * Creates the sticker folder if it is absent, so a first run gives a list of length zero.
     */
    public void refreshFilelist(){
        File dir = FileUtils.Companion.getSTICKER_FOLDER();
        if(!dir.exists()){
            dir.mkdirs();
        }

        File[] files = dir.listFiles();
        // Keeps one slot per folder entry, in the order listFiles returns them. An entry that has
        // no files, or is not a directory, leaves its slot null.
        this.fileList = new File[files.length];
        for(int i = 0; i < files.length; i ++){
            File[] subfiles = files[i].listFiles();
            if (subfiles != null && subfiles.length > 0){
                this.fileList[i] = findThumbnail(subfiles);
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Prefers the first file whose name contains "Thumbnail", and otherwise returns the first
     * file. Its only caller passes a non-empty array.
     */
    private File findThumbnail(File[] files){
        for (File f : files){
            if(f.getName().contains("Thumbnail")){
                return f;
            }
        }
        return files[0];
    }
    @Override
    public int getCount() {
        // Adds one extra cell for the store entry, so an empty folder still shows one cell.
        return fileList.length + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the store entry and has no file, e.g. position 2 returns fileList[1].
        return position == 0 ? null : fileList[position - 1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            viewHold = new ThumbnailAdapter.StickersViewHoleder();
            convertView = inflater.inflate(R.layout.stickers_item, null,true);
            viewHold.sticker_more =(ImageView)convertView.findViewById(R.id.sticker_more);
            viewHold.sticker_icon =(ImageView) convertView.findViewById(R.id.sticker_icon);
            viewHold.store_icon =(ImageView) convertView.findViewById(R.id.store_icon);
            viewHold.creative_store =(TextView) convertView.findViewById(R.id.creative_store);
            convertView.setTag(viewHold);

        }else{
            viewHold = (ThumbnailAdapter.StickersViewHoleder) convertView.getTag();
        }
        // Each branch sets all four visibilities because a recycled view may have been the other
        // kind of cell.
        if(position == 0){
            viewHold.sticker_more.setVisibility(View.INVISIBLE);
            viewHold.sticker_icon.setVisibility(View.INVISIBLE);
            viewHold.store_icon.setVisibility(View.VISIBLE);
            viewHold.creative_store.setVisibility(View.VISIBLE);
        }else{
            viewHold.sticker_more.setVisibility(View.VISIBLE);
            viewHold.sticker_icon.setVisibility(View.VISIBLE);
            viewHold.store_icon.setVisibility(View.INVISIBLE);
            viewHold.creative_store.setVisibility(View.INVISIBLE);
            Picasso.get().load(fileList[position-1]).into(viewHold.sticker_icon);
        }

        return convertView;
    }

    private class StickersViewHoleder {
        public ImageView sticker_more;
        public ImageView sticker_icon;
        public ImageView store_icon;
        public TextView creative_store;
    }
}
