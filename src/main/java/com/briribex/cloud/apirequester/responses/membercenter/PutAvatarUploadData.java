package com.briribex.cloud.apirequester.responses.membercenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to an avatar upload to its upload link: only its HTTP code is read.
 */
public class PutAvatarUploadData extends BaseKdanData {
}
