/*
 * Grid adapter that shows a back-arrow cell followed by one cell per file in the given array,
 * loading each file's image with Picasso. Position 0 is reserved for the arrow, so the file at
 * array index i appears at position i + 1. Row views are recycled through a tag-held holder.
 */
package com.briribex.android.noteledge.screen.stickerstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briribex.android.noteledge.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class StickerAdapter extends BaseAdapter {

    private Context context;
    private File[] filelist;
    LayoutInflater inflater;
    StickerViewHoleder viewHold;

    public StickerAdapter(Context context, File[] filelist){
        this.filelist = filelist;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Adds one slot for the back-arrow cell, so an empty array still yields one cell.
        return filelist.length + 1;
    }

    @Override
    public Object getItem(int position) {
        return filelist[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            viewHold = new StickerViewHoleder();
            convertView = inflater.inflate(R.layout.sticker_item, null,true);
            viewHold.store_bg =(ImageView)convertView.findViewById(R.id.store_bg);
            viewHold.store_icon =(ImageView) convertView.findViewById(R.id.store_icon);
            convertView.setTag(viewHold);

        }else{
            viewHold = (StickerViewHoleder) convertView.getTag();
        }
        // Both branches reset the background's visibility because a recycled view may come from
        // the other kind of cell. For example, position 3 shows filelist[2].
        if(position == 0){
            viewHold.store_bg.setVisibility(View.INVISIBLE);
            viewHold.store_icon.setImageResource(R.drawable.ic_arrowback);
        }else{
            viewHold.store_bg.setVisibility(View.VISIBLE);
            Picasso.get().load(filelist[position-1]).into(viewHold.store_icon);
        }

        return convertView;
    }

    private class StickerViewHoleder {
        public ImageView store_bg;
        public ImageView store_icon;
    }
}
