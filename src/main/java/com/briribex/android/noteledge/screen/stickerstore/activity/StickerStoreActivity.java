/*
 * Loads the store catalogue on a pool thread, sorts it and lists it; a tap opens
 * StickerInfoActivity for that pack. parseCatalogue turns each pack's file URLs into absolute ones
 * against the catalogue's base URL, so the info screen can download them as they are. When the
 * info screen reports an install, the list re-reads what is installed and this screen also
 * finishes with RESULT_OK for its own caller. download is the HTTP helper both screens share.
 */
package com.briribex.android.noteledge.screen.stickerstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.android.material.snackbar.Snackbar;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMSticker;
import com.briribex.android.noteledge.screen.stickerstore.adapter.CreartiveStoreAdapter;
import com.briribex.android.noteledge.screen.stickerstore.tool.ComparatorStickers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The sticker store: lists the sticker packs of the store's catalogue (the setting
 * SP_NAME/SP_KEY_URL, else R.string.sticker_store_url; file "index.json") and opens a pack's page on a tap. Installed packs
 * are marked by CreartiveStoreAdapter from the sticker folder.
 */
public class StickerStoreActivity extends AppCompatActivity {

    /**
     * The catalogue URL is a setting (this preference file and key); unset, it is
     * R.string.sticker_store_url.
     */
    public static final String SP_NAME = "sticker_store";
    public static final String SP_KEY_URL = "url";
    /**
     * Request codes of this screen and of StickerInfoActivity; onActivityResult matches
     * REQUEST_STICKER_INFO.
     */
    public static final int REQUEST_STICKER_STORE = 5301;
    public static final int REQUEST_STICKER_INFO = 5302;

    @BindView(R.id.toolbar)
    Toolbar vToolbar;
    @BindView(R.id.creative_list)
    ListView vListView;
    @BindView(R.id.anchor)
    View vAnchor;
    @BindView(R.id.coordinator)
    CoordinatorLayout vCoordinator;

    /**
     * Null until the catalogue has loaded; onActivityResult checks for that, and onItemClick
     * cannot fire earlier because the list has no rows.
     */
    private CreartiveStoreAdapter adapter;

    public static void launchForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, StickerStoreActivity.class), REQUEST_STICKER_STORE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_store);
        ButterKnife.bind(this);

        setSupportActionBar(vToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.editor_sticker_store);

        loadCatalogue();
    }

    private void loadCatalogue() {
        // The base URL must end in a slash because index.json is appended as text: a base of
        // .../store/ gives .../store/index.json, while .../store would give .../storeindex.json.
        final String baseUrl = getSharedPreferences(SP_NAME, MODE_PRIVATE)
                .getString(SP_KEY_URL, getString(R.string.sticker_store_url));
        new AsyncTask<Void, Void, ArrayList<KMSticker>>() {
            @Override
            protected ArrayList<KMSticker> doInBackground(Void... params) {
                try {
                    // Network, decoding and JSON failures all become null, the one failure signal
                    // onPostExecute checks.
                    return parseCatalogue(baseUrl, new String(download(baseUrl + "index.json"), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<KMSticker> stickers) {
                // An empty catalogue is not null, so it shows an empty list without the snackbar.
                if (stickers == null) {
                    Snackbar.make(vCoordinator, R.string.editor_sticker_load_failed, Snackbar.LENGTH_LONG).show();
                    return;
                }
                Collections.sort(stickers, new ComparatorStickers(1));
                // Sorted before the adapter takes the list, so a row position in onItemClick is an
                // index into the sorted order.
                adapter = new CreartiveStoreAdapter(StickerStoreActivity.this, stickers);
                vListView.setAdapter(adapter);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The catalogue is a JSON array of KMSticker rows ("name", "listUrl", "date" as yyyy-MM-dd,
     * "quantity", "value"); a relative URL in listUrl is taken from the store's folder.
     */
    static ArrayList<KMSticker> parseCatalogue(String baseUrl, String json) throws Exception {
        // Dates must be yyyy-MM-dd; any other format makes fromJson throw, which loadCatalogue
        // turns into the failure snackbar.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        ArrayList<KMSticker> stickers = new ArrayList<>(Arrays.asList(gson.fromJson(json, KMSticker[].class)));
        URL base = new URL(baseUrl);
        for (KMSticker sticker : stickers) {
            ArrayList<String> urls = sticker.getListUrl();
            for (int i = 0; i < urls.size(); i++) {
                // Resolved in place against the base. With a base of .../store/, "cats/1.png"
                // becomes .../store/cats/1.png and "/x.png" becomes /x.png at the host's root,
                // while an absolute URL stays as it is.
                urls.set(i, new URL(base, urls.get(i)).toString());
            }
        }
        return stickers;
    }

    /**
     * Reads the whole body into memory; the catalogue and every sticker file both go through here.
     */
    static byte[] download(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 30 seconds to connect and 10 for each read; a timeout throws, which both callers treat
        // as a failed load or install.
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(10 * 1000);
        // getInputStream throws for HTTP error statuses such as 404, so an error page is never
        // returned as data.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs after try-with-resources has closed the stream, on success and on error alike.
            conn.disconnect();
        }
    }

    @OnItemClick(R.id.creative_list)
    void onItemClick(View view, int position) {
        // Position indexes the adapter's list, the sorted one set in onPostExecute.
        KMSticker sticker = adapter.getList().get(position);
        StickerInfoActivity.launchForResult(this, sticker.getName(), sticker.getListUrl());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pack was installed: mark it in the list, and tell the editor its sticker panel changed.
        if (requestCode == REQUEST_STICKER_INFO && resultCode == RESULT_OK && adapter != null) {
            // The adapter re-reads the sticker folder, so the new pack shows as installed when the
            // list redraws.
            adapter.refreshFilelist();
            adapter.notifyDataSetChanged();
            setResult(RESULT_OK);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
