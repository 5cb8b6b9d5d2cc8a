/*
 * Collects the profile changes to send, one setter per change; a field left null means that change
 * is not asked for.
 */
package com.briribex.cloud.model;

import java.io.File;

/**
 * The profile changes to save: the display name, a chosen default avatar, the member's own avatar
 * image.
 */
public class UpdateMemberInfoBean {
    private String displayName;
    private String defaultAvatarId;
    private File customizeAvatarFile;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDefaultAvatarId() {
        return defaultAvatarId;
    }

    public void setDefaultAvatarId(String defaultAvatarId) {
        this.defaultAvatarId = defaultAvatarId;
    }

    public File getCustomizeAvatarFile() {
        return customizeAvatarFile;
    }

    public void setCustomizeAvatarFile(File customizeAvatarFile) {
        this.customizeAvatarFile = customizeAvatarFile;
    }

    /**
     * True for any non-null ID, even empty text; this check and the custom-avatar check can both
     * be true, and nothing here picks between them.
     */
    public boolean isUpdateWithDefaultAvatar() {
        return defaultAvatarId != null;
    }

    public boolean isUpdateWithCustomizeAvatar() {
        return customizeAvatarFile != null;
    }
}
