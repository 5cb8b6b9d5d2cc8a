/*
 * Upload model that reuses one shared PartialUploadModel instance as a NoteledgeUploadModel.
 * Before the finish-upload request is sent, it strips the extension from the project name.
 */
package com.briribex.android.noteledge.utils.utilities;

import com.amazonaws.services.s3.AmazonS3Client;
import com.briribex.android.noteledge.model.FileUtils;
import com.briribex.cloud.apirequester.requestbuilders.datacenter.PutCompleteUploadMissionBuilder;
import com.briribex.cloud.s3.PartialUploadModel;

import java.util.concurrent.ExecutorService;

public final class NoteledgeUploadModel extends PartialUploadModel{

    public NoteledgeUploadModel(AmazonS3Client s3, String uploadBucketName, ExecutorService threadPool) {
        super(s3, uploadBucketName, threadPool);
    }

    public static NoteledgeUploadModel getNoteledgetInstance(AmazonS3Client s3, String uploadBucketName, ExecutorService threadPool){
            // A new model is built when the shared instance is missing or is another subclass.
            // Otherwise only the S3 client is swapped, and the bucket name and thread pool passed
            // in are ignored.
            if(instance == null || !(instance instanceof NoteledgeUploadModel)){
                instance = new NoteledgeUploadModel(s3,uploadBucketName,threadPool);
            }else{
                ((NoteledgeUploadModel)instance).updateS3client(s3);
            }
        return (NoteledgeUploadModel)instance;
    }

    @Override
    protected void updateFinishCall(PutCompleteUploadMissionBuilder pcub) {
        // Takes the encoded project_name entry from the builder's form map, passes it through
        // FileUtils.removeExtension, and sets the result back as the project name.
        pcub.setProjectName(FileUtils.removeExtension(pcub.getEncodedFormMap().get("project_name")));
    }
}
