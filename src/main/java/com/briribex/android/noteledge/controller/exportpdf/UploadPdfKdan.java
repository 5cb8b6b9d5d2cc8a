/*
 * Uploads one PDF to the cloud under a generated project id while showing a cancellable progress
 * dialog, then completes the upload mission and rewrites the local note index. The constructor
 * reads credentials, computes the id and the size, shows the dialog and starts a mission. The
 * mission callback starts the file transfer, and the Handler turns progress messages into dialog
 * updates until a "100" result triggers the completion request. The Upload handle is shared: the
 * Handler sets and clears it, and the dialog's Cancel button aborts it.
 */
package com.briribex.android.noteledge.controller.exportpdf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.FileUtils;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.ProjectIDCreate;
import com.briribex.android.noteledge.utils.utilities.NetworkUtil;
import com.briribex.cloud.apirequester.ApiRequester;
import com.briribex.cloud.apirequester.DoNextCallback;
import com.briribex.cloud.apirequester.requestbuilders.datacenter.PostStartUploadMissionBuilder;
import com.briribex.cloud.apirequester.requestbuilders.datacenter.PutCompleteUploadMissionBuilder;
import com.briribex.cloud.apirequester.responses.datacenter.PostStartUploadMissionData;
import com.briribex.cloud.apirequester.responses.datacenter.PutCompleteUploadMissionData;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class UploadPdfKdan {
	private Context context;
	private TransferManager mTransferManager;
	private File file;
	private Upload mUpload;
	private ProgressDialog mDialog;
	private String accessToken;
	private String userFolderName;
	/**
	 * Generated once in the constructor; it names the mission and forms the storage key under the
	 * user's folder.
	 */
	private String projectId;
	/**
	 * Set in the start-mission callback and read by the completion request, so completion has to
	 * run after the mission has started.
	 */
	private int missionId;
	private long projectSize;

	private int position;
	/**
	 * The note passed to Cofig.JsonTolist when the index file is rewritten after a successful
	 * upload.
	 */
	KMNote note;
	private static final int UPDATE_PROJECT_AND_REFRESH_PROGRESS = 2;

	public UploadPdfKdan(Context context, TransferManager transferManager, String path, KMNote note) {
		this.context = context;
		this.note = note;
		this.mTransferManager = transferManager;

		file = new File(path);
		SharedPreferences spf = context.getSharedPreferences("info",
				Context.MODE_PRIVATE);
		accessToken = spf.getString("access_token", null);
		userFolderName = spf.getString("user_folder_name", null);

		projectId = getProjectId(file);
		projectSize = file.length();
		mDialog = new ProgressDialog(context);
		mDialog.setMax(100);
		mDialog.setMessage("Uploading");
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setProgress(0);
		mDialog.setCanceledOnTouchOutside(false);
		// Cancel aborts only a held Upload; before a what = 6 message arrives, or after
		// completion, the button just closes the dialog.
		mDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mUpload != null) {
					mUpload.abort();
				}
			}
		});
		// The dialog is shown before the mission request so that progress messages find it on
		// screen.
		mDialog.show();

		checkKdanCloudStateAndStartUpload();
	}

	/**
	 * Example: a file named "my notes.pdf" gives the generated id, a slash, then "my+notes.pdf",
	 * because URLEncoder turns spaces into '+'. UTF-8 is always available in Java, so in practice
	 * the catch does not run.
	 */
	private String getProjectId(File f) {
		String projectId = null;
		try {
			projectId = ProjectIDCreate.getProjectID() + "/"
					+ URLEncoder.encode(f.getName(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return projectId;
	}

	private void checkKdanCloudStateAndStartUpload() {

		String mProjectSize = String.valueOf(projectSize);
		String mSourceGroup = "app_file";

		PostStartUploadMissionBuilder request = new PostStartUploadMissionBuilder(
				accessToken, projectId, mProjectSize, mSourceGroup);
		final int sCode = request.getSuccessHttpCode();

		ApiRequester.request(request, new DoNextCallback() {

			@Override
			public void doAfterTaskFinish(Object result) {
				// A null result ends the chain without a toast.
				if (result != null) {
					PostStartUploadMissionData data = (PostStartUploadMissionData) result;
					if (data.getApiStatus() == sCode) {
						missionId = Integer.parseInt(data.getMissionId());
						// The storage key is the user folder followed by the project id, so the
						// encoded file name ends the key.
						String projectKey = userFolderName + "/" + projectId;
						NetworkUtil.uploadFile(mTransferManager, false, file,
								projectKey, handler, UPDATE_PROJECT_AND_REFRESH_PROGRESS);
					} else {
						Toast.makeText(context, R.string.error,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Runs once the transfer reports "100". On success it shows a toast and, if the index file
	 * exists, reads it, passes the content and the note through Cofig.JsonTolist, and writes the
	 * resulting list back as JSON.
	 */
	private void CompleteUploadMissionAndRefreshFileInfo() {
		String mMissionId = String.valueOf(missionId);
		PutCompleteUploadMissionBuilder request = new PutCompleteUploadMissionBuilder(
				accessToken, mMissionId);
		final int sCode = request.getSuccessHttpCode();

		ApiRequester.request(request, new DoNextCallback() {

			@Override
			public void doAfterTaskFinish(Object result) {
				if (result != null) {
					PutCompleteUploadMissionData data = (PutCompleteUploadMissionData) result;
					if (data.getApiStatus() == sCode) {

						Toast.makeText(context, R.string.upload_success,
								Toast.LENGTH_LONG).show();
						//更新文件信息
						if (new File(Cofig.FileInfo).exists()) {
							FileUtils fileUtils = new FileUtils();
							String filecontent = fileUtils.readStringFromSd(Cofig.FileInfo);
							ArrayList<KMNote> notes = Cofig.JsonTolist(filecontent, note);
							fileUtils.write2SDFromString(Cofig.FileInfo, Cofig.listToJson(notes).toString());
						}

					} else {
						Toast.makeText(context, R.string.upload_failed,
								Toast.LENGTH_LONG).show();
					}
				}

			}

		});

	}

	private Handler handler = new Handler() {
		private String result;

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 更新进度条
			case UPDATE_PROJECT_AND_REFRESH_PROGRESS:
				HashMap<String, String> resultMap = (HashMap<String, String>) msg.obj;
				result = resultMap.get("result").toString();
				long progress = Long.parseLong(resultMap.get("progress").toString());
				// Percentage of bytes sent; for example, 300 of 1200 bytes gives 25, which fits
				// the dialog's maximum of 100.
				int mProgress = (int) (progress * 100 / projectSize);
				mDialog.setProgress(mProgress);

				// The dialog is dismissed and the handle cleared before completion, so Cancel can
				// no longer abort a finished transfer.
				if (result.equals("100")) {
					mDialog.dismiss();
					mUpload = null;
					CompleteUploadMissionAndRefreshFileInfo();
				}
				break;
			case 6:
				mUpload = (Upload) msg.obj;
				break;
			// 超时
			case -1007:
				Toast.makeText(context, R.string.time_out, Toast.LENGTH_SHORT)
						.show();
				break;
			// 重试
			case 7:
				Toast.makeText(context, R.string.try_again, Toast.LENGTH_LONG)
						.show();
				break;

			case -1002:
				Toast.makeText(context, R.string.error_1002, Toast.LENGTH_SHORT)
						.show();
				break;

			case -1003:
				Toast.makeText(context, R.string.error_1003, Toast.LENGTH_SHORT)
						.show();
				break;

			}

		}

	};

}
