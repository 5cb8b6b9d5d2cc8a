package com.briribex.cloud.apirequester.responses.datacenter.ad;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a project version's removal: only its HTTP code is read.
 */
public class DeleteTargetProjectVersionData extends BaseKdanData {
}
