/*
 * Shows a popup toolbar built from an Android Menu. The first three items appear as a horizontal
 * row of buttons, and any further items are reached through a more button that switches the same
 * RecyclerView to a vertical list. The constructor inflates the layout and measures it once, and
 * show anchors a RelativePopupWindow to a view. Tapping an item reports its id to the click
 * listener and dismisses the popup. On dismissal the dismiss handler restores the horizontal row
 * before notifying the dismiss listener, so each show starts from the row.
 */
package com.briribex.android.noteledge.screen.editpanel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briribex.android.noteledge.R;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

public class FloatingToolBar extends View {

    /**
     * Number of items in the horizontal row; MenuAdapter also adds it to each position, so both
     * adapters split the menu at this index.
     */
    private static int ALWAYS_SHOW_ITEM_COUNT = 3;

    private View view;

    private RecyclerView recyclerView;
    private Button more, back;
    private ToolAdapter toolAdapter;
    private MenuAdapter menuAdapter;
    private OnFloatingToolBarItemClickedListener listener;
    private OnFloatingDismissListener dismissListener;
    private Context context;

    /**
     * Natural width of the inflated layout, measured in the constructor while the horizontal row
     * is set; every show reuses it as the popup width.
     */
    private int viewWidth;

    /**
     * Created again by every show call; item taps call dismiss on it, so show must have run before
     * any item can be tapped.
     */
    protected RelativePopupWindow popupWindow;

    public interface OnFloatingToolBarItemClickedListener {
        boolean onFloatingToolBarItemClicked(int itemId);
    }

    public interface OnFloatingDismissListener {
        void onFloatingToolBarDismiss();
    }

    /**
     * Both adapters keep a reference to the same menu, and its size at this point decides whether
     * the more button is made visible.
     */
    public FloatingToolBar(Context context, Menu menu) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.floating_toolbar, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        more = (Button) view.findViewById(R.id.more2);
        back = (Button) view.findViewById(R.id.back2);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        toolAdapter = new ToolAdapter(menu);
        menuAdapter = new MenuAdapter(menu);
        recyclerView.setAdapter(toolAdapter);
        // With five items, 5 > 3, so the more button is shown; with three or fewer items the whole
        // menu fits in the row.
        if (menu.size() > ALWAYS_SHOW_ITEM_COUNT) {
            more.setVisibility(View.VISIBLE);
        }
        // Switching to the overflow list needs a new vertical layout manager as well as the other
        // adapter; back reverses both steps.
        more.setOnClickListener((v) -> {
            more.setVisibility(GONE);
            back.setVisibility(VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(menuAdapter);
        });
        back.setOnClickListener((v) -> {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            back.setVisibility(GONE);
            more.setVisibility(VISIBLE);
            recyclerView.setAdapter(toolAdapter);
        });

        // A measure spec of 0 means unspecified mode with size 0, so the measured width is what
        // the layout wants without constraints.
        view.measure(0, 0);
        viewWidth = view.getMeasuredWidth();
    }

    /**
     * Builds a focusable popup that closes on an outside touch, with a transparent background
     * drawable so nothing is drawn behind the layout.
     */
    public void show(View v) {
        popupWindow = new RelativePopupWindow(view);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(viewWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showOnAnchor(v, 1, 0);
        // A popup dismissed while showing the overflow list reopens on the row. More comes back
        // only when overflow items exist; for a five-item menu the count is 2.
        popupWindow.setOnDismissListener(() -> {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            back.setVisibility(GONE);
            if (menuAdapter.getItemCount() > 0) {
                more.setVisibility(VISIBLE);
            }
            recyclerView.setAdapter(toolAdapter);
            if (dismissListener != null) {
                dismissListener.onFloatingToolBarDismiss();
            }
        });
    }

    public void setFloatingToolBarItemClickListener(OnFloatingToolBarItemClickedListener listener) {
        this.listener = listener;
    }

    public void setFloatingToolbarDismissListener(OnFloatingDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Lists the first min(menu size, three) items: a two-item menu gives a count of 2, a
     * seven-item menu a count of 3.
     */
    private class ToolAdapter extends RecyclerView.Adapter<ToolViewHolder> {
        private Menu menu;

        private ToolAdapter(Menu menu) {
            this.menu = menu;
        }

        @Override
        public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tool_item, parent, false);
            ToolViewHolder toolViewHolder = new ToolViewHolder(v);
            return toolViewHolder;
        }

        @Override
        public void onBindViewHolder(ToolViewHolder holder, int position) {
            holder.toolButton.setText(menu.getItem(position).getTitle());
            // The click listener must be set before a tap, because it is called without a null
            // check. Its boolean result is ignored, and the dismiss call also runs the reset
            // installed in show.
            holder.toolButton.setOnClickListener(v -> {
                listener.onFloatingToolBarItemClicked(menu.getItem(position).getItemId());
                popupWindow.dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return menu.size() > ALWAYS_SHOW_ITEM_COUNT
                    ? ALWAYS_SHOW_ITEM_COUNT
                    : menu.size();
        }
    }

    /**
     * Lists the items after the first three by shifting each position. Position 0 shows menu item
     * 3, so a five-item menu yields items 3 and 4 and a count of 5 - 3 = 2.
     */
    private class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        private Menu menu;

        private MenuAdapter(Menu menu) {
            this.menu = menu;
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.menu_item, parent, false);
            MenuViewHolder menuViewHolder = new MenuViewHolder(v);
            return menuViewHolder;
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            holder.menuButtont.setText(menu.getItem(position + ALWAYS_SHOW_ITEM_COUNT).getTitle());
            holder.menuButtont.setOnClickListener(v -> {
                listener.onFloatingToolBarItemClicked(menu.getItem(position + ALWAYS_SHOW_ITEM_COUNT).getItemId());
                popupWindow.dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return menu.size() - ALWAYS_SHOW_ITEM_COUNT;
        }
    }

    /**
     * Holder for one row button; ButterKnife.bind fills toolButton from the tool_item layout.
     */
    protected static class ToolViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tool_btn) protected Button toolButton;

        public ToolViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for one overflow list button; ButterKnife.bind fills menuButtont from the menu_item
     * layout.
     */
    protected static class MenuViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.menu_btn) protected Button menuButtont;

        public MenuViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
