/*
 * Feeds a list view with one row per KMSticker pack, showing its thumbnail, name, publish date,
 * item count and an installed label. Installed state comes from comparing each pack's name against
 * the names of entries in the local sticker folder. refreshFilelist takes that snapshot, so rows
 * drawn after a new call pick up newly installed packs. getView also sets the pack's installed
 * flag when a row is drawn, so a pack whose row was never shown is not marked. Thumbnails load
 * through a NetworkImageCache keyed by the pack name.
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
import com.briribex.android.noteledge.model.KMSticker;
import com.briribex.android.noteledge.utils.FileUtils;
import com.briribex.android.noteledge.utils.utilities.NetworkImageCache;

import java.io.File;
import java.util.ArrayList;

public class CreartiveStoreAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<KMSticker> list;
    LayoutInflater inflater;
    /**
     * A single holder field reassigned on every getView call; it is only meaningful during that
     * call.
     */
    CreativeStoreHolder holder;
    NetworkImageCache cache;
    /**
     * Names of the entries directly inside the sticker folder, used as the set of installed pack
     * names.
     */
    ArrayList<String> arrlist ;
    public CreartiveStoreAdapter(Context context, ArrayList<KMSticker> list){
        this.list = list;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cache =  new NetworkImageCache(context);
        arrlist = new ArrayList<>();
        refreshFilelist();

    }

    /**
     * Clears the old snapshot and creates the sticker folder if it is absent, so a first run
     * yields an empty name list.
     */
    public void refreshFilelist(){
        arrlist.clear();
        File dir = FileUtils.Companion.getSTICKER_FOLDER();
        if(!dir.exists()){
            dir.mkdirs();
        }
        File[] fList = dir.listFiles();
        for (int i = 0 ; i < fList.length; i ++){
            arrlist.add(fList[i].getName());
        }
    }
    public ArrayList<KMSticker> getList(){
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates its layout and caches its four views in a tag-held holder, and a
        // recycled row reads them back from the tag.
        if(convertView==null){
            holder = new CreativeStoreHolder();
            convertView = inflater.inflate(R.layout.layout_creative_item, null,true);
            holder.storeicon =(ImageView)convertView.findViewById(R.id.creative_icon);
            holder.storeTitle =(TextView) convertView.findViewById(R.id.creative_title);
            holder.storeDate =(TextView) convertView.findViewById(R.id.creative_date);
            holder.storeValue =(TextView)convertView.findViewById(R.id.creative_value);
            convertView.setTag(holder);

        }else{
            holder = (CreativeStoreHolder) convertView.getTag();
        }
        // Clears the previous bitmap first, so a recycled row does not show another pack's image
        // while the new one loads.
        holder.storeicon.setImageBitmap(null);

        //加载缩略图
        cache.loadBitmap(list.get(position).getName(),findThumbnailURL(list.get(position).getListUrl()),holder.storeicon);
        holder.storeTitle.setText(list.get(position).getName());
        // The shown count is the pack's quantity minus one, e.g. a quantity of "13" reads "12
        // items". The quantity must parse as an integer or parseInt throws.
        holder.storeDate.setText( "Published: "+Cofig.stringFromDate(list.get(position).getDate(),"yyyy/MM/dd")+"   "+ (Integer.parseInt(list.get(position).getQuantity())-1) +" items");
        list.get(position).getValue();
        // The label is blanked first because a recycled row may still read "installed" from
        // another pack.
        holder.storeValue.setText("");
        // Only a name match turns the label on, and the flag is set to 1 here but never reset.
        if(arrlist.contains(list.get(position).getName())){
            holder.storeValue.setText(context.getString(R.string.installed));
            list.get(position).setIsInstalled(1);
        }


        return convertView;
    }
    /**
     * Returns the first URL containing "Thumbnail.png". If none does, it falls back to the last
     * URL, so the list must be non-empty.
     */
    private String findThumbnailURL(ArrayList<String> urls){
        for(String url : urls){
            if (url.contains("Thumbnail.png")){
                return url;
            }
        }
        return urls.get(urls.size()-1);
    }

    private class CreativeStoreHolder {
        public ImageView storeicon;
        public TextView storeTitle;
        public TextView storeDate;
        public TextView storeValue;


    }
}
