/*
 * Runs sign-in and member-info requests against the stub server, blocking on each Rx stream's
 * first item. It feeds the answers into an account store and checks that store's getters. A wrong
 * password is checked last.
 */
package com.briribex.cloud.model;

import static org.junit.Assert.assertEquals;

import com.briribex.cloud.CloudServerRule;
import com.briribex.cloud.apirequester.responses.membercenter.NewGetMemberInfoData;
import com.briribex.cloud.apirequester.responses.membercenter.PostMemberSignInData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The old request engine as the old account screens use it: NetworkRequestHelper's requests sent
 * by RxRequest to the member centre, their answers kept by AccountInfoSharePreHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestHelperTest {
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private static final String EMAIL = "ann@mail.example";

    @Test
    public void signInThenMemberInfo_fillTheAccount_aWrongPasswordIsRefused() {
        StubServer.Member member = new StubServer.Member();
        member.email = EMAIL;
        member.name = "Ann";
        member.password = "secret123";
        // The avatar URL points at the stub server and must come back unchanged as the 100 px icon
        // URL.
        member.avatarUrl = cloud.server.url() + "member/icons/2.png";
        cloud.server.members.put(EMAIL, member);
        NetworkRequestHelper helper = new NetworkRequestHelper(cloud.context, "offline");
        // The account starts with old values that the sign-in data must overwrite.
        AccountInfoSharePreHandler account = new AccountInfoSharePreHandler(cloud.context, "oldToken", "oldMember", "oldUser", "oldService");

        // blockingFirst waits on this thread for the stream's first item, so no looper idling is
        // needed.
        PostMemberSignInData signIn = (PostMemberSignInData) helper.createMemberSignInRequest(EMAIL, "secret123").blockingFirst();
        assertEquals(200, signIn.getApiStatus());
        account.setMemberSignInData(signIn);
        assertEquals(EMAIL, account.getEmail());

        // The token comes from the stored sign-in answer, so this step only works after
        // setMemberSignInData.
        NewGetMemberInfoData info = helper.createGetMemberInfoRequest(account.getAccessToken()).blockingFirst();
        account.setMemberInfoData(info);
        assertEquals("Ann", account.getDisplayName());
        assertEquals(member.avatarUrl, account.getIcon100pxUrl());

        PostMemberSignInData refused = (PostMemberSignInData) helper.createMemberSignInRequest(EMAIL, "wrong").blockingFirst();
        // A refused sign-in still arrives as data with status 403 and the server's message, not as
        // a stream error.
        assertEquals(403, refused.getApiStatus());
        assertEquals("wrong e-mail or password", refused.getApiMessage());
    }
}
