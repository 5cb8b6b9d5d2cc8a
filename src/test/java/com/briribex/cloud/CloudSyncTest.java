/*
 * Uploads and downloads note folders through PartialUploadModel and PartialDownloadModel against
 * the StubServer. Before each test an account is registered, and its folder hash and temporary S3
 * credentials are fetched from the data centre. Both models are then started with that S3 client,
 * the folder, a shared thread pool and the holder. The Host plays the app's side: it keeps notes
 * under a temporary folder, answers the models' callbacks and turns their outcomes into strings on
 * a queue. start returns 0 once the job is accepted, and the real result is read afterwards with
 * next.
 */
package com.briribex.cloud;

import static com.briribex.cloud.CloudServerRule.await;
import static com.briribex.cloud.CloudServerRule.record;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.briribex.cloud.retrofit.datacenter.v3.DataCenterV3Holder;
import com.briribex.cloud.retrofit.datacenter.v3.file.data.MutiFileInfoData;
import com.briribex.cloud.retrofit.datacenter.v3.user.data.UserCredentialData;
import com.briribex.cloud.s3.PartialDownloadModel;
import com.briribex.cloud.s3.PartialUploadModel;
import com.briribex.cloud.screen.model.KdanCloudUser;
import com.briribex.cloud.screen.signup.SignUpViewModel;
import com.briribex.util.event.EventManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Cloud sync of a note's folder through the S3 models as DataSyncService drives them: credentials
 * and the user folder from the data centre, the S3 client it makes, and a host that keeps the
 * notes (its key file lists each file with its MD5).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    @Rule
    public CloudServerRule cloud = new CloudServerRule();
    @Rule
    public TemporaryFolder folders = new TemporaryFolder();

    private static final String EMAIL = "ann@mail.example";
    /**
     * Static, so the same three worker threads serve every test in the class.
     */
    private static final ExecutorService pool = Executors.newFixedThreadPool(3);

    private KdanCloudUser user;
    private DataCenterV3Holder holder;
    private AmazonS3Client s3;
    /**
     * The member's folder hash, which prefixes every object key the models write.
     */
    private String userFolder;

    /** The notes host: its outcomes go to a queue ("finish", "fail <code>"). */
    static class Host implements PartialUploadModel.S3UploadInterface, PartialDownloadModel.S3DownloadInterface {
        /**
         * Notes live under projects; a download is built under downloads and renamed into projects
         * at the end, as the last test shows by refusing that rename.
         */
        final File projects;
        final File downloads;
        final String accessToken;
        final BlockingQueue<String> outcomes = new LinkedBlockingQueue<>();
        /**
         * When set, the gate holds any thread reading a key file until it is released, for at most
         * 10 s, which gives the test time to cancel mid-upload.
         */
        CountDownLatch gate;

        Host(File root, String accessToken) {
            projects = new File(root, "projects");
            downloads = new File(root, "downloads");
            this.accessToken = accessToken;
        }

        @Override public void onUploadProgressUpdate(String projectId, int progress) {}
        @Override public void onUploadFail(String projectId, int errorCode) { outcomes.add("fail " + errorCode); }
        @Override public void onUploadFinish(String projectId) { outcomes.add("finish"); }
        @Override public void onDownloadProgressUpdate(String projectId, int progress) {}
        @Override public void onDownloadFail(File tempProjectFile, String projectId, int errorCode) { outcomes.add("fail " + errorCode); }
        @Override public void onDownloadFinish(String projectId) { outcomes.add("finish"); }
        @Override public String getAccessToken() { return accessToken; }
        @Override public File getLocalProjectRoot() { return projects; }
        @Override public File getLocalDownloadRoot() { return downloads; }
        @Override public void convertProjectKeyFiles(File myProjectSource, String myObjectId) {}
        @Override public String getKeyFileName() { return "noteledge.xml"; }
        @Override public boolean updateKeyFile(File tempProjectFile) { return true; }
        @Override public boolean delFile(File file) { return file.delete(); }
        @Override public boolean renameFile(String filePath, String newFilePath) { return new File(filePath).renameTo(new File(newFilePath)); }
        @Override public boolean setSyncFlag(File myProjectFile) { return true; }
        @Override public void removeSyncFlag(File myProjectFile) {}

        @Override
        public HashMap<String, String> getFileToMd5Map(File keyFile) {
            try {
                if (gate != null) gate.await(10, TimeUnit.SECONDS);
                HashMap<String, String> map = new HashMap<>();
                for (String line : Files.readAllLines(keyFile.toPath())) {
                    String[] parts = line.split(" ");
                    if (parts.length == 2) map.put(parts[0], parts[1]);
                }
                return map;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** A note folder: its pages and the key file listing them. */
        File writeNote(String name, String... pages) throws Exception {
            File note = new File(projects, name);
            note.mkdirs();
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < pages.length; i++) {
                File page = new File(note, "page" + i + ".xml");
                Files.write(page.toPath(), pages[i].getBytes());
                // Each line pairs the page name with its MD5, for example "page0.xml" followed by
                // 32 hex digits, which is the format getFileToMd5Map reads back.
                key.append(page.getName()).append(' ').append(md5(page)).append('\n');
            }
            // The key file is written last, once every page exists, under the name getKeyFileName
            // returns.
            Files.write(new File(note, "noteledge.xml").toPath(), key.toString().getBytes());
            return note;
        }

        String next() throws InterruptedException {
            // Waits up to 20 s; returning "none" in place of null makes a missing outcome fail the
            // equality check with a readable value.
            String outcome = outcomes.poll(20, TimeUnit.SECONDS);
            return outcome == null ? "none" : outcome;
        }
    }

    /**
     * The digest is read as a positive 128-bit number and padded to 32 hex digits, so a digest
     * whose first byte is 0x0a keeps its leading "0a".
     */
    static String md5(File file) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))));
    }

    @Before
    public void signUpAndConnect() throws Exception {
        user = cloud.newUser();
        SignUpViewModel signUp = new SignUpViewModel(cloud.context, user, new EventManager<>());
        List<SignUpViewModel.RegisterResponse> events = record(signUp.getEventLiveData());
        signUp.onClickSubmitBtn("Ann", EMAIL, "secret123");
        await(events, e -> e instanceof SignUpViewModel.RegisterResponse.OnRegisterSuc);
        holder = new DataCenterV3Holder();
        String bearer = "Bearer " + user.getAccessToken();
        // The folder hash names the member's folder in the bucket; the object keys checked below
        // start with it.
        userFolder = holder.getUserService().getUserInfo(bearer).blockingFirst().getData().getFolderNameHash();
        UserCredentialData.Data.Credentials credentials = holder.getUserService().getUserCredential(bearer).blockingFirst().getData().getCredentials();
        // Session credentials need the key id, the secret and the session token together, all as
        // issued by the data centre.
        s3 = new AmazonS3Client(new BasicSessionCredentials(credentials.getAccessKeyId(), credentials.getSecretAccessKey(), credentials.getSessionToken()));
        s3.setRegion(Region.getRegion(Regions.US_EAST_1));
    }

    /**
     * Starts uploading the named note as projectId at the given version; the returned code tells
     * only whether the job was accepted, and the other strings are passed as given.
     */
    private int upload(Host host, String name, String projectId, long version) {
        return PartialUploadModel.getInstance(s3, userFolder, pool, holder)
                .startAndGetErrorCode(host, name, projectId, "com.briribex.android.noteledge", version, "1107130", "1", "noteledge", "nl_series");
    }

    @Test
    public void uploadedNote_isListedAndDownloadsIntoAnEmptyFolder() throws Exception {
        Host host = new Host(folders.newFolder(), user.getAccessToken());
        File note = host.writeNote("Trip", "<page>one</page>", "<page>two</page>");

        // 0 means accepted; "finish" then arrives from a pool thread.
        assertEquals(0, upload(host, "Trip", "project-1", 5));
        assertEquals("finish", host.next());

        // Objects are stored under the bucket, the member folder and the project id, one per page.
        assertTrue(cloud.server.objects.containsKey("kdan-cloud/" + userFolder + "/project-1/page1.xml"));
        MutiFileInfoData.File listed = holder.getFileService()
                .getFileInfo("Bearer " + user.getAccessToken(), "app_file", "active", null, "noteledge", "nl_series")
                .blockingFirst().getData().get(0);
        assertEquals("project-1", listed.getProjectId());
        assertEquals("Trip", listed.getProjectName());
        // The listing carries the name and version that were given to the upload.
        assertEquals(5, listed.getVersion().intValue());

        // A second host with its own empty folders does the download, so nothing on its side comes
        // from the upload.
        Host other = new Host(folders.newFolder(), user.getAccessToken());
        assertEquals(0, PartialDownloadModel.getInstance(s3, userFolder, pool, holder)
                .startAndGetErrorCode(other, "Trip", "project-1", String.valueOf(listed.getId()), "5"));
        assertEquals("finish", other.next());
        File downloaded = new File(other.projects, "Trip");
        for (String file : new String[]{"noteledge.xml", "page0.xml", "page1.xml"}) {
            // The key file and both pages must match byte for byte; the file name serves as the
            // failure message.
            assertArrayEquals(file, Files.readAllBytes(new File(note, file).toPath()), Files.readAllBytes(new File(downloaded, file).toPath()));
        }
        // The copy under downloads was moved away once the note was in place.
        assertFalse(new File(other.downloads, "Trip").exists());
    }

    @Test
    public void uploadBeyondTheQuota_isRefusedForMoreSpace() throws Exception {
        // A total space of 10 is smaller than the page written below, so the upload cannot fit.
        cloud.server.members.get(EMAIL).totalSpace = 10;
        Host host = new Host(folders.newFolder(), user.getAccessToken());
        host.writeNote("Trip", "<page>a page longer than the quota</page>");

        // The job is still accepted; the quota refusal arrives later as ERROR_NOT_ENOUGH_SPACE.
        assertEquals(0, upload(host, "Trip", "project-2", 1));

        assertEquals("fail " + PartialUploadModel.ERROR_NOT_ENOUGH_SPACE, host.next());
        // Neither a file record nor an object remains.
        assertTrue(cloud.server.files.getOrDefault(EMAIL, List.of()).isEmpty());
        assertTrue(cloud.server.objects.isEmpty());
    }

    @Test
    public void canceledUpload_leavesNoCloudNote() throws Exception {
        Host host = new Host(folders.newFolder(), user.getAccessToken());
        host.writeNote("Trip", "<page>one</page>");
        // The gate holds the upload inside its key-file read, so cancel lands while the job is in
        // flight.
        host.gate = new CountDownLatch(1);

        assertEquals(0, upload(host, "Trip", "project-3", 1));
        // Cancel is called before countDown lets the worker go on; in the other order the upload
        // could finish first.
        PartialUploadModel.getInstance(s3, userFolder, pool, holder).cancel("project-3");
        host.gate.countDown();

        assertEquals("fail " + PartialUploadModel.ERROR_CANCELED, host.next());
        // After ERROR_CANCELED the member has no cloud file.
        assertTrue(cloud.server.files.getOrDefault(EMAIL, List.of()).isEmpty());
    }

    @Test
    public void downloadWhoseLastRenameFails_keepsTheLocalNote() throws Exception {
        Host host = new Host(folders.newFolder(), user.getAccessToken()) {
            @Override
            public boolean renameFile(String filePath, String newFilePath) {
                // Only the rename out of downloads/Trip is refused; && stops before
                // super.renameFile, so that rename never touches the disk while every other rename
                // still works.
                return !filePath.equals(new File(downloads, "Trip").getPath()) && super.renameFile(filePath, newFilePath);
            }
        };
        File note = host.writeNote("Trip", "<page>one</page>");
        byte[] page = Files.readAllBytes(new File(note, "page0.xml").toPath());
        // The same host uploads and then downloads, so the download targets the note it already
        // holds.
        assertEquals(0, upload(host, "Trip", "project-4", 1));
        assertEquals("finish", host.next());

        // Here the file id is passed as "0" and the version as "1".
        assertEquals(0, PartialDownloadModel.getInstance(s3, userFolder, pool, holder)
                .startAndGetErrorCode(host, "Trip", "project-4", "0", "1"));

        // The refused rename surfaces as ERROR_LOCAL_FILE.
        assertEquals("fail " + PartialDownloadModel.ERROR_LOCAL_FILE, host.next());
        // The local page keeps its bytes, so a failed download leaves the existing note as it was.
        assertArrayEquals(page, Files.readAllBytes(new File(note, "page0.xml").toPath()));
    }
}
