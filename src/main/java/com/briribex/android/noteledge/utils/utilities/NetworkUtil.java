/*
 * Checks network connectivity, holds request URL templates, and runs S3 uploads and downloads. The
 * URL templates are format strings whose %s slots the caller fills. Transfers run on HttpTool's
 * pool through a TransferManager, and results go back to the caller through a Handler. Progress
 * messages use the caller's backId and carry a HashMap with "result", "progress" and, on failure,
 * "path". After the listener is attached, the transfer handle is also posted, as a message with a
 * fixed what value.
 */
package com.briribex.android.noteledge.utils.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transfermanager.Download;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.briribex.cloud.tool.HttpTool;

import java.io.File;
import java.util.HashMap;

/**
 * NetworkUtil 查看网络是否连通
 */
public class NetworkUtil {
	
	/**
	 *获取档案源凭证API
	 */
	public static String SOURSE_GET_CREDENTIALS = HttpTool.HOST+"/data_source_access_credentials?access_token=%s&app_id=%s&source_group=pdf_source";
	/**
	 *获取档案清单API
	 */
	public static String FILE_LIST = HttpTool.HOST+"/app_files/list?access_token=%s&app_id=YOUR_APP_ID&project_type=all";
	/**
	 *完成档案源API
	 */
	public static String SOURSE_MISSIONS_END=HttpTool.HOST+"/missions/finish_mission_data_source/%s";
	/**
	 *档案预览
	 */
	public static String FILE_SHOWLINK=HttpTool.HOST+"/data_sources/download?source_group=pdf_source&access_token=%s&app_id=%s&project_id=%s";
	
	/**
	 * The two store constants differ only in the bundle id they ask for; only the free one is
	 * requested in this file.
	 */
	public static String FREE_CREATIVE_STORE = "https://iap-center.example/api/v4/items?bundle_id=com.briribex.android.noteledgelite&platform=Android";
	public static String FULL_CREATIVE_STORE = "https://iap-center.example/api/v4/items?bundle_id=com.briribex.android.noteledge&platform=Android";

	/**
	 * 查看网络是否连通
	 *
	 * @param context
	 * @return 返回true  已连接,返回false 网络没有连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which yields false.
		return info != null && info.isConnected();
	}


		/**
         * 上传单个文件
         * @param mTransferManager
         * @param file
         * @param projectPath
         * @param handler
         * @param backId
         */

