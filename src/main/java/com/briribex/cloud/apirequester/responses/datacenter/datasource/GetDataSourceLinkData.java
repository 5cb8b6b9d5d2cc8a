package com.briribex.cloud.apirequester.responses.datacenter.datasource;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a data source link request: only its HTTP code is read.
 */
public class GetDataSourceLinkData extends BaseKdanData {
}
