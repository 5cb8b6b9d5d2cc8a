/*
 * Holds one sticker pack's store data. Only the install flag can be set here, and listUrl starts
 * as an empty list rather than null.
 */
package com.briribex.android.noteledge.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * A sticker pack of the sticker store: its name, the URLs of its images (one of them the
 * thumbnail), publishing date, item count and price, and whether it is installed (1) or not (0).
 */
public class KMSticker {
    private String name;
    /**
     * getListUrl hands out this list itself, not a copy, so a caller's changes show up in the
     * pack.
     */
    private ArrayList<String> listUrl = new ArrayList<String>();
    private Date date;
    private String quantity;
    private String value;
    private int isInstalled;

    public String getName() {
        return name;
    }

    public ArrayList<String> getListUrl() {
        return listUrl;
    }

    public Date getDate() {
        return date;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getValue() {
        return value;
    }

    public int getIsInstalled() {
        return isInstalled;
    }

    public void setIsInstalled(int isInstalled) {
        this.isInstalled = isInstalled;
    }
}
