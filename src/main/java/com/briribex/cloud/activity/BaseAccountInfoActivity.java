/*
 * Hosts a two-page account screen: an account summary page and a profile settings page in a
 * ViewPager with tabs, inside an abstract activity that subclasses finish. Most clicks from the
 * two page views are passed straight to abstract hooks; the problem feedback click first checks
 * the network. Profile edits from several callbacks (default avatar id, cropped custom avatar,
 * display name) pile up in one UpdateMemberInfoBean, which is handed whole to clickSaveButton. A
 * custom avatar goes from camera or gallery, through an oval, fixed-aspect PNG crop, then through
 * compression and a size check before it is previewed and stored. onCreate must create the page
 * views before their listeners are attached.
 */
package com.briribex.cloud.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.briribex.cloud.R;
import com.briribex.cloud.model.AccountInfoBean;
import com.briribex.cloud.model.Avatar;
import com.briribex.cloud.model.ProfileInfoBean;
import com.briribex.cloud.model.UpdateMemberInfoBean;
import com.briribex.cloud.tool.NetworkUtil;
import com.briribex.cloud.view.AccountInfoView;
import com.briribex.cloud.view.ProfileSettingView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public abstract class BaseAccountInfoActivity extends AppCompatActivity implements AccountInfoView.AccountInfoViewListener,
                                                                                   ProfileSettingView.ProfileSettingViewListener
{

    /**
     * Request code for the camera capture; it differs from RESULT_GALLERY so onActivityResult can
     * tell the two results apart.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;

    /**
     * Used as the request code for the gallery pick, not as a result code.
     */
    public static final int RESULT_GALLERY = 0;

    private Toolbar              toolbar;
    private Button               logout;
    private AccountInfoView      accountInfoView;
    private ProfileSettingView   profileSettingView;
    private TabLayout            tabLayout;
    private ViewPager            viewPager;
    private ArrayList<View>      pageList;
    private ProgressBar          loading;
    private ProgressDialog       uploadProgressDialog;
    /**
     * Set on each onUseCameraClick and read back when the camera request returns RESULT_OK.
     */
    private Uri                  cameraTurnBackUri;

    /**
     * Holds pending profile edits across callbacks. It is created once in onCreate, and no shown
     * code clears it, so earlier choices stay in it for every later save.
     */
    private UpdateMemberInfoBean updateMemberInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // hide the window title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, so it comes first here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);

        toolbar = (Toolbar) findViewById(R.id.account_info_toolbar);
        logout = (Button) findViewById(R.id.account_info_logout);
        tabLayout = findViewById(R.id.account_info_tab_layout);
        viewPager = findViewById(R.id.account_info_viewpager);
        loading = findViewById(R.id.account_info_progressbar);

        setupToolbar();
        // setupViewPager creates accountInfoView and profileSettingView, so it must run before
        // their listeners are set below, or those calls hit null fields.
        setupViewPager();

        logout.setOnClickListener(this::clickLogoutButton);

        accountInfoView.setAccountInfoViewListener(this);
        profileSettingView.setProfileSettingViewListener(this);

        // Instance updateMemberInfoBean for update information
        updateMemberInfoBean = new UpdateMemberInfoBean();
    }

    protected abstract void clickLogoutButton(View view);

    private void setupToolbar(){
        setSupportActionBar(toolbar);

        // The support action bar is non-null here only because setSupportActionBar was just given
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.account_info_tab));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only triggers the subclass hook; the super result is still returned.
        if(item.getItemId() == android.R.id.home){
            closeAccountInfoPage();
        }

        return super.onOptionsItemSelected(item);
    }

    protected abstract void closeAccountInfoPage();

    private void setupViewPager(){
        accountInfoView = new AccountInfoView(this);
        profileSettingView = new ProfileSettingView(this);

        // List order fixes the tab positions: 0 is account info and 1 is profile settings.
        // getPageTitle, switchAccountInfoTab and switchProfileSettingTab rely on this order.
        pageList = new ArrayList<View>(){{
            add(accountInfoView);
            add(profileSettingView);
        }};

        viewPager.setAdapter(new AccountInfoViewPagerAdapter());
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Posted to the UI thread, so it can be called from a background thread. show=true shows the
     * spinner and hides the pager. show=false with showContent=false hides both, for example after
     * a failed load. INVISIBLE keeps the layout space.
     */
    public void showLoading(boolean show, boolean showContent) {
        runOnUiThread(() -> {
            if (show) {
                loading.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.INVISIBLE);
            } else {
                loading.setVisibility(View.INVISIBLE);
                if (showContent) {
                    viewPager.setVisibility(View.VISIBLE);
                } else {
                    viewPager.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Set account detail to this view
     * @param accountInfoBean
     */
    public void updateAccountInfoView (AccountInfoBean accountInfoBean){
        // The avatar image is set only when online; the text, storage, credit and subscription
        // fields are filled from the bean either way.
        if (NetworkUtil.isNetworkAvailable(this)) {
            accountInfoView.setUserAvatar(accountInfoBean.getAvatarUrl());
        }
        accountInfoView.setUserDisplayName(accountInfoBean.getDisplayName());
        accountInfoView.setUserEmail(accountInfoBean.getEmail());
        accountInfoView.setAccountSpaceState(accountInfoBean.getUsedStorage(),
                                             accountInfoBean.getFullStorage());
        accountInfoView.setAccountCreditBalance(accountInfoBean.getCredits());
        accountInfoView.setAccountSubscribeProduct(accountInfoBean.getReceipts());
    }

    public void updateProfileInfoView(ProfileInfoBean profileInfoBean) {
        // As on the account page, the avatar waits for a network; the default avatar list and name
        // are always set.
        if (NetworkUtil.isNetworkAvailable(this)) {
            profileSettingView.setProfileAvatar(profileInfoBean.getAvatarUrl());
        }
        profileSettingView.setDefaultAvatarList(profileInfoBean.getDefaultAvatars());
        profileSettingView.setDisplayName(profileInfoBean.getDisplayName());
    }

    @Override
    public void onCreative365SubscribeClick() {
        clickCreative365Subscribe();
    }

    protected abstract void clickCreative365Subscribe();

    @Override
    public void onCloudSpaceSubscribeClick() {
        clickCloudSpaceSubscribe();
    }

    protected abstract void clickCloudSpaceSubscribe();

    @Override
    public void onServiceTermClick() {
        clickServiceTerm();
    }

    protected abstract void clickServiceTerm();

    @Override
    public void onPrivacyPolicyClick() {
        clickPrivacyPolicy();
    }

    protected abstract void clickPrivacyPolicy();

    @Override
    public void onAccountHelpClick() {
        clickAccountHelp();
    }

    protected abstract void clickAccountHelp();

    @Override
    public void onProblemFeedbackClick() {
        // Unlike the other click hooks, feedback is gated on connectivity and shows a toast when
        // offline.
        if (NetworkUtil.isNetworkAvailable(this)) {
            clickProblemFeedback();
        } else {
            showMsg(getString(R.string.connection_not_available));
        }

    }

    protected abstract void clickProblemFeedback();


    @Override
    public void onUseCameraClick() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes to a fixed file, result.jpeg, in the external cache, shared through
        // the FileProvider authority packageName + ".fileprovider". Each capture overwrites it. The
        // Uri is kept in a field because a capture with EXTRA_OUTPUT returns no data Uri.
        cameraTurnBackUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", new File(this.getExternalCacheDir().getPath(), "result.jpeg"));
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraTurnBackUri);
        // If no app can handle the capture intent, nothing is launched, but cameraTurnBackUri has
        // already been replaced.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }

    }

    @Override
    public void onSelectFromPhotoLibrary() {
        // The picked image comes back as the data Uri in onActivityResult under RESULT_GALLERY.
        Intent getAlbum = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(getAlbum, RESULT_GALLERY);
    }

    @Override
    public void onDefaultAvatarSelected(Avatar avatar) {
        // When offline, neither the preview nor the bean changes, so the previous avatar choice
        // stays.
        if (NetworkUtil.isNetworkAvailable(this)) {
            profileSettingView.setProfileAvatar(avatar.getUrl_100Px());
            updateMemberInfoBean.setDefaultAvatarId(avatar.getDefaultId());
        } else {
            showMsg(getString(R.string.connection_not_available));
        }

    }

    @Override
    public void onProfileSaveClick(String displayName) {
        // The display name is taken at save time, and the bean goes out with any avatar id or
        // custom file picked earlier.
        updateMemberInfoBean.setDisplayName(displayName);
        clickSaveButton(updateMemberInfoBean);
    }

    protected abstract void clickSaveButton(UpdateMemberInfoBean updateMemberInfoBean);

    public void switchAccountInfoTab() {
        viewPager.setCurrentItem(0,true);
    }

    public void switchProfileSettingTab() {
        viewPager.setCurrentItem(1,true);
    }

    public void showUploadProgressDialog() {
        runOnUiThread(() -> {
            // This lambda already runs on the UI thread, so the nested runOnUiThread dismisses the
            // old dialog at once, before the field is replaced.
            dismissUploadProgressDialog();
            uploadProgressDialog = ProgressDialog.show(BaseAccountInfoActivity.this, "", getString(R.string.uploading));
            // Touching outside cancels the dialog, so it can close before
            // dismissUploadProgressDialog is called.
            uploadProgressDialog.setCanceledOnTouchOutside(true);

        });
    }

    public void dismissUploadProgressDialog() {
        runOnUiThread(()-> {
            if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                uploadProgressDialog.dismiss();
            }
        });
    }

    public void showMsg(String msg) {
        // Unlike the show and dismiss helpers, this call is not wrapped in runOnUiThread.
        Toast.makeText(BaseAccountInfoActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three checks are independent ifs keyed by request code. The camera branch uses the
        // stored Uri because the capture returns no data Uri.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            launchCropImageActivity(cameraTurnBackUri);
        }

        if (requestCode == RESULT_GALLERY && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            launchCropImageActivity(imageUri);
        }

        // On success, the cropped file is compressed, and a null result ends silently. The
        // compressed file must be at most 1,000,000 bytes: 850,000 is previewed through its file:
        // URI and stored as the custom avatar, while 1,200,000 only shows the size message and
        // leaves the bean unchanged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                File file = new File(result.getUri().getPath());
                File compressImage = compressFile(file);
                if (compressImage == null) return;
                if (compressImage.length() <= 1000000) {
                    profileSettingView.setProfileAvatar(compressImage.toURI().toString());
                    updateMemberInfoBean.setCustomizeAvatarFile(compressImage);
                } else {
                    showMsg(getString(R.string.crop_image_size_notify));
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                showMsg(error.getMessage());
            }
        }
    }

    private void launchCropImageActivity(Uri imageUri){
        // A null Uri skips cropping. Otherwise the crop runs with an oval shape, fixed aspect
        // ratio, PNG output and no guidelines, and returns under
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        if (imageUri != null) {
            CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.OFF)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                    .setFixAspectRatio(true)
                    .start(this);
        }
    }

    /**
     * Returns null when compression throws IOException; onActivityResult treats null as a reason
     * to stop.
     */
    private File compressFile(File file) {
        File compressImage = null;
        try {
            compressImage = new Compressor(this).compressToFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressImage;
    }

    /**-------------------------------- inner class Relation Start --------------------------------*/

    private class AccountInfoViewPagerAdapter extends PagerAdapter {

        /**
         * Return title
         *
         * @param position POSITION
         * @return TITLE
         */
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the pageList order; any other position gets a null title.
            switch (position) {
                case 0:
                    return getString(R.string.account_info_tab);
                case 1:
                    return getString(R.string.profile_info_tab);
            }
            return null;
        }

        /**
         * Get TabView's Item Count
         *
         * @return TOTAL NUMBER OF TABVIEW ITEM
         */
        @Override
        public int getCount() {
            return pageList.size();
        }

        /**
         * is View From Object
         *
         * @param view   VIEW
         * @param object OBJECT
         * @return WHETHER THE VIEW IS THE GIVEN OBJECT
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, returned from instantiateItem, so plain
            // identity matches them.
            return view == object;
        }

        /**
         * Instantiate Item
         *
         * @param container CONTAINER
         * @param position  POSITION
         * @return THE PAGE VIEW ADDED TO THE CONTAINER
         */
        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = pageList.get(position);
            // The same view instances from pageList are reused rather than rebuilt, so page state
            // survives when the pager removes and re-adds a page.
            container.addView(pageView, 0);
            return pageView;
        }

        /**
         * Destroy CustomItemView
         *
         * @param container CONTAINER
         * @param position  POSITION
         * @param object    OBJECT
         */
        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // The view is detached from the container only; it stays in pageList for the next
            // instantiateItem.
            container.removeView((View) object);
        }
    }
    /**-------------------------------- inner class Relation End --------------------------------*/
}
