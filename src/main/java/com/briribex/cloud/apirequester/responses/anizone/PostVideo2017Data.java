package com.briribex.cloud.apirequester.responses.anizone;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a video upload with its metadata: only its HTTP code is read (413: the video is too large).
 */
public class PostVideo2017Data extends BaseKdanData {
}
