/*
 * Filters file names by suffix: when enabled it accepts only names ending in one of the given
 * suffixes, and otherwise it accepts every name except those; matching is case-sensitive, and an
 * empty array makes the enabled mode reject everything.
 */
package com.briribex.cloud.tool;

import java.io.File;
import java.io.FilenameFilter;

public class SubFileNameFilter implements FilenameFilter {

    // 以下篩選條件的選擇性
    private boolean isEnable;
    // 以下指定哪些後綴名要篩選
    private String[] types;

    public SubFileNameFilter(String[] types, boolean isEnable) {

        this.isEnable = isEnable;
        this.types = types;
    }

    @Override
    public boolean accept(File dir, String filename) {

        if (isEnable) {
            for (String type : types) {
                if (filename.endsWith(type)) {
                    return true;
                }
            }
            return false;
        } else {
            for (String type : types) {
                if (filename.endsWith(type)) {
                    return false;
                }
            }
            return true;
        }
    }

}
