/*
 * Lists overlapping widgets as drag-reorderable thumbnail rows and reports selection, clicks and
 * the new order to an OnAdapterInteractionListener. The list passed in is stored as given, so
 * reordering here reorders the caller's list too. Starting a drag clears the selected state of
 * every widget through the listener and remembers the dragged one as selectedWidget. Binding then
 * marks that row selected, and a move clears the choice again before sending the reordered list
 * back.
 */
package com.briribex.android.noteledge.screen.editpanel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.editpanel.widget.media.BaseScalableWidget;
import com.briribex.android.noteledge.utils.utilities.BitmapUtil;

import java.util.ArrayList;
import java.util.Collections;

public class WidgetLayerAdapter extends RecyclerView.Adapter<WidgetLayerAdapter.ViewHolder> implements DraggableItemAdapter<WidgetLayerAdapter.ViewHolder> {

    private OnAdapterInteractionListener listener;
    private BaseScalableWidget selectedWidget;
    private ArrayList<BaseScalableWidget> overlappingWidgets;

    public WidgetLayerAdapter(OnAdapterInteractionListener adapterListener, ArrayList<BaseScalableWidget> inputOverlappingWidgets) {
        listener = adapterListener;
        overlappingWidgets = inputOverlappingWidgets;
        // Stable ids let RecyclerView and the drag library follow a widget across moves; getItemId
        // takes them from the object's identity hash.
        setHasStableIds(true);
    }

    public class ViewHolder extends AbstractDraggableItemViewHolder {
        @BindView(R.id.widget_view) protected ImageView widgetView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public WidgetLayerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewAdapter = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_widget_layer, parent, false);
        return new ViewHolder(viewAdapter);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A row already marked selected keeps its current thumbnail instead of rendering the
        // widget's view to a new bitmap.
        if(!holder.widgetView.isSelected())
            holder.widgetView.setImageBitmap(BitmapUtil.loadBitmapFromView(overlappingWidgets.get(position)));
        holder.widgetView.setSelected(overlappingWidgets.get(position).equals(selectedWidget));
        // Every bind sends the row's selected state to the listener, so rebinding deselects every
        // widget other than selectedWidget.
        listener.setBaseScaleWidgetSelect(overlappingWidgets.get(position), overlappingWidgets.get(position).equals(selectedWidget));
        holder.widgetView.setOnClickListener(v -> {
                // At click time the lambda looks up the widget by the position captured when the
                // row was bound.
                listener.setWidgetClick(overlappingWidgets.get(position));
                listener.setBaseScaleWidgetSelect(overlappingWidgets.get(position), true);
        });
    }

    @Override
    public int getItemCount() {
        return overlappingWidgets.size();
    }

    @Override
    public long getItemId(int position)  {
        return System.identityHashCode(overlappingWidgets.get(position));
    }

    @Override
    public boolean onCheckCanStartDrag(ViewHolder holder, int position, int x, int y) {
        setWidgetSelected(holder);
        return true;
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(ViewHolder holder, int position) {
        // Every row, from index 0 to the last one, can be dragged and dropped anywhere in the
        // list.
        return new ItemDraggableRange(0, getItemCount() - 1);
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Moves one element by adjacent swaps, so the others shift by one place. With A,B,C,D and
        // a move from 1 to 3, swapping 1-2 and then 2-3 gives A,C,D,B.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(overlappingWidgets, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(overlappingWidgets, i, i - 1);
            }
        }
        // No widget stays selected after a move; rows shown as selected keep that look until they
        // are rebound.
        selectedWidget = null;
        notifyItemMoved(fromPosition, toPosition);

        listener.updateMediaViewContainer(overlappingWidgets);
    }

    private void setWidgetSelected(ViewHolder holder) {
        for (BaseScalableWidget widget : overlappingWidgets) {
            listener.setBaseScaleWidgetSelect(widget, false);
        }

        // Uses the holder's current adapter position, which already reflects earlier moves, rather
        // than the position passed to onCheckCanStartDrag.
        selectedWidget = overlappingWidgets.get(holder.getAdapterPosition());
    }

    public interface OnAdapterInteractionListener {
        void updateMediaViewContainer(ArrayList<BaseScalableWidget> baseScaleWidgets);
        void setBaseScaleWidgetSelect(BaseScalableWidget baseScaleWidget, Boolean isSelected);
        void setWidgetClick(BaseScalableWidget baseScaleWidget);
    }
}
