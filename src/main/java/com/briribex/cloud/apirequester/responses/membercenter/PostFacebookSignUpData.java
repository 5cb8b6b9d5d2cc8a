package com.briribex.cloud.apirequester.responses.membercenter;

/**
 * A member made for a Facebook account, signed in: what an e-mail sign-in answers (the member's
 * tokens and name).
 */
public class PostFacebookSignUpData extends PostMemberSignInData {
}
