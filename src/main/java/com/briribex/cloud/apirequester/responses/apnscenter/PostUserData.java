package com.briribex.cloud.apirequester.responses.apnscenter;

import com.briribex.cloud.apirequester.responses.BaseKdanData;

/**
 * The answer to a device registration at the push centre: only its HTTP code is read.
 */
public class PostUserData extends BaseKdanData {
}
