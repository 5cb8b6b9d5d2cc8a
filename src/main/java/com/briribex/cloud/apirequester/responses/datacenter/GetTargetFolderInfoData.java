package com.briribex.cloud.apirequester.responses.datacenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a folder info request: only its HTTP code is read.
 */
public class GetTargetFolderInfoData extends BaseKdanData {
}
