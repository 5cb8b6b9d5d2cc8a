package com.briribex.cloud.apirequester.responses.datacenter.datasource;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a data source info request: only its HTTP code is read.
 */
public class GetDataSourceInfoData extends BaseKdanData {
}
