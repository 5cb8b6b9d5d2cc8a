/*
 * An abstract full-screen ad activity. onCreate applies the optional full-screen flag, inflates
 * the ad layout, wires up the image and the view-more button, and creates a controller. Either tap
 * opens the web page through an ACTION_VIEW intent, marks the link as opened and calls the
 * matching subclass hook. If the activity is destroyed without such a tap, the controller's
 * leave-directly count goes up and onLeaveDirectlyHook runs.
 */
package com.briribex.kdan_others_library_for_android.dash2fullscreen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.briribex.kdan_others_library_for_android.R;

public abstract class BaseDash2FullScreenAdActivity extends AppCompatActivity {

    private Dash2FullScreenAdController controller;
    /**
     * Either tap handler sets this, and onDestroy reads it to tell a tap-out apart from leaving
     * directly.
     */
    private boolean hasOpenLink = false;
    private boolean isFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isFullScreen is read only here, so setIsFullScreen has an effect only if a subclass
        // calls it before this onCreate runs.
        setFullScreen();
        setContentView(R.layout.dailog_dash2_full_screen_ad);

        findViewById(R.id.imageView_dash2_full_screen_ad).setOnClickListener(this::onClickImage);
        findViewById(R.id.button_dash2_full_screen_ad_view_more).setOnClickListener(this::onClickViewMoreBtn);
        ((TextView)findViewById(R.id.textView_dash2_full_screen_ad_t2)).setText(Html.fromHtml(getString(R.string.dash2_full_screen_ad_subtitle)));
        controller = new Dash2FullScreenAdController(this);
    }

    private void setFullScreen() {
        if(isFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(!hasOpenLink) {
            controller.increaseLeaveDirectlyCount();
            onLeaveDirectlyHook();
        }
    }

    private void onClickImage(View view) {
        hasOpenLink = true;
        openWebsite();
        onClickImageHook();
    }

    private void onClickViewMoreBtn(View view) {
        hasOpenLink = true;
        openWebsite();
        onClickViewMoreBtnHook();
    }

    protected final void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    protected void openWebsite() {
        Uri uri = Uri.parse("https://store.example/subscription/creativity365FREEDASH2?utm_source=App&utm_campaign=App_Android_PDF_C365&utm_medium=Android_PDF");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    protected abstract void onClickImageHook();

    protected abstract void onClickViewMoreBtnHook();

    protected abstract void onLeaveDirectlyHook();
}
