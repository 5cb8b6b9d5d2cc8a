/*
 * Adapter that lists a store button first, followed by one thumbnail for each sticker folder.
 * refreshFilelist scans the sticker directory, takes the first file in each subfolder as that
 * folder's cover and notifies the list. getView maps position 0 to the store button and position n
 * to fileList[n-1], loading thumbnails through the image cache, and reuses rows through a holder
 * kept in each row's tag.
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
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.utils.utilities.ImageCache;

import java.io.File;
import java.util.Arrays;

public class StickersAdapter extends BaseAdapter {


	private Context context;
	/**
	 * One cover file per sticker folder, in the order the directory listing returned the folders.
	 */
	private File[] fileList;
	
	LayoutInflater inflater;
    /**
     * Field shared by every getView call and overwritten with the holder of the row being bound.
     */
    StickersViewHoleder viewHold;
    ImageCache cache;

	public StickersAdapter(Context context,File[] src) {
		this.fileList = src;
		this.context = context;
        cache = new ImageCache();
		inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public File[] getFileList(){
		return fileList;
	}
	
	public void refreshFilelist(){
		File AppDir = new File(Cofig.StickerFolder);
		// Creating the folder when it is missing gives listFiles below a directory to read.
		if (!AppDir.exists()) // ensure the sticker folder gets created
			AppDir.mkdirs();

		//get all sticker folder
		File[] sublist = AppDir.listFiles();
		// get first image file in each folder
        fileList = new File[sublist.length];
        int count = 0;

        for (int i=0; i<sublist.length; i++){
            File sublistitem = sublist[i];
            // listFiles returns null for an entry that is not a directory, and such entries are
            // skipped like empty folders.
            File[] subsublist = sublistitem.listFiles();
            if (subsublist != null && subsublist.length>0){
                fileList[count++] = subsublist[0];
            }
		}
        // Trims unused slots, so 5 entries with 2 empty or plain files give count 3 and a length-3
        // array.
        fileList = Arrays.copyOf(fileList, count);
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// One extra slot for the store button, so 3 sticker folders give a count of 4.
		return fileList.length+1;//store button
	}

	@Override
	public Object getItem(int pos) {
		Object obj = null;
		obj = fileList[pos];
		return obj;
	}

	@Override
	public long getItemId(int pos) {
		long id = 0;
		id = pos;
		return id;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View row = convertView;

        // A new row is inflated and its four child views are looked up once; a recycled row takes
        // its holder from the tag.
        if (row == null) {
            viewHold = new StickersViewHoleder();
            row = inflater.inflate(R.layout.stickers_item, null, true);
            viewHold.sticker_more = ((ImageView) row.findViewById(R.id.sticker_more));
            viewHold.sticker_icon = ((ImageView) row.findViewById(R.id.sticker_icon));
            viewHold.store_icon = ((ImageView) row.findViewById(R.id.store_icon));
            viewHold.creative_store = ((TextView) row.findViewById(R.id.creative_store));
            row.setTag(viewHold);
        } else {
            viewHold = (StickersViewHoleder) row.getTag();
        }

        // Both branches set all four visibilities because a recycled row may last have shown the
        // other kind of item.
        if (pos == 0){ // for store button
            viewHold.sticker_more.setVisibility(View.INVISIBLE);
            viewHold.sticker_icon.setVisibility(View.INVISIBLE);
            viewHold.store_icon.setVisibility(View.VISIBLE);
            viewHold.creative_store.setVisibility(View.VISIBLE);
        }else {
            viewHold.sticker_more.setVisibility(View.VISIBLE);
            viewHold.sticker_icon.setVisibility(View.VISIBLE);
            viewHold.store_icon.setVisibility(View.INVISIBLE);
            viewHold.creative_store.setVisibility(View.INVISIBLE);

            // The string passed to the cache appends the file's last-modified time to its absolute
            // path, so it changes when the file is rewritten.
            cache.loadBitmap(fileList[pos-1].getAbsolutePath()+"."+fileList[pos-1].lastModified(), viewHold.sticker_icon);
        }
		return row;
	}

    private class StickersViewHoleder{
        public ImageView sticker_more, sticker_icon, store_icon;
        public TextView creative_store;
    }
}
