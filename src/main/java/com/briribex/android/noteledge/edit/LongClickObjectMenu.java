/*
 * Shows a long-press menu for an audio or video object and passes the chosen action, together with
 * that object, to a callback. The layout is inflated once and its four entries (copy, delete, cut,
 * save) are kept as MenuItem groups; setState then rebuilds baseLayout with only the entries that
 * fit the media type. This class is the single click listener for all four buttons. Callers set
 * menuCallBack and call setConnectObject first, since every action reports connetedObj, which is
 * null until then.
 */
package com.briribex.android.noteledge.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.DrawBrush;

public class LongClickObjectMenu extends RelativeLayout implements View.OnClickListener{

	/**
	 * Groups the views of one menu entry: item is the container that setState adds to baseLayout,
	 * and the other three are resized by scaleMenuItem.
	 */
	private class MenuItem{
		Button button;
		ImageView icon;
		TextView text;
		RelativeLayout item;
	}
	
	public enum MenuState {
		AUDIO,
		VIDEO
    }
	
	private static final int COPY = 1;
	private static final int DELETE = 2;
	private static final int CUT = 3;
	private static final int SAVE = 4;
	
	/**
	 * The object the menu acts on; it is passed unchanged to every callback method and also picks
	 * the delete prompt.
	 */
	private EditViewFromRelativeLayout connetedObj = null;
	
	private ViewGroup baseLayout;
    private View baseView;
    
	private MenuItem menuItemCopy = new MenuItem();
	private MenuItem menuItemDelete = new MenuItem();
	private MenuItem menuItemCut = new MenuItem();
	private MenuItem menuItemSave = new MenuItem();

	public clickMenuCallBack menuCallBack;

	public static class clickMenuCallBack {
		public void removeObject(EditViewFromRelativeLayout obj) {
		}

		public void copyObject(EditViewFromRelativeLayout obj) {
		}

		public void cutObject(EditViewFromRelativeLayout obj) {
		}
		
		public void saveObject(EditViewFromRelativeLayout obj) {
		}
	}

	public LongClickObjectMenu(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		baseView = inflater
				.inflate(R.layout.menu_media_long_press, null, true);
		addView(baseView);
		
		baseLayout = (ViewGroup) baseView.findViewById(R.id.base_view_group);
		
		menuItemCopy.button = (Button) baseView.findViewById(R.id.menu_copy);
		menuItemCopy.icon = (ImageView) baseView.findViewById(R.id.copy_image);
		menuItemCopy.text = (TextView) baseView.findViewById(R.id.copy_text);
		menuItemCopy.item = (RelativeLayout) baseView.findViewById(R.id.menu_item_copy);

		menuItemDelete.button = (Button) baseView.findViewById(R.id.menu_delete);
		menuItemDelete.icon = (ImageView) baseView.findViewById(R.id.delete_image);
		menuItemDelete.text = (TextView) baseView.findViewById(R.id.delete_text);
		menuItemDelete.item = (RelativeLayout) baseView.findViewById(R.id.menu_item_delete);

		menuItemCut.button = (Button) baseView.findViewById(R.id.menu_cut);
		menuItemCut.icon = (ImageView) baseView.findViewById(R.id.cut_image);
		menuItemCut.text = (TextView) baseView.findViewById(R.id.cut_text);
		menuItemCut.item = (RelativeLayout) baseView.findViewById(R.id.menu_item_cut);

		menuItemSave.button = (Button) baseView.findViewById(R.id.menu_save);
		menuItemSave.icon = (ImageView) baseView.findViewById(R.id.save_image);
		menuItemSave.text = (TextView) baseView.findViewById(R.id.save_text);
		menuItemSave.item = (RelativeLayout) baseView.findViewById(R.id.menu_item_save);
		
		// All four buttons share onClick, which tells them apart by their view ids.
		menuItemCopy.button.setOnClickListener(this);
		menuItemDelete.button.setOnClickListener(this);
		menuItemCut.button.setOnClickListener(this);
		menuItemSave.button.setOnClickListener(this);
	}
	
	public void setConnectObject(EditViewFromRelativeLayout obj)
	{
		connetedObj = obj;
	}
	
