/*
 * Opens one store pack from the name and absolute URL list passed by launchForResult. The install
 * button only asks the presenter, whose answers arrive as installSticker, switchCloudIntroPage or
 * one of the subscription page methods. installSticker downloads every URL on a pool thread into a
 * name.part folder and renames it to the pack folder once all files are written. RESULT_OK then
 * tells the store list to mark the pack. A pack whose folder already exists opens with the button
 * disabled.
 */
package com.briribex.android.noteledge.screen.stickerstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.contract.StickerInfoContract;
import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeActivity2;
import com.briribex.android.noteledge.screen.kdancloud.login.LoginActivity2;
import com.briribex.android.noteledge.screen.stickerstore.adapter.StickerInfoAdapter;
import com.briribex.android.noteledge.screen.stickerstore.presenter.StickerInfoPresenter;
import com.briribex.android.noteledge.utils.FileUtils;
import com.briribex.kdan_others_library_for_android.view.SimpleWebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

import static org.koin.java.KoinJavaComponent.get;

/**
 * One sticker pack of the store: its stickers and an install button. The presenter decides whether
 * the pack may be installed (sign-in and subscription); installing downloads every file of the
 * pack into the pack's folder under the sticker folder.
 */
public class StickerInfoActivity extends AppCompatActivity implements StickerInfoContract.StickerInfoView {

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_URLS = "urls";
    /**
     * Request code of the subscription screen opened by openC365FreeTrialPage.
     */
    public static final int CLOUD_UPGRADE = 6802;

    /**
     * Resolved from Koin when the object is built; attach comes last in onCreate, after every view
     * the presenter's calls touch has been found.
     */
    StickerInfoPresenter presenter = get(StickerInfoPresenter.class);

    private String name;
    private ArrayList<String> urls;
    private ProgressBar vProgressBar;
    private Button vInstall;

    /**
     * Started for StickerStoreActivity.REQUEST_STICKER_INFO, so the store's onActivityResult can
     * mark the pack when this screen finishes with RESULT_OK.
     */
    public static void launchForResult(Activity activity, String name, ArrayList<String> urls) {
        Intent intent = new Intent(activity, StickerInfoActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        activity.startActivityForResult(intent, StickerStoreActivity.REQUEST_STICKER_INFO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_info);

        // name is both the toolbar title and the pack's folder name under the sticker folder; the
        // URLs arrive absolute, resolved by StickerStoreActivity.parseCatalogue.
        name = getIntent().getStringExtra(EXTRA_NAME);
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(name);

        ((GridView) findViewById(R.id.sticker_info_grid)).setAdapter(new StickerInfoAdapter(name, this, urls));
        vProgressBar = findViewById(R.id.progressBar);
        vInstall = findViewById(R.id.install);
        // The folder's existence is the installed flag; a finished install renames the partial
        // folder to exactly this path.
        if (new File(FileUtils.Companion.getSTICKER_FOLDER(), name).exists()) {
            vInstall.setText(R.string.installed);
            vInstall.setEnabled(false);
        }
        // Only asks the presenter; the download starts when it calls installSticker back.
        vInstall.setOnClickListener(v -> presenter.installSticker(name));

        presenter.attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dispatch();
    }

    @Override
    public void installSticker() {
        // The task is an anonymous inner class, so it keeps this activity and its views reachable
        // until it ends.
        final File folder = new File(FileUtils.Companion.getSTICKER_FOLDER(), name);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                vProgressBar.setVisibility(View.VISIBLE);
                // Disabled during the download, so a second tap cannot start another task writing
                // to the same folder.
                vInstall.setEnabled(false);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // Written into a side folder first, so a failed download leaves no half pack in the
                // sticker panel.
                File partial = new File(folder.getParentFile(), folder.getName() + ".part");
                try {
                    partial.mkdirs();
                    for (String url : urls) {
                        // The file name is the URL's last path segment, URL-decoded: a%20b.png
                        // becomes "a b.png", and URLDecoder turns a plus sign into a space as
                        // well.
                        String fileName = URLDecoder.decode(url.substring(url.lastIndexOf('/') + 1), "UTF-8");
                        // Each file is downloaded whole into memory, then written;
                        // try-with-resources closes the stream even when the write throws.
                        try (FileOutputStream out = new FileOutputStream(new File(partial, fileName))) {
                            out.write(StickerStoreActivity.download(url));
                        }
                    }
                    // The rename makes the whole pack appear at once; its boolean is the task's
                    // result, so a failed rename also ends in the failure message.
                    return partial.renameTo(folder);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Cleanup deletes the files directly inside the partial folder, then the
                    // folder itself, which File.delete only removes once it is empty.
                    File[] files = partial.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            file.delete();
                        }
                    }
                    partial.delete();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean installed) {
                // INVISIBLE keeps the bar's space in the layout, unlike GONE.
                vProgressBar.setVisibility(View.INVISIBLE);
                if (installed) {
                    // The button stays disabled after a success, as for a pack found installed at
                    // start; the screen stays open with RESULT_OK set for when it finishes.
                    vInstall.setText(R.string.installed);
                    setResult(RESULT_OK);
                } else {
                    // Re-enabled so the member can retry; a retry downloads every file again.
                    vInstall.setEnabled(true);
                    showMsg(getString(R.string.editor_sticker_install_failed));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void switchCloudIntroPage() {
        startActivity(new Intent(this, LoginActivity2.class));
    }

    @Override
    public void openC365FreeTrialOnBrowser() {
        // Opens the subscription page inside the app, in the library's SimpleWebViewActivity.
        SimpleWebViewActivity.launch(this,
                "https://shop" +
                        ".example/subscription/creativity365?utm_source=App&utm_campaign=App_Huawei_NL_C365" +
                        "&utm_medium=Huawei_NL");
    }

    @Override
    public void openC365FreeTrialPage() {
        startActivityForResult(new Intent(this, Creative365SubscribeActivity2.class), CLOUD_UPGRADE);
    }

    @Override
    public void showMsg(String msg) {
        // The snackbar needs the coordinator view of activity_sticker_info to attach to.
        Snackbar.make(findViewById(R.id.coordinator), msg, Snackbar.LENGTH_SHORT).show();
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow only finishes, keeping any result already set.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
