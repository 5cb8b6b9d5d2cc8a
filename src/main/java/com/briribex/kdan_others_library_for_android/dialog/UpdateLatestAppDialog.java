/*
 * Shows an update prompt whose message embeds an app name, with positive and negative buttons and
 * a cancel handler. Instances come only from the nested Builder, because the constructor is
 * private: the Builder collects the context, the name and three optional callbacks, then copies
 * them into a new dialog object. Each show() call inflates a fresh view and builds a new
 * AlertDialog, so calling it twice opens two dialogs.
 */
package com.briribex.kdan_others_library_for_android.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.briribex.kdan_others_library_for_android.R;

/**
 * app更新對話框
 */
public class UpdateLatestAppDialog {

    private Context context;
    private String appName;
    private Runnable positiveL, negativeL, cancelL;

    private UpdateLatestAppDialog(){}

    public void show(){

        View updateLatestAppView = createView();

        // Each callback is checked for null, so any of them can be left unset.
        new AlertDialog.Builder(context)
                .setView(updateLatestAppView)
                .setPositiveButton(R.string.update_latest_app_dialog_positive_btn, (dialog, which) -> {
                    if (positiveL != null){
                        positiveL.run();
                    }
                })
                .setNegativeButton(R.string.update_latest_app_dialog_negative_btn, (dialog, which) -> {
                    if (negativeL != null){
                        negativeL.run();
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (cancelL != null){
                        cancelL.run();
                    }
                })
                .show();
    }

    private View createView(){
        View updateLatestAppView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_update_latest_app, null);

        // The app name fills the placeholder in the content string; a null name is passed to the
        // formatter as it is.
        String updateLatestAppDialogContent =  context.getString(R.string.update_latest_app_dialog_content, appName);

        TextView tvUpdateLatestAppContent = updateLatestAppView.findViewById(R.id.tv_update_latest_version_dialog_content);
        tvUpdateLatestAppContent.setText(updateLatestAppDialogContent);

        return updateLatestAppView;
    }

    public static class Builder{
        private Context context;
        private String appName;
        private Runnable positiveL, negativeL, cancelL;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setAppName(String appName){
            this.appName = appName;
            return this;
        }

        /**
         * Resolves the string resource right away with the Builder's context, so the name is fixed
         * at this call, not when the dialog is shown.
         */
        public Builder setAppName(int appNameRes){
            this.appName = context.getString(appNameRes);
            return this;
        }

        public Builder setOnPositive(Runnable runnable){
            this.positiveL = runnable;
            return this;
        }

        public Builder setOnNegative(Runnable runnable){
            this.negativeL = runnable;
            return this;
        }

        public Builder setOnCancel(Runnable runnable){
            this.cancelL = runnable;
            return this;
        }

        /**
         * Each call makes a new dialog object holding the values the Builder has at that moment;
         * later setter calls do not change dialogs already built.
         */
        public UpdateLatestAppDialog build(){
            UpdateLatestAppDialog updateLatestAppDialog = new UpdateLatestAppDialog();
            updateLatestAppDialog.context = context;
            updateLatestAppDialog.appName = this.appName;
            updateLatestAppDialog.positiveL = this.positiveL;
            updateLatestAppDialog.negativeL  = this.negativeL;
            updateLatestAppDialog.cancelL = this.cancelL;
            return updateLatestAppDialog;
        }

        /**
         * Shortcut that builds and shows in one step.
         */
        public void show(){
            build().show();
        }
    }
}
