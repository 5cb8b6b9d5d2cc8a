package com.briribex.cloud.apirequester.responses.datacenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a share link list request: only its HTTP code is read.
 */
public class GetShareLinksListData extends BaseKdanData {
}
