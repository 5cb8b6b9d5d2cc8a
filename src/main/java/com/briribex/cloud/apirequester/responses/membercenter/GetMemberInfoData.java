package com.briribex.cloud.apirequester.responses.membercenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a member info request of the older form: only its HTTP code is read
 * (NewGetMemberInfoData reads the member).
 */
public class GetMemberInfoData extends BaseKdanData {
}