        public static void uploadFile(final TransferManager mTransferManager, final boolean isMov,
                                      final File file, final String projectPath, final Handler handler,
                                      final int backId) {
            // The work runs on HttpTool's pool, so the caller is not blocked; every outcome
            // reaches the caller only through the handler.
            HttpTool.execInPool(new Runnable() {

                @Override
                public void run() {
                    // 用TransferManager实例上传文件
                    PutObjectRequest putObjectRequest=null;
                    // isMov chooses the bucket; in both cases projectPath is the object key and
                    // the local file is the body.
                    if(isMov){
                     // 传音视频
                       Log.v("devlog:HttpTool","上传 音视频"+projectPath);
                        Log.v("devlog:HttpTool","上传 音视频"+file.getAbsolutePath());
                        putObjectRequest = new PutObjectRequest(
                                "app-data-source",
                                projectPath,
                                file);}else{
                        Log.v("devlog:HttpTool","上传档案文件"+projectPath);
                        // 传档
                        putObjectRequest = new PutObjectRequest(
                                "cloud-demo",
                                projectPath,
                                file);
                    }

                    // TransferManager starts the upload asynchronously and returns a handle;
                    // progress arrives through the listener attached next.
                    Upload upload = mTransferManager.upload(putObjectRequest);
                    //给传输管理、异步上传加入进度监听
                    upload.addProgressListener(new ProgressListener() {
                        // Per-upload listener state: start is the time of the last progress
                        // message sent, end is the time of the current event, and sun is the
                        // running byte total.
                        private long start=0;
                        private long end=0;
                        private long sun=0;

                        @Override
                        public void progressChanged(ProgressEvent arg0) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            switch (arg0.getEventCode()) {
                                // The branch the code logs as completion sends result 100 with the
                                // accumulated byte total under the caller's backId.
                                case 4:
                                    Log.v("devlog:HttpTool", "上传完成"+projectPath);
                                    map.put("result", 100);
                                    map.put("progress", sun);
                                    handler.sendMessage(handler.obtainMessage(backId,map));
                                    break;

                                // The failure branch reports result 0 with zero progress and adds
                                // the local file's absolute path, so the receiver can tell which
                                // file failed.
                                case 8:
                                    Log.v("devlog:HttpTool", "上传失败"+projectPath);
                                    map.put("result", 0);
                                    map.put("progress", 0);
                                    map.put("path", file.getAbsolutePath());
                                    handler.sendMessage(handler.obtainMessage(backId, map));
                                    break;

                                // This code resets the running total and sends an empty message 7,
                                // which does not use the caller's backId.
                                case 32:
                                    sun=0;
                                    handler.sendEmptyMessage(7);
                                    break;

                                default:
                                	  // start is set on the first progress event, so that event
                                	  // never sends a message, because end minus start is close to
                                	  // zero.
                                	  if(start == 0){
                                		  start = System.currentTimeMillis();
                                	  }
                                    long len=0;

                                    // Each event's byte count is treated as an increment and added
                                    // to the running total.
                                    len = arg0.getBytesTransferred();
                                    end = System.currentTimeMillis();

                                    sun +=len;
                                        System.out.println("ProgressListener.len:" + len + "----file.length()"
                                            + file.length() + (end-start>500));

	                                    // This throttles messages to about one per 500 ms. For
	                                    // example, with start set at 1000 ms, an event at 1400 ms
	                                    // sends nothing, and one at 1600 ms sends result 50 and
	                                    // moves start to 1600.
	                                    if (end - start > 500) {
	                                        start = end;
	                                        map.put("result", 50);
	                                        map.put("progress", sun);
	                                        handler.sendMessage(handler.obtainMessage(backId, map));
	                                    }
	                                    break;
                            }
                            System.out.println(projectPath+"上传状态arg0.getEventCode()=" + arg0.getEventCode());

                        }
                    });
                    // Message 6 hands the Upload handle to the caller after the listener has been
                    // attached.
                    handler.sendMessage(handler.obtainMessage(6,upload));

                }
            });

        }


	/**
	 * 下载，根据存的档案信息表下载
	 *
	 * @param mTransferManager
	 * @param file
	 * @param amazonPath
     * @param backId
     */
	public static void downloadFile(final TransferManager mTransferManager, final File file,
									final String amazonPath, final Handler handler,
									final int backId) {
		HttpTool.execInPool(new Runnable() {
			
			@Override
			public void run() {
				try{
                Log.v("devlog:HttpTool","开始下载amazonPath="+amazonPath);

					// Downloads always come from a single fixed bucket, with amazonPath as the
					// key, and are written into the given local file.
					GetObjectRequest getObjectRequest = new GetObjectRequest("cloud-demo", amazonPath);
					Download download = mTransferManager.download(getObjectRequest,file);
					download.addProgressListener(new ProgressListener() {
						private long start=0;
						private long end=0;
						private long sun=0;

						@Override
						public void progressChanged(ProgressEvent arg0) {
							System.out.println("下载状态arg0.getEventCode()=" + arg0.getEventCode());
							HashMap<String, Object> map = new HashMap<String, Object>();
							// The event codes map the same way as in the upload: completion sends
							// 100, failure sends 0 with the path, and code 32 resets the total,
							// here without sending any message.
							switch (arg0.getEventCode()) {
								case 4:
                                    Log.v("devlog:HttpTool", "下载成功"+amazonPath);
                                    map.put("result", 100);
                                    map.put("progress", sun);
                                    handler.sendMessage(handler.obtainMessage(backId, map));

                                    break;
                                case 8:
                                    Log.v("devlog:HttpTool", "下载失败"+amazonPath);
                                    map.put("result", 0);
                                    map.put("progress", 0);
                                    map.put("path", file.getAbsolutePath());
                                    handler.sendMessage(handler.obtainMessage(backId, map));
                                    break;
                                case 32:
                                    sun=0;

                                    break;

                                // Unlike the upload, every progress event sends a result-50
                                // message with the running total, with no 500 ms throttle.
                                default:
                                    if(start == 0){
                                        start = System.currentTimeMillis();
                                    }
                                    long len = arg0.getBytesTransferred();
                                    end = System.currentTimeMillis();
                                    sun +=len;
                                    map.put("result", 50);
                                    map.put("progress", sun);
                                    handler.sendMessage(handler.obtainMessage(backId,map));
                                    break;
                            }
                        }
                    });
					// Message 7 hands the Download handle to the caller once the listener is
					// attached.
					handler.sendMessage(handler.obtainMessage(7,download));
                    
                }catch(Exception e){
                    // Any exception while setting up the download is reported as an empty message
                    // -1008, with no backId or path.
                    Log.v("devlog:HttpTool", "下载异常");
                    handler.sendEmptyMessage(-1008);
                    e.printStackTrace();
                }
			}
		});
		
	}

	public static void getCreativeStore(Handler handler, Context context) {
		// Always requests the free-edition store list, as a GET through HttpTool, with 1 as the
		// request id passed to the handler-based call.
		HttpTool.request(context, handler, HttpTool.getOkHttpRequest(FREE_CREATIVE_STORE,null,null,"get"), 1,null);
	}


	public static boolean checkConn(Context context) {
		//检查有么有网络
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Stricter than isNetworkAvailable: all four flags on the active network must hold, and a
		// missing network returns false.
		if (info != null && info.isConnected() && info.isAvailable()
				&& info.isConnectedOrConnecting()) {
			return true;
		}
		return false;

	}

}
