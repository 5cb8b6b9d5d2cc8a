package com.briribex.cloud.apirequester.responses.anizone;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a video's attached-file upload: only its HTTP code is read.
 */
public class PutVideoAttachedFileData extends BaseKdanData {
}
