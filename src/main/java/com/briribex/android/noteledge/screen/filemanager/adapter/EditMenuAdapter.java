/*
 * Turns an Android Menu into list rows, one per menu item in menu order, each showing the item's
 * icon and title. Enabled items forward the tapped position to the listener set with
 * setOnEditMenuClickListener. Disabled items get no click handler and are drawn half transparent.
 */
package com.briribex.android.noteledge.screen.filemanager.adapter;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briribex.android.noteledge.R;

public class EditMenuAdapter extends RecyclerView.Adapter<EditMenuAdapter.ViewHolder> {

    private OnEditMenuItemClickedListener listener;
    private Menu menu;

    public EditMenuAdapter(Menu menu) {
        this.menu = menu;
    }

    /**
     * Must be called before an enabled row is tapped, because the click lambda calls the listener
     * without a null check.
     */
    public void setOnEditMenuClickListener(OnEditMenuItemClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_edit_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.icon.setImageDrawable(menu.getItem(position).getIcon());
        holder.text.setText(menu.getItem(position).getTitle());
        // The row position is the menu index, so row 2 maps to menu.getItem(2).
        if(menu.getItem(position).isEnabled()){
            holder.itemView.setOnClickListener(onClick -> listener.onEditMenuItemClicked(position));
        } else {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setAlpha(0.5f);
        }
    }

    @Override
    public int getItemCount() {
        return menu.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.edit_menu_item_icon)
        protected ImageView icon;

        @BindView(R.id.edit_menu_item_text)
        protected TextView text;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnEditMenuItemClickedListener {
        /**
         * The returned boolean is not read by this adapter.
         */
        boolean onEditMenuItemClicked(int position);
    }
}
