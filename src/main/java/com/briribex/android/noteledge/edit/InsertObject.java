/*
 * Hosts the editable objects of the current note page (text boxes, pictures, audio clips and
 * videos) as child views laid over a canvas 800 units wide. Each add method builds the page model
 * object, creates a child view, wires that view's callback back to this layout and to the outer
 * insertCallback, and then registers the model with the current page from KMNoteStore. The
 * matching "With" methods only create views for model objects that already exist. Touch handling,
 * the shared DrawBrush flags and the selectedObject field together drive a copy, cut and paste
 * flow through a floating PasteButton. The shared Model flag shouldSave is raised whenever page
 * content changes.
 */
package com.briribex.android.noteledge.edit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.DrawBrush;
import com.briribex.android.noteledge.model.KMAudio;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.KMObject;
import com.briribex.android.noteledge.model.KMPage;
import com.briribex.android.noteledge.model.KMPicture;
import com.briribex.android.noteledge.model.KMText;
import com.briribex.android.noteledge.model.KMVideo;
import com.briribex.android.noteledge.model.Model;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The outer callBack must be assigned before users touch any child view or this layout, because
 * every touch path calls it without a null check.
 */
public class InsertObject extends RelativeLayout {
	
	/**
	 * Model coordinates are kept for a page DEFAULT_DRAW_WIDTH wide, and views scale them by
	 * mScaleRate.
	 */
	public static final int DEFAULT_DRAW_WIDTH = 800;
	/**
	 * Stays 0 until onSizeChanged or setScale runs, so views added before layout receive a zero
	 * scale.
	 */
	private float mScaleRate;
	/**
	 * The picture view that was last long-pressed; the remove, hide, copy and cut image methods
	 * act on it.
	 */
	public EditImageView mImageView;
	public static class insertCallback{
		public void imageViewOnClick(){}
		public void insertViewTouchEvent(){}
		public void objectsviewTouch(){}
		public void audioOrVideoOnClick(EditViewFromRelativeLayout obj){}
	}
	public insertCallback callBack;
	
