package com.briribex.cloud.apirequester.responses.membercenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a third-party sign-in token: only its HTTP code is read.
 */
public class PostOmniAuthData extends BaseKdanData {
}
