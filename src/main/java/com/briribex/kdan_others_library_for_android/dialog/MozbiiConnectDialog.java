/*
 * Wraps a single AlertDialog with an animated image and one button, built once in the constructor
 * and reused. show() opens it at a fixed width with no background dimming and starts the
 * animation. dismiss() stops the animation and closes it. The two Runnable setters can be called
 * at any time before the events fire, because the listeners read the fields only when a click or
 * dismiss happens.
 */
package com.briribex.kdan_others_library_for_android.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.briribex.kdan_others_library_for_android.R;

public class MozbiiConnectDialog {

    private Context context;
    private ImageView connectImage;
    private Button getMozbii;

    private AnimationDrawable animationDrawable;
    private AlertDialog alertDialog;

    private Runnable getMozbiiL;
    private Runnable dismissL;

    public MozbiiConnectDialog(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mozbii_connect, null);

        connectImage = (ImageView) view.findViewById(R.id.connect_image);
        getMozbii = (Button) view.findViewById(R.id.get_mozbii);

        // The image in the layout must hold an AnimationDrawable, or this cast fails when the
        // dialog is constructed.
        animationDrawable = (AnimationDrawable) connectImage.getDrawable();

        alertDialog = new AlertDialog.Builder(context)
                .setView(view)
                .create();

        // After the caller's action runs, the dialog closes itself, and that dismissal also fires
        // the dismiss callback below.
        getMozbii.setOnClickListener(view12 -> {
            if (getMozbiiL != null) {
                getMozbiiL.run();
            }
            alertDialog.dismiss();
        });

        // Fires on every dismissal, whether from the button, from dismiss() or from the user
        // closing it.
        alertDialog.setOnDismissListener(dialog -> {
            if (dismissL != null) {
                dismissL.run();
            }
        });
    }

    public void show() {
        if (alertDialog != null) {
            alertDialog.show();
            // The width is set after show(), once the dialog's window exists, so the size in the
            // dimension resource is what gets applied.
            alertDialog.getWindow().setLayout(context.getResources().getDimensionPixelSize(R.dimen.mozbii_dialog_width), WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            animationDrawable.start();
        }
    }

    public void dismiss() {
        // Stops the animation even when the dialog is not showing, so calling this twice is
        // harmless.
        animationDrawable.stop();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public void setOnMozbiiClick(Runnable runnable) {
        getMozbiiL = runnable;
    }

    public void setOnDismiss(Runnable runnable) {
        dismissL = runnable;
    }
}
