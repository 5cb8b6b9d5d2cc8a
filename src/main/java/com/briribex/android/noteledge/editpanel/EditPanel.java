/*
 * Runs the note editor screen, with a page-preview fragment beside the edit fragment in landscape
 * or above it in portrait. onCreate starts a splash-delay task, opens a note in the KMNoteStore
 * singleton, inflates the layout and records display metrics in the ScreenSize singleton. onStart
 * then sizes the two fragment containers. After that the activity mostly relays calls between the
 * preview and edit fragments, looking each one up by id and doing nothing when it is absent.
 */
package com.briribex.android.noteledge.editpanel;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.NoteCoverStore;
import com.briribex.android.noteledge.model.KMPage;
import com.briribex.android.noteledge.model.Model;
import com.briribex.android.noteledge.model.ScreenSize;
import com.briribex.android.noteledge.utilities.SharePreferenceHandler;

public class EditPanel extends FragmentActivity implements PreviewFragment.OnContentSendListener, EditFragment.CurrentPageChanged, LoadingFileTask.LoadingFileTaskListener {
	/**
	 * Pixel amount added to the display height to form ScreenSize.screenheight in
	 * calculateScreenSize.
	 */
	public final static float TOOLS_WIDTH = 48;
	
	SharePreferenceHandler sphandler;
    private ProgressDialog dialog;
    private Dialog pageDialog;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why these two calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
   
        // AsyncTask
        int flags = KMNoteStore.getKMNoteStore().getAllNotes().size();
        // flags is the number of notes already in the store. At zero, lauchOpenNote reads notes
        // from file and the task keeps the splash image for 3 seconds; a nonzero count skips both.
        LoadingFileTask async = new LoadingFileTask(this, flags);
        async.execute();
        
