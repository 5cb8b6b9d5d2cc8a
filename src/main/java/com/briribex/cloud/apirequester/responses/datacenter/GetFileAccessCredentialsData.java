package com.briribex.cloud.apirequester.responses.datacenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a file access credentials request: only its HTTP code is read.
 */
public class GetFileAccessCredentialsData extends BaseKdanData {
}
