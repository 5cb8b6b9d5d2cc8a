/*
 * Shows the sticker picker. The category grid has one thumbnail per subfolder of the sticker
 * folder; tapping a category fills the items grid with that folder's files and shows it in place
 * of the categories. Category position 0 opens the store rather than a folder, so position p maps
 * to folder p-1. showMenu either shows a NoStickerDialog when the category adapter reports a
 * single item, or opens the panel with an animation and rebuilds the categories each time. Closing
 * returns to the category grid. Calls to the host go through StickerMenuListener.
 */
package com.briribex.android.noteledge.screen.editpanel.controler;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.editpanel.widget.dialog.NoStickerDialog;
import com.briribex.android.noteledge.screen.stickerstore.adapter.StickerRecyclerAdapter;
import com.briribex.android.noteledge.screen.stickerstore.adapter.ThumbnailRecyclerAdapter;
import com.briribex.android.noteledge.utils.FileUtils;
import com.briribex.android.noteledge.utils.utilities.UiUtil;

import java.io.File;

public class StickerMenuControler implements NoStickerDialog.NoStickerDialogListener {
	Activity activity;
	File stickerFolder;
	@BindView(R.id.category)
	RecyclerView categoryView;
	@BindView(R.id.items)
	RecyclerView itemsView;
	
	@BindView(R.id.title)
	TextView titleView;
	@BindView(R.id.sticker_panel)
	ViewGroup vPanel;
	ViewGroup vRoot;
	ThumbnailRecyclerAdapter categoryAdapter;
	File[] iconlist;
	private float animX, animY;
	private GridLayoutManager mLayoutManager;
	private GridLayoutManager mCategoryManager;
	StickerMenuListener listener;

