/*
 * Uploads one KMObject's file to the cloud, fetches a share link for it, and reports back to the
 * caller through a shared CountDownLatch. The constructor reads the token and folder name from the
 * "info" preferences and starts an upload mission. The mission callback starts the file transfer.
 * From then on the Handler drives each step by message code: 5 for progress, 8 for the mission-end
 * reply and 7 for the share-link reply. Progress is written to the UploadTaskItem, and the held
 * Upload lets cancelUpload abort the transfer part-way through.
 */
package com.briribex.android.noteledge.controller.exportpdf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMAudio;
import com.briribex.android.noteledge.model.KMObject;
import com.briribex.android.noteledge.model.KMVideo;
import com.briribex.android.noteledge.utils.utilities.NetworkUtil;
import com.briribex.cloud.apirequester.ApiRequester;
import com.briribex.cloud.apirequester.DoNextCallback;
import com.briribex.cloud.apirequester.requestbuilders.datacenter.PostStartUploadMissionBuilder;
import com.briribex.cloud.apirequester.responses.datacenter.PostStartUploadMissionData;
import com.briribex.cloud.tool.HttpTool;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

// 上传pdf+audio+video
public class GetKdanCloudShowlink {
	private static final String TAG = GetKdanCloudShowlink.class.getSimpleName();
	private Context context;

	private TransferManager mTransferManager;
	private String accessToken;
	private String userFolderName;
	private KMObject object;
	private UploadTaskItem taskItem;
	/**
	 * Byte length of the file, read once in the constructor; it is the denominator of every
	 * progress percentage.
	 */
	private Long projectSize;
	/**
	 * Set by a what = 6 message and cleared when progress reports "100", so it is non-null only
	 * while a transfer can still be aborted.
	 */
	private Upload mUpload;
	/**
	 * Owned by the caller, who can wait on it; this class only counts it down.
	 */
	private CountDownLatch taskCompleteCount;

	public Upload getUpload() {
		return mUpload;
	}

	/**
	 * Starts the whole chain right away: start mission, upload the file, complete the mission,
	 * then fetch the share link. The latch is counted down once a KMAudio or KMVideo gets its
	 * link, when a step fails, or when cancelUpload aborts a held upload.
	 */
	public GetKdanCloudShowlink(Context context, TransferManager transferManager, KMObject object,
			UploadTaskItem taskItem, CountDownLatch taskCompleteCount) {
		this.context = context;
		this.mTransferManager = transferManager;
		this.object = object;
		this.taskItem = taskItem;
		this.taskCompleteCount = taskCompleteCount;

		// 获取access_token,user_folder_name
		SharedPreferences spf = context.getSharedPreferences("info", Context.MODE_PRIVATE);
		// Either value is null when its preference is missing, and it is passed on unchanged to
		// the requests below.
		accessToken = spf.getString("access_token", null);
		userFolderName = spf.getString("user_folder_name", null);

		// 获取要上传对象的大小
		File file = new File(object.getFullPath());
		projectSize = file.length();

		// The chain starts from the constructor, so every field above must be set before this
		// call.
		checkKdanCloudStateAndStartUpload(object);
	}

	// 1、检测云端状态及开启一个上传任务
	private void checkKdanCloudStateAndStartUpload(final KMObject object) {
		String mProjectName = object.getName();
		String mProjectSize = String.valueOf(projectSize);
		String mSourceGroup = "data_source";

		PostStartUploadMissionBuilder request = new PostStartUploadMissionBuilder(accessToken, mProjectName,
				mProjectSize, mSourceGroup);
		final int sCode = request.getSuccessHttpCode();

		ApiRequester.request(request, new DoNextCallback() {

			@Override
			public void doAfterTaskFinish(Object result) {
				// A null result or a non-success status shows at most a toast and counts the latch
				// down.
				if (result != null) {
					PostStartUploadMissionData data = (PostStartUploadMissionData) result;
					if (data.getApiStatus() == sCode) {
						// The mission id is kept on the object itself because the mission-end
						// request in the handler reads it back from there.
						object.mission_id = Integer.parseInt(data.getMissionId());
						// Key example: folder "u42" and name "a.mp3" give "pdf_source/u42/a.mp3".
						String objectKey = "pdf_source/" + userFolderName + "/" + object.getName();
						// progress messages are delivered with what = 5
						NetworkUtil.uploadFile(mTransferManager, true, new File(object.getFullPath()), objectKey,
								handler, 5);
					} else {
						Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
						taskCompleteCount.countDown();
					}
				} else {
					taskCompleteCount.countDown();
				}
			}
		});
	}

