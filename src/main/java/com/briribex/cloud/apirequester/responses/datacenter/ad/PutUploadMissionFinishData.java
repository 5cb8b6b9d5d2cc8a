package com.briribex.cloud.apirequester.responses.datacenter.ad;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to an upload mission's finish: only its HTTP code is read.
 */
public class PutUploadMissionFinishData extends BaseKdanData {
}
