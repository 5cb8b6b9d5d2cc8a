package com.briribex.cloud.apirequester.responses.datacenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a download link request: only its HTTP code is read.
 */
public class GetDownloadLinkData extends BaseKdanData {
}
