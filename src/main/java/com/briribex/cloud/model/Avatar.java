/*
 * Holds one avatar choice that cannot change after construction; both values are stored as given,
 * with no check for null or empty text.
 */
package com.briribex.cloud.model;

/**
 * One default avatar of the member centre: its ID (the key of its entry, e.g. "icon4") and its
 * image address at 100 px.
 */
public class Avatar {
    private final String defaultId;
    private final String url_100Px;

    public Avatar(String defaultId, String url_100Px) {
        this.defaultId = defaultId;
        this.url_100Px = url_100Px;
    }

    public String getDefaultId() {
        return defaultId;
    }

    public String getUrl_100Px() {
        return url_100Px;
    }
}
