/*
 * Holds the RecyclerView version of the pack picker. Position 0 is a store entry cell, and each
 * later position shows one pack's thumbnail from fileList. fileList comes either from the caller
 * or from refreshFilelist, which scans the sticker folder, picks one image per pack subfolder and
 * notifies the view. Each holder records its bound position in setup, and a click reports that
 * position, not a file, to the registered OnThumbnailListener, which can map it back with getItem.
 * The holder is an inner class, so its click handler reads the adapter's current listener.
 */
package com.briribex.android.noteledge.screen.stickerstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.utils.FileUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ThumbnailRecyclerAdapter extends RecyclerView.Adapter<ThumbnailRecyclerAdapter.CateViewHolder> {
    private Context context;
    private File[] fileList;
    LayoutInflater inflater;

    /**
     * Optional, and clicks are ignored while it is null. Setting it later also covers holders
     * already created, since they read this field at click time.
     */
    OnThumbnailListener listener;

    public ThumbnailRecyclerAdapter(Context context, File[] fileList){
        this.fileList = fileList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public ThumbnailRecyclerAdapter(Context context){
        refreshFilelist();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setListener(OnThumbnailListener listener) {
        this.listener = listener;
    }
    public File[] getFileList(){
        return this.fileList;
    }
    /**
     * Creates the folder if it is absent, so a first run gives an empty list plus the store cell.
     */
    public void refreshFilelist(){
        File dir = FileUtils.Companion.getSTICKER_FOLDER();
        if(!dir.exists()){
            dir.mkdirs();
        }

        File[] files = dir.listFiles();
        // Keeps one slot per folder entry. An entry with no files, or that is not a directory,
        // leaves its slot null.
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
     * Returns the first file whose name contains "Thumbnail", and otherwise the first file. It is
     * only called with non-empty arrays.
     */
    private File findThumbnail(File[] files){
        for (File f : files){
            if(f.getName().contains("Thumbnail")){
                return f;
            }
        }
        return files[0];
    }
    // Position 0 is the store entry, so files start at position 1
    public File getItem(int position) {
        // Negative positions also return null rather than indexing the array.
        if (position <= 0) return null;
        return fileList[position - 1];
    }

    @Override
    public ThumbnailRecyclerAdapter.CateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.stickers_item,null);
        ThumbnailRecyclerAdapter.CateViewHolder cateViewHolder = new ThumbnailRecyclerAdapter.CateViewHolder(view);
        return cateViewHolder;
    }

    @Override
    public void onBindViewHolder(ThumbnailRecyclerAdapter.CateViewHolder cateViewHolder, int i) {
        // Position 0 binds the store cell with no file, while position 1 binds fileList[0].
        cateViewHolder.setup(context,i,i == 0 ? null: getItem(i));
    }

    @Override
    public int getItemCount() {
        return fileList.length + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class CateViewHolder extends RecyclerView.ViewHolder {
        /**
         * The last bound adapter position, which is reported on click.
         */
        int position;
        @BindView(R.id.sticker_more)
        ImageView vMore;
        @BindView(R.id.sticker_icon)
        ImageView vIcon;
        @BindView(R.id.store_icon)
        ImageView vStore;
        @BindView(R.id.creative_store)
        TextView vName;
        File file;
        public CateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( listener != null){
                        listener.onItemClick(position);
                    }
                }
            });
        }
        /**
         * Stores the position and file before changing views. Visibility is set in both branches
         * because a recycled holder may have shown the other kind of cell.
         */
        public void setup(Context context,int position,File file){
            this.position = position;
            this.file = file;
            if(position == 0){
                vMore.setVisibility(View.INVISIBLE);
                vIcon.setVisibility(View.INVISIBLE);
                vStore.setVisibility(View.VISIBLE);
                vName.setVisibility(View.VISIBLE);
            }else{
                vMore.setVisibility(View.VISIBLE);
                vIcon.setVisibility(View.VISIBLE);
                vStore.setVisibility(View.INVISIBLE);
                vName.setVisibility(View.INVISIBLE);
                Picasso.get().load(file).into(vIcon);
            }
        }
    }
    /**
     * Receives adapter positions, so 0 means the store entry and any other value maps to a file
     * through getItem.
     */
    public interface OnThumbnailListener{
        void onItemClick(int position);
    }

}
