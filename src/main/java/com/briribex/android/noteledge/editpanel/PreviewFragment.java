/*
 * Shows the pages of the current note as a grid of thumbnails, with an action bar to add a note,
 * open the file manager and enter copy or delete selection. Thumbnail and bar sizes are design
 * values for a 1920-pixel-wide screen, scaled by the real width measured in onCreate. onStart
 * builds the grid adapter, restores per-page states and lays out the bar, so it relies on onCreate
 * and onCreateView having run first. Tapping pages moves each one through numbered states, and the
 * done button sends the marked pages to a background delete or copy task. That task reports back
 * through previewDeleteHandler or previewCopyHandler, which update the adapter and then call
 * actionDone to leave selection mode.
 */
package com.briribex.android.noteledge.editpanel;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.filemanager.FileManager;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.NoteCoverStore;
import com.briribex.android.noteledge.model.KMPage;
import com.briribex.android.noteledge.model.Model;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PreviewFragment extends Fragment implements PreviewDeleteAsyncTask.PreviewDeleteHandler,PreviewCopyAsyncTask.PreviewCopyHandler {

	private PreviewView preview;
	/**
	 * Static, so every instance of this fragment shares one grid reference, and each call to init
	 * replaces it.
	 */
	public static GridView gridView;
	private ImageView editImage,addImage,imageFile;
	private Button doneImage;
	private PreviewAdapter adapter;
	private KMNote currentNote =null;
	/**
	 * True in normal mode, where tapping a thumbnail opens that page; false after a copy or delete
	 * mode is picked from the menu.
	 */
	private boolean flag=true;
	/**
	 * Records whether the edit menu was open, so it can be saved in the bundle and reopened by
	 * onResume.
	 */
	private boolean popupPreviewFlag = false;
	private TextView edit_text_land;
	private TextView preview_note_name;


	OnContentSendListener mCallback;

	/**
	 * Public static bitmaps, decoded again on every onStart, which replaces any earlier set.
	 */
	public static Bitmap checkBitmap, uncheckBitmap, copyBitmap, uncopyBitmap,preview_page,preview_select_page;

	private float _screen_width, _screen_height;
	private float screen_width_popupWindow,screen_height_popupWindow;
	private TextView text_land ;

	public static final float DEFAULT_MENU_HEIGHT = 86;
	public static final float DEFAULT_MENU_WIDTH = 320;
	/**
	 * Baseline width for all scaling: each design size is multiplied by _screen_width / 1920, so a
	 * 960-pixel width halves every value.
	 */
	public static final float DEFAULT_SCREEN_WIDTH = 1920;
	public static final float DEFAULT_SCREEN_HEIGHT = 1200;
	public static final int DEFAULT_DISPLAY_WIDTH = 20;
	public static final int DEFAULT_GRIDVIEW_WIDTH = 20;
	public static final float TOOLS_WIDTH = 48;
	private float density;

	public interface OnContentSendListener {
		public void previewEditView(PreviewAdapter adapter,Button doneImage, ImageView editImage, ImageView addImage);
		public void onPageSelected(KMPage page);
		public void onNoteSelected(KMNote note);
		public void previewRemoveEdit();
		public void deletePage();
		public void saveNote();
		public void gotoFileManager();

	}

	/**
	 * Page states read back from the saved bundle in onCreateView; onStart uses them to restore
	 * the grid after a rotation.
	 */
	private ArrayList<Integer> alState;

	public KMNote getCurrentNote() {
		return currentNote;
	}
	public void setCurrentNote(KMNote currentNote) {
		this.currentNote = currentNote;
	}


	/**
	 * Measures the display and density once, before any view exists, because onStart and the click
	 * handlers compute every size from these fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater mLayoutInflater=LayoutInflater.from(getActivity());
		View layoutview=mLayoutInflater.inflate(R.layout.edit_land, null);
		RelativeLayout.LayoutParams landParams = new RelativeLayout.LayoutParams(300, 700);
		layoutview.setLayoutParams(landParams);
		edit_text_land=(TextView)layoutview.findViewById(R.id.land_textView);
		Display mdisp = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();  
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
		density = dm.density; 


		// Whether the inflated edit_land layout has land_textView decides which display side
		// counts as width; the else branch swaps the axes. On a 1920 by 1200 display where the
		// view is found, _screen_width is 1920 and the menu x offset is 1920 * 0.73 = 1401.6.
		if(edit_text_land!=null){
			_screen_width = mdisp.getWidth();
			_screen_height =mdisp.getHeight()+TOOLS_WIDTH;
			screen_width_popupWindow=(float) (_screen_width*0.73);
			screen_height_popupWindow=mdisp.getHeight()+TOOLS_WIDTH;
		}else{
			_screen_width = mdisp.getHeight()+TOOLS_WIDTH;
			_screen_height =mdisp.getWidth();
			screen_width_popupWindow=mdisp.getWidth();
			screen_height_popupWindow=(float) (_screen_width*0.776);
		}
	}


	/**
	 * Looks up the activity's bar views here rather than in onCreateView, since they belong to the
	 * activity layout, then builds the grid and restores page states.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Thumbnail cell size is 197 by 271 design pixels; at a 960-pixel width that is 98.5 by
		// 135.5.
		float tmp_width = 197.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);
		float tmp_height = 271.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);
		editImage=(ImageView) getActivity().findViewById(R.id.editImage);
		editImage.setOnClickListener(new ActionBaronClickListener());

		addImage = (ImageView) getActivity().findViewById(R.id.addImage);
		addImage.setOnClickListener(new ActionBaronClickListener());

		imageFile=(ImageView) getActivity().findViewById(R.id.imageFile);
		imageFile.setOnClickListener(new ActionBaronClickListener());

		doneImage=(Button)getActivity().findViewById(R.id.doneImage);
		
		text_land = (TextView) getActivity().findViewById(R.id.text_land);
		preview_note_name = (TextView) getActivity().findViewById(R.id.text_previewname);

		// init creates the adapter and grabs gridView, so it must come before the sizing and state
		// loops below.
		init(_screen_width/DEFAULT_SCREEN_WIDTH);

		initBitmap();
		// With no text_land view, the thumbnails sit in a horizontal scroller, so the grid is
		// forced into one row with one column per page. The width is pages * cell + gaps * 37 + 2
		// * 40 margins, all scaled; at 1920 wide with 3 pages that is 591 + 74 + 80 = 745 pixels.
		if (text_land == null) {
			int pageNum=KMNoteStore.getKMNoteStore().getCurrentNote().getPages().size();	        
			float count_width=pageNum*tmp_width+(pageNum-1)*37*_screen_width/DEFAULT_SCREEN_WIDTH+_screen_width*40/DEFAULT_SCREEN_WIDTH*2;
			android.widget.LinearLayout.LayoutParams params= new android.widget.LinearLayout.LayoutParams((int)count_width,-22);
			gridView.setLayoutParams(params);
			//space left
			gridView.setPadding((int)(_screen_width*40/DEFAULT_SCREEN_WIDTH), 20, 0, 0);
			gridView.setColumnWidth((int)tmp_width);
			gridView.setHorizontalSpacing((int)(37.0F*_screen_width/DEFAULT_SCREEN_WIDTH));
			gridView.setStretchMode(GridView.NO_STRETCH);
			gridView.setNumColumns(KMNoteStore.getKMNoteStore().getCurrentNote().getPages().size());
		}
		currentNote = KMNoteStore.getKMNoteStore().getCurrentNote();
		// After the flag is set, a later onStart restores each page state from alState and uses 1
		// for any page past its end or when nothing was saved. When the flag is false, all pages
		// reset to 1 and the flag is set for next time.
		if (Model.shareModel().isRotate) {
			if (alState == null) {
				for (int i = 0; i < adapter._state.size(); i++) {
					adapter._state.set(i, 1);
				}
			}else {
				for (int i = 0; i < adapter._state.size(); i++) {
					adapter._state.set(i, i < alState.size() ? alState.get(i) : 1);
				}
			}
		} else {
			for (int i = 0; i < adapter._state.size(); i++) {
				adapter._state.set(i, 1);
			}
			Model.shareModel().isRotate = true;
		}
		preview_note_name.setText(R.string.preview_note_name);
		previewActionBarScale(_screen_width / DEFAULT_SCREEN_WIDTH);
	}

	/**
	 * Reads the images as class-loader resource streams by path, not through Android resource ids.
	 */
	private void initBitmap() {
		checkBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable-hdpi/delete_pressed.png"));
		uncheckBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable-hdpi/delete_unpressed.png"));
		copyBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable-hdpi/copy_pressed.png"));
		uncopyBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable-hdpi/copy_unpressed.png"));
		preview_page = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable-hdpi/preview_page_bg.jpg"));
		preview_select_page = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable-hdpi/select_page.png"));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// 使用此方法获得Activity实例，确保其保存的引用与所属Activity实际引用相同
		try {
			mCallback = (OnContentSendListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Restores the values written under the same keys by onSaveInstanceState. This runs before
	 * onStart, so alState is ready when the page states are restored there.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(savedInstanceState != null){
			popupPreviewFlag=savedInstanceState.getBoolean("popupPreviewFlag");	
			Model.shareModel().buttonSave =  savedInstanceState.getBoolean("buttonSave");
			alState =  savedInstanceState.getIntegerArrayList("state");
			flag = savedInstanceState.getBoolean("flag");
		}
		return inflater.inflate(R.layout.preview_view, container, false);
	}	

	private PopupWindow savePopup;
	private ImageView imageDel,imageBuy;


	public PopupWindow buynotePop;

	/**
	 * Builds a new buy-note popup each time, sized to the buynote drawable's pixel size. Touching
	 * outside or pressing either button dismisses it, and dismissal always creates and opens a new
	 * note.
	 */
	private void initPopupView() {

		LayoutInflater mLayoutInflater=LayoutInflater.from(getActivity());
		View dialogView=mLayoutInflater.inflate(R.layout.dialogview, null);
		imageDel=(ImageView) dialogView.findViewById(R.id.imageDel);
		imageBuy=(ImageView) dialogView.findViewById(R.id.imageBuy);
		imageDel.setOnClickListener(new ImageViewClickListener());		
		imageBuy.setOnClickListener(new ImageViewClickListener());

		Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.buynote);
		int width = bitmap.getWidth();	
		int height = bitmap.getHeight();
		buynotePop = new PopupWindow(dialogView,width, height);
		buynotePop.setFocusable(true);
		buynotePop.setOutsideTouchable(true);
		buynotePop.setBackgroundDrawable(new BitmapDrawable());
		buynotePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				KMNote isNote = null;
				try {
					// Creates a note with a unique title and the default cover, then makes it the
					// open note; a failure is only logged and leaves isNote null, so the grid
					// stays on the old note.
					isNote = KMNoteStore.getKMNoteStore().createNoteWithTemplate(KMNoteStore.getKMNoteStore().uniqueTitle(), NoteCoverStore.getInstance(getActivity()).getDefaultNoteCover(getActivity()), getActivity());
					KMNoteStore.getKMNoteStore().openNote(isNote);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (isNote != null) {
					float tmp_width = 197.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);
					float tmp_height = 271.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);
					// Clears the old adapter's list before swapping in an adapter for the new
					// note, so the callback and the grid both move to the new note's pages.
					adapter._pageList.clear();
					adapter = new PreviewAdapter(getActivity(), isNote.getPages());
					adapter.setChildWidthHeight(tmp_width, tmp_height);
					mCallback.onNoteSelected(isNote);
					gridView.setAdapter(adapter);
					gridView.invalidate();
				}
			}
		});

	}


	/**
	 * Anchors the popup on imageBuy only for its window; Gravity.CENTER with zero offsets centres
	 * it on screen.
	 */
	public void showDialog() {

		initPopupView();
					
		buynotePop.showAtLocation(imageBuy, Gravity.CENTER, 0, 0);
		

	}

	/**
	 * Binds a fresh adapter for the current note's pages to the grid and installs the thumbnail
	 * click and done-button handlers. The grid padding is 20 * 2.25 = 45 pixels and the row
	 * spacing 15 pixels at full scale.
	 */
	private void init(float scale) {
		float tmp_width = 197.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);
		float tmp_height = 271.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);

		KMNoteStore kmNotestore = KMNoteStore.getKMNoteStore();
		kmNotestore.getCurrentNote();
		kmNotestore.getCurrentNote().getPages();
		adapter = new PreviewAdapter(getActivity(), KMNoteStore.getKMNoteStore().getCurrentNote().getPages());
		adapter.setChildWidthHeight(tmp_width, tmp_height);

		gridView = (GridView) getActivity().findViewById(R.id.pre_gridView);		
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//transparent selector
		gridView.setPadding((int) (DEFAULT_DISPLAY_WIDTH*2.25f*scale),(int) (DEFAULT_DISPLAY_WIDTH*2.25f*scale), 0, 0);
		gridView.setVerticalSpacing((int) (DEFAULT_DISPLAY_WIDTH*0.75f*scale));

		gridView.setAdapter(adapter);

		// Tapping a thumbnail toggles its mark: 2 and 3 flip in delete mode, 4 and 5 flip in copy
		// mode. Marking also swaps the bar to show only the done button and sets buttonSave.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (adapter._state.get(position) == 3) {
					Model.shareModel().buttonSave = true;
					adapter._state.set(position, 2);
				} 
				else if (((PreviewView) view).getState() == 2) {
					editImage.setVisibility(View.GONE);
					addImage.setVisibility(View.GONE);
					doneImage.setVisibility(View.VISIBLE);
					Model.shareModel().buttonSave = true;
					adapter._state.set(position, 3);
				} 
				else if (((PreviewView) view).getState() == 4) {
					Model.shareModel().buttonSave = true;
					adapter._state.set(position, 5);
				} 
				else if (((PreviewView) view).getState() == 5) {
					editImage.setVisibility(View.GONE);
					addImage.setVisibility(View.GONE);
					doneImage.setVisibility(View.VISIBLE);
					Model.shareModel().buttonSave = true;
					adapter._state.set(position, 4);
				}

				// In normal mode the page is opened and the previous highlight at saveNum is
				// repainted before saveNum moves to this position. If a page was just appended, a
				// full refresh runs once instead and saveNum stays as it was.
				if(flag){
					mCallback.onPageSelected(adapter._pageList.get(position));
					Log.d("-----------num----",saveNum+":"+position);
					if (pageAdd) {
						adapter.notifyDataSetChanged();
						pageAdd = false;
					}else {
						adapter.updateIndexPreivew(saveNum);
						saveNum = position;
					}
				}


				// Always repaints the tapped thumbnail so its new state or highlight shows.
				adapter.updateIndexPreivew(position);
			}
		});
		
		// Sends pages in state 3 to delete, or pages in state 4 to copy. Unmarked pages in state 2
		// or 5 go back to 1 and restore the normal bar.
		doneImage.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean deletePage = false;
				boolean copyPage = false;
				ArrayList<KMPage> pageList = new ArrayList<KMPage>();
				float tmp_width = 197.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);
				float tmp_height = 271.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);
				// state 3 marks a page for deletion, state 4 a page for copying
				for (int i = 0; i < adapter._pageList.size(); i++) {
					KMPage page;
					if (adapter._state.get(i) == 3) {
						deletePage = true;
						page = adapter._pageList.get(i);
						pageList.add(page);

					} else if (adapter._state.get(i) == 2) {
						adapter._state.set(i, 1);
						doneImage.setVisibility(View.GONE);
						addImage.setVisibility(View.VISIBLE);
						editImage.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
						Model.shareModel().buttonSave = false;
						flag = true ;
					}
					if (adapter._state.get(i) == 4) {
						copyPage = true;
						page = adapter._pageList.get(i);
						pageList.add(page);
					} else if (adapter._state.get(i) == 5) {
						adapter._state.set(i, 1);
						doneImage.setVisibility(View.GONE);
						addImage.setVisibility(View.VISIBLE);
						editImage.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
						Model.shareModel().buttonSave = false;
						flag = true ;
					}
				}

				// Deletion is chosen ahead of copying. Each task reports to previewDeleteHandler
				// or previewCopyHandler, which finish the reset through actionDone.
				if (deletePage) {
					PreviewDeleteAsyncTask deleteAsync = new PreviewDeleteAsyncTask(PreviewFragment.this, pageList,KMNoteStore.getKMNoteStore().getCurrentNote(), tmp_width, tmp_height);
					deleteAsync.execute();

				} else if(copyPage){
					PreviewCopyAsyncTask copyAsync = new PreviewCopyAsyncTask(PreviewFragment.this, pageList, tmp_width, tmp_height, KMNoteStore.getKMNoteStore().getCurrentNote());
					copyAsync.execute();

				} else {
					adapter.notifyDataSetInvalidated();
					gridView.invalidate();
				}
				mCallback.previewRemoveEdit();

			}
		});


	}



	/**
	 * Leaves selection mode: every state goes back to 1, the horizontal grid is resized for the
	 * new page count, and the normal bar returns.
	 */
	private void actionDone() {
		float tmp_width = 197.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);
		float tmp_height = 271.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);
		for (int i = 0; i < adapter._pageList.size(); i++) {
			adapter._state.set(i, 1);
			Model.shareModel().buttonSave = false;	
		}
		

		if (text_land == null) {
			int pageNum=KMNoteStore.getKMNoteStore().getCurrentNote().getPages().size();	        
			float count_width=pageNum*tmp_width+(pageNum-1)*37*_screen_width/DEFAULT_SCREEN_WIDTH+_screen_width*40/DEFAULT_SCREEN_WIDTH*2;
			android.widget.LinearLayout.LayoutParams params= new android.widget.LinearLayout.LayoutParams((int)count_width,-22);
			gridView.setLayoutParams(params);
			gridView.setNumColumns(KMNoteStore.getKMNoteStore().getCurrentNote().getPages().size());
		}
		
		flag = true;
		doneImage.setVisibility(View.GONE);
		addImage.setVisibility(View.VISIBLE);
		editImage.setVisibility(View.VISIBLE);

		adapter.notifyDataSetChanged();
		gridView.invalidate();
	}

	private PopupWindow popupWindow;
	/**
	 * Menu labels matched by index with the icons below; index 0 starts copy mode and index 1
	 * starts delete mode in the item handler.
	 */
	private String[] strTextView = { "复制", "删除" };
	private int[] resImageViewId = { R.drawable.ic_copy, R.drawable.ic_delete };

	/**
	 * The menu is 320 scaled pixels wide and two rows of 86 scaled pixels plus one high, so at
	 * full scale it is 320 by 174.
	 */
	private void initPopupWindow() {
		PopupWindowListView preview_listView = new PopupWindowListView(getActivity(),strTextView, resImageViewId);
				
		popupWindow = new PopupWindow(preview_listView, (int) (DEFAULT_MENU_WIDTH * (_screen_width / DEFAULT_SCREEN_WIDTH)), ((int) (DEFAULT_MENU_HEIGHT * (_screen_width / DEFAULT_SCREEN_WIDTH)) + 1) * 2, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				popupPreviewFlag = false;

			}
		});
		preview_listView.setDivider(null);
		// Copy mode sets every page to 5 and delete mode sets every page to 2. Either one clears
		// flag, so thumbnail taps mark pages instead of opening them, and the host gets the
		// adapter and bar views.
		preview_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					popupWindow.dismiss();
					doneImage.setVisibility(View.VISIBLE);
					editImage.setVisibility(View.GONE);
					addImage.setVisibility(View.GONE);
					for (int i = 0; i < adapter.getCount(); i++) {
						adapter._state.set(i, 5);
					}
					Model.shareModel().buttonSave = true;
					break;
				case 1:
					popupWindow.dismiss();
					doneImage.setVisibility(View.VISIBLE);
					editImage.setVisibility(View.GONE);
					addImage.setVisibility(View.GONE);

					for (int i = 0; i < adapter.getCount(); i++) {
						adapter._state.set(i, 2);
					}
					Model.shareModel().buttonSave = true;
					break;
				default:
					break;
				}
				flag = false;
				popupPreviewFlag = false;
				adapter.notifyDataSetInvalidated();
				gridView.invalidate();
				mCallback.previewEditView(adapter, doneImage, editImage, addImage);
			}
		});
	}

	/**
	 * Builds the menu on first use only. Once it exists, this just dismisses it, and the caller
	 * shows it again, so one popup is reused.
	 */
	private void getPopupWindow() {
		if (null != popupWindow) {
			popupWindow.dismiss();
			popupPreviewFlag = false;
			return;
		} else {
			initPopupWindow();
			popupPreviewFlag = true;
		}

	}
	
	/**
	 * Saves the keys read back in onCreateView, copying each page state into alState so onStart
	 * can restore them if this instance keeps running.
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("popupPreviewFlag", popupPreviewFlag);
		outState.putBoolean("buttonSave", Model.shareModel().buttonSave);		
		outState.putString("noteName",KMNoteStore.getKMNoteStore().getCurrentNote().getTitle());
		alState= new ArrayList<Integer>();
		for (int i = 0; i < adapter._state.size(); i++) {
			alState.add(adapter._state.get(i));
		}
		outState.putIntegerArrayList("state", alState);
		outState.putBoolean("flag", flag);

	}
	private int saveNum;
	private boolean pageAdd = false;
	/**
	 * Finds the note by title, makes it the open note and tells the host, then redraws the grid.
	 */
	public void openSlectedNote(String noteName) {
		currentNote = KMNoteStore.getKMNoteStore().findNoteByTitle(noteName);
		KMNoteStore.getKMNoteStore().openNote(currentNote);
		mCallback.onNoteSelected(currentNote);
		adapter.notifyDataSetInvalidated();
		gridView.invalidate();
	}
	/**
	 * A page numbered past the adapter's list is treated as new and appended. With 3 pages listed,
	 * page number 4 is added and pageAdd makes the next thumbnail tap do a full refresh. Otherwise
	 * only the old and new current pages are repainted.
	 */
	public void pageChange(KMPage currentPage, KMPage page) {
		float tmp_width = 197.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);
		float tmp_height = 271.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);
		
		if (page.getPageNum() > adapter._pageList.size() ) {
			adapter.addPage(page);
			pageAdd = true;
			// The horizontal grid needs its width and column count recomputed for the extra page;
			// the vertical grid only needs a data refresh.
			if (text_land == null) {
				int pageNum=KMNoteStore.getKMNoteStore().getCurrentNote().getPages().size();	        
				float count_width=pageNum*tmp_width+(pageNum-1)*37*_screen_width/DEFAULT_SCREEN_WIDTH+_screen_width*40/DEFAULT_SCREEN_WIDTH*2;
				android.widget.LinearLayout.LayoutParams params= new android.widget.LinearLayout.LayoutParams((int)count_width,-22);
				gridView.setLayoutParams(params);
				gridView.setNumColumns(KMNoteStore.getKMNoteStore().getCurrentNote().getPages().size());
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			adapter.updateIndexPreivew(KMNoteStore.getKMNoteStore().getCurrentNote().getPages().indexOf(currentPage));
			adapter.updateIndexPreivew(KMNoteStore.getKMNoteStore().getCurrentNote().getPages().indexOf(page));
		}
	}

	/**
	 * Shows the done button or the add and edit buttons according to the saved buttonSave.
	 */
	public void onResume() {
		super.onResume();
		if (Model.shareModel().buttonSave) {
			doneImage.setVisibility(View.VISIBLE);
			addImage.setVisibility(View.GONE);
			editImage.setVisibility(View.GONE);
		} else {
			doneImage.setVisibility(View.GONE);
			addImage.setVisibility(View.VISIBLE);
			editImage.setVisibility(View.VISIBLE);

		}
		// Reopens the menu saved as open by posting a click on editImage, which runs after the
		// view is laid out.
		if (popupPreviewFlag) {
			editImage.post(new Runnable() {
				
				@Override
				public void run() {
					editImage.performClick();
				}
			});
		}
	}


	/**
	 * Handles the action-bar buttons; edit and add both save the current note first through the
	 * host.
	 */
	class ActionBaronClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.equals(editImage)) {
				mCallback.saveNote();
				getPopupWindow();
				popupPreviewFlag = true;
				
				// Places the menu at the top-right corner, offset along whichever axis onCreate
				// chose for the popup.
				if(edit_text_land!=null){
					popupWindow.showAtLocation(v, Gravity.TOP|Gravity.RIGHT, (int)screen_width_popupWindow+20, 52);
				}else{
					popupWindow.showAtLocation(v, Gravity.TOP|Gravity.RIGHT, 20, (int)screen_height_popupWindow+20);
				}

			}else if (v.equals(addImage)) {
				mCallback.saveNote();

				// When liteVersion is set, the buy popup appears whenever the note count is a
				// multiple of 3 (0, 3, 6 and so on). It creates the note itself when dismissed; at
				// other counts the note is made directly.
				if (Model.shareModel().liteVersion) { 
					boolean isAdd = (KMNoteStore.getKMNoteStore().getAllNotes().size() % 3 ==0);
					if (isAdd) {
						showDialog();				
					} else {
						KMNote isNote = null;
						try {				
							isNote = KMNoteStore.getKMNoteStore().createNoteWithTemplate(KMNoteStore.getKMNoteStore().uniqueTitle(), NoteCoverStore.getInstance(getActivity()).getDefaultNoteCover(getActivity()), getActivity());
							KMNoteStore.getKMNoteStore().openNote(isNote);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (isNote != null) {
							float tmp_width = 197.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);
							float tmp_height = 271.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);
							adapter._pageList.clear();
							adapter = new PreviewAdapter(getActivity(), isNote.getPages());
							adapter.setChildWidthHeight(tmp_width, tmp_height);
							mCallback.onNoteSelected(isNote);
							gridView.setAdapter(adapter);
							gridView.invalidate();
						}
					}
				} else {
					KMNote isNote = null;
					try {				
						isNote = KMNoteStore.getKMNoteStore().createNoteWithTemplate(KMNoteStore.getKMNoteStore().uniqueTitle(), NoteCoverStore.getInstance(getActivity()).getDefaultNoteCover(getActivity()), getActivity());
						KMNoteStore.getKMNoteStore().openNote(isNote);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (isNote != null) {
						float tmp_width = 197.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);
						float tmp_height = 271.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);
						adapter._pageList.clear();
						adapter = new PreviewAdapter(getActivity(), isNote.getPages());
						adapter.setChildWidthHeight(tmp_width, tmp_height);
						mCallback.onNoteSelected(isNote);
						gridView.setAdapter(adapter);
						gridView.invalidate();
					}
				}
			} else if(v.equals(imageFile)) {
				if (Model.shareModel().buttonSave) {
					Model.shareModel().buttonSave = false;
				}
				// Shows a progress dialog, lets the host save and leave edit state, then starts
				// the file manager.
				final Dialog dialog = ProgressDialog.show(getActivity(),getString(R.string.intent_save_data),getString(R.string.edit_please_waiting));

				mCallback.previewRemoveEdit();
				mCallback.gotoFileManager();

				// The timer task runs on its own thread, so it passes a message to a Handler made
				// on the UI thread, which starts the activity, stops the timer and closes the
				// dialog.
				final Timer mTimer=new Timer(); 	
				final Handler handler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if(msg.arg1==1){
							Intent filemanagerIntent=new Intent(getActivity(),FileManager.class);	
							startActivity(filemanagerIntent);
							mTimer.cancel();
							dialog.dismiss();			
						}		
					}		
				};
				mTimer.schedule(new TimerTask() {		
					@Override
					public void run() {
						Message message=new Message();
						message.arg1=1;
						handler.sendMessage(message);

					}
				}, 0);

			}

		}
	}

	/**
	 * Both buttons dismiss the buy popup, which makes a new note through its dismiss listener; the
	 * buy button also opens the app's listing URI with ACTION_VIEW.
	 */
	class ImageViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v.equals(imageDel)) {
				buynotePop.dismiss();

			} else if (v.equals(imageBuy)){
				buynotePop.dismiss();
				final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.briribex.android.noteledge");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				
				startActivity(it);	
			}

		}
	}


	/**
	 * Scales bar height, paddings and margins from their 1920-wide design values. setTextSize
	 * takes sp, so pixel sizes are divided by density: at scale 1 and density 2, 25 pixels becomes
	 * 12.5.
	 */
	private void previewActionBarScale(float scale) {		
		RelativeLayout rl = (RelativeLayout)getActivity().findViewById(R.id.preview_rl);
		android.view.ViewGroup.LayoutParams lp = rl.getLayoutParams();
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = (int)(71 * scale);
		rl.setLayoutParams(lp);
		addImage.setPadding(0, (int)(14 * scale), (int)(30 * scale), 0);
		editImage.setPadding(0, (int)(14 * scale), (int)(30 * scale), 0);
		imageFile.setPadding((int)(110 * scale), (int)(32 * scale), (int)(50 * scale), 0);
		//top and right margin of done button
		ViewGroup.LayoutParams paramsDone = doneImage.getLayoutParams();
		((ViewGroup.MarginLayoutParams) paramsDone).setMargins(0, (int) (7 * scale), (int)(30 * scale), 0);
		doneImage.setLayoutParams(paramsDone);
		doneImage.setTextSize((25f * scale) / density);

		preview_note_name.setPadding((int)(35 * scale), (int)(15 * scale), 0, 0);
		preview_note_name.setTextSize((32f * scale) / density);


		if (text_land != null) {
			//top padding of the landscape page thumbnail container
			ScrollView scrollView = (ScrollView)getActivity().findViewById(R.id.scrollView);
			scrollView.setPadding(0, (int)(10 * scale), 0, 0);	
		} else {
			//side margins of the portrait page thumbnail container
			HorizontalScrollView horizontalscrollView= (HorizontalScrollView)getActivity().findViewById(R.id.scrollView);
			ViewGroup.LayoutParams paramsScrollView = horizontalscrollView.getLayoutParams();
			((ViewGroup.MarginLayoutParams) paramsScrollView).setMargins((int)(15 * scale), 0, (int)(15 * scale), 0);
			horizontalscrollView.setLayoutParams(paramsScrollView);
		}

	}

	/**
	 * Removes each deleted page from the adapter, scanning from the end so removals don't shift
	 * the indexes still to be checked.
	 */
	@Override
	public void previewDeleteHandler(boolean result,ArrayList<KMPage> newlist,Dialog deDialog,float width,float height) {
		currentNote = KMNoteStore.getKMNoteStore().getCurrentNote();
		Log.d("pageDebugSSSSSS", ""+currentNote.getPages());
		for (KMPage page : newlist) {
			for (int i = adapter.getCount() - 1; i >= 0; i--) {
				if (adapter._pageList.get(i).equals(page)) {
					adapter.removePage(page);
				}
			}
		}
		Log.d("pageDebug", ""+currentNote.getPages());
		// A note is never left empty: if every page was deleted, a new page is added to the note
		// and the adapter.
		if (currentNote.getPages().size() == 0) {
			
			float tmp_width = 197.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);
			float tmp_height = 271.0F * (_screen_width / DEFAULT_SCREEN_WIDTH);
			adapter.addPage(currentNote.addPage());
			adapter.setChildWidthHeight(tmp_width, tmp_height);
		}
		
		// The host is told about the deletion before actionDone resizes the grid and resets the
		// states, and the progress dialog closes last if still shown.
		mCallback.deletePage();
		actionDone();
		if (deDialog.isShowing()) {
			deDialog.dismiss();
		}
	}

	/**
	 * Appends the copied pages to the adapter, selects the note's current page in the host, then
	 * resets through actionDone and closes the dialog.
	 */
	@Override
	public void previewCopyHandler(boolean result, ArrayList<KMPage> newlist, Dialog copyDialog, float tmp_width, float tmp_height) {
		currentNote = KMNoteStore.getKMNoteStore().getCurrentNote();
		for (KMPage page : newlist) {
			adapter.addPage(page);
		}
		mCallback.onPageSelected(currentNote.CurrentPage());
		actionDone();
		if (copyDialog.isShowing()) {
			copyDialog.dismiss();
		}
	}
}