        // OpenNote
		try {
			// This runs before setContentView, so a note is already open when the layout is
			// inflated. Any failure, such as the package lookup not finding the package, is only
			// printed and creation carries on.
			lauchOpenNote(flags);
		} catch (Exception e) {
			e.printStackTrace();
		}
        setContentView(R.layout.editpanel);
        calculateScreenSize();        
	}

	/**
	 * Stores display metrics in ScreenSize, with scale taken as the width over a 1920-pixel
	 * reference. For example, a 1280x800 display gives scale 1280/1920 ≈ 0.667, activityheight 800
	 * and screenheight 800 + 48 = 848.
	 */
	private void calculateScreenSize() {
		DisplayMetrics mPreMetrics = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(mPreMetrics);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		ScreenSize.shareScreenSize().density = mPreMetrics.density;
		ScreenSize.shareScreenSize().screenwidth = display.getWidth();
		ScreenSize.shareScreenSize().activityheight = display.getHeight();
		ScreenSize.shareScreenSize().screenheight = display.getHeight()+EditPanel.TOOLS_WIDTH;
		ScreenSize.shareScreenSize().scale = ScreenSize.shareScreenSize().screenwidth/1920.0f;
	}

	/**
	 * Chooses the note to open. If the stored version name differs from the installed one, as on
	 * first launch or after a new install, it stores the new name and opens a new template note (the
	 * how-to note it once copied ships no more). Otherwise it reopens the last note by title. If no title is stored or no note
	 * matches, it opens a new template note with a unique title.
	 */
	public void lauchOpenNote(int flags) throws Exception{
		// A count below 1 means nothing is loaded yet, so notes are read from file with the
		// default cover before any title lookup below.
		if(flags < 1)
			KMNoteStore.getKMNoteStore().readNoteFromFile(this, NoteCoverStore.getInstance(this).getDefaultNoteCover(this), flags); // init KMNoteStore
		sphandler = new SharePreferenceHandler(this);
		
		// The lite flag follows the running package name, and the version name is then read from
		// the package that matches the flag.
		if(this.getPackageName().toLowerCase().contains("lite"))
			Model.shareModel().liteVersion = true;
		else Model.shareModel().liteVersion = false;
		
		String versionname;
		if(Model.shareModel().liteVersion){
			versionname = this.getPackageManager().getPackageInfo("com.briribex.android.noteledgelite", PackageManager.GET_ACTIVITIES).versionName;
			
		}else{
			versionname = this.getPackageManager().getPackageInfo("com.briribex.android.noteledge", PackageManager.GET_ACTIVITIES).versionName;
		}
		if(!(sphandler.getVersionName().equals(versionname))){
			sphandler.setVersionName(versionname);
			KMNoteStore.getKMNoteStore().openNote(KMNoteStore.getKMNoteStore().createNoteWithTemplate(KMNoteStore.getKMNoteStore().uniqueTitle(), NoteCoverStore.getInstance(this).getDefaultNoteCover(this), this));
		}else{
			if(sphandler.getLastOpenNoteTitle() != null){
				KMNote kmnote = KMNoteStore.getKMNoteStore().findNoteByTitle(sphandler.getLastOpenNoteTitle());
				if(kmnote != null){
					KMNoteStore.getKMNoteStore().openNote(kmnote);
					return;
				}
			}
			KMNoteStore.getKMNoteStore().openNote(KMNoteStore.getKMNoteStore().createNoteWithTemplate(KMNoteStore.getKMNoteStore().uniqueTitle(), NoteCoverStore.getInstance(this).getDefaultNoteCover(this), this));
		}
    
	}
    
	/**
	 * Saves the edit view image of the page being left before moving the current page. pageAtIndex
	 * takes a zero-based index while page numbers start at 1, so page 3 selects index 2.
	 */
	public void onPageSelected(KMPage selectedPage){
		EditFragment sdFrag = (EditFragment) getSupportFragmentManager().findFragmentById(R.id.edit_fragment);
		if (null != sdFrag) {
			sdFrag.saveEditViewImage();
			KMNoteStore.getKMNoteStore().getCurrentNote().pageAtIndex(selectedPage.getPageNum()-1);
			sdFrag.layoutCurrentPage(selectedPage);
		}
	}
	
	/**
	 * Redraws the edit fragment with whatever page the current note reports at call time, so the
	 * note's pages must already reflect the deletion.
	 */
	public void deletePage() {
		Log.d("wangshan", "ZZZZZ "+KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage());
		EditFragment sdFrag = (EditFragment) getSupportFragmentManager().findFragmentById(R.id.edit_fragment);
		if (null != sdFrag) {
			sdFrag.layoutCurrentPage(KMNoteStore.getKMNoteStore().getCurrentNote().CurrentPage());
		}
	}

	
	public void onNoteSelected(KMNote selectedNote){
		EditFragment sdFrag = (EditFragment) getSupportFragmentManager().findFragmentById(R.id.edit_fragment);
		if (null != sdFrag) {
			sdFrag.openNewNote(selectedNote,0);
		}
	}
	
	
	
	public void saveNote() {
		Log.d("wangshan", "saveNote");
		EditFragment sdFrag = (EditFragment) getSupportFragmentManager().findFragmentById(R.id.edit_fragment);
		if (null != sdFrag) {
			sdFrag.saveNote(true);
		}
	}

	public void gotoFileManager() {
		Log.d("wangshan", "gotoFileManager");
	}
	
	public void onPageChanged(KMPage curentPage, KMPage changedPage) {
		Log.d("wangshan", "onPageChanged");
		PreviewFragment sdFrag = (PreviewFragment) getSupportFragmentManager().findFragmentById(R.id.preview_fragment);
		if (null != sdFrag) {
			sdFrag.pageChange(curentPage,changedPage);
		}
	}
	
 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Runs on every start, so the container sizes are recomputed each time the activity returns.
	 * With a 1920-pixel width in the landScape layout, the preview gets 518 px and the editor 1411
	 * px, offset by 518. With a 1920-pixel height, the editor gets 1489 px and the preview gets
	 * 437 px at top margin 1489.
	 */
	@Override
	protected void onStart() {

		super.onStart();
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();

		float _screen_height;
		float _screen_width;
		
		if( findViewById(R.id.landScape) != null ){
			_screen_width = display.getWidth();
			RelativeLayout _preLayout = (RelativeLayout) findViewById(R.id.previewfragment_layout);
			int _previewWidth = (int) (_screen_width * 0.270);
			RelativeLayout.LayoutParams _preParams = new RelativeLayout.LayoutParams(_previewWidth,RelativeLayout.LayoutParams.FILL_PARENT);
			_preLayout.setLayoutParams(_preParams);
			
			RelativeLayout _editLayout = (RelativeLayout) findViewById(R.id.editfragment_layout);
			int _editWidth = (int) (_screen_width * 0.735);
			RelativeLayout.LayoutParams _editParams = new RelativeLayout.LayoutParams(_editWidth,RelativeLayout.LayoutParams.FILL_PARENT);
			_editParams.leftMargin = _previewWidth;
			_editLayout.setLayoutParams(_editParams);
			
		}else{
			_screen_height = display.getHeight();
			RelativeLayout _editLayout = (RelativeLayout) findViewById(R.id.editfragment_layout);
			int _editHeight = (int) (_screen_height * 0.776);
			RelativeLayout.LayoutParams _editParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, _editHeight);
			_editLayout.setLayoutParams(_editParams);

			RelativeLayout _preLayout = (RelativeLayout) findViewById(R.id.previewfragment_layout);
			int _previewHeight = (int) (_screen_height * 0.228);
			RelativeLayout.LayoutParams _preParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, _previewHeight);
			_preParams.topMargin = _editHeight;
			_preLayout.setLayoutParams(_preParams);
		}
	}
	
	/**
	 * When a running instance receives an intent with a noteName extra, the preview fragment opens
	 * that note by title. Intents without the extra are ignored.
	 */
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		String noteTitle = intent.getStringExtra("noteName");
		//Open Note
		if(noteTitle != null){
        	PreviewFragment preFrag = (PreviewFragment)getSupportFragmentManager().findFragmentById(R.id.preview_fragment);
        	preFrag.openSlectedNote(noteTitle);
		}
		
	}
	
	/**
	 * Hands each result to both edit-fragment handlers, whatever the request code, before the base
	 * class sees it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		EditFragment sdFrag = (EditFragment) getSupportFragmentManager().findFragmentById(R.id.edit_fragment);
		if (null != sdFrag) {
			sdFrag.onActivityResult(requestCode, resultCode, data);
			sdFrag.onActivityResultForShare(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called on the UI thread when the loading task ends, and hides the splash image whether the
	 * result is true or false.
	 */
	public void LoadingFileTaskHandler(boolean result) {
		ImageView _imageView = (ImageView) findViewById(R.id.imageView1);
		_imageView.setVisibility(View.GONE);
	}

	 
	public void previewEditView(PreviewAdapter adapter, Button doneImage, ImageView editImage, ImageView addImage) {
		EditFragment sdFrag = (EditFragment) getSupportFragmentManager().findFragmentById(R.id.edit_fragment);
		if (null != sdFrag) {
			sdFrag.previewEditView(adapter,doneImage, editImage, addImage);
		}
	}
	
	public void previewRemoveEdit() {
		EditFragment sdFrag = (EditFragment) getSupportFragmentManager().findFragmentById(R.id.edit_fragment);
		if (null != sdFrag) {
			sdFrag.previewRemoveEdit();
		}
	}
	
}
