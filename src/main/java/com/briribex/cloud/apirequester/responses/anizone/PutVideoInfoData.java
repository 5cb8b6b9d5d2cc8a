package com.briribex.cloud.apirequester.responses.anizone;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a video's info update: only its HTTP code is read.
 */
public class PutVideoInfoData extends BaseKdanData {
}
