/*
 * Inflates its layout into itself, wires the camera, photo-library and save buttons, and builds
 * one tappable image per default avatar from a JSON array. Every click reads the listener at that
 * moment, so the listener can be set after construction, and clicks before it is set are dropped.
 * Choosing a default avatar only reports the choice. The large avatar changes only when the caller
 * calls setProfileAvatar.
 */
package com.briribex.cloud.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briribex.cloud.R;
import com.briribex.cloud.model.Avatar;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The profile page of the account info screen: the avatar (a new one from the camera or the photo
 * library, or one of the default avatars) and the display name, saved with its button. What the
 * member does goes to its {@link ProfileSettingViewListener}.
 */
public class ProfileSettingView extends LinearLayout {

    /**
     * Callbacks for the member's choices. The view itself changes nothing in response to these
     * events.
     */
    public interface ProfileSettingViewListener {
        void onUseCameraClick();

        void onSelectFromPhotoLibrary();

        void onDefaultAvatarSelected(Avatar avatar);

        void onProfileSaveClick(String displayName);
    }

    private final ImageView avatar;
    private final LinearLayout defaultAvatars;
    private final EditText displayName;
    private ProfileSettingViewListener listener;

    public ProfileSettingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_profile_setting, this, true);
        avatar = findViewById(R.id.profile_setting_avatar);
        defaultAvatars = findViewById(R.id.profile_setting_default_avatars);
        displayName = findViewById(R.id.profile_setting_display_name);
        findViewById(R.id.profile_setting_camera).setOnClickListener(v -> {
            if (listener != null) listener.onUseCameraClick();
        });
        findViewById(R.id.profile_setting_photo_library).setOnClickListener(v -> {
            if (listener != null) listener.onSelectFromPhotoLibrary();
        });
        findViewById(R.id.profile_setting_save).setOnClickListener(v -> {
            // Sends the name exactly as typed, without trimming, so it may be empty.
            if (listener != null) listener.onProfileSaveClick(displayName.getText().toString());
        });
    }

    public void setProfileSettingViewListener(ProfileSettingViewListener listener) {
        this.listener = listener;
    }

    public void setProfileAvatar(String url) {
        Glide.with(this).load(url).placeholder(R.drawable.ic_kdancloud_avatar).circleCrop().into(avatar);
    }

    /**
     * The default avatars to choose from: one-key objects ("icon1", ...) whose "url" object holds
     * the image addresses by size ("100", "280").
     */
    public void setDefaultAvatarList(JSONArray avatars) {
        // Clears the earlier images first, so calling this again replaces the avatars instead of
        // adding more. A null array leaves the row empty.
        defaultAvatars.removeAllViews();
        if (avatars == null) return;
        for (int i = 0; i < avatars.length(); i++) {
            JSONObject entry = avatars.optJSONObject(i);
            if (entry == null) continue;
            // Every key of an entry becomes one avatar, so an entry with two keys gives two
            // images.
            for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
                String id = keys.next();
                JSONObject icon = entry.optJSONObject(id);
                JSONObject url = icon == null ? null : icon.optJSONObject("url");
                // A key whose value is not an object, or has no url object, is skipped.
                if (url == null) continue;
                // Only the 100 address is kept. With a null fallback, a missing address becomes
                // null rather than an empty string.
                Avatar defaultAvatar = new Avatar(id, url.optString("100", null));
                // attachToRoot false returns the inflated ImageView itself, with the row's layout
                // params, so it can be added below. The cast relies on the item layout's root
                // being an ImageView.
                ImageView view = (ImageView) LayoutInflater.from(getContext())
                        .inflate(R.layout.item_kdancloud_default_icon, defaultAvatars, false);
                // The lambda captures this iteration's own Avatar, so each image reports the
                // avatar it shows.
                view.setOnClickListener(v -> {
                    if (listener != null) listener.onDefaultAvatarSelected(defaultAvatar);
                });
                defaultAvatars.addView(view);
                // The image is loaded after the view is added to the row, and Glide ties the
                // request to the lifecycle of the screen holding this view.
                Glide.with(this).load(defaultAvatar.getUrl_100Px()).placeholder(R.drawable.ic_kdancloud_avatar).circleCrop().into(view);
            }
        }
    }

    public void setDisplayName(String name) {
        displayName.setText(name);
    }
}