	// 2、完成上传任务
	// 3、获取链接
	private Handler handler = new Handler() {
		// Holds the last "result" string and is shared by the progress, mission-end and share-link
		// cases.
		private String result;

		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// 超时
			case -1007:
				Toast.makeText(context, R.string.time_out, Toast.LENGTH_SHORT).show();
				break;

			// 上传进度
			case 5:
				HashMap<String, String> resultMap = (HashMap<String, String>) msg.obj;
				result = resultMap.get("result").toString();
				long progress = Long.parseLong(resultMap.get("progress").toString());

				// Example: 512 bytes sent of a 2048-byte file gives 512 * 100 / 2048 = 25.
				int mProgress = (int) (progress * 100 / projectSize);
				Log.v("maorong:GetKdanCloudShowlink", "进度：" + mProgress);
				taskItem.setProgress(mProgress);

				// A result of "100" marks the transfer finished, which ends the upload step and
				// sends the mission-end PUT.
				if (result.equals("100")) {
					// Clearing the handle first turns a later cancelUpload into a no-op, so it can
					// no longer abort a finished transfer or count the latch down for it.
					mUpload = null;

					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("id", object.mission_id);
					params.put("source_group", "pdf_source");
					params.put("access_token", accessToken);
					params.put("project_name", object.getName());
					params.put("upload_as", "data_source");

					// The mission id fills the placeholder in the mission-end URL, and the reply
					// returns to this same handler as what = 8.
					Request request = HttpTool.getOkHttpRequest(
							String.format(NetworkUtil.SOURSE_MISSIONS_END, object.mission_id), null, params, "put");

					HttpTool.request(context, handler, request, 8, null);
				}
				break;

			// 获取链接的结果
			case 7:
				result = ((HashMap<String, String>) msg.obj).get("result");
				Log.v("maorong:GetKdanCloudShowlink", "result=" + result);
				try {
					JSONObject json = new JSONObject(result);
					int status = json.getInt("status");
					// Only status 200 stores the link; other statuses and JSON errors release the
					// latch without a link.
					if (status == 200) {
						String data = json.getString("data");
						Log.v("maorong:GetKdnaCloudShowlink", "获取链接=" + data);
						if (object instanceof KMAudio) {
							KMAudio mAudio = (KMAudio) object;
							mAudio.setShareLink(data);
							taskCompleteCount.countDown();
						} else if (object instanceof KMVideo) {
							KMVideo mVideo = (KMVideo) object;
							Log.d("ToPDF:215UploadAudioVideo", mVideo.getFullPath());
							taskCompleteCount.countDown();
							mVideo.setShareLink(data);
						}

					} else {
						String message = json.getString("message");
						taskCompleteCount.countDown();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					taskCompleteCount.countDown();
				}

				break;

			// 上传任务完成的结果
			case 8:
				// Mission-end reply: only status 200 moves on to the share-link request, and any
				// other status or unparsable JSON releases the latch.
				result = (String) ((HashMap<String, Object>) msg.obj).get("result");
				try {
					JSONObject json = new JSONObject(result);
					int status = json.getInt("status");
					if (status == 200) {
						Request showlinkRequest = HttpTool.getOkHttpRequest(
								String.format(NetworkUtil.FILE_SHOWLINK, accessToken, "777798906", object.getName()),
								null, null, "get");
						// The share-link reply comes back to this handler as what = 7.
						HttpTool.request(context, handler, showlinkRequest, 7, null);
					} else {
						taskCompleteCount.countDown();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					taskCompleteCount.countDown();
				}
				break;

			case 6:
				// Keeps the Upload delivered with what = 6 so that cancelUpload can abort it.
				mUpload = (Upload) msg.obj;
				break;
			case -1001:
				Toast.makeText(context, R.string.error_1001, Toast.LENGTH_SHORT).show();
				break;

			case -1002:
				Toast.makeText(context, R.string.error_1002, Toast.LENGTH_SHORT).show();
				break;

			case -1003:
				Toast.makeText(context, R.string.error_1003, Toast.LENGTH_SHORT).show();
				break;

			default:
				Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
				break;
			}

		}

	};

	/**
	 * Aborts only while a transfer is held; once the "100" progress message has cleared the
	 * handle, this does nothing and the later steps release the latch themselves.
	 */
	public void cancelUpload() {
		if (mUpload != null) {
			mUpload.abort();
			taskCompleteCount.countDown();
		}
	}
}
