/*
 * Exercises the data centre's file, share-link and user services through DataCenterV3Holder on one
 * registered account. The test puts a cloud file and its key-file object straight into the
 * StubServer, then lists, links and deletes it with the same bearer token, checking each answer
 * against the server's maps. Used storage is checked on the user object, which learns it only
 * through an asynchronous user-data request.
 */
package com.briribex.cloud;

import static com.briribex.cloud.CloudServerRule.await;
import static com.briribex.cloud.CloudServerRule.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.briribex.cloud.retrofit.datacenter.v3.DataCenterV3Holder;
import com.briribex.cloud.retrofit.datacenter.v3.file.data.MutiFileInfoData;
import com.briribex.cloud.retrofit.datacenter.v3.share.body.CreateShareLinkBody;
import com.briribex.cloud.retrofit.datacenter.v3.user.data.UserCredentialData;
import com.briribex.cloud.screen.model.KdanCloudUser;
import com.briribex.cloud.screen.signup.SignUpViewModel;
import com.briribex.util.event.EventManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/**
 * The data centre's cloud-note calls, made as the cloud note list and DataSyncService make them
 * (file list, share link, delete, credentials), with the member's storage figures.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFilesTest {
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private static final String EMAIL = "ann@mail.example";

    @Test
    public void cloudNotes_listShareLinkAndDelete() throws Exception {
        KdanCloudUser user = cloud.newUser();
        SignUpViewModel signUp = new SignUpViewModel(cloud.context, user, new EventManager<>());
        List<SignUpViewModel.RegisterResponse> events = record(signUp.getEventLiveData());
        signUp.onClickSubmitBtn("Ann", EMAIL, "secret123");
        await(events, e -> e instanceof SignUpViewModel.RegisterResponse.OnRegisterSuc);
        // The file key is the user's folder hash plus "/project-1/", as the check at the end of
        // this block shows, so appending "noteledge.xml" places the key file inside that folder.
        StubServer.CloudFile file = cloud.server.addFile(EMAIL, "project-1", "Trip.nl", 2);
        // The 300-byte object is what the listing reports as the file size and the user object as
        // used storage.
        cloud.server.objects.put(StubServer.BUCKET + "/" + file.key + "noteledge.xml", new byte[300]);
        String bearer = "Bearer " + user.getAccessToken();
        DataCenterV3Holder holder = new DataCenterV3Holder();

        // The state filter is "active", so the same query after deletion returns an empty list.
        MutiFileInfoData list = holder.getFileService()
                .getFileInfo(bearer, "app_file", "active", null, "noteledge", "nl_series").blockingFirst();
        assertEquals(1, list.getData().size());
        MutiFileInfoData.File cloudFile = list.getData().get(0);
        assertEquals("project-1", cloudFile.getProjectId());
        assertEquals(2.0, cloudFile.getVersion(), 0);
        assertEquals(300, cloudFile.getSize());
        assertNotNull(cloudFile.getThumbnailUrl().get("cover"));
        // The request runs asynchronously, so the loop polls up to 500 × 10 ms, about 5 s, for the
        // storage figure to arrive.
        user.requestUserDataAsync();
        for (int i = 0; i < 500 && user.getUsedCloudStorage() != 300; i++) Thread.sleep(10);
        assertEquals(300, user.getUsedCloudStorage());
        assertEquals(file.key, user.getUserInfoData().getData().getFolderNameHash() + "/project-1/");

        // A share link takes the file id as an int; the server stores the link it made under that
        // same id.
        String link = holder.getShareLinkService()
                .createShareLink(bearer, "application/json", new CreateShareLinkBody((int) cloudFile.getId()))
                .blockingFirst().getData().getLinkUrl();
        assertEquals(cloud.server.shareLinks.get((int) cloudFile.getId()), link);

        MutiFileInfoData deleted = holder.getFileService()
                .deleteFile(bearer, new int[]{(int) cloudFile.getId()}, "app_file").blockingFirst();
        assertEquals("deleted", deleted.getData().get(0).getState());
        assertTrue(holder.getFileService()
                .getFileInfo(bearer, "app_file", "active", null, "noteledge", "nl_series").blockingFirst().getData().isEmpty());
        // Deleting the file also removed its stored object from the server.
        assertTrue(cloud.server.objects.isEmpty());

        // Only non-empty keys are checked; CloudSyncTest uses the same call to build its S3
        // client.
        UserCredentialData.Data.Credentials credentials =
                holder.getUserService().getUserCredential(bearer).blockingFirst().getData().getCredentials();
        assertFalse(credentials.getAccessKeyId().isEmpty());
        assertFalse(credentials.getSessionToken().isEmpty());
    }
}
