/*
 * Shows one image cell per URL in listUrl. Each image loads through a NetworkImageCache under the
 * single name given at construction, so every cell of one adapter uses that same name in the
 * cache. The cache field is public, so callers can reach the same instance.
 */
package com.briribex.android.noteledge.screen.stickerstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.utils.utilities.NetworkImageCache;

import java.util.ArrayList;

public class StickerInfoAdapter extends BaseAdapter {

    Context context;
     ArrayList<String> listUrl;
    LayoutInflater inflater;
    public  NetworkImageCache cache;
    /**
     * Passed to the cache alongside each URL for every cell.
     */
    String name;
    public StickerInfoAdapter(String name,Context context, ArrayList<String> listUrl){
        this.name =name;
        this.context = context;
        this.listUrl = listUrl;
        cache = new NetworkImageCache(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listUrl.size();
    }
    @Override
    public Object getItem(int position) {
        return listUrl.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, and the image view is looked up again on every call
        // rather than kept in a holder.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.sticker_info_item, null,true);

        }
        ImageView v = (ImageView)convertView.findViewById(R.id.stickerinfo_icon);
        // Clears the old bitmap first, so a recycled cell does not show another URL's image while
        // the new one loads.
        v.setImageBitmap(null);
        cache.loadBitmap(this.name,listUrl.get(position), v);

        return convertView;



    }
}
