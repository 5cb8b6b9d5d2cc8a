package com.briribex.cloud.apirequester.responses.membercenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a confirmation mail request: only its HTTP code tells whether it was sent.
 */
public class PostSendConfirmationData extends BaseKdanData {
}
