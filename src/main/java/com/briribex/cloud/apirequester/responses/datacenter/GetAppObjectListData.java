package com.briribex.cloud.apirequester.responses.datacenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a project's object list request: only its HTTP code is read.
 */
public class GetAppObjectListData extends BaseKdanData {
}