	public interface StickerMenuListener{
		void onStickerDrap(int resultX,int resultY,File sticker);
		void onStickerStoreClick();
		void onGetStickerClick();
	}
	public StickerMenuControler(Activity activity,ViewGroup vRoot,StickerMenuListener listener){
		stickerFolder = FileUtils.Companion.getSTICKER_FOLDER();
		this.activity = activity;
		this.vRoot = vRoot;
		this.listener =listener;

		ButterKnife.bind(this, vRoot);

		initViews();

	}
	private void initViews() {

		// list all sub folder.
		if (!stickerFolder.exists()) {
			stickerFolder.mkdirs();
		}

		File[] listFiles = stickerFolder.listFiles();
		// thumbnails is indexed like listFiles; a subfolder that is empty or cannot be listed
		// leaves a null entry.
		File[] thumbnails = new File[listFiles.length];
		File[] files;
		for (int i = 0; i < listFiles.length; i++) {
			files = listFiles[i].listFiles();
			if(files != null && files.length > 0) {
				thumbnails[i] = findThumbnail(files);
			}
		}

		categoryAdapter = new ThumbnailRecyclerAdapter(activity,thumbnails);
		categoryAdapter.setListener(new ThumbnailRecyclerAdapter.OnThumbnailListener() {
			@Override
			public void onItemClick(int pos) {
				onCategoryItemClick (pos);
			}
		});

		if (mCategoryManager == null) {
			// The layout manager and spacing decoration are set up only on the first call, because
			// initViews runs again on every open and every dataset change and a repeated
			// addItemDecoration would stack the spacing.
			mCategoryManager = new GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false);
			final int spacing = activity.getResources().getDimensionPixelSize(R.dimen.s_space);
			categoryView.addItemDecoration(new SpacesItemDecoration(spacing));
			categoryView.setLayoutManager(mCategoryManager);
		}
		// A new adapter replaces the old one on each call, so folders added since the last call
		// appear.
		categoryView.setAdapter(categoryAdapter);


	}
	@OnClick({R.id.close,R.id.sticker_menu_mask})
	public void onClose(){
		showMenu(false);
	}
	
	@OnTouch(R.id.sticker_panel) 
	boolean onTouchEvent(){
		// Returning true consumes every touch on the panel, so it does not pass to views behind
		// it.
		return true;
	}

	public void onCategoryItemClick(int pos){
		if(pos == 0){
			titleView.setText(R.string.stickers);
			// Open the sticker store to get new stickers.
			listener.onStickerStoreClick();
		}else{
			// Example: tapping position 3 opens the third folder, listFiles()[2], and uses its
			// name as the title.
			titleView.setText(stickerFolder.listFiles()[pos-1].getName());
			iconlist = stickerFolder.listFiles()[pos-1].listFiles();
			// A folder that cannot be listed is shown as an empty grid.
			if (iconlist == null) iconlist = new File[0];
			StickerRecyclerAdapter stickerRecyclerAdapter = new StickerRecyclerAdapter(activity, iconlist);
			itemsView.setHasFixedSize(true);



			// Like the category grid, the items grid gets its layout manager and spacing once and
			// only its adapter on later taps.
			if (mLayoutManager == null) {
				mLayoutManager = new GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false);
				final int spacing = activity.getResources().getDimensionPixelSize(R.dimen.s_space);
				itemsView.addItemDecoration(new SpacesItemDecoration(spacing));
				itemsView.setLayoutManager(mLayoutManager);
			}
			itemsView.setAdapter(stickerRecyclerAdapter);

			showItemsGridView(true);
		}
	}
	public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
								   RecyclerView parent, RecyclerView.State state) {
			// Example with space 8: the first item is offset 8 on all four sides, and every other
			// item 8 on the left, right and bottom with 0 on top.
			outRect.left = space;
			outRect.right = space;
			outRect.bottom = space;

			// Add top margin only for the first item to avoid double space between items
			if(parent.getChildLayoutPosition(view) == 0) {
				outRect.top = space;
			} else {
				outRect.top = 0;
			}
		}
	}

	public void showMenu(boolean show) {
		// With no touch point given, the animation origin is the panel's position plus half the
		// root's width and height.
		showMenu(vPanel.getX()+vRoot.getWidth() / 2, vPanel.getY()+vRoot.getHeight() / 2, show);
	}

	public void notifyDatasetChanged(){
		initViews();
	}

	public void showMenu(float x, float y, boolean show) {
		// The dialog is checked first, so showing with one category opens the dialog even when the
		// panel is hidden.
		if (show && categoryAdapter.getItemCount()==1) {
			NoStickerDialog dialog = new NoStickerDialog();
			dialog.setNoStickerListener(this);
			dialog.show(activity.getFragmentManager(), null);
		} else if(vRoot.getVisibility() != View.VISIBLE && show) {
			initViews();
			
			animX=x;
			animY=y;
			UiUtil.showBottomInAnimation(vRoot);
		} else if(vRoot.getVisibility() == View.VISIBLE && !show) {
			UiUtil.showBottomOutAnimatino(vRoot);
			// Switches back to the category grid so the next open starts there.
			showItemsGridView(false);
		} 
	}
	public void showItemsGridView(boolean show){
		// Checking itemsView's visibility makes repeated calls no-ops; going back to the
		// categories also resets the title.
		if(show && itemsView.getVisibility()!= View.VISIBLE){
			itemsView.setVisibility(View.VISIBLE);
			categoryView.setVisibility(View.GONE);
		}else if(!show && itemsView.getVisibility()== View.VISIBLE){
			itemsView.setVisibility(View.GONE);
			categoryView.setVisibility(View.VISIBLE);
			titleView.setText(activity.getString(R.string.stickers));
		}
	}
	
	
	private File findThumbnail(File[] files){
		for (File file : files) {
			// Returns the first file whose name contains "Thumbnail", otherwise the first file;
			// the only caller passes a non-empty array.
			if(file.getName().contains("Thumbnail")){
				return file;
			}
		}
		return files[0];
	}
	@Override
	public void onGetStickerClick() {
		// Forwards the dialog's callback unchanged to the host listener.
		listener.onGetStickerClick();
	}

	private void StickerMenuControler() {}
}