	/**
	 * Static, so showing a second import dialog replaces the reference that the earlier worker
	 * will dismiss.
	 */
	private static ProgressDialog dialog;
	/**
	 * The saved play state of one video, kept by saveKeepPlayInfo until tryToPlayKeepVideo applies
	 * it once.
	 */
	private String videoInfoPath = null;
	private int videoInfoSeekTime;
	private int videoInfoAllTime;
	private boolean videoInfoIsPlaying;
	public InsertObject(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/*****************EditText********************/
	/*
	 * create KMText 
	 */
	public EditTextView createEditText(boolean isNew){
		
		// Creates the view and routes its callbacks: moves go to the outer objectsviewTouch, and a
		// delete removes the KMText from the current page and the view from this layout, then
		// hides the keyboard.
		EditTextView editText = new EditTextView(getContext(), isNew);
		EditTextView.EditCallBack editcallBack =  new EditTextView.EditCallBack(){
			public void moveEditText(){
				callBack.objectsviewTouch();
			}
			public void deleteEditText(EditTextView editText){
				KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage().deleteObject(editText.mKMText);
				removeView(editText);
				exitKeyboard();
			}
			public int getSuperWidth() {
				return getWidth();
			}
			public int getSuperHeight() {
				return getHeight();
			}
		};
		editText._callBack = editcallBack;
		return editText;
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The scale is the view width over 800, so a width of 1600 gives 2.0 and a width of 400
		// gives 0.5.
		mScaleRate = (float)w / (float)DEFAULT_DRAW_WIDTH;
	}
	public void setScale(int width){
		mScaleRate = (float)(width) / (float)DEFAULT_DRAW_WIDTH;
	}
	/*
	 * 1. create EditTextView 
	 * 2. create KMtext
	 * 3. connect EditTextView 
	 * 4. add KMText to page
	 */
	public void addEditTextView(int left , int top){
		// The view is added first and then bound, so setKMText can size it against this layout;
		// the model is added to the page last.
		Model.shareModel().shouldSave = true;
		EditTextView editText = createEditText(true);
		addView(editText);

		KMText kmText = new KMText();
		KMPage page = KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage();

		kmText.setPage(page);
		kmText.setType(2);
		kmText.setFontColor(0, 0, 0, 255);
		kmText.setfontName("serif");
		kmText.setFontSize(24);

		Matrix matrix = new Matrix();
		kmText.setMatrix(matrix);
		RectF rect = new RectF();
		rect.left = left;
		rect.top = top;
		// A new text box gets a 360 by 60 frame in model units, with its top-left corner at the
		// touch point.
		rect.right = rect.left + 360;
		rect.bottom = rect.top + 60;
		kmText.setFrame(rect);
		editText.setKMText(kmText,mScaleRate);
		page.addObject(kmText);
	}
	/*
	 * 1. read KMText  
	 * 2. create EditTextView 
	 * 3. connect EditTextView 
	 */
	public void addEditTextViewWithKMText(KMText kmText){
		EditTextView editText = createEditText(false);
		addView(editText);
		
		editText.setKMText(kmText, mScaleRate);
	}
	/**************EditImageView********************/
	@TargetApi(5) 
	public EditImageView createImageEdit(){
		EditImageView _imageview = new EditImageView(getContext());
		
		EditImageView.imageCallBack mImageCall = new EditImageView.imageCallBack(){
			public void onLongClickEvent(EditImageView imageView) {
				callBack.imageViewOnClick();
				mImageView = imageView;
			}
			public int getSuperHeight() {
				return getHeight();
			}
			public int getSuperWidth() {
				return getWidth();
			}
			public void touchDown() {
				callBack.objectsviewTouch();
			}
		};
		_imageview.callBack = mImageCall;
		return _imageview;
	}
	public void addImageView(Bitmap bitmap ,boolean islandspace){
		Model.shareModel().shouldSave = true;
		float left, top;
		// The default insert position depends only on orientation: x is 230 in both cases, and y
		// is 350 in landscape or 210 otherwise.
		if(islandspace){
			left = 230;
			top = 350;
		}else{
			left = 230;
			top = 210;
		}
		EditImageView _imageview = createImageEdit();
		addView(_imageview);
		_imageview.setImageBitmap(bitmap);


		KMPicture mKMPicture = new KMPicture();
		KMPage page = KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage();

		mKMPicture.setPage(page);
		Matrix matrix = new Matrix();
		mKMPicture.setMatrix(matrix);
		mKMPicture.setType(3);
		mKMPicture.setImage(bitmap);


		float _left = left, _top = top, _width = bitmap.getWidth(), _height = bitmap.getHeight();
		// widen narrow images to 200, keeping the aspect ratio
		if(_width < 200){
			_height *= 200 / _width; 
			_width = 200;
		}

		mKMPicture.setFrame(new RectF(_left,_top, _width+_left, _height+_top));
		_imageview.setKMPicture(mKMPicture, mScaleRate);
		page.addObject(mKMPicture);
		// The caller's bitmap is recycled here, so the caller must not draw it after this call.
		if(!bitmap.isRecycled()){
			bitmap.recycle();
			System.gc();
		}
	}
	
	public void addImageViewWithKMPicture(KMPicture mKMPicture){
		EditImageView _imageview = createImageEdit();
		addView(_imageview);
		_imageview.setKMPicture(mKMPicture, mScaleRate);
	}
	/*
	 * remove all view include Edittext/ImageView
	 */
	public void removeView(){
		this.removeAllViews();
	}
	/***************paste image***********************/
	public void removeImageView(){
		Model.shareModel().shouldSave = true;
		removeView(mImageView);
		
		KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage().deleteObject(mImageView.mKMPicture);
	}
	public void hiddenImageView(){
		mImageView.setVisibility(GONE);
	}
	public void copyImageView(float offsetx,float offsety){
		Model.shareModel().shouldSave = true;
		// The paste position is the press position stored by onTouchEvent; the offset arguments
		// are not read.
		pasteImage();
	}
	public void cutImageView(float offsetx,float offsety){
		Model.shareModel().shouldSave = true;
		pasteImage();
		// The copy is placed before the source is removed, so a cut leaves one picture, at the new
		// spot.
		removeImageView();
	}
	private void pasteImage(){
		Model.shareModel().shouldSave = true;
		EditImageView imageview = createImageEdit();
		// The new KMPicture shares the source's bitmap and Matrix objects instead of building new
		// ones.
		KMPicture mPicture = mImageView.mKMPicture;
		imageview.setImageBitmap(mPicture.getImage());
		addView(imageview);
		
		KMPage page = KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage();

		
		KMPicture picture = new KMPicture();
		RectF Rrect = new RectF();
		RectF rect = mPicture.getFrame();
		float width = rect.width();
		float height = rect.height();
		// The frame is centred on the press, with the half-size scaled by mScaleRate; for example,
		// a width of 200 at scale 0.5 and x 300 gives left 250 and right 450.
		Rrect.left = offsetx - mScaleRate * width/2;
		Rrect.top = offsety - mScaleRate * height/2;
		Rrect.right = Rrect.left + width;
		Rrect.bottom = Rrect.top + height;
		picture.setFrame(Rrect);
		picture.setPage(page);
		Matrix m = mPicture.getMatrix();
		picture.setMatrix(m);

		picture.setImage(mPicture.getImage());
		imageview.setKMPicture(picture, mScaleRate);
		
		page.addObject(picture);
	}
	
	private void exitKeyboard(){

		  InputMethodManager imManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		  imManager.hideSoftInputFromWindow(this.getWindowToken(), 0);

	}
	private boolean isLongPress = false;
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		
		// The masked action ignores the pointer index, so the down of any extra finger is reported
		// as ACTION_POINTER_DOWN.
		switch (event.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_POINTER_DOWN:
			callBack.insertViewTouchEvent();
			break;
		case MotionEvent.ACTION_DOWN:
			// A pending paste arms a long press: the press position is stored, the paste button
			// runnable is scheduled after the system long-press timeout, and the flag is cleared
			// so that only this one press can offer paste.
			if(DrawBrush.getInstance().isPasteImage){
				isLongPress = true;
				offsetx = event.getX();
				offsety = event.getY();
				postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
				DrawBrush.getInstance().isPasteImage = false;
				
			}else{
				if(pasteButton != null){
					removeView(pasteButton);
				}
				// The exact-class check skips subclasses of EditTextView; each text box found
				// loses its highlight and its delete button.
				for(int i = 0; i < getChildCount(); i++){
					
					View v = getChildAt(i);
					Class obj = v.getClass();
					if(obj.equals(EditTextView.class)){
						EditTextView tempv = (EditTextView) v;
						tempv._editText.setBackgroundColor(Color.argb(0, 0, 0, 0));
						tempv._deleteBtn.setVisibility(INVISIBLE);
						exitKeyboard();
						Model.shareModel().shouldSave = true;
					}
				}
				
				callBack.insertViewTouchEvent();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The pending long press survives a move if x is within 10 pixels of the press, or if
			// y is within 10 pixels while one is still pending; any other move cancels it.
			if((Math.abs(offsetx - event.getX()) < 10) || (Math.abs(offsety - event.getY()) < 10) && isLongPress){
				isLongPress = true;
			}else{
				
				isLongPress = false;
				removeCallbacks(mLongPressRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
			isLongPress = false;
			removeCallbacks(mLongPressRunnable);
			break;
		}
		// The event is always consumed, so this layout receives the rest of each gesture it sees.
		return true;
	}
	private float offsetx,offsety;
	/**
	 * Runs on the UI thread after the long-press timeout, and only shows the button if no move or
	 * lift has cancelled the press.
	 */
	private Runnable mLongPressRunnable = new Runnable() {
		
		@Override
		public void run() {
			if(isLongPress){
				pasteButton = new PasteButton(InsertObject.this.getContext());
				
				InsertObject.this.addView(pasteButton);

				PasteButton.pasteButtonCallBack callBack = new PasteButton.pasteButtonCallBack() {
					
					@Override
					public void pressPasteOfCopyImage() {
						// Each image action resets selectMode to 0 after pasting so that the next
						// touch is not treated as a paste.
						copyImageView(offsetx, offsety);
						removeView(pasteButton);
						DrawBrush.getInstance().selectMode = 0;
					}
					@Override
					public void pressPasteOfCutImage() {
						cutImageView(offsetx, offsety);
						removeView(pasteButton);
						DrawBrush.getInstance().selectMode = 0;
					}
					@Override
					public void pressPasteOfCopyObject(){
						// A copied object is not pasted here; the button is only removed.
						removeView(pasteButton);
						Log.d("gsx","pastCallback copy");
					}
					@Override
					public void pressPasteOfCutObject(){
						removeView(pasteButton);
						pastObject(offsetx, offsety);
						Log.d("gsx","pastCallback cut");
						
					}
				};
				
				pasteButton.mCallBack = callBack;
				
				// The button is 160 by 70 scaled by mScale and centred on the press; for example,
				// mScale 1.5 gives 240 by 105 with a left margin of offsetx minus 120.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(mScale * 160), (int)(mScale * 70));
				params.leftMargin = (int) (offsetx - mScale*160/2);
				params.topMargin = (int) (offsety - mScale*70/2);
				pasteButton.setLayoutParams(params);
				pasteButton.pasteBtnScale(mScale,density);
			}
		}
	};
	private PasteButton pasteButton;
	/**
	 * mScale and density are set from outside and are used only for the paste button, separately
	 * from mScaleRate.
	 */
	public float mScale,density;
	/*******************EditViewFromRelativeLayout extend funtion***********************/

	public EditViewFromRelativeLayout selectedObject = null;
	private EditAudioView createAudio(){
		EditAudioView audioView = new EditAudioView(this.getContext());
		audioView.setParentView(this);
		audioView.setParent(this);
		// Long presses on the audio view are forwarded so the outer layer can offer actions on it,
		// and moves are reported as object touches.
		EditViewFromRelativeLayout.EditObjectCallBack audioCallback = new EditViewFromRelativeLayout.EditObjectCallBack() {
			
			@Override
			public void onLongTouch(EditViewFromRelativeLayout obj){
				callBack.audioOrVideoOnClick(obj);
			}
			
			@Override
			public void move() {
				callBack.objectsviewTouch();
				
			}
			
			@Override
			public int getSuperWidth() {
				return getWidth();
			}
			
			@Override
			public int getSuperHeight() {
				return getHeight();
			}
			@Override
			public void delete() {
				
			}
		};
		audioView.setCallBack(audioCallback);
		return audioView;

	}
	public void addAudioView(int left, int top){
		// Any recording in progress in existing audio views is stopped before a new clip is added.
		stopAllRecord();
		Model.shareModel().shouldSave = true;
		KMAudio kmAudio = new KMAudio();
		KMPage page = KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage();

		kmAudio.setPage(page);
		kmAudio.setType(0);

		Matrix matrix = new Matrix();
		kmAudio.setMatrix(matrix);
		EditAudioView audioView = createAudio();
		addView(audioView);
		
		// The view positions itself at the given point and writes its frame into kmAudio before
		// the model joins the page.
		audioView.setAndSaveToKMAudio(kmAudio , mScaleRate, left, top);
			
		page.addObject(kmAudio);
	}
	public void addAudioViewWithKMAudio(KMAudio kmAudio){
		
		EditAudioView audioView = createAudio();
		addView(audioView);
		audioView.setAndLoadFromKMAudio(kmAudio,mScaleRate );
	}
	private EditVideoView createVideo(){
		EditVideoView videoView = new EditVideoView(this.getContext());
		videoView.setParentView(this);
		videoView.setParent(this);
		EditViewFromRelativeLayout.EditObjectCallBack videoCallback = new EditViewFromRelativeLayout.EditObjectCallBack() {
			
			@Override
			public void onLongTouch(EditViewFromRelativeLayout obj){
				callBack.audioOrVideoOnClick(obj);
			}
			
			@Override
			public void move() {
				callBack.objectsviewTouch();
				
			}
			@Override
			public void delete() {
				
			}
		
			@Override
			public int getSuperWidth() {
				return getWidth();
			}
			
			@Override
			public int getSuperHeight() {
				return getHeight();
			}
		};
		videoView.setCallBack(videoCallback);
		return videoView;
	}
	public void addVideoView(String path, int left, int top){
		Log.d("gsx", "start dialog");
		final String _path = path;
		final Activity activity = (Activity) getContext();
		// The dialog is stored in the static field so that the worker's UI-thread callback can
		// dismiss it.
		dialog = ProgressDialog.show(getContext(),
				 getContext().getString(R.string.edit_import_video), getContext().getString(R.string.edit_please_waiting)); 
		Runnable runnable=new Runnable() {
		    @Override
		    public void run() {
		    	Model.shareModel().shouldSave = true;
		    	final KMVideo kmvideo = new KMVideo();
				final KMPage page = KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage();
				
				kmvideo.setPage(page);
				kmvideo.setType(1);
				
				Matrix matrix = new Matrix();
				kmvideo.setMatrix(matrix);
				kmvideo.setName(KMVideo.createNewFileName());
				// The source file is copied to a newly named file under the video's storage path,
				// and the model refers to the copy.
				kmvideo.copyFile(_path, kmvideo.getFullPath());
				
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						EditVideoView videoView = createVideo();
						addView(videoView);
						// The new video view is always placed at 200, 200.
						videoView.setAndSaveToKMVideo(kmvideo, mScaleRate, 200, 200);
						page.addObject(kmvideo);
					}
				});
				
				// This dismiss is posted after the view-creation runnable, so it runs after the
				// view has been added.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dialog.dismiss();	
					}
				});
				
				
				Model.shareModel().shouldSave = true;
				
		    }
		};
		// The copy runs on a worker thread, and the view is created on the UI thread after it.
		// The dialog is therefore already showing while the file is
		// copied.
		new Thread(runnable).start();
		
		
	}
	/**
	 * The named temp file is used as it stands, without copying; it is added synchronously and
	 * placed at 200, 200.
	 */
	public void addVideoViewFromTempFile(String tempFileName, int left, int top){
		Log.d("gsx", "insert.addVideoView");
		KMVideo kmvideo = new KMVideo();
		KMPage page = KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage();
		
		kmvideo.setPage(page);
		kmvideo.setType(1);
		
		Matrix matrix = new Matrix();
		kmvideo.setMatrix(matrix);
		Log.d("gsx", tempFileName);
		kmvideo.setName(tempFileName);
		
		EditVideoView videoView = createVideo();
		addView(videoView);
		videoView.setAndSaveToKMVideo(kmvideo, mScaleRate, 200, 200);
		page.addObject(kmvideo);
		
		Model.shareModel().shouldSave = true;
	}
	public void addVideoViewWithKMVideo(KMVideo kmVideo){
		EditVideoView videoView = createVideo();
		addView(videoView);
		videoView.setAndLoadFromKMVideo(kmVideo,mScaleRate);
	}
	public void updateVideoView(String path, int videoSeekTime, int videoAllTime){
		Log.d("gsx", "updateVideoView");
		Log.d("gsx", "path = " + path);
		int childrenCound = getChildCount();
		// Only the first video view whose file path equals the given path is updated, with
		// playback left paused, and the search then stops.
		for(int i = 0; i < childrenCound; i++){
			View v = getChildAt(i);
			if(v instanceof EditVideoView ){
				Log.d("gsx", "find EditVideoView");
				EditVideoView e = (EditVideoView) v;
				 
				Log.d("gsx", "path = " + e.getKMObject().getFullPath() );
				if(e.getKMObject().getFullPath().equals(path)){
					Log.d("gsx", "find object");
					e.setSeekMSecond(videoSeekTime, videoAllTime, false);
					e.test();
					return;
				}
			}
		}
	}
	/**
	 * The view is removed and its model is deleted from the current page.
	 */
	public void removeObject(EditViewFromRelativeLayout obj){
		Model.shareModel().shouldSave = true;
		removeView((View) obj);
		
		KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage().deleteObject(obj.getKMObject());
	}
	/**
	 * A cut only detaches the view: the model stays on its page, and select mode 5 with the paste
	 * flag set makes the next touch on this layout arm the paste button.
	 */
	public void cutObject(EditViewFromRelativeLayout obj){
		Model.shareModel().shouldSave = true;
		DrawBrush.getInstance().selectMode = 5;
		DrawBrush.getInstance().isPasteImage = true;
		selectedObject = obj;
		removeView((View)obj);
	}
	public void copyObject(EditViewFromRelativeLayout obj){
	}
	/**
	 * Only audio and video objects in select mode 5 are moved, and only when the current page
	 * belongs to the same note as the object's page. In every case the mode and selectedObject are
	 * reset afterwards, so a cut that is not re-added leaves its view detached.
	 */
	public void pastObject(float newx, float newy){
		Model.shareModel().shouldSave = true;
		if(selectedObject != null){
			Log.d("gsx", "selectedObject != null");
			KMObject kmobject = selectedObject.getKMObject();
			if(kmobject instanceof KMAudio){
				Log.d("gsx","instanceof KMAudio");
				switch (DrawBrush.getInstance().selectMode){
				case 5:
					Log.d("gsx","CUT_OBJ");
					KMPage newPage = KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage();
					KMPage oldPage = kmobject.getPage();
					if(newPage.getNote() == oldPage.getNote()){
						// The model moves between pages first, then the same view instance is
						// re-added and positioned at the press point.
						oldPage.moveObjectToOtherPage(kmobject, newPage);
						addView(selectedObject);
						selectedObject.setPos(newx, newy);
					}
					break;
				}
			}else if(kmobject instanceof KMVideo){
				switch (DrawBrush.getInstance().selectMode){
				case 5:
					Log.d("gsx","CUT_OBJ");
					KMPage newPage = KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage();
					KMPage oldPage = kmobject.getPage();
					if(newPage.getNote() == oldPage.getNote()){
						oldPage.moveObjectToOtherPage(kmobject, newPage);
						addView(selectedObject);
						selectedObject.setPos(newx, newy);
					}
					break;
				}
				
			}
		}
		DrawBrush.getInstance().selectMode = 0;
		 selectedObject = null;
	}
	
	public void saveObject(EditViewFromRelativeLayout obj){
		Log.d("gsx", "saveObject");
		final EditViewFromRelativeLayout temp = obj;
		final Activity activity = (Activity) getContext();
		// Exports the object's file to the Music folder on external storage, showing a progress
		// dialog while it works.
		final Dialog dialog = ProgressDialog.show(getContext(),
				 getContext().getString(R.string.edit_export_audio), getContext().getString(R.string.edit_please_waiting)); 
		Runnable runnable=new Runnable() {
		    @Override
		    public void run() {
		    	
				File thisFile,otherFile;
				thisFile = new File(temp.getKMObject().getFullPath());
				
				// The folder is created if it is missing, with a single mkdir, so its parent must
				// already exist.
				File otherPath = new File((Environment.getExternalStorageDirectory().toString() + "/Music"));
				if(!otherPath.exists()){
					otherPath.mkdir();
				}
				otherFile = new File((otherPath + "/" + temp.getKMObject().getName()));
				
				int count = 1;
				// Name clashes get a numbered prefix: if song.3gp exists the export tries
				// (1)_song.3gp, then (2)_song.3gp, and so on.
				while(otherFile.exists()){
					otherFile = new File((otherPath + "/(" + count + ")_" + temp.getKMObject().getName()));
					count++;
				}
				
				Log.d("gsx",otherFile.getPath());
				// The file is copied one byte per read through buffered streams; if the source is
				// missing nothing is written, but the dialog is still dismissed.
				if(thisFile.exists()){
					try {
						BufferedInputStream fin = new BufferedInputStream (new FileInputStream (thisFile));
						BufferedOutputStream fout = new BufferedOutputStream (new FileOutputStream (otherFile));
						byte[] tmp = new byte[1];
						while(fin.read(tmp) != -1){
							fout.write(tmp);			
						}
						fin.close();
						fout.close();
					} catch (FileNotFoundException e) {
						Log.d("gsx","FileNotFoundException faile, "+ e.toString());
						e.printStackTrace();
					} catch (IOException e) {	
						Log.d("gsx","IOException faile, "+ e.toString());
						e.printStackTrace();
					}
				}
				Log.d("gsx",thisFile.exists() ? "exist" : "not exist");
				
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dialog.dismiss();	
					}
				});
				
		    }
		};
		// The Handler is bound to the calling thread's looper, so the copy runs there one second
		// after the dialog appears, not on a new thread.
		Handler handler = new Handler();
		handler.postDelayed(runnable, 1 * 1000);
	}
	public void saveKeepPlayInfo(String path, int seekTime, int allTime, boolean isPlaying){
		
		videoInfoPath = path;
		videoInfoSeekTime = seekTime;
		videoInfoAllTime = allTime;
		videoInfoIsPlaying = isPlaying;
	}
	/**
	 * Applies the saved seek time, total time and play state to the first video view whose path
	 * matches.
	 */
	public void tryToPlayKeepVideo(){
		Log.d("gsx","tryToPlayKeepVideo() == " );
		if(videoInfoPath != null){
			int childCount = getChildCount();
			for(int i = 0; i < childCount; i++){
				
				if(getChildAt(i) instanceof EditVideoView){
					
					EditVideoView v = (EditVideoView)getChildAt(i);
					Log.d("gsx","find Video view");
					if(v.getKMObject().getFullPath().equals(videoInfoPath)){
						Log.d("gsx","videoInfoPath");
						v.setSeekMSecond(videoInfoSeekTime, videoInfoAllTime, videoInfoIsPlaying);
						break;
					}
				}
			}
			
			Log.d("gsx","tryToPlayKeepVideo");
			// The saved path is cleared even if no view matched, so the saved state is applied at
			// most once.
			videoInfoPath = null;
		}
	}
	/**
	 * Calls tryToStopRecord on each audio view that is currently a child of this layout.
	 */
	public void stopAllRecord(){
		int childCount = getChildCount();
		for(int i = 0; i < childCount; i++){
			
			if(getChildAt(i) instanceof EditAudioView){
			
				EditAudioView v = (EditAudioView) getChildAt(i);
				v.tryToStopRecord();
			}
		}
	}
}
