/*
 * Runs the note editing screen. It sizes the editing area, drawing canvas, object layer and
 * toolbars from the screen width measured against a 1920-pixel reference, then renders the note
 * store's current page by clearing the DrawView and InsertObject and filling them again. It also
 * handles page turning, renaming, clearing, sharing and saving. Images and videos come back from
 * external pickers or the camera through onActivityResult, which decodes, downsamples and rotates
 * images or passes video paths on to the InsertObject. Shared state lives in the KMNoteStore
 * singleton and in the Model flag shouldSave, which decides whether a page snapshot is taken.
 * Order matters: onCreateView restores saved state, onStart builds the layout and opens the note,
 * onResume reopens menus, and onPause saves.
 */
package com.briribex.android.noteledge.editpanel;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.draw.ColorSetView;
import com.briribex.android.noteledge.draw.DrawEditView;
import com.briribex.android.noteledge.draw.DrawView;
import com.briribex.android.noteledge.edit.EditVideoController;
import com.briribex.android.noteledge.edit.EditViewFromRelativeLayout;
import com.briribex.android.noteledge.edit.InsertObject;
import com.briribex.android.noteledge.edit.LongClickMenu;
import com.briribex.android.noteledge.edit.LongClickObjectMenu;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.DrawBrush;
import com.briribex.android.noteledge.model.KMAudio;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.KMObject;
import com.briribex.android.noteledge.model.KMPage;
import com.briribex.android.noteledge.model.KMPicture;
import com.briribex.android.noteledge.model.KMText;
import com.briribex.android.noteledge.model.KMVideo;
import com.briribex.android.noteledge.model.Model;
import com.briribex.android.noteledge.share.ShareController;
import com.briribex.android.noteledge.share.ShareCore;
import com.briribex.android.noteledge.utilities.SharePreferenceHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class EditFragment extends Fragment {

	/**
	 * Full-screen overlay added by previewEditView(). Touching it leaves preview edit mode and
	 * removes the overlay again.
	 */
	private View previewEditView;
    private ImageView otherImage;
    private ImageView shareImage;
    private ImageView storeImage;
    private ImageView preBtn;
    private ImageView nextBtn;
    private LongClickMenu mLongClickMenu;
    private LongClickObjectMenu mLongClickObjectMenu;
    private TextView showPageText;
    private EditText noteTitleText;
    private TextView dateText;
    private TextView nameText;
    private RelativeLayout editLayout;
    private RelativeLayout contentView;
    private RelativeLayout scrollLayout;
    private ScrollView scrollView;
    /**
     * Display density set in onStart. Text sizes are divided by it so that setTextSize, which
     * reads its value as scaled pixels, gives roughly the reference pixel size times scale at the
     * default font scale.
     */
    float density;
    
    /**
     * Invisible view that catches touches outside a popup such as the colour picker or a
     * long-click menu. Touching it removes itself and every popup.
     */
    private View maskView;
    private ColorSetView colorsetView;
    private ImageView erase;
    private DrawEditView drawEditView;
    public DrawView drawView;
    private InsertObject insertView;
    
    /**
     * Set in onStart. In portrait the axes are swapped and TOOLS_WIDTH is added, so this holds the
     * long side in both orientations.
     */
    private float _screen_width;//屏幕宽和高
    private float _screen_height;
    /**
     * _screen_width / DEFAULT_SCREEN_WIDTH. Every reference pixel size in this class is multiplied
     * by it.
     */
    private float scale;
    /**
     * Popup for the "other" menu (otherText). It is created on first use by getPopupWindow and is
     * kept afterwards.
     */
    private PopupWindow popupWindow;
    /**
     * Popup for the share menu (shareText). It is created on first use by getPopupWindow1 and is
     * kept afterwards.
     */
    private PopupWindow popupWindow1;
    
    /**
     * Title and page index of the note being edited, recorded before a picker activity starts.
     * After recreation, onStart uses them to return to that page; null and -1 mean nothing was
     * recorded.
     */
    private String mTitle = null;
    private int currentNum = -1;
    
    /**
     * True while the matching popup is open. Both flags go through onSaveInstanceState, and
     * onResume replays a click to reopen the popup.
     */
    private boolean popupEditFlag = false;
    private boolean popupShareFlag = false;

    SharePreferenceHandler sphandler;
    
    /**
     * Parallel to resShareId, and matched by position in the switch of initPopupWindow1. The last
     * entry has no icon, which is why its resource is 0.
     */
    private String[] shareText = {"Facebook","Twitter","新浪微博","保存到相册","注销所有账号"};
	private int[] resShareId = {R.drawable.ic_facebook2,R.drawable.ic_twitter,R.drawable.ic_sina,R.drawable.ic_album,0};
	/**
	 * Positions 0 to 2 match the cases in initPopupWindow's item click switch.
	 */
	private String[] otherText = {"重命名","清除当前页","问题反馈"};
	
	/**
	 * The camera writes its photo to test.jpg in this folder. Each capture overwrites the previous
	 * one, and onActivityResult reads it back.
	 */
	private final static String ALBUM_PATH = android.os.Environment.getExternalStorageDirectory() + "/Album/";//路径
	private final static int RESULT_OK = 1;
	/**
	 * Request codes for startActivityForResult. onActivityResult tells the picker and camera
	 * results apart by these values.
	 */
	private static final int PHOTO_PICKED_DATA = 3021;// 选择照片
	private static final int CAMERA_WITH_DATA = 3022;// 照相机
	private static final int VIDEO_PICKED_DATA = 8687;
	private static final int VIDEO_WITH_CARMER = 8688;
	/**
	 * Bundle key for the page index saved in onSaveInstanceState.
	 */
	public static final String CURRENT_NUM = "curNum";
	private static final String VIDEO_TEMP_FILE_NAME = "/temp.mp4";//视频临时文件

	private ShareController shareController;
	private ImageView editImage;
	private ImageView addImage;
	private Button doneImage;
	/**
	 * Supplied by previewEditView(). Read only by the previewEditView touch handler.
	 */
	private PreviewAdapter adapter;
	private ArrayList<String> al;
	private ArrayList<HashMap> al1;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    		
    	
    	 // Saved state is only copied into fields here. It is applied in onStart, once the
    	 // activity's views exist.
    	 if (savedInstanceState != null) {
    		 mTitle = savedInstanceState.getString(EDIT_FRAGMENT);
    		 currentNum = savedInstanceState.getInt(CURRENT_NUM);
    		 popupEditFlag = savedInstanceState.getBoolean("popupEditFlag");
    		 popupShareFlag = savedInstanceState.getBoolean("popupShareFlag");
    	 }
    	 sphandler = new SharePreferenceHandler(this.getActivity());
    	 shareController = new ShareController(this.getActivity());
    	 
    	 
         // onStart looks up the views through getActivity().findViewById, so this layout must be
         // attached to the activity by then.
         return inflater.inflate(R.layout.edit_fragment, container, false);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metric = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getMetrics(metric);
        density = metric.density;
        
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		// The presence of the landScape view marks the landscape layout. Example: a portrait
		// display of 1200x1872 gives _screen_width = 1872 + 48 = 1920 and _screen_height = 1200,
		// so scale is 1.0.
		if(getActivity().findViewById(R.id.landScape)!= null)
		{
			_screen_width = display.getWidth();//获取屏幕宽和高
			_screen_height = display.getHeight() + EditFragment.TOOLS_WIDTH;
		}
		else
		{
			_screen_width = display.getHeight() + EditFragment.TOOLS_WIDTH;
			_screen_height = display.getWidth();
		}
        
		editLayout = (RelativeLayout)getActivity().findViewById(R.id.editScroll);
		scrollLayout = (RelativeLayout) getActivity().findViewById(R.id.editframgentinsert);
		// Drawing cache is enabled so generateShareImage and saveEditViewImage can take bitmaps of
		// the page.
		scrollLayout.setDrawingCacheEnabled(true);
        otherImage = (ImageView)getActivity().findViewById(R.id.otherImage);
        otherImage.setOnClickListener(new ActionButtonOnClickListener());
        
        shareImage = (ImageView)getActivity().findViewById(R.id.shareImage);
        shareImage.setOnClickListener(new ActionButtonOnClickListener());
        
        storeImage = (ImageView)getActivity().findViewById(R.id.storeImage);
        storeImage.setOnClickListener(new ActionButtonOnClickListener());
        
        preBtn = (ImageView)getActivity().findViewById(R.id.previousPageBtn);
        preBtn.setOnClickListener(new TurnPageButtonOnClickListener());
        
        nextBtn = (ImageView)getActivity().findViewById(R.id.nextPageBtn);
        nextBtn.setOnClickListener(new TurnPageButtonOnClickListener());
        
        showPageText = (TextView)getActivity().findViewById(R.id.showCurrentIndex);
        
        dateText = (TextView)getActivity().findViewById(R.id.dateText);
        dateText.setTextColor(Color.rgb(250, 154, 17));
        
        nameText = (TextView)getActivity().findViewById(R.id.nameText);
        nameText.setTextColor(Color.rgb(113, 113, 113));
        
        Button renameBtn = (Button)getActivity().findViewById(R.id.renameBtn);
        renameBtn.setOnClickListener(new RenameButtonOnClickListener());
        
        // Must run before editLayout, because editLayout resizes drawView and insertView, which
        // only initDrawViews looks up.
        initDrawViews();
        
        // Example: a landscape display 1280 pixels wide gives scale 1280/1920 ≈ 0.667, so the
        // 1200-pixel canvas becomes 800 pixels wide.
        scale = _screen_width/DEFAULT_SCREEN_WIDTH;
        editLayout(scale);
        actionBarlayout(scale);
        insertObjectlayout(scale);
        setDrawEditViewScale(scale);
        turnPageLayout(scale);
        
        // In the lite build an ad banner is added at the bottom centre of the edit view.
        if(Model.shareModel().liteVersion){
        	AdView adView = new AdView(getActivity(), AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			RelativeLayout layout = (RelativeLayout) getActivity().findViewById(R.id.edit_view);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,  
		            RelativeLayout.LayoutParams.WRAP_CONTENT); 
			lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);   
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			layout.addView(adView, lp1);
			adView.loadAd(new AdRequest());
		}
        
        
        // Page numbers start at 1 and indices at 0, hence the -1. openNewNote falls back to the
        // first page when the index is out of range.
        KMNote note = KMNoteStore.getKMNoteStore().getCurrentNote();
		  openNewNote(note, note.CurrentPage().getPageNum()-1);
		  // After recreation, if the current note still has the saved title, the note is reopened
		  // by title and the saved page index is laid out. This replaces the page shown just
		  // above.
		  if(mTitle != null || currentNum != -1)
		  {
			  if(note.getTitle().equals(mTitle))
			  {
				  KMNote cNote = KMNoteStore.getKMNoteStore().findNoteByTitle(mTitle);
				  KMNoteStore.getKMNoteStore().openNote(cNote);
				  Log.d("EditFragment","DDDDDDDD");
				  layoutCurrentPage(cNote.pageAtIndex(currentNum));
			  }
		  }
		  
		  
		  // Resumes a video whose playback position was stored by saveKeepPlayInfo in
		  // onActivityResult.
		  InsertObject mObject = (InsertObject) getActivity().findViewById(R.id.edit_insertView);
		  mObject.tryToPlayKeepVideo();
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    	// With pageChange true, a pending snapshot also notifies the host. The background store
    	// save runs in every case.
    	saveNote(true);
    }
	
	/**
	 * Portrait uses a 980x1346 edit area with the canvas scaled by PORTRAIT_SCALE; landscape uses
	 * a 1200x1043 edit area with the full canvas. The canvas is 1651 pixels tall, taller than
	 * either edit area, so the page scrolls. Example at scale 1 in portrait: the canvas is
	 * 975x1341 (1651 * 0.8125 = 1341.44, truncated).
	 */
	public void editLayout(float scale)
	{
		ViewGroup.LayoutParams params;
		int w,h;
		if(getActivity().findViewById(R.id.landScape) == null)
		{
			params = editLayout.getLayoutParams();
			params.width = (int)(DEFAULT_EDIT_POTRAIT_WIDTH*scale);
			params.height = (int)(DEFAULT_EDIT_POTRAIT_HEIGHT*scale);
			
			editLayout.setLayoutParams(params);
			w = (int)(DEFAULT_DRAW_WIDTH*scale*PORTRAIT_SCALE);
			h = (int)(DEFAULT_DRAW_HEIGHT*scale*PORTRAIT_SCALE);
		}
		else
		{
			params = editLayout.getLayoutParams();
			params.width = (int)(DEFAULT_EDIT_WIDTH*scale);
			params.height = (int)(DEFAULT_EDIT_HEIGHT*scale);
			editLayout.setLayoutParams(params);
			w = (int)(DEFAULT_DRAW_WIDTH*scale);
			h = (int)(DEFAULT_DRAW_HEIGHT*scale);
		}
		// The scroll layout, drawing canvas and object layer all get the same w and h so that
		// strokes and inserted objects line up.
		params = scrollLayout.getLayoutParams();
		params.width = w;
		params.height = h;
		scrollLayout.setLayoutParams(params);
		
		params = drawView.getLayoutParams();
		params.width = w;
		params.height = h;
		drawView.setLayoutParams(params);
		
		
		params = insertView.getLayoutParams();
		params.width = w;
		params.height = h;
		insertView.setLayoutParams(params);
		// setScale receives the canvas width in pixels. The raw scale and the density are written
		// to public fields as well.
		insertView.setScale(w);
		insertView.mScale = scale;
		insertView.density = density;
		
	}
	/**
	 * The action bar is 71*scale pixels tall. Example: at scale 1 and density 2, the name and date
	 * texts get setTextSize(16), which is 32 pixels at font scale 1.
	 */
	public void actionBarlayout(float scale)
	{
		RelativeLayout actionBarLayout = (RelativeLayout)getActivity().findViewById(R.id.rledit);
		ViewGroup.LayoutParams params = actionBarLayout.getLayoutParams();
		params.width = LayoutParams.FILL_PARENT;
		params.height = (int)(ACTIONBAR_HEIGHT*scale);
		actionBarLayout.setLayoutParams(params);
		
		otherImage.setPadding(0, (int)(16*scale), (int)(114*scale), 0);
		shareImage.setPadding(0, (int)(16*scale), (int)(30*scale), 0);
		storeImage.setPadding(0, (int)(16*scale), (int)(30*scale), 0);
		dateText.setPadding((int)(50*scale), (int)(25*scale), 0, 0);
		dateText.setTextSize(32*scale/density);
		nameText.setPadding((int)(30*scale), (int)(25*scale), 0, 0);
		nameText.setTextSize(32*scale/density);
	}
	
	/**
	 * The insert toolbar is 80*scale wide. The casts need the parent to supply MarginLayoutParams;
	 * in portrait an extra 70*scale bottom margin is set.
	 */
	public void insertObjectlayout(float scale)
	{
		ImageView insertImage = (ImageView)getActivity().findViewById(R.id.objectInsert_image);
		insertImage.setPadding(0, (int)(15*scale), 0, 0);
		
		RelativeLayout objectInsertLayout = (RelativeLayout)getActivity().findViewById(R.id.objectInsert);
		ViewGroup.LayoutParams params = objectInsertLayout.getLayoutParams();
		params.width = (int)(INSERTOBJECT_WIDTH*scale);
		if(getActivity().findViewById(R.id.landScape)!= null)
		{
			((MarginLayoutParams)params).setMargins((int)(28*scale), 0, 0, 0);
		}
		else
		{
			((MarginLayoutParams)params).setMargins((int)(28*scale), 0, 0, (int)(70.0f*scale));
		}
		objectInsertLayout.setLayoutParams(params);
	}
	
	/**
	 * isFull is true when the landscape layout is present. onActivityResult computes its own
	 * isFull the other way round.
	 */
	public void setDrawEditViewScale(float scale)
	{
        View tempView = getActivity().findViewById(R.id.landScape);
		boolean isFull = (getActivity().findViewById(R.id.landScape) != null);
		drawEditView.subViewScale(scale,isFull,DEFAULT_DRAW_WIDTH,density);
	}

	/**
	 * The previous button is 57*scale tall, while the next button is square at
	 * TURNPAGE_WIDTH*scale. The bottom margin is 15*scale in landscape and 70*scale in portrait.
	 */
	public void turnPageLayout(float scale)
	{
		ViewGroup.LayoutParams params = preBtn.getLayoutParams();
		params.width = (int)(scale*TURNPAGE_WIDTH);
		params.height = (int)(57*scale);
		preBtn.setLayoutParams(params);
		
		params = nextBtn.getLayoutParams();
		params.width = (int)(scale*TURNPAGE_WIDTH);
		params.height = (int)(scale*TURNPAGE_WIDTH);
		nextBtn.setLayoutParams(params);
		
		LinearLayout turnpageLayout = (LinearLayout)getActivity().findViewById(R.id.turnpagelayout);
		params = turnpageLayout.getLayoutParams();
		params.width = (int)(scale*TURNPAGE_WIDTH);
		if(getActivity().findViewById(R.id.landScape)!= null)
		
		{
			((MarginLayoutParams)params).setMargins(0, 0, 0, (int)(15.0f*scale));
		}
		else
		{
			((MarginLayoutParams)params).setMargins(0, 0, 0, (int)(70.0f*scale));
		}
		turnpageLayout.setLayoutParams(params);
		
		showPageText.setTextSize(20*scale/density);
		showPageText.setPadding((int)(7*scale), (int)(10*scale), 0, (int)(10*scale));
		
		preBtn.setPadding((int)(20*scale), 0, 0, 0);
		nextBtn.setPadding((int)(20*scale), 0, 0, 0);
		
	}
    /**
     * Looks up the editing views and creates the two overlay views. It then wires the callbacks of
     * DrawEditView, DrawView and InsertObject, and the click handlers of the four insert buttons.
     */
    public void initDrawViews()
    {	
    	contentView = (RelativeLayout)getActivity().findViewById(R.id.edit_view);
    	drawEditView = (DrawEditView) getActivity().findViewById(R.id.editfragment_brushSetting);
    	
    	maskView = new View(this.getActivity());
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
    	maskView.setLayoutParams(params);
    	
    	
    	previewEditView = new View(this.getActivity());
    	RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
    	previewEditView.setLayoutParams(editParams);
    	// Only receives touches after previewEditView() has added it, so adapter, doneImage,
    	// editImage and addImage are set by then. It consumes the touch and resets every adapter
    	// state to 1.
    	previewEditView.setOnTouchListener(new OnTouchListener() {
			
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			contentView.removeView(previewEditView);
    			for(int i=0;i<adapter.getCount();i++)
    			{
    				adapter._state.set(i, 1);
    			}
    			adapter.notifyDataSetChanged();
    			
    			doneImage.setVisibility(View.GONE);
    			editImage.setVisibility(View.VISIBLE);
    			addImage.setVisibility(View.VISIBLE);
    			Model.shareModel().buttonSave = false;
    			return true;
    		}
    	});
    	
    	// ViewGroup.removeView ignores views that are not children, so removing all three popups
    	// is harmless when only one is shown.
    	maskView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				contentView.removeView(maskView);
				if(colorsetView != null)
				{
					contentView.removeView(colorsetView);
				}
				if(mLongClickMenu != null)
				{
					contentView.removeView(mLongClickMenu);
				}
				if(mLongClickObjectMenu != null)
				{
					contentView.removeView(mLongClickObjectMenu);
				}
				return true;
			}
		});
    	
    	// writeOrScrollChange makes the canvas opaque again and refreshes the mode button.
    	// selectColorEvent opens the colour picker above the mask.
    	DrawEditView.drawEditCallBack drawcall = new DrawEditView.drawEditCallBack() {
			
			@Override
			public void writeOrScrollChange() {
				drawView.setCanvasAlpha(false);
				drawEditView.drawSetView.setModeBtnImage();

			}
			@Override
			public void selectColorEvent() {
				// Alpha 0 keeps the mask invisible while it still catches touches. The mask is
				// added before the picker so the picker sits on top.
				maskView.setAlpha(0);
				contentView.addView(maskView);
				
				// The picker is built once and reused. It is 922x269 scaled, centred horizontally,
				// with its bottom 11*scale above the content view's bottom. Example at scale 1
				// with a content width of 1920: leftMargin = (1920 - 922) / 2 = 499. The (14,12)
				// size given to the constructor is replaced below.
				if(colorsetView == null)
				{
					colorsetView = new ColorSetView(getActivity());
					colorsetView.colorSetViewScale(scale);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(14,12);
					params.leftMargin = (contentView.getWidth()-(int)(922.0f*scale))/2;
					params.topMargin = contentView.getHeight()-(int)(280.0f*scale);
					params.width = (int)(922.0f*scale);
					params.height = (int)(269.0f*scale);
					colorsetView.setLayoutParams(params);
					ColorSetView.colorCallback _mCallback = new ColorSetView.colorCallback() {
						public void colorSelected(int result) {
							drawEditView.drawSetView.changeColor(result);
						}
					};
					colorsetView.setCallBack(_mCallback);
				}
					// Adding a view that already has a parent throws IllegalStateException. The
					// mask's touch handler must therefore have removed the picker before this runs
					// again.
					contentView.addView(colorsetView);
			}
		};
		drawEditView._callBack = drawcall;
		
    	RelativeLayout editDraw = (RelativeLayout)getActivity().findViewById(R.id.editScroll);
    	scrollView = (ScrollView)editDraw.findViewById(R.id.scrollView1);
    	drawView = (DrawView)editDraw.findViewById(R.id.editfragment_drawview);
    	erase = (ImageView) editDraw.findViewById(R.id.editfragment_eraseimage);
    	erase.setVisibility(View.GONE);
    	
		// touchDown stops the ScrollView from intercepting a touch that started a stroke, so
		// drawing does not scroll the page. The eraser indicator is only ever hidden.
		DrawView.callBack drawcallBack = new DrawView.callBack() {
			
			@Override
			public void eraseShow(int x, int y) {
			}
			@Override
			public void eraseMove(int x, int y) {
			}
			@Override
			public void eraseHidden() {
				erase.setVisibility(View.GONE);
			}
			@Override
			public void touchDown(boolean isDraw) {
				scrollView.requestDisallowInterceptTouchEvent(isDraw);
			}
		};
		drawView.setCallBack(drawcallBack);
		
    	insertView = (InsertObject) getActivity().findViewById(R.id.edit_insertView);
    	// In landscape, touches on the object layer may scroll the page; in portrait they may not.
    	// Touches on an object itself never scroll it.
    	InsertObject.insertCallback insertcall = new InsertObject.insertCallback() {
			
			@Override
			public void insertViewTouchEvent() {
				if(getActivity().findViewById(R.id.landScape) != null)
				{
					scrollView.requestDisallowInterceptTouchEvent(false);
				}
				else
				{
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				
			}
			@Override
			public void objectsviewTouch() {
				scrollView.requestDisallowInterceptTouchEvent(true);
			}
			
			@Override
			public void imageViewOnClick() {
				
				// The mask and the menu are removed again by each menu action or by a touch on the
				// mask.
				contentView.addView(maskView);
				
				// The menu is created once. Its callback and position are set again on every long
				// click, 400,400 scaled in landscape and 300,650 scaled in portrait.
				if(mLongClickMenu == null)
				{
					mLongClickMenu = new LongClickMenu(getActivity());
					mLongClickMenu.imageMenuScale(scale, density);
					
				}
				contentView.addView(mLongClickMenu);
				
				LongClickMenu.clickMenuCallBack mMenuCallBack = new LongClickMenu.clickMenuCallBack() {
					
					// remove deletes the image and cut hides it. copy only closes the menu.
					@Override
					public void removeImage() {
						insertView.removeImageView();
						contentView.removeView(mLongClickMenu);
						contentView.removeView(maskView);
					}
					
					@Override
					public void copyImage() {
						contentView.removeView(mLongClickMenu);
						contentView.removeView(maskView);
						
					}
					
					@Override
					public void cutImage() {
						contentView.removeView(mLongClickMenu);
						contentView.removeView(maskView);
						insertView.hiddenImageView();
						
					}
				};
				
				mLongClickMenu.menuCallBack = mMenuCallBack;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
						(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if(getActivity().findViewById(R.id.landScape) != null)
				{
					params.leftMargin = (int) (400 * scale);
					params.topMargin = (int) (400 * scale);
				}
				else
				{
					params.leftMargin = (int) (300 * scale);
					params.topMargin = (int) (650 * scale);
				}
				mLongClickMenu.setLayoutParams(params);
			}
			
			@Override
			public void audioOrVideoOnClick(EditViewFromRelativeLayout obj) {
				
				contentView.addView(maskView);
				if(mLongClickObjectMenu == null)
				{
					mLongClickObjectMenu = new LongClickObjectMenu(getActivity());
					Log.d("gsx", "after new");
					mLongClickObjectMenu.menuScale(scale, density);
					
				}
				
				
				// The menu's state and its linked object come from the clicked view on each call,
				// so one menu instance serves every audio and video object.
				mLongClickObjectMenu.setState(obj.getMenuState());
				mLongClickObjectMenu.setConnectObject(obj);
				
				contentView.addView(mLongClickObjectMenu);
				
				LongClickObjectMenu.clickMenuCallBack mMenuCallBack = new LongClickObjectMenu.clickMenuCallBack() {
					
					@Override
					public void removeObject(EditViewFromRelativeLayout obj) {
						Log.d("gsx", "EditFragment.removeObject()");
						Log.d("gsx", obj == null?"is null":"is not null");
						insertView.removeObject(obj);
						contentView.removeView(mLongClickObjectMenu);
						contentView.removeView(maskView);
						
					}

					@Override
					public void cutObject(EditViewFromRelativeLayout obj) {
						Log.d("gsx", "EditFragment.removeObject()");
						Log.d("gsx", obj == null?"is null":"is not null");
						contentView.removeView(mLongClickObjectMenu);
						contentView.removeView(maskView);
						insertView.cutObject(obj);
	
					}

					@Override
					public void copyObject(EditViewFromRelativeLayout obj) {
						Log.d("gsx", "EditFragment.removeObject()");
						Log.d("gsx", obj == null?"is null":"is not null");
						insertView.copyObject(obj);
						contentView.removeView(mLongClickObjectMenu);
						contentView.removeView(maskView);
						
					}

					@Override
					public void saveObject(EditViewFromRelativeLayout obj) {
						Log.d("gsx", "EditFragment.removeObject()");
						Log.d("gsx", obj == null?"is null":"is not null");
						contentView.removeView(mLongClickObjectMenu);
						contentView.removeView(maskView);
						insertView.saveObject(obj);
					}
				};
				
				mLongClickObjectMenu.menuCallBack = mMenuCallBack;
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
						(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if(getActivity().findViewById(R.id.landScape) != null)
				{
					params.leftMargin = (int) (400 * scale);
					params.topMargin = (int) (400 * scale);
				}
				else
				{
					params.leftMargin = (int) (300 * scale);
					params.topMargin = (int) (650 * scale);
				}
				
				mLongClickObjectMenu.setLayoutParams(params);
				
			}
		};
		insertView.callBack = insertcall;
		
    	RelativeLayout insertLayout = (RelativeLayout)getActivity().findViewById(R.id.objectInsert);
    	ImageView insertTextBtn = (ImageView)insertLayout.findViewById(R.id.objectInsert_text);
    	// Inserts a text box at (200,200). It leaves draw mode and calls setCanvasAlpha(true) so
    	// objects can be handled, then refreshes the mode button to match.
    	insertTextBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				insertView.addEditTextView(200, 200);
				//设置可操作图片flag为true
				DrawBrush.getInstance().isDrawMode = false;
    			drawView.setCanvasAlpha(true);
				drawEditView.drawSetView.setModeBtnImage();
			}
		});
    	ImageView insertImageBtn = (ImageView) insertLayout.findViewById(R.id.objectInsert_image);
    	insertImageBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Records the note and page before leaving for the picker. If the activity is
				// recreated meanwhile, onStart returns to this page.
				KMNote cNote = KMNoteStore.getKMNoteStore().getCurrentNote();
				currentNum = cNote.getCurrentpageIndex();
				mTitle = cNote.getTitle();
				// With camera support the user picks album or camera; otherwise the gallery picker
				// opens directly.
				if(Cofig.isSuportCamera()){
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(R.string.insertImageFrom);
					builder.setPositiveButton(R.string.Album,new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intent, PHOTO_PICKED_DATA);
						}
					});
					builder.setNeutralButton(R.string.Camera, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The folder is created first so the camera app can write test.jpg
							// into it.
							File path = new File(ALBUM_PATH );
							if (!path.exists()) {
								path.mkdirs();
							}
							File myCaptureFile = new File( ALBUM_PATH+"test.jpg");
							Intent cameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
							cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile( myCaptureFile ) );
							startActivityForResult( cameraIntent, CAMERA_WITH_DATA );
						}
					});
					builder.show();
				}else{
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, PHOTO_PICKED_DATA);
				}
			}
		});
    	ImageView insertAudioBtn = (ImageView)insertLayout.findViewById(R.id.objectInsert_audio);
    	insertAudioBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				insertView.addAudioView(300, 300);
				//设置可操作图片flag为true
				DrawBrush.getInstance().isDrawMode = false;
    			drawView.setCanvasAlpha(true);
				drawEditView.drawSetView.setModeBtnImage();
			}
		});
    	ImageView insertVideoBtn = (ImageView) insertLayout.findViewById(R.id.objectInsert_video);
    	insertVideoBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Records the note and page for the same reason as the image button.
				KMNote cNote = KMNoteStore.getKMNoteStore().getCurrentNote();
				currentNum = cNote.getCurrentpageIndex();
				mTitle = cNote.getTitle();
				if(Cofig.isSuportCamera())
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(R.string.insertVideoFrom);
					builder.setPositiveButton(R.string.Album, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setType("video/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intent, VIDEO_PICKED_DATA);
						}
					});
					builder.setNeutralButton(R.string.Camera, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A recorded video is saved straight into the current page's folder
							// under a name from KMVideo.createNewFileName(). EXTRA_VIDEO_QUALITY 0
							// asks for low quality.
							String notePath = KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage().getNotePath();
							File path = new File(notePath);
							if(!path.exists())
							{
								path.mkdirs();
							}
							File myCaptureFile = new File(notePath+"/"+KMVideo.createNewFileName());
							Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
							cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,0);
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(myCaptureFile));
							cameraIntent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
							startActivityForResult(cameraIntent, VIDEO_WITH_CARMER);
						}
					});
					builder.show();
				}else{
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_GET_CONTENT);
					intent.setType("video/*");
					startActivityForResult(intent, VIDEO_PICKED_DATA);
				}
			}
		});
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A result code of 0 is RESULT_CANCELED, so any other code counts as a result. For images,
    	// a file path is found first for the EXIF check: the MediaStore DATA column for gallery
    	// picks, the fixed test.jpg for the camera.
    	if( resultCode != 0 && (requestCode == PHOTO_PICKED_DATA||requestCode == CAMERA_WITH_DATA) ) {//图片
			int degree = 0;
			String path = null;
			Uri uri = null;
			
			if(requestCode == PHOTO_PICKED_DATA){
				uri = data.getData();
				if( uri != null ){
					
					String[] proj = { MediaStore.Images.Media.DATA };   
					Cursor cursor = null;
					try{
						cursor = getActivity().managedQuery(uri, proj, null, null, null);   
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);   
						cursor.moveToFirst();  
						path = cursor.getString(column_index);
					}catch( Exception e ){
						path = null;
					}finally{
						if( cursor != null ){
							if( Integer.parseInt(Build.VERSION.SDK) < 14 ){
								cursor.close();
							}
						}
					}
				}
			}else{
				path = ALBUM_PATH+"test.jpg";
			}
			
			if( path != null ){
				try{
					ExifInterface exifInterface = new ExifInterface(path);
					int tag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
					// EXIF orientation 6, 3 and 8 mean rotate by 90, 180 and 270 degrees. Any
					// other value, including -1 when the tag is missing or a read fails, leaves
					// the image unrotated.
					if(tag == 6){
						degree = 90;
					}else if(tag == 3){
						degree = 180;
					}else if(tag == 8){
						degree = 270;
					}
				} catch (IOException e) {
				
				} catch(Exception e){
					//不处理旋转
				}
			
			}
			Bitmap bitmap = null;
			// Decodes in two passes: bounds only, then with an inSampleSize from
			// Cofig.computeSampleSize aimed at about 400*400 = 160000 pixels. The stream is opened
			// twice because the first decode consumes it.
			if(requestCode == PHOTO_PICKED_DATA){
				ContentResolver cr = getActivity().getContentResolver();
			    try {
			    	BitmapFactory.Options opts = new BitmapFactory.Options();
		        	opts.inJustDecodeBounds = true;
			    	BitmapFactory.decodeStream(cr.openInputStream(uri), null, opts);
		        	opts.inSampleSize = Cofig.computeSampleSize(opts, -1, 400*400);
		        	opts.inJustDecodeBounds = false;
		        	bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri), null, opts);
			    } catch (FileNotFoundException e) {
		    	}
			}else{
				BitmapFactory.Options opts = new BitmapFactory.Options();
	        	opts.inJustDecodeBounds = true;
	    		String pathName = ALBUM_PATH+"test.jpg";
	    		BitmapFactory.decodeFile(pathName, opts);
	    		opts.inSampleSize = Cofig.computeSampleSize(opts, -1, 400*400);
	    		opts.inJustDecodeBounds = false;
	    		bitmap = BitmapFactory.decodeFile(pathName, opts);
	    	}
			// Rotates about the centre. createBitmap with the matrix swaps the sides for 90 and
			// 270, for example 300x400 becomes 400x300.
			if(degree != 0 && bitmap != null){
				Matrix matrix = new Matrix();
				matrix.setRotate(degree, bitmap.getWidth()/2, bitmap.getHeight()/2);
				bitmap =  Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			
			// True when the landscape layout is absent.
			boolean isFull = (getActivity().findViewById(R.id.landScape) == null);
			if(bitmap != null){
				insertView.addImageView(bitmap, isFull);
				//设置可操作图片flag为true
				DrawBrush.getInstance().isDrawMode = false;
	    		drawView.setCanvasAlpha(true);
				drawEditView.drawSetView.setModeBtnImage();
			}else{
    	    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	    	builder.setMessage(R.string.ImageImportFailed);
    	    	builder.setPositiveButton(R.string.EditFragment_sure,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
    	    	AlertDialog dia = builder.create();
    			dia.show();
			}
		}else if(requestCode == VIDEO_PICKED_DATA || requestCode == VIDEO_WITH_CARMER){//视频
			if(resultCode == 0){//用户点击“取消”
				File tempFile = new File(KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage().getNotePath()+"/"+KMVideo.tempName);
				if(tempFile.exists()){
					Dialog dia = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.edit_please_waiting));
					tempFile.delete();
					dia.dismiss();
				}
			}else if(data != null){
				Uri uri = data.getData();
				if (uri != null) {
					Log.d("gsx", " uri ================== !!");
					Log.d("gsx", uri.toString());
					Cursor cursor = null;
					String[] proj = {MediaStore.Video.Media.DATA};
					String path = null;
					try {
						cursor = getActivity().managedQuery(uri, proj, null, null, null);
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(column_index);
					} catch (Exception e) {
						path = null;
					} finally{
						if (cursor != null) {
							if (Integer.parseInt(Build.VERSION.SDK) < 14) {
								cursor.close();
							}
						}
					}
					//设置可操作图片flag为true
					DrawBrush.getInstance().isDrawMode = false;
		    		drawView.setCanvasAlpha(true);
					// A gallery pick passes the MediaStore path, which is null if the query
					// failed. A camera result passes the last segment of the returned URI as the
					// file name; for example ".../video/media/42" gives "42".
					switch (requestCode) {
					case VIDEO_PICKED_DATA:
						insertView.addVideoView(path, 300, 300);
						break;
					case VIDEO_WITH_CARMER:{
						String str[] = uri.toString().split("/");
						String filePath = str[str.length-1];
						insertView.addVideoViewFromTempFile(filePath,300,300);
						break;
					}
					default:
						break;
					}
					drawEditView.drawSetView.setModeBtnImage();
				}
			}
		}
		else if(resultCode != 0 && requestCode == EditVideoController.ACTIVITY_REQUEST_CODE)
		{
			// The video player returns the playback position, total length, file path and playing
			// flag. They are stored on insertView for later playback.
			Log.d("gsx", "get resoult cond");
			// insertView is looked up again before the play info is stored on it.
			insertView = (InsertObject) getActivity().findViewById(R.id.edit_insertView);
			Bundle bundle = data.getExtras();
			int seekTime = bundle.getInt("seek_time_now");
			int allTime = bundle.getInt("seek_time_all");
			String path = bundle.getString("path");
			boolean isPlaying = bundle.getBoolean("video_is_playing");
			insertView.saveKeepPlayInfo(path, seekTime, allTime, isPlaying);
		}
    	super.onActivityResult(requestCode, resultCode, data);
	}
    
    /**
     * The host activity, assigned in onAttach. It is told about page changes after a page turn, a
     * clear or a save.
     */
    CurrentPageChanged mCallback;
    
 // Container Activity must implement this interface
    public interface CurrentPageChanged {
        public void onPageChanged(KMPage prePage, KMPage currentPage);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A host that does not implement CurrentPageChanged fails at attach time rather than
            // at the first page change.
            mCallback = (CurrentPageChanged) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }
    
    /**
     * Stores the current note's title and page index together with both popup flags. onCreateView
     * reads them back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        KMNote cNote = KMNoteStore.getKMNoteStore().getCurrentNote();
        outState.putString(EDIT_FRAGMENT,cNote.getTitle());
        outState.putInt(CURRENT_NUM, cNote.getCurrentpageIndex());
        
        outState.putBoolean("popupEditFlag", popupEditFlag);
        outState.putBoolean("popupShareFlag",popupShareFlag);
        
    }

    
    /**
     * Only renders the given page. It neither saves the outgoing page nor notifies mCallback.
     */
    public void onPageSelected(KMPage page) {
        layoutCurrentPage(page);
    }
    
    /**
     * Five rows, so the height is (86*scale + 2) * 5 and the width is 320*scale - 2. At scale 1
     * that is 318x440. The background drawable lets outside touches dismiss the popup.
     */
    private void initPopupWindow1(){//share操作按钮
    		  
    	  LayoutInflater inflater = LayoutInflater.from(getActivity());
    	  PopupWindowListView listView = new PopupWindowListView(getActivity(),shareText,resShareId);
    	  popupWindow1 = new PopupWindow(listView,(int)(EditFragment.DEFAULT_MENU_WIDTH*(_screen_width/EditFragment.DEFAULT_SCREEN_WIDTH))-2,(((int)(EditFragment.DEFAULT_MENU_HEIGHT*(_screen_width/EditFragment.DEFAULT_SCREEN_WIDTH)))+2)*5,true);
    	  popupWindow1.setFocusable(true);
    	  popupWindow1.setOutsideTouchable(true);
     	  popupWindow1.setBackgroundDrawable(new BitmapDrawable());
    	  popupWindow1.setOnDismissListener(new OnDismissListener()  {  
    		  @Override  
    		  public void onDismiss() { 
    			  popupShareFlag = false;
    		  }  
    	  });  
    	  listView.setDivider(null);
    	  listView.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				    	// The share image is built for every row, including the account logout row
				    	// that does not use it. The drawing cache is destroyed after the popup
				    	// closes.
				    	Bitmap imageBitmap = generateShareImage();
				    	switch (position) {
						case 0: // Facebook
							shareController.share(ShareCore.CoreType.FACEBOOK, imageBitmap);
							break;
							
						case 1: // Twitter
							shareController.share(ShareCore.CoreType.TWITTER, imageBitmap);
							break;
							
						case 2: // Sina
							shareController.share(ShareCore.CoreType.SINA, imageBitmap);
							break;
							
						case 3:
							shareController.share(ShareCore.CoreType.STORE_IMAGE, imageBitmap);
							break;
							
						case 4:
							shareController.cleanAccount();
							break;
							
						default:
							break;
						}
					popupWindow1.dismiss();
					scrollLayout.destroyDrawingCache();
				}
	});
    }
    
    /**
     * The first call creates the popup; later calls only dismiss it. The click handler then shows
     * it again, so each click reopens the same instance.
     */
    private void getPopupWindow1() {  
        if(null != popupWindow1) {  
            popupWindow1.dismiss();  
            popupShareFlag = false;
        }else {
        	initPopupWindow1();
        	popupShareFlag = true;
        }  
    }  
    
    /**
     * Three rows, so the height is (86*scale + 1) * 3. At scale 1 that is 318x261.
     */
    private void initPopupWindow(){//other操作按钮
  		  
  	  LayoutInflater inflater = LayoutInflater.from(getActivity());
  	  PopupOtherListView edit_listView = new PopupOtherListView(getActivity(),otherText);
  	  popupWindow = new PopupWindow(edit_listView,(int)(EditFragment.DEFAULT_MENU_WIDTH*(_screen_width/EditFragment.DEFAULT_SCREEN_WIDTH))-2,(((int)(EditFragment.DEFAULT_MENU_HEIGHT*(_screen_width/EditFragment.DEFAULT_SCREEN_WIDTH)))+1)*3,true);
  	  popupWindow.setFocusable(true);
  	  popupWindow.setOutsideTouchable(true);
   	  popupWindow.setBackgroundDrawable(new BitmapDrawable());
	  popupWindow.setOnDismissListener(new OnDismissListener()  {  
		  @Override  
		  public void onDismiss() { 
			  popupEditFlag = false;
		  }  
	  });  
  	  edit_listView.setDivider(null);
  	  edit_listView.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
					switch (position) {
					case 0:
						showDialog();
						break;
					// Clears the page, takes a new snapshot and notifies the host, passing the
					// current page as both the old and the new page.
					case 1:
						showToast(R.string.EditFragment_clear_successfully);
						clearCurrentPage();
						saveEditViewImage();
						mCallback.onPageChanged(KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage(),
								KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage());
						break;
					case 2:
						bugReport();
						break;
					}
					popupWindow.dismiss();	
				}
	});
    }
  
    /**
     * Same create-or-dismiss toggle as getPopupWindow1, for the "other" menu.
     */
    private void getPopupWindow() {  
        if(null != popupWindow) {  
            popupWindow.dismiss();  
            popupEditFlag = false;
        }else {
        	initPopupWindow();
        	popupEditFlag = true;
        }  
    }  
    
    /**
     * Snapshots the scroll layout's drawing cache and frames it in an 800x1101 GenerateShareView.
     * The bitmap returned is whatever getImage produces.
     */
    public Bitmap generateShareImage() {
    	scrollLayout.setDrawingCacheEnabled(true);
    	scrollLayout.buildDrawingCache(true);
    	
    	Bitmap shareImage = scrollLayout.getDrawingCache();  	
    	GenerateShareView shareView = new GenerateShareView(this.getActivity(),800,1101,shareImage);
    	return shareView.getImage();
    }

    /**
     * Scales to a fixed 197x271 thumbnail without keeping the aspect ratio. A null input returns
     * null.
     */
    public Bitmap generateThumbnailImage(Bitmap image) {
    	
    	if (image != null) {
    		Bitmap thumbImage = Bitmap.createScaledBitmap(image, 197, 271, true);
    		return thumbImage;
    	}
		return null;
    }

    /**
     * Stores the canvas drawing as the page's sketch and a thumbnail of the whole scroll layout.
     * Clearing shouldSave makes the next page turn skip this capture until the flag is set again.
     */
    public void saveEditViewImage() {
        KMPage cPage = KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage();
        
        scrollLayout.setDrawingCacheEnabled(true);
        scrollLayout.buildDrawingCache(true);
        
        Bitmap sketchImage = drawView.getDrawImage();
        Bitmap thumImage = scrollLayout.getDrawingCache();
        
        cPage.setSketchImage(sketchImage);
        cPage.setThumbnailImage(generateThumbnailImage(thumImage));
        scrollLayout.destroyDrawingCache();
        Model.shareModel().shouldSave = false;
    }

    public void bugReport() {
        // The message/rfc822 type makes the chooser offer email apps.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
        emailIntent.putExtra(Intent.EXTRA_TEXT, "the email body text");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "NoteLedge Android Bug Report");
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, "your client"));
    }

    /**
     * Centred in portrait. In landscape it is shifted right by a quarter of this fragment's view
     * width.
     */
    public void showToast(int messageId) {
        Toast toast = Toast.makeText(getActivity(), messageId, Toast.LENGTH_LONG);
        TextView isLand =(TextView) getActivity().findViewById(R.id.landScape);
        if(isLand == null){
    	toast.setGravity(Gravity.CENTER, 0, 0);
        }else{
    	toast.setGravity(Gravity.CENTER, getView().getWidth()/4, 0);
        }
        toast.show();
    }
    
    public void showDialog() {
        noteTitleText = new EditText(getActivity());
        String  str = KMNoteStore.getKMNoteStore().getCurrentNote().getTitle();
        // Pre-fills the title without its last three characters, matching nameText. For example
        // "Notes123" shows as "Notes".
        noteTitleText.setText(str.substring(0, Math.max(0, str.length() - 3)));
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.EditFragment_inputnotename);
        builder.setView(noteTitleText);
        builder.setPositiveButton(R.string.EditFragment_sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String title = noteTitleText.getText().toString();
                if (title.length() < 1) {
                    showToast(R.string.editfragment_notename);
                } else {
                    // The store refuses a title already in use and returns false, which shows the
                    // "name exists" toast.
                    if (KMNoteStore.getKMNoteStore().renameNoteTitle(title, KMNoteStore.getKMNoteStore().getCurrentNote())) {
                    	nameText.setText(title);
                        showToast(R.string.filemanager_updatename);
                        dialog.dismiss();
                    }else{
                    	showToast(R.string.filemanager_existname);
                    }
                    noteTitleText.setText("");
                    noteTitleText = null;
                }
            }
        });
        builder.setNeutralButton(R.string.EditFragment_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                noteTitleText.setText("");
                noteTitleText = null;
            }
        });
        builder.show();
    }

    /**
     * Does nothing on page 1. Otherwise it saves a pending snapshot of the outgoing page before
     * turning, then renders the new page and reports both pages to the host.
     */
    public void turnToPreviousPage() {
        KMNote note = KMNoteStore.getKMNoteStore().getCurrentNote();
        KMPage page;
        if (note.CurrentPage().getPageNum() > 1) {
            if (Model.shareModel().shouldSave) {
                saveEditViewImage();
            }
            page = note.CurrentPage();
            note.turnToLastPage();
            layoutCurrentPage(note.CurrentPage());
            mCallback.onPageChanged(page, note.CurrentPage());
        }
    }

    /**
     * Unlike turnToPreviousPage there is no page check here. A pending snapshot is saved, then the
     * note is asked to move forward and the result is rendered and reported.
     */
    public void turnToNextPage() {
        KMNote note = KMNoteStore.getKMNoteStore().getCurrentNote();
        KMPage page;
            if (Model.shareModel().shouldSave) {
                saveEditViewImage();
            }
            page = note.CurrentPage();
            note.turnToNextPage();
            layoutCurrentPage(note.CurrentPage());
            mCallback.onPageChanged(page, note.CurrentPage());
    }

    public void clearDrawAndObject() {
    	drawView.clear();
    	insertView.removeAllViews();
    }

 	/**
 	 * Always clears both layers before drawing, so the previous page's strokes and objects never
 	 * remain. The indicator shows "number/total", for example page 2 of 5 as "2/5".
 	 */
 	public void layoutCurrentPage(KMPage currentPage) {
         clearDrawAndObject();

         int num = currentPage.getPageNum();
         int num1 = KMNoteStore.getKMNoteStore().getCurrentNote().getPages().size();
         showPageText.setText(num + "/" + (num1 ));
         
         if (currentPage.getSketchImage() != null) {
        	 drawView.drawImage(currentPage.getSketchImage());
         }
       
         if (currentPage.getObjects() != null) {
             // Each stored object is rebuilt by its type. Other KMObject subclasses are skipped.
             for (KMObject object : currentPage.getObjects()) {
                 if (object instanceof KMPicture) {
                	 insertView.addImageViewWithKMPicture((KMPicture) object);
                 } else if (object instanceof KMText) {
                	 insertView.addEditTextViewWithKMText((KMText) object);
                 } else if (object instanceof KMAudio){
                	 insertView.addAudioViewWithKMAudio((KMAudio) object);
                 } else if(object instanceof KMVideo){
                	 insertView.addVideoViewWithKMVideo((KMVideo)object);
                 }
             }
         }

     }
    
    
    public void openNewNote(KMNote note, int page_index) {
    	// Records the note as the last one opened in shared preferences, then shows its creation
    	// date as MM/dd.
    	sphandler.setLastOpenNoteTitle(note.getTitle());
        String date = Cofig.stringFromDate(note.getCreateDate(), "MM/dd");
        dateText.setText(date);
        // Titles are shown without their last three characters; a title shorter than three
        // characters shows as empty. showDialog strips the same three characters.
        nameText.setText(note.getTitle().substring(0, Math.max(0, note.getTitle().length() - 3)));
        
        // An out-of-range index falls back to the first page. For example, -1 or 5 in a five-page
        // note shows page index 0.
        if( page_index < 0 || page_index >= note.getPages().size() ) {
            layoutCurrentPage(note.pageAtIndex(0));
        } else {
            layoutCurrentPage(note.pageAtIndex(page_index));
        }
        
    }

    
    /**
     * Clears the views, then the page data in the note. The snapshot is not updated here; the menu
     * action calls saveEditViewImage next.
     */
    public void clearCurrentPage() {
        insertView.removeAllViews();
        drawView.clear();        
        KMNote note = KMNoteStore.getKMNoteStore().getCurrentNote();
        note.clearCurrentPage(note.CurrentPage());
    }

    /**
     * Takes the snapshot only when shouldSave is set, and notifies the host only if pageChange is
     * also true. The store save always starts on a new thread that is not waited on, so this
     * returns before the note is written.
     */
    public void saveNote(Boolean pageChange) {
        if (Model.shareModel().shouldSave) {
        	saveEditViewImage();
        	if(pageChange){
        		mCallback.onPageChanged(KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage(),
                    KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage());
        	}
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                KMNoteStore.getKMNoteStore().saveNote(KMNoteStore.getKMNoteStore().getCurrentNote());
            }
        }).start();
    }  
    
    @Override
    public void onResume() {
    	super.onResume();
    	// The click is posted so the popup opens after the current layout pass rather than during
    	// onResume itself.
    	if(popupEditFlag){
    		otherImage.post(new Runnable() {
                public void run() {
                	otherImage.performClick();
                }
            });
    	}
    	if(popupShareFlag){
    		shareImage.post(new Runnable() {
                public void run() {
                	shareImage.performClick();
                }
            });
    	}
    }

  //选中和取消选中Edit或share图片
    class ActionButtonOnClickListener implements OnClickListener {

  		@Override
  		public void onClick(View v) {
  			// Menus open at the top right, offset 20,52 from the anchor. The store button shows
  			// its toast before the save has finished.
  			if (v.equals(otherImage)) {
  				getPopupWindow();
  				popupEditFlag = true;
  				popupWindow.showAtLocation(v, Gravity.RIGHT|Gravity.TOP, 20, 52);  
  			}else if (v.equals(shareImage)) {
  				getPopupWindow1();	
  				popupShareFlag = true;
  				popupWindow1.showAtLocation(v, Gravity.RIGHT|Gravity.TOP, 20, 52);
  			}else if (v.equals(storeImage)){
  				showToast(R.string.EditFragment_save_successfully);
  	            saveNote(true);
  			}
  		}
  		
  	}
    class TurnPageButtonOnClickListener implements OnClickListener{

    	  @Override
    	  public void onClick(View v) {
    	   // Routes the two page buttons to turnToPreviousPage and turnToNextPage.
    	   if (v.equals(preBtn)) {
    	    turnToPreviousPage();
    	   } else if (v.equals(nextBtn)) {
    	    turnToNextPage();
    	   }
    	  }

    }
    class RenameButtonOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            showDialog();
        }

    }

    /**
     * The host activity calls this to pass share login results on to the ShareController.
     */
    public void onActivityResultForShare(int requestCode, int resultCode, Intent data) {
    	shareController.onActivityResoultCallback(requestCode, resultCode, data);
    }
    
	/**
	 * Adds the overlay and keeps the adapter and three buttons for its touch handler. Calling it
	 * again before the overlay is removed throws, because the view already has a parent.
	 */
	public void previewEditView(PreviewAdapter previewAdapter, Button editDone, ImageView editImage2, ImageView addImage2) {
		contentView.addView(previewEditView);
		adapter = previewAdapter;
		doneImage = editDone;
		editImage = editImage2;
		addImage = addImage2;
	}
	
	public void previewRemoveEdit(){
		contentView.removeView(previewEditView);
	}

	/**
	 * Reference sizes in pixels for a 1920-pixel-wide screen. Layout code multiplies them by
	 * scale.
	 */
	public static final float DEFAULT_SCREEN_WIDTH = 1920.0f;// 屏幕默认宽度值
	public static final float DEFAULT_SCREEN_HEIGHT = 1200.0f;// 屏幕默认高度值
	public static final double INSERTOBJECT_WIDTH = 80.0f;//工具栏插入图片文字默认宽度
	public static final int DEFAULT_EDIT_WIDTH = 1200;//编辑区默认宽度
	public static final int DEFAULT_EDIT_HEIGHT = 1043;//编辑区默认高度
	public static final int DEFAULT_EDIT_POTRAIT_WIDTH = 980;//竖屏模式下编辑区默认宽度
	public static final int DEFAULT_EDIT_POTRAIT_HEIGHT = 1346;//竖屏模式下编辑区默认高度
	public static final float DEFAULT_MENU_WIDTH = 320.0f;//长按菜单项默认宽度
	public static final float DEFAULT_MENU_HEIGHT = 86.0f;//长按菜单项默认高度
	/**
	 * The canvas is taller than both edit areas (1043 and 1346), so the page scrolls vertically.
	 */
	public static final int DEFAULT_DRAW_WIDTH = 1200;//编辑区默认宽度
	public static final int DEFAULT_DRAW_HEIGHT = 1651;//编辑区默认高度
	/**
	 * onStart adds this to one display dimension.
	 */
	public static final float TOOLS_WIDTH = 48.0f;//edit下的工具栏布局高度
	public static final double ACTIONBAR_HEIGHT = 71.0f;//作为页面actionbar的高度
	public static final double TURNPAGE_WIDTH = 88.0f;//上一页和下一页按钮的默认宽度和高度
	public static final double TURNPAGE_HEIGHT = 240.0f;//上一页和下一区域按钮的默认宽度和高度
	/**
	 * Shrinks the canvas in portrait: 1200 * 0.8125 = 975 pixels at scale 1, just inside the
	 * 980-pixel portrait edit area.
	 */
	public static final double PORTRAIT_SCALE = 0.8125;//竖屏下页面长和宽的比例因子
	/**
	 * Bundle key under which onSaveInstanceState stores the current note's title.
	 */
	public static final String EDIT_FRAGMENT = "fragment";
}
