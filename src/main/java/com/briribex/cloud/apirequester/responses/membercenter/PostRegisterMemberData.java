package com.briribex.cloud.apirequester.responses.membercenter;

/**
 * A newly registered member, signed in: the same answer as an e-mail sign-in (the member's tokens,
 * name, e-mail and whether it is confirmed).
 */
public class PostRegisterMemberData extends PostMemberSignInData {
}
