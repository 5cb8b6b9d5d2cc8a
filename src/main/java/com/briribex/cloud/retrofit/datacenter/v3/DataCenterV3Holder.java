/*
 * Builds the three data-centre services once, in the constructor, all on the same base URL and the
 * shared HTTP client, and hands out the same instances on every get. The no-argument constructor
 * reads the config URL only at that moment, so a holder made before the URL changes keeps calling
 * the old host; following the change needs a new holder.
 */
package com.briribex.cloud.retrofit.datacenter.v3;

import com.briribex.cloud.Config;
import com.briribex.cloud.retrofit.RetrofitFactory;
import com.briribex.cloud.retrofit.datacenter.v3.file.FileService;
import com.briribex.cloud.retrofit.datacenter.v3.share.ShareLinkService;
import com.briribex.cloud.retrofit.datacenter.v3.user.UserService;

/**
 * The data centre, API v3: the member's files, share links, user folder and S3 credentials, at
 * the base URL {@link Config#dataCenterUrl()} points at when the holder is made.
 */
public class DataCenterV3Holder {
    private final FileService fileService;
    private final ShareLinkService shareLinkService;
    private final UserService userService;

    public DataCenterV3Holder() {
        this(Config.dataCenterUrl());
    }

    public DataCenterV3Holder(String baseUrl) {
        fileService = RetrofitFactory.create(baseUrl, FileService.class);
        shareLinkService = RetrofitFactory.create(baseUrl, ShareLinkService.class);
        userService = RetrofitFactory.create(baseUrl, UserService.class);
    }

    public FileService getFileService() {
        return fileService;
    }

    public ShareLinkService getShareLinkService() {
        return shareLinkService;
    }

    public UserService getUserService() {
        return userService;
    }
}
