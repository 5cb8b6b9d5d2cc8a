/*
 * Shows every note as a thumbnail grid and lets the user open, create, copy or delete notes, and
 * move notes to and from Dropbox or Google Drive through a side panel. Each grid item has an
 * integer state in the adapter's _state list. Menu choices, panel toggles and cloud screens
 * rewrite these states, and a grid tap acts on them: it toggles a selection, uploads the note, or
 * opens it in EditPanel. Loading, copying, deleting and the cloud list, upload and download work
 * run in task classes that report back through the handler methods implemented here. The grid
 * adapter exists only after fileShowHandler runs, and several flags are saved and restored so
 * onResume can rebuild the Done bar, edit menu and cloud panel after recreation.
 */
package com.briribex.android.noteledge.filemanager;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.cloudstorage.CloudStorage;
import com.briribex.android.noteledge.cloudstorage.DropboxDownloadFileTask;
import com.briribex.android.noteledge.cloudstorage.DropboxGetFileListTask;
import com.briribex.android.noteledge.cloudstorage.DropboxUploadFileTask;
import com.briribex.android.noteledge.cloudstorage.GoogleDriveDownloadFileTask;
import com.briribex.android.noteledge.cloudstorage.GoogleDriveGetFileListTask;
import com.briribex.android.noteledge.cloudstorage.GoogleDriveUploadFileTask;
import com.briribex.android.noteledge.editpanel.EditPanel;
import com.briribex.android.noteledge.editpanel.PopupWindowListView;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.NoteCoverStore;
import com.briribex.android.noteledge.model.Model;
import com.briribex.android.noteledge.utilities.SharePreferenceHandler;

import java.io.File;
import java.util.ArrayList;

public class FileManager extends ListActivity implements DropboxGetFileListTask.DropboxGetFileListListener, DropboxUploadFileTask.DropboxUploadFileTaskListener, DropboxDownloadFileTask.DropboxDownloadFileTaskListener, FileCopyAsyncTask.FileCopyHandler, FileDeleteAsyncTask.FileDeleteHandler, FileShowAsyncTask.FileShowHandler, GoogleDriveGetFileListTask.GoogleDriveGetFileListHandler, GoogleDriveUploadFileTask.GoogleDriveUploadFileHandler, GoogleDriveDownloadFileTask.GoogleDriveDownloadFileHandler {
	final public static int DIALOG1 = 1;
	public static final int MODE_DROPBOX = 0;
	public static final int MODE_GOOGLEDRIVE = 1;
	/**
	 * Reference screen size for the layout values. Sizes in this class are multiplied by
	 * _screen_width / 1920, which uses the same width as DEFAULT_SCREEN_WIDTH.
	 */
	public static final float DEFAULT_SCREEN_WIDTH = 1920;
	public static final float DEFAULT_SCREEN_HEIGHT = 1200;
	/**
	 * Size of an edit menu row at the reference width. initPopuptWindow scales both values and
	 * doubles the height for its two rows.
	 */
	public static final float DEFAULT_MENU_WIDTH = 320;
	public static final float DEFAULT_MENU_HEIGHT = 86;

	SharePreferenceHandler _spHandler;
	private CloudStorage.GoogleDriveCore _googleDriveCore;
	private CloudStorage.DropBoxCore _dropBoxCore;
	/**
	 * Selects which cloud service grid uploads and list downloads go to. Only
	 * setCloudOperationMode changes it.
	 */
	private int _operation_mode = MODE_DROPBOX;

