package com.briribex.cloud.apirequester.responses.datacenter.pdf;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a file move in the object store: only its HTTP code is read (202: accepted).
 */
public class PutMoveS3FileData extends BaseKdanData {
}
