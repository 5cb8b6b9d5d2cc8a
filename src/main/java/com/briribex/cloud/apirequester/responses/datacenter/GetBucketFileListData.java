package com.briribex.cloud.apirequester.responses.datacenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a file list request: only its HTTP code is read.
 */
public class GetBucketFileListData extends BaseKdanData {
}