	private KMNote note;
	private ImageView addImageView;
	private ImageView editImageView;
	private ImageView netImageView;
	private ImageView managerView;
	private TextView noteNum;
	private TextView textnoteName;
	private Button doneFile;
	private PopupWindow popupWindow;
	public PopupWindow buynotePop;
	private ImageView imageDel;
	private ImageView imageBuy;
	private RelativeLayout relativeNet;
	private LinearLayout filelist_wrapper;
	private LinearLayout googledrive_login_wapper;
	private LinearLayout dropbox_login_wrapper;
	private ImageButton btn_dropbox;
	private ImageButton btn_googledrive;
	private Button btn_dropbox_login;
	private Button btn_googledrive_login;
	private TextView accountid;
	private Button btn_logout;
	private Button btn_close;
	/**
	 * Cleared when the edit menu starts a copy or delete selection and set again by actionDone. It
	 * is saved and restored with the instance state.
	 */
	private boolean flag = true;
	/**
	 * True while the edit menu should be open. When it is set, onResume clicks the edit button
	 * again so the menu reappears after recreation.
	 */
	private boolean popupFlag = false;
	/**
	 * True while a copy or delete selection is in progress. onResume uses it to show the Done
	 * button in place of the add, edit and cloud buttons.
	 */
	private boolean buttonFlag = false;
	/**
	 * Enabled state given to the add and edit buttons when the cloud panel is toggled. It is false
	 * while the panel is open and is restored by onResume.
	 */
	private boolean actionBarFlag = false;
	/**
	 * Base of every scale factor. In the landscape layout it is the display width. Otherwise it is
	 * the display height plus 48, and _screen_height takes the display width.
	 */
	private float _screen_width;
	private float _screen_height;
	private String _gDriveAccountName;
	private boolean isCloudPanelShows = false;
	private float density;
	/**
	 * Per-item states read from a saved instance. fileShowHandler copies them back by index once
	 * the grid adapter exists.
	 */
	private ArrayList<Integer> alState;
	/**
	 * Edit menu labels, paired by index with the icons below. Row 0 starts copy selection and row
	 * 1 starts delete selection.
	 */
	private String[] strTextView = { "复制", "删除" };
	private int[] resImageViewId = { R.drawable.ic_copy, R.drawable.ic_delete };
	public Bitmap background;
	private ListView lv_filelist;
	public Bitmap checkBitmap;
	public Bitmap uncheckBitmap;
	public Bitmap copyBitmap;
	public Bitmap uncopyBitmap;
	public Bitmap loadBitmap;
	public Bitmap unloadBitmap;
	public Bitmap file_bitmap;
	public Bitmap file_select_bitmap;
	public GridView gridView;
	private FileViewAdapter adapter;
	private TextView land_text;
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.filemanager);
		
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		accountid = (TextView) findViewById(R.id.accountid);
		land_text = (TextView) findViewById(R.id.land_text);
		// land_text exists only in the landscape layout, so its presence chooses the
		// orientation-specific sizes and background here and in the other methods.
		if (land_text != null) {
			_screen_width = display.getWidth();
			_screen_height = display.getHeight() + 48;
			background = BitmapFactory.decodeResource(getResources(), R.drawable.large_bg_l_below);
		} else {
			_screen_width = display.getHeight() + 48;
			_screen_height = display.getWidth();
			background = BitmapFactory.decodeResource(getResources(), R.drawable.large_bg_p);
		}

		if (Model.shareModel().liteVersion) {
			AdView adView = new AdView(FileManager.this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.filemanagerlayout);
			RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			layout.addView(adView, adLayoutParams);
			adView.loadAd(new AdRequest());
		}

		// The thumbnail size scales the reference 245 x 337 by the width ratio. On a 1280-wide
		// landscape screen the ratio is 0.667, which gives about 163 x 225.
		float tmp_width = 245 * (_screen_width / 1920);
		float tmp_height = 337 * (_screen_width / 1920);

		// initViews must run before filemanagerActionBarScale, which pads the views it looks up.
		// At this point the grid gets a null adapter, and the real one arrives later in
		// fileShowHandler.
		initViews(_screen_width / 1920);

		initBitmap();
		// Loads the notes off the main thread. fileShowHandler later receives the list together
		// with these thumbnail sizes.
		new FileShowAsyncTask(this, tmp_width, tmp_height).execute();
		filemanagerActionBarScale(_screen_width / 1920);

		// The click listeners attached in initViews read these fields only when clicked, which is
		// after onCreate has finished.
		_spHandler = new SharePreferenceHandler(this);
		_googleDriveCore = new CloudStorage.GoogleDriveCore(this);
		_dropBoxCore = new CloudStorage.DropBoxCore(this);
	}

	/**
	 * Decodes the selection, copy and upload icons and the thumbnail backgrounds from class-path
	 * resources into public fields.
	 */
	private void initBitmap() {
		checkBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable-hdpi/delete_pressed.png"));
		uncheckBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable-hdpi/delete_unpressed.png"));
		copyBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable-hdpi/copy_pressed.png"));
		uncopyBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable-hdpi/copy_unpressed.png"));
		loadBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable-hdpi/upload_pressed.png"));
		unloadBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable-hdpi/upload_unpressed.png"));
		file_bitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable-hdpi/preview_file_bg.jpg"));
		file_select_bitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/res/drawable-hdpi/select_file.png"));
	}

	public void onStart() {
		super.onStart();
		Model.shareModel().isRotate = false;
	}

	// 初始化控件
	private void initViews(final float scale) {

		managerView = (ImageView) findViewById(R.id.manager);
		addImageView = (ImageView) findViewById(R.id.add1);
		editImageView = (ImageView) findViewById(R.id.edit1);
		netImageView = (ImageView) findViewById(R.id.net1);
		noteNum = (TextView) findViewById(R.id.note_num);
		textnoteName = (TextView) findViewById(R.id.text_notename);
		// Shows the store's note count as text. actionDone rereads it after copies and deletes.
		noteNum.setText(KMNoteStore.getKMNoteStore().getAllNotes().size() + "");
		managerView.setOnClickListener(new ActionBarFileOnClickListener());
		addImageView.setOnClickListener(new ActionBarFileOnClickListener());
		editImageView.setOnClickListener(new ActionBarFileOnClickListener());
		netImageView.setOnClickListener(new ActionBarFileOnClickListener());
		
		doneFile = (Button) findViewById(R.id.doneFile);
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(adapter);
		gridView.setSelector(new ColorDrawable(0));
		// Left padding scales with the width ratio: 24 px at the reference width becomes (int)(24
		// x 0.667) = 16 px at ratio 0.667.
		gridView.setPadding((int) (24 * scale), 0, 0, 0);

		// _state值: 1=普通 2=未选删除 3=选中删除 4=未选复制 5=选中复制 6=可上传 7=云端
		gridView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> view2, View view, int position, long arg3) {

				// The toggles read the tapped view's state rather than the adapter's, so a change
				// made by the first block cannot trigger the second. A tap switches 2 to 3 or 4 to
				// 5, selecting the item and showing Done, and a second tap switches back.
				if (((FileView) view).getState() == 3) {
					adapter._state.set(position, 2);
					buttonFlag = true;
				} else if (((FileView) view).getState() == 2) {
					adapter._state.set(position, 3);
					doneFile.setVisibility(View.VISIBLE);
					addImageView.setVisibility(View.GONE);
					editImageView.setVisibility(View.GONE);
					netImageView.setVisibility(View.GONE);
					buttonFlag = true;
				}
				if (((FileView) view).getState() == 5) {
					adapter._state.set(position, 4);
					buttonFlag = true;
				} else if (((FileView) view).getState() == 4) {
					adapter._state.set(position, 5);
					doneFile.setVisibility(View.VISIBLE);
					addImageView.setVisibility(View.GONE);
					editImageView.setVisibility(View.GONE);
					netImageView.setVisibility(View.GONE);
					buttonFlag = true;
				}
				// showFileList puts every item in state 6, so while the cloud file list is shown a
				// tap uploads this note's file to the service chosen by _operation_mode.
				if(adapter._state.get(position) == 6){
					String filepath = adapter._allnotes.get(position).getNotePath();
					File file = new File(filepath);
		    		switch (_operation_mode) {
					case MODE_DROPBOX:
			    	_dropBoxCore.doFileUpload(filepath);
			    	break;
					case MODE_GOOGLEDRIVE:
			    	_googleDriveCore.doFileUpload(file,getString(R.string.cloudstorage_mime_type));
			    	break;
					}
				}
				// The adapter is given the tapped position before the grid is redrawn.
				adapter.updateIndexFile(position);
				gridView.invalidate();

				// A tap opens the note only in the normal state. The note's title is the key
				// EditPanel receives.
				if (adapter._state.get(position) == 1) {
					KMNote sendNote = adapter._allnotes.get(position);
					String noteName = sendNote.getTitle();
					startIntentClass(noteName);
				}

			}
		});

		doneFile.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Collects the checked items (state 5 for copy, 3 for delete) into one list and
				// returns the unchecked ones (4 and 2) to normal. For states [5, 4, 5], notes 0
				// and 2 go to FileCopyAsyncTask and note 1 returns to 1; the task's callback then
				// resets everything through actionDone.
				ArrayList<KMNote> noteList = new ArrayList<KMNote>();
				// The same scaled thumbnail size goes to the tasks, which pass it on to their
				// callbacks.
				float tmp_width = 245 * (_screen_width / 1920);
				float tmp_height = 337 * (_screen_width / 1920);
				boolean moreThanOne = false;
				boolean deleteNote = false;
				for (int i = 0; i < adapter._allnotes.size(); i++) {

					if (adapter._state.get(i) == 5) {
						moreThanOne = true;
						noteList.add(adapter._allnotes.get(i));
					}
					if (adapter._state.get(i) == 3) {
						deleteNote = true;
						noteList.add(adapter._allnotes.get(i));
					}

					if (adapter._state.get(i) == 4) {
						adapter._state.set(i, 1);
						doneFile.setVisibility(View.GONE);
						addImageView.setVisibility(View.VISIBLE);
						editImageView.setVisibility(View.VISIBLE);
						netImageView.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
						buttonFlag = false;
					}

					if (adapter._state.get(i) == 2) {
						adapter._state.set(i, 1);
						doneFile.setVisibility(View.GONE);
						addImageView.setVisibility(View.VISIBLE);
						editImageView.setVisibility(View.VISIBLE);
						netImageView.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();

						buttonFlag = false;
					}
				}
				if (moreThanOne) {
					FileCopyAsyncTask copyAsync = new FileCopyAsyncTask(FileManager.this, noteList, tmp_width, tmp_height);
					copyAsync.execute();
				}
				if (deleteNote) {
					FileDeleteAsyncTask deleteAsync = new FileDeleteAsyncTask(FileManager.this, noteList, tmp_width, tmp_height);
					deleteAsync.execute();
				}
			}
		});

		relativeNet = (RelativeLayout) findViewById(R.id.relativeNet);
		dropbox_login_wrapper = (LinearLayout) findViewById(R.id.dropbox_wrapper);
		filelist_wrapper = (LinearLayout) findViewById(R.id.filelist_wrapper);
		googledrive_login_wapper = (LinearLayout) findViewById(R.id.googledrive_wraper);
		btn_dropbox = (ImageButton) findViewById(R.id.dropboxButton);
		btn_googledrive = (ImageButton) findViewById(R.id.googledriveButton);
		btn_dropbox_login = (Button) findViewById(R.id.dropbox_login);
		btn_googledrive_login = (Button) findViewById(R.id.gdrive_login);
		lv_filelist = getListView();
		btn_close = (Button) findViewById(R.id.close);
		btn_logout = (Button) findViewById(R.id.logout);
		
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideCloudPanel();
			}
		});
		
		btn_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs out of each authorised service, collapses the panel, and shows the login
				// screen of the current mode.
				if (_dropBoxCore.isAuth()) {
					_dropBoxCore.doLogOut();
				}
				if(_googleDriveCore.isAuth()){
					_googleDriveCore.setAuth(false);
				}
				if(_operation_mode == FileManager.MODE_DROPBOX){
					hideCloudPanel();
					showDropboxLogin();
					hideFileList();
				}
				if(_operation_mode == FileManager.MODE_GOOGLEDRIVE){
					hideCloudPanel();
					showGoogledriveLogin();
					hideFileList();
				}
			}
		});

		btn_dropbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collapses the other service's login screen and the file list first, so they do
				// not stay expanded under this tab.
				hideGoogleDriveLogin();
				hideFileList();
				setCloudOperationMode(MODE_DROPBOX);
				// An authorised Dropbox session shows the list without fetching it here, whereas
				// the Google Drive tab refetches the list for the stored account name.
				if (!_dropBoxCore.isAuth())
					showDropboxLogin();
				else {
					showFileList();
				}
			}
		});

		btn_googledrive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDropBoxLogin();
				hideFileList();
				setCloudOperationMode(MODE_GOOGLEDRIVE);
				if (!_googleDriveCore.isAuth())
					showGoogledriveLogin();
				else {
					showFileList();
					_googleDriveCore.doGetFileList(_gDriveAccountName);
				}
			}
		});

		btn_dropbox_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the Dropbox session. Before Dropbox authorisation starts, the Google
				// Drive flag is cleared.
				if (_dropBoxCore.isAuth())
					_dropBoxCore.doLogOut();
				else {
					_googleDriveCore.setAuth(false);
					_dropBoxCore.doAuth();
				}
			}
		});

		btn_googledrive_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dropbox is always logged out first. An authorised Google Drive session fetches
				// its list; otherwise doPickAccount is called.
				_dropBoxCore.doLogOut();
				if (_googleDriveCore.isAuth()) {
					_googleDriveCore.doGetFileList(_gDriveAccountName);
				} else
					_googleDriveCore.doPickAccount();

			}
		});

		lv_filelist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				// Each row carries the file name, and a slash is prefixed to form the download
				// path. Google Drive rows also carry a file id in R.id.fileid, which its download
				// uses.
				TextView tv = (TextView) view.findViewById(R.id.filename);
				String filename = "/" + tv.getText();

				switch (_operation_mode) {
				case MODE_DROPBOX:
					_dropBoxCore.doFileDownload(filename);
					break;
				case MODE_GOOGLEDRIVE:
					TextView tv_id = (TextView) view.findViewById(R.id.fileid);
					_googleDriveCore.doFileDownload(tv_id.getText().toString(), filename);
					break;
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 carries the chosen account name in the AccountManager extra; the name is shown
		// and used to fetch the list. Request 2 reports authorisation: success marks the core
		// authorised and refetches, and failure clears the flag and asks for an account again.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
				_gDriveAccountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				accountid.setText(_gDriveAccountName);
				if (_gDriveAccountName != null) {
					_googleDriveCore.doGetFileList(_gDriveAccountName);
				}
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				

				_googleDriveCore.setAuth(true);
				_googleDriveCore.doGetFileList(_gDriveAccountName);
			} else {

				_googleDriveCore.setAuth(false);
				_googleDriveCore.doPickAccount();
			}
			break;
		default:
			break;
		}
	}

	public void actionDone() {

		// Ends any copy or delete selection. Every item goes back to state 1, the normal buttons
		// replace Done, and the count is reread from the store because copies and deletes change
		// it. Both task callbacks call this method.
		for (int i = 0; i < adapter._allnotes.size(); i++) {

			adapter._state.set(i, 1);
			buttonFlag = false;
		}

		flag = true;
		doneFile.setVisibility(View.GONE);
		addImageView.setVisibility(View.VISIBLE);
		editImageView.setVisibility(View.VISIBLE);
		netImageView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		gridView.invalidate();

		noteNum.setText(KMNoteStore.getKMNoteStore().getAllNotes().size() + "");

	}

	// 清空sharedPreference中的keys值
	private void clearKeys() {
		_spHandler.setDROPBOX_KEY("");
		_spHandler.setDROPBOX_SECRET("");
	}

	// 初始化Dialog对应的View
	private void initPopupView() {

		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogview = inflater.inflate(R.layout.dialogview, null);
		imageDel = (ImageView) dialogview.findViewById(R.id.imageDel);
		imageBuy = (ImageView) dialogview.findViewById(R.id.imageBuy);

		imageDel.setOnClickListener(new ImageViewClickListener());
		imageBuy.setOnClickListener(new ImageViewClickListener());
		// The popup takes the pixel size of the buynote image.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.buynote);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		buynotePop = new PopupWindow(dialogview, width, height);
		buynotePop.setFocusable(true);
		buynotePop.setOutsideTouchable(true);
		buynotePop.setBackgroundDrawable(new BitmapDrawable());

		// Dialog框消失后监听
		buynotePop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Every dismissal, whether through imageDel, imageBuy or a touch outside, creates
				// a note with a unique title and the default cover and opens it. If creation
				// throws, the error is only printed and no note opens.
				KMNote isNote = null;

				try {

					isNote = KMNoteStore.getKMNoteStore().createNoteWithTemplate(KMNoteStore.getKMNoteStore().uniqueTitle(), NoteCoverStore.getInstance(FileManager.this).getDefaultNoteCover(FileManager.this), FileManager.this);

				} catch (Exception e) {

					e.printStackTrace();
				}

				if (isNote != null) {

					startIntentClass(isNote.getTitle());
				}

			}
		});

	}

	// 弹出Dialog框
	public void showDialog() {
		// Rebuilds the popup on every call, then centres it on screen.
		initPopupView();
		buynotePop.showAtLocation(imageBuy, Gravity.CENTER, 0, 0);
	}

	// 显示/隐藏Cloud面板
	private boolean isCloudPanelVisible() {
		return relativeNet.getVisibility() == View.VISIBLE;
	}

	private void showCloudPanel() {
		// In landscape the panel takes 28% of the width and the full height; in portrait it takes
		// the full width and 60% of the height. For a 1920 x 1248 landscape size that is 537 x
		// 1248. The grid narrows to four columns while the panel shows.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) relativeNet.getLayoutParams();
		relativeNet.setVisibility(View.VISIBLE);
		if (findViewById(R.id.land_text) != null) {
			lp.width = (int) (_screen_width * 0.28);
			lp.height = (int) _screen_height;
			relativeNet.setLayoutParams(lp);
		} else {
			lp.width = (int) _screen_width;
			lp.height = (int) (_screen_height * 0.6);
			relativeNet.setLayoutParams(lp);
		}

		editImageView.setEnabled(false);
		addImageView.setEnabled(false);
		gridView.setNumColumns(4);
		isCloudPanelShows = true;
	}

	private void hideCloudPanel() {
		// Collapses the panel to 0 x 0 as well as hiding it, so it takes no room. It also returns
		// every upload or cloud state to 1 and restores six columns in landscape or four in
		// portrait.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) relativeNet.getLayoutParams();
		lp.width = 0;
		lp.height = 0;
		relativeNet.setLayoutParams(lp);
		relativeNet.setVisibility(View.INVISIBLE);
		for (int i = 0; i < adapter.getCount(); i++)
			adapter._state.set(i, 1);
		if (findViewById(R.id.land_text) != null) {
			gridView.setNumColumns(6);
		} else
			gridView.setNumColumns(4);
		editImageView.setEnabled(true);
		editImageView.setImageResource(R.drawable.ic_action_edit);
		addImageView.setEnabled(true);
		addImageView.setImageResource(R.drawable.ic_action_new_file);
		isCloudPanelShows = false;
		adapter.notifyDataSetInvalidated();
		gridView.invalidate();
	}

	private void hideGoogleDriveLogin() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) googledrive_login_wapper.getLayoutParams();
		lp.width = 0;
		lp.height = 0;
		googledrive_login_wapper.setLayoutParams(lp);
		googledrive_login_wapper.setVisibility(View.INVISIBLE);
	}

	private void showGoogledriveLogin() {
		// Returns every item to state 1, so grid taps stop uploading while the login screen shows.
		for (int i = 0; i < adapter.getCount(); i++)
			adapter._state.set(i, 1);
		
		googledrive_login_wapper.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) googledrive_login_wapper.getLayoutParams();
		lp.height = RelativeLayout.LayoutParams.FILL_PARENT;
		lp.width = RelativeLayout.LayoutParams.FILL_PARENT;
		googledrive_login_wapper.setLayoutParams(lp);
		adapter.notifyDataSetInvalidated();
		gridView.invalidate();
	}

	private void hideDropBoxLogin() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dropbox_login_wrapper.getLayoutParams();
		lp.width = 0;
		lp.height = 0;
		dropbox_login_wrapper.setLayoutParams(lp);
		dropbox_login_wrapper.setVisibility(View.INVISIBLE);
	}

	private void showDropboxLogin() {
		for (int i = 0; i < adapter.getCount(); i++)
			adapter._state.set(i, 1);
		// With a live Dropbox session the login screen is skipped, and the list is fetched and
		// shown instead.
		if (!_dropBoxCore.isAuth()) {
			dropbox_login_wrapper.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dropbox_login_wrapper.getLayoutParams();
			lp.height = RelativeLayout.LayoutParams.FILL_PARENT;
			lp.width = RelativeLayout.LayoutParams.FILL_PARENT;
			dropbox_login_wrapper.setLayoutParams(lp);
		} else {
			_dropBoxCore.doGetFileList();
			hideDropBoxLogin();
			hideGoogleDriveLogin();
			showFileList();
		}
		adapter.notifyDataSetInvalidated();
		gridView.invalidate();
	}

	private void hideFileList() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) filelist_wrapper.getLayoutParams();
		lp.width = 0;
		lp.height = 0;
		filelist_wrapper.setLayoutParams(lp);
		filelist_wrapper.setVisibility(View.INVISIBLE);
	}

	private void showFileList() {
		// The adapter is created only in fileShowHandler, so it can still be null here. When it
		// exists, every item becomes state 6, which makes a grid tap upload that note.
		if (adapter != null)
			for (int i = 0; i < adapter.getCount(); i++)
				adapter._state.set(i, 6);
		filelist_wrapper.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) filelist_wrapper.getLayoutParams();
		lp.height = RelativeLayout.LayoutParams.FILL_PARENT;
		lp.width = RelativeLayout.LayoutParams.FILL_PARENT;
		filelist_wrapper.setLayoutParams(lp);
		if (adapter != null)
			adapter.notifyDataSetInvalidated();
		gridView.invalidate();
	}

	protected void initPopuptWindow() {

		PopupWindowListView file_listView = new PopupWindowListView(this, strTextView, resImageViewId);
		// Width and height scale with the width ratio, and the height covers two rows. At ratio
		// 0.667 the menu is 213 wide and (int)(86 x 0.667 + 1) x 2 = 116 high.
		popupWindow = new PopupWindow(file_listView, (int) (DEFAULT_MENU_WIDTH * (_screen_width / 1920)), (int) (DEFAULT_MENU_HEIGHT * (_screen_width / 1920) + 1) * 2, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 监听popupwindow被销毁的状态,来改变popupFlag的值
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			public void onDismiss() {
				popupFlag = false;

			}
		});

		file_listView.setDivider(null);

		file_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Row 0 puts every item in state 4 (copy, unchecked) and row 1 puts every item in
				// state 2 (delete, unchecked). Either choice swaps the action bar buttons for
				// Done.
				switch (position) {

				case 0:

					popupWindow.dismiss();
					doneFile.setVisibility(View.VISIBLE);
					addImageView.setVisibility(View.GONE);
					editImageView.setVisibility(View.GONE);
					netImageView.setVisibility(View.GONE);

					for (int i = 0; i < adapter.getCount(); i++) {
						adapter._state.set(i, 4);
						adapter.notifyDataSetChanged();
					}

					break;

				case 1:

					popupWindow.dismiss();
					doneFile.setVisibility(View.VISIBLE);
					addImageView.setVisibility(View.GONE);
					editImageView.setVisibility(View.GONE);
					netImageView.setVisibility(View.GONE);
					for (int i = 0; i < adapter.getCount(); i++) {
						adapter._state.set(i, 2);
						adapter.notifyDataSetChanged();
					}

					break;
				}
				// buttonFlag lets onResume restore the Done button after recreation.
				flag = false;
				popupFlag = false;
				buttonFlag = true;
			}

		});
	}

	/**
	 * Highlights the chosen service tab with the portrait or landscape image set and records the
	 * mode. Any other value shows both tabs unpressed.
	 */
	private void setCloudOperationMode(int mode) {
		switch (mode) {
		case FileManager.MODE_DROPBOX:
			if (findViewById(R.id.land_text) == null) {
				btn_googledrive.setImageResource(R.drawable.tab_google_p_unpressed);
				btn_dropbox.setImageResource(R.drawable.tab_dropbox_p_pressed);
			} else {
				btn_googledrive.setImageResource(R.drawable.tab_google_l_unpressed);
				btn_dropbox.setImageResource(R.drawable.tab_dropbox_l_pressed);
			}

			break;
		case FileManager.MODE_GOOGLEDRIVE:
			if (findViewById(R.id.land_text) == null) {
				btn_googledrive.setImageResource(R.drawable.tab_google_p_pressed);
				btn_dropbox.setImageResource(R.drawable.tab_dropbox_p_unpressed);
			} else {
				btn_googledrive.setImageResource(R.drawable.tab_google_l_pressed);
				btn_dropbox.setImageResource(R.drawable.tab_dropbox_l_unpressed);
			}

			break;
		default:
			if (findViewById(R.id.land_text) == null) {
				btn_googledrive.setImageResource(R.drawable.tab_google_p_unpressed);
				btn_dropbox.setImageResource(R.drawable.tab_dropbox_p_unpressed);
			} else {
				btn_googledrive.setImageResource(R.drawable.tab_google_l_unpressed);
				btn_dropbox.setImageResource(R.drawable.tab_dropbox_l_unpressed);
			}

			break;
		}
		_operation_mode = mode;
	}
	private int getCloudOperationMode(){
		return _operation_mode;
	}
	/**
	 * The menu is built on first use. On later calls the existing menu is dismissed, and the
	 * caller then shows it again, so it is built only once per activity instance.
	 */
	private void getPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupFlag = false;
			return;
		} else {
			initPopuptWindow();
			popupFlag = true;
		}
	}

	// 重写onResume方法完全销毁该page后再回来时判断各部分的状态，进而达到完全恢复上次的状态
	@Override
	protected void onResume() {
		super.onResume();
		// Recomputes the screen size the same way onCreate does, then rebuilds the UI state
		// restored from the bundle.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (land_text != null) {
			_screen_width = display.getWidth();
			_screen_height = display.getHeight() + 48;
		} else {
			_screen_width = display.getHeight() + 48;
			_screen_height = display.getWidth();
		}
		if (buttonFlag) {
			doneFile.setVisibility(View.VISIBLE);
			addImageView.setVisibility(View.GONE);
			editImageView.setVisibility(View.GONE);
			netImageView.setVisibility(View.GONE);
		}
		if(popupFlag){
			// The click is posted rather than run directly, so the edit menu reopens after
			// onResume returns.
			editImageView.post(new Runnable() {
				public void run() {
					editImageView.performClick();
				}
			});
		}
		// A restored cloud panel is shown again with add and edit disabled. The list of the
		// current mode is refetched if that service is still authorised.
		if(isCloudPanelShows){
			showCloudPanel();
			addImageView.setEnabled(actionBarFlag);
			editImageView.setEnabled(actionBarFlag);
			addImageView.setImageResource(R.drawable.ic_action_new_file_disabled);
			editImageView.setImageResource(R.drawable.ic_action_edit_disabled);
			switch(_operation_mode){
			case FileManager.MODE_DROPBOX:
				if(_dropBoxCore.isAuth()){
					_dropBoxCore.doGetFileList();
					hideDropBoxLogin();
					showFileList();
				}
				break;
			case FileManager.MODE_GOOGLEDRIVE:
				if(_googleDriveCore.isAuth()){
					_googleDriveCore.doGetFileList(_gDriveAccountName);
					hideGoogleDriveLogin();
					showFileList();
				}
				break;
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		// Runs between onStart and onResume. alState stays pending until fileShowHandler builds
		// the adapter.
		super.onRestoreInstanceState(bundle);
		popupFlag = bundle.getBoolean("popupFlag");
		flag = bundle.getBoolean("flag");
		buttonFlag = bundle.getBoolean("buttonFlag");
		isCloudPanelShows = bundle.getBoolean("isCloudPanelShows");
		actionBarFlag = bundle.getBoolean("actionBarFlag");
		alState = bundle.getIntegerArrayList("state");

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("popupFlag", popupFlag);
		outState.putBoolean("flag", flag);
		outState.putBoolean("buttonFlag", buttonFlag);
		// Copies the per-item states out of the adapter. The list is stored only when it is
		// non-empty, so an empty grid leaves the "state" key absent and the restore reads null.
		if (adapter != null) {
			alState = new ArrayList<Integer>();

			for (Integer i : adapter._state) {
				alState.add(i);
			}
		}
		if (alState != null && alState.size() > 0) {

			outState.putIntegerArrayList("state", alState);
		}
		outState.putBoolean("isCloudPanelShows", isCloudPanelShows);
		outState.putBoolean("actionBarFlag", actionBarFlag);
	}

	class ImageViewClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			// Both buttons dismiss the popup, which runs its dismiss listener. imageBuy also opens
			// a web page through an ACTION_VIEW intent.
			if (v.equals(imageDel)) {
				buynotePop.dismiss();
			} else if (v.equals(imageBuy)) {

				buynotePop.dismiss();

				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.briribex.android.noteledge")));
			}
		}

	}

	class ActionBarFileOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (v.equals(managerView)) {

				// Opens EditPanel without a noteName extra.
				Intent intent = new Intent(FileManager.this, EditPanel.class);
				startActivity(intent);

			} else if (v.equals(addImageView)) {
				// In the lite version the purchase popup replaces direct creation when the note
				// count is a multiple of three. This happens with 0, 3 or 6 notes but not with 4.
				if (Model.shareModel().liteVersion && KMNoteStore.getKMNoteStore().getAllNotes().size() % 3 == 0) {

					showDialog();
				} else {

					KMNote isNote = null;

					try {

						isNote = KMNoteStore.getKMNoteStore().createNoteWithTemplate(KMNoteStore.getKMNoteStore().uniqueTitle(), NoteCoverStore.getInstance(FileManager.this).getDefaultNoteCover(FileManager.this), FileManager.this);

					} catch (Exception e) {

						e.printStackTrace();
					}

					if (isNote != null) {

						startIntentClass(isNote.getTitle());
					}
				}

			} else if (v.equals(editImageView)) {

				getPopupWindow();

				popupFlag = true;

				popupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 20, 52);

			} else if (v.equals(netImageView)) {

				// Toggles the cloud panel. actionBarFlag records whether add and edit are enabled,
				// so onResume can apply the same state again.
				if (relativeNet.getVisibility() != View.VISIBLE) {
					showCloudPanel();
					actionBarFlag = false;
					addImageView.setEnabled(actionBarFlag);
					editImageView.setEnabled(actionBarFlag);
					addImageView.setImageResource(R.drawable.ic_action_new_file_disabled);
					editImageView.setImageResource(R.drawable.ic_action_edit_disabled);
				} else {
					hideCloudPanel();
					actionBarFlag = true;
					addImageView.setEnabled(actionBarFlag);
					editImageView.setEnabled(actionBarFlag);
					addImageView.setImageResource(R.drawable.menu_button_addnote);
					editImageView.setImageResource(R.drawable.menu_button_editnote);
				}
			}
		}
	}

	// 启动页面跳转Activity类
	private void startIntentClass(String noteName) {

		// Saves the title as the last opened note before EditPanel starts with it in the
		// "noteName" extra.
		_spHandler.setLastOpenNoteTitle(noteName);
		Intent intent = new Intent();
		intent.setClass(this, EditPanel.class);
		intent.putExtra("noteName", noteName);
		startActivity(intent);

	}

	@Override
	public void setlistAdapterHandler(SimpleAdapter adapter) {
		// The Dropbox file list has arrived: it becomes this activity's list adapter, and the list
		// replaces the login screen.
		setListAdapter(adapter);
		hideDropBoxLogin();
		showFileList();
	}


	@Override
	public void DropboxUploadFileTaskHandler(boolean success) {
           // Refetches the list whatever the upload's outcome.
           _dropBoxCore.doGetFileList();
	}

	@Override
	public void DropboxDownloadFileTaskHandler(boolean success,String folder) {
		// Refreshes the grid without checking success, unlike the Google Drive download callback.
		refreshGridViewWithNewFolder(folder);
	}

	// 初始化操作bar上按钮图标的大小、以及文字大小
	private void filemanagerActionBarScale(final float scale) {

		RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.rl);
		// Bar height and paddings scale from reference pixel values; at ratio 0.667 the bar is 52
		// px high.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
		lp.width = RelativeLayout.LayoutParams.FILL_PARENT;
		lp.height = (int) (78 * scale);
		rl.setLayoutParams(lp);

		addImageView.setPadding(0, (int) (7 * scale), (int) (30 * scale), 0);
		editImageView.setPadding(0, (int) (7 * scale), (int) (30 * scale), 0);
		netImageView.setPadding(0, (int) (7 * scale), (int) (30 * scale), 0);
		managerView.setPadding((int) (200 * scale), (int) (35 * scale), (int) (50 * scale), 0);

		textnoteName.setPadding((int) (15 * scale), (int) (15 * scale), 0, 0);
		noteNum.setPadding((int) (150 * scale), (int) (15 * scale), 0, 0);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) doneFile.getLayoutParams();
		params.setMargins(0, (int) (7 * scale), (int) (30 * scale), 0);
		doneFile.setLayoutParams(params);
		// Text sizes are divided by density because setTextSize takes scaled units. At the
		// reference width on a density-2 screen, 32 x 1 / 2 gives 16.
		doneFile.setTextSize(32 * scale / density);
		doneFile.setTextColor(Color.rgb(45, 45, 45));

		noteNum.setTextSize(32 * scale / density);
		textnoteName.setTextSize(32 * scale / density);
	}

	// 实现复制的回调方法
	@Override
	public void fileCopyHandler(boolean result, ArrayList<KMNote> newlist, Dialog copyDialog, float width, float height) {
		// Appends the copied notes to the adapter. An exception stops adding the rest, but
		// actionDone and dismissing the dialog still happen.
		try {
			for (KMNote f : newlist) {

				adapter.addNote(f);
			}
		} catch (Exception e) {

		}

		actionDone();
		if (copyDialog.isShowing()) {

			copyDialog.dismiss();
		}
	}

	@Override
	public void fileDeleteHandler(boolean result, ArrayList<KMNote> newlist, Dialog deleteDialog, float width, float height) {

		for (KMNote f : newlist) {
			// Scanning from the end keeps indices valid while matching notes are removed.
			for (int i = adapter.getCount() - 1; i >= 0; i--) {  
				if ((adapter._allnotes.get(i)).equals(f)) {
					adapter.removeNote(f);
				}
			}
		}

		actionDone();
		if (deleteDialog.isShowing()) {
			deleteDialog.dismiss();
		}

		// When no notes are left, a fresh note is created, recorded as the last opened note, and
		// opened in the editor.
		if (KMNoteStore.getKMNoteStore().getAllNotes().size() == 0) {

			KMNote isNote = null;

			try {

				isNote = KMNoteStore.getKMNoteStore().createNoteWithTemplate(KMNoteStore.getKMNoteStore().uniqueTitle(), NoteCoverStore.getInstance(FileManager.this).getDefaultNoteCover(FileManager.this), FileManager.this);

				_spHandler.setLastOpenNoteTitle(isNote.getTitle());

			} catch (Exception e) {

				e.printStackTrace();
			}

			if (isNote != null) {

				startIntentClass(isNote.getTitle());
			}
		}

	}

	@Override
	public void fileShowHandler(boolean result, ArrayList<KMNote> newlist, float width, float height) {

		// Replaces the grid adapter with one over the loaded notes at the scaled thumbnail size.
		// It then reapplies saved states by index, so a selection survives recreation.
		adapter = new FileViewAdapter(FileManager.this, newlist);
		adapter.setWidthHeight(width, height);
		if (alState != null) {
			for (int i = 0; i < alState.size(); i++) {

				adapter._state.set(i, alState.get(i));
			}
		}

		adapter.notifyDataSetInvalidated();
		adapter.notifyDataSetChanged();
		gridView.setAdapter(adapter);
		gridView.invalidate();
	}

	@Override
	public void onGoogleDriveGetFileList(SimpleAdapter adapter) {
		// Handles the Google Drive list the same way setlistAdapterHandler handles the Dropbox
		// list.
		setListAdapter(adapter);
		hideGoogleDriveLogin();
		showFileList();
	}

	@Override
	public void OnGoogleDriveUploadFile(boolean result) {
		// Only a successful upload triggers a refetch.
		if (result) {
			_googleDriveCore.doGetFileList(_gDriveAccountName);
		}
	}
	
	@Override
	public void OnGoogleDriveDownloadFile(Boolean result, String folder) {
		if (result) {
			refreshGridViewWithNewFolder(folder);
		}
	}

	private void refreshGridViewWithNewFolder(String folder){
		float tmp_width = 245 * (_screen_width / 1920);
		float tmp_height = 337 * (_screen_width / 1920);
		try {
			// Registers the downloaded folder with the store and rebuilds the grid from the
			// store's full note list, giving every item state 7. Any exception is printed.
			KMNoteStore.getKMNoteStore().addNote(folder);
			adapter._allnotes.clear();
			adapter = null;
			adapter = new FileViewAdapter(FileManager.this, KMNoteStore.getKMNoteStore().getAllNotes());
			adapter.setWidthHeight(tmp_width, tmp_height);
			for (int i = 0; i < adapter.getCount(); i++){
				adapter._state.set(i, 7);
			}
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			gridView.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