	@Override
	public void onClick(View v) {
		// Copy, cut and save call the callback at once and leave selectMode untouched; only a
		// confirmed delete sets it, to 2.
		int id = v.getId();
		if (id == R.id.menu_copy) {
			Log.d("gsx","menu_copy");
			Log.d("gsx", String.valueOf(DrawBrush.getInstance().isPasteImage));
			menuCallBack.copyObject(connetedObj);
		} else if (id == R.id.menu_delete) {
			Log.d("gsx","menu_delete");
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			// The prompt is the audio text when connetedObj is an EditAudioView and the video text
			// for anything else, including null.
			builder.setMessage((connetedObj instanceof EditAudioView) ? R.string.edit_delete_audio : R.string.edit_delete_video);
			builder.setPositiveButton(R.string.EditFragment_sure,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							DrawBrush.getInstance().selectMode = 2;
							menuCallBack.removeObject(connetedObj);
							dialog.dismiss();
						}
					});
			builder.setNeutralButton(R.string.EditFragment_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});
			builder.show();
		} else if (id == R.id.menu_cut) {
			Log.d("gsx","menu_cut");
			Log.d("gsx", String.valueOf(DrawBrush.getInstance().isPasteImage));
			menuCallBack.cutObject(connetedObj);
		} else if (id == R.id.menu_save) {
			Log.d("gsx","menu_save");
			menuCallBack.saveObject(connetedObj);
		}
	}
	
	/**
	 * AUDIO shows delete, cut and save; VIDEO shows delete and cut; neither state adds the copy
	 * entry. A null state throws when the switch reads it.
	 */
	public void setState(MenuState state)
	{
		switch(state)
		{
		case AUDIO:
			// Clearing first stops repeated calls from stacking entries and frees the ones added
			// earlier, since a view that already has a parent can't be added again.
			baseLayout.removeAllViews();
			
			setMenuItemVisiable(menuItemDelete);
			setMenuItemVisiable(menuItemCut);
			setMenuItemVisiable(menuItemSave);
			break;
		case VIDEO:
			baseLayout.removeAllViews();
			
			setMenuItemVisiable(menuItemDelete);
			setMenuItemVisiable(menuItemCut);
			break;
		}
	}
	
	private void setMenuItemVisibility(MenuItem menuItem, int visibility)
	{
		menuItem.button.setVisibility(visibility);
		menuItem.icon.setVisibility(visibility);
		menuItem.text.setVisibility(visibility);
	}

	/**
	 * Shows an entry by adding its container to baseLayout, not by changing visibility.
	 */
	private void setMenuItemVisiable(MenuItem menuItem)
	{
		baseLayout.addView(menuItem.item);
	}
	
	/**
	 * Scales all four entries, including those setState leaves out, so their sizes are ready if a
	 * later state adds them back.
	 */
	public void menuScale(float scaled, float density)
	{
		scaleMenuItem(menuItemCopy, scaled, density);
		scaleMenuItem(menuItemDelete, scaled, density);
		scaleMenuItem(menuItemCut, scaled, density);
		scaleMenuItem(menuItemSave, scaled, density);
	}
	
	private void scaleMenuItem(MenuItem menuItem, float scaled, float density)
	{
		// Same base sizes as LongClickMenu: scaled 2 gives a 1280 by 192 button, a 132 by 132 icon
		// and icon margins of 520 and 30.
		LayoutParams buttonParams = (LayoutParams) menuItem.button.getLayoutParams();
		buttonParams.width = (int) (640*scaled);
		buttonParams.height = (int)(96*scaled);
		LayoutParams iconParams = (LayoutParams) menuItem.icon.getLayoutParams();
		iconParams.width = (int)(66*scaled);
		iconParams.height = (int)(66*scaled);
		iconParams.setMargins((int)(260*scaled), (int)(15*scaled), 0, 0);
		LayoutParams textParams = (LayoutParams) menuItem.text.getLayoutParams();
		textParams.setMargins((int)(10*scaled), (int)(25*scaled), 0, 0);
		// Divided by density because setTextSize takes scaled pixels; scaled 1 at density 2 gives
		// 16 sp.
		menuItem.text.setTextSize(32*scaled/density);
	}

}
