/*
 * Both transfer models pass every client they receive through configure, so uploads and downloads
 * reach the same endpoint.
 */
package com.briribex.cloud.s3;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.briribex.cloud.Config;

/**
 * Points an S3 client at the object store the setting names ({@link Config#s3Endpoint()}), with
 * path-style buckets.
 */
final class S3Support {
    /** The bucket of the members' folders. */
    static final String BUCKET = "kdan-cloud";

    private S3Support() {
    }

    static AmazonS3Client configure(AmazonS3Client s3) {
        // A null client is returned as null, unchanged.
        if (s3 != null) {
            s3.setEndpoint(Config.s3Endpoint());
            s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        return s3;
    }
}
