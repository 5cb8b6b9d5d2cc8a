package com.briribex.cloud.apirequester.responses.membercenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a default avatar choice: only its HTTP code is read.
 */
public class PutSetDefaultIconData extends BaseKdanData {
}
