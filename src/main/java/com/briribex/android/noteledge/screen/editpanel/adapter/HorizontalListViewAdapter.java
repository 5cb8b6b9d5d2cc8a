/*
 * Supplies a horizontal strip of fixed-size thumbnail items, one for each drawable resource id in
 * the array given to the constructor. getView recycles rows through a ViewHolder stored as the
 * view's tag. It loads each thumbnail scaled to the default thumbnail dimensions and paints the
 * row at selectIndex red. Item and item id are both just the position.
 */
package com.briribex.android.noteledge.screen.editpanel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.utils.utilities.BitmapUtil;

import java.io.FileNotFoundException;

public class HorizontalListViewAdapter extends BaseAdapter {
    private int[] mIconIDs;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Index of the highlighted item; -1 matches no position, so nothing is highlighted until
     * setSelectIndex is called.
     */
    private int selectIndex = -1;

    public HorizontalListViewAdapter(Context context, int[] mIconIDs){
        this.mContext=context;
        this.mIconIDs=mIconIDs;
        this.mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return mIconIDs.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Holds the bitmap loaded by the most recent getView call.
     */
    Bitmap iconBitmap;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.horizontal_list_item, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.img_list_item);
            convertView.setTag(holder);

            // size the item to the default thumbnail dimensions
            int w = mContext.getResources().getDimensionPixelOffset(R.dimen.thumnail_default_width);
            int h = mContext.getResources().getDimensionPixelOffset(R.dimen.thumnail_default_height);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(w, h);
            // Layout params are set only on a freshly inflated view; a recycled view keeps the
            // size it was given then.
            convertView.setLayoutParams(layoutParams);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background, because a recycled view would otherwise keep the red
        // from the row it showed before.
        if (position == selectIndex) {
            convertView.setBackgroundColor(Color.RED);
        } else {
            convertView.setBackgroundResource(R.drawable.selector_item_background);
        }


        int id = mIconIDs[position];

        // select prop bitmap
        iconBitmap = getPropThumnail(id);
        holder.mImage.setImageBitmap(iconBitmap);

        return convertView;
    }



    private static class ViewHolder {
        private ImageView mImage;
    }

    private Bitmap getPropThumnail(int id) {

        // default thumbnail dimensions
        int w = mContext.getResources().getDimensionPixelOffset(R.dimen.thumnail_default_width);
        int h = mContext.getResources().getDimensionPixelOffset(R.dimen.thumnail_default_height);

        // resize
        Bitmap img = null;
        // A resource that cannot be opened only logs the exception; null is returned and handed to
        // setImageBitmap for that row.
        try {
            img = BitmapUtil.getBitmapByPath(mContext.getResources(), id, w, h);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return img;
    }
    /**
     * No redraw is triggered here; the highlight moves only on the following getView calls.
     */
    public void setSelectIndex(int i){
        selectIndex = i;
    }
}
