/*
 * Feeds the editor's sticker strip for one pack. Position 0 is a back-arrow cell, and each later
 * position shows one sticker file through Picasso. Binding stores the position and, for sticker
 * cells, the file's absolute path as the item view's tag, and the holder's listeners read both
 * back. A long click on a sticker starts a drag that carries that path as plain text, with a
 * half-size shadow decoded from the same file, while a plain click only shows a hint. Clicking the
 * arrow asks the hosting EditorActivity's sticker controller to hide the items grid.
 */
package com.briribex.android.noteledge.screen.stickerstore.adapter;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity;
import com.squareup.picasso.Picasso;

import java.io.File;

public class StickerRecyclerAdapter extends RecyclerView.Adapter<StickerRecyclerAdapter.StickerViewHolder> {

    private int position;
    private Context context;
    private File[] filelist;
    LayoutInflater inflater;

    public StickerRecyclerAdapter(Context context, File[] filelist){
        this.filelist = filelist;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.sticker_item,null);
        StickerViewHolder mStickerViewHolder = new StickerViewHolder(view);
        return mStickerViewHolder;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder stickerViewHolder,
                                 int position) {
        // The file index is shifted by one because of the arrow cell, e.g. position 1 binds
        // filelist[0], and position 0 gets null.
        stickerViewHolder.setupSticker(context,position,position == 0 ? null: filelist[position - 1]);

    }

    @Override
    public int getItemCount() {
        // Adds one extra item for the arrow cell, so an empty array still shows the arrow.
        return filelist.length + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder{
        /**
         * Set by setupSticker on each bind. The listeners read it at event time to tell the arrow
         * cell from a sticker.
         */
        private int position;
        private View view;
        @BindView(R.id.store_bg)
        ImageView vStoreBg;
        @BindView(R.id.store_icon)
        ImageView vStoreIcon;

        public StickerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            this.view = itemView;
            itemView.setOnLongClickListener(new View.OnLongClickListener(){
                @Override
                public boolean onLongClick(View v) {
                    // Returns false for the arrow cell, so no drag starts and the long click is
                    // not consumed.
                    if(position == 0){
                        return false;
                    }

                    // The tag is the sticker's absolute path set in setupSticker, so the drop
                    // target receives that path as both the clip label and its text.
                    ClipData.Item item = new ClipData.Item((CharSequence) v.getTag());

                    ClipData dragData = new ClipData((CharSequence) v.getTag(),
                            new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},
                            item);
                    View.DragShadowBuilder myShadow = new StickerViewHolder.MyDragShadowBuilder(v);

                    v.startDrag(dragData,  // the data to be dragged
                            myShadow,  // the drag shadow builder
                            null,      // no need to use local data
                            0          // flags
                    );

                    return true;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the view's context to EditorActivity, so this holder works only while
                    // its views live in that activity.
                    if(position == 0){
                        ((EditorActivity)v.getContext()).stickerControler.showItemsGridView(false);
                    }else{
                        Toast.makeText(v.getContext(),R.string.stick_drag_tip,Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        public void setupSticker(Context context,int position,File file){
            this.position = position;
            // Visibility is set in both branches because a recycled holder may have shown the
            // other kind of cell.
            if(position == 0){
                vStoreBg.setVisibility(View.INVISIBLE);
                vStoreIcon.setImageResource(R.drawable.ic_arrowback);
            }else{
                // The tag must be set before any long click, since both the clip data and the drag
                // shadow read the path from it.
                view.setTag(file.getAbsolutePath());
                vStoreBg.setVisibility(View.VISIBLE);
                Picasso.get().load(file).into(vStoreIcon);
            }
        }
        private static class MyDragShadowBuilder extends View.DragShadowBuilder {
            private Bitmap shadow;

            public MyDragShadowBuilder(View v) {
                super(v);
                File file = new File((String) v.getTag());
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes the whole sticker file at full size, and onProvideShadowMetrics scales
                // it later.
                shadow = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            }

            @Override
            public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
                // Half-size bitmap shadow, touched at its center
                int width, height;

                // The shadow is half the cell's size, e.g. a 200 by 160 cell gives a 100 by 80
                // shadow touched at 50, 40, its center.
                width = getView().getWidth() / 2;
                height = getView().getHeight() / 2;


                // Replaces the decoded bitmap with one scaled to exactly the shadow size, so
                // onDrawShadow can draw it at the origin with no further scaling.
                shadow = Bitmap.createScaledBitmap(shadow,width,height, true);

                shadowSize.set(width, height);

                shadowTouchPoint.set(width/2, height/2);
            }

            @Override
            public void onDrawShadow(Canvas canvas) {
                // Draws the shadow bitmap in the Canvas passed in from the system.
                canvas.drawBitmap(shadow,0,0,null);
            }
        }
    }

}
