/*
 * Sends requests through ApiRequester to the stub cloud server and checks the parsed answers. The
 * send helper waits for the main-thread callback by polling and idling the main looper. It also
 * turns a null answer into a marker, so a null answer can be told apart from no answer yet.
 */
package com.briribex.cloud.apirequester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.briribex.cloud.CloudServerRule;
import com.briribex.cloud.apirequester.requestbuilders.BaseKdanRequestBuilder;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.PostForgotPasswordBuilder;
import com.briribex.cloud.apirequester.requestbuilders.membercenter.PostUpdateMemberInfoBuilder;
import com.briribex.cloud.apirequester.responses.membercenter.PostForgotPasswordData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The old request engine as the password-reset dialog and the account screens use it: a builder's
 * request to the cloud server, its answer read into the builder's data on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequesterTest {
    /**
     * The rule gives each test its stub server, whose members and sent reset mails the tests set
     * and read.
     */
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private static final String EMAIL = "ann@mail.example";

    @Test
    public void forgotPasswordSendsTheResetMailAndReadsKnownErrors() throws Exception {
        StubServer.Member member = new StubServer.Member();
        member.email = EMAIL;
        member.password = "secret123";
        cloud.server.members.put(EMAIL, member);

        PostForgotPasswordBuilder builder = new PostForgotPasswordBuilder(EMAIL);
        PostForgotPasswordData data = (PostForgotPasswordData) send(builder);
        assertEquals(builder.getSuccessHttpCode(), data.getApiStatus());
        // The stub server records each reset mail's address, so one entry proves exactly one mail
        // went out.
        assertEquals(List.of(EMAIL), cloud.server.resetMails);

        // 404 is one of the builder's known errors: its data comes back with that status.
        data = (PostForgotPasswordData) send(new PostForgotPasswordBuilder("nobody@mail.example"));
        assertEquals(404, data.getApiStatus());
        // Still one mail: the unknown address got none.
        assertEquals(1, cloud.server.resetMails.size());
    }

    @Test
    public void anAnswerOutsideTheBuildersCodesGivesNull() throws Exception {
        // A token the server does not know is refused with 401, which this builder does not list.
        assertNull(send(new PostUpdateMemberInfoBuilder("no-such-token", "Ann", null)));
    }

    private static Object send(BaseKdanRequestBuilder builder) throws InterruptedException {
        List<Object> answers = new ArrayList<>();
        ApiRequester.request(builder, answer -> {
            // Checks that the answer is delivered on the main thread.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            // A null answer is stored as the string "null", so an empty list still means no answer
            // has come yet.
            answers.add(answer == null ? "null" : answer);
        });
        // Polls up to 1000 times 10 ms, about 10 seconds, idling the main looper each round so the
        // posted callback can run.
        for (int i = 0; i < 1000 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one callback; the marker is mapped back to null below.
        assertEquals(1, answers.size());
        return "null".equals(answers.get(0)) ? null : answers.get(0);
    }
}
