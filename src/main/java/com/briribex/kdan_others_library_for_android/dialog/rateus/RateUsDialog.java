/*
 * Builds and shows a rate-us dialog from an inflated layout, with optional callbacks for positive,
 * negative and dismiss. Setters return this so calls can be chained before show(). Each show()
 * call inflates the layout again and builds a new material-dialogs dialog from the callbacks the
 * object holds at that moment. RateUsDialogHelper reads the positive callback through the
 * package-private getter and replaces it before showing.
 */
package com.briribex.kdan_others_library_for_android.dialog.rateus;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.briribex.kdan_others_library_for_android.R;

/**
 * 給評對話框
 *
 * 注意!!
 * 此對話框本身並不會有任何自動儲存或判斷之標記(例如對話框只顯示一次的紀錄)
 * 使用時，需在positive、nagative、dismiss等事件自行紀錄
 *
 */
public class RateUsDialog {

    private Context context;
    private Runnable onPositive, onNegative, onDismiss;

    public RateUsDialog(Context context){
        this.context = context;
    }

    public RateUsDialog setOnPositive(Runnable runnable){
        this.onPositive = runnable;
        return this;
    }

    /**
     * Package-private so the helper in this package can wrap the caller's positive action.
     */
    Runnable getOnPositive(){
        return this.onPositive;
    }

    public RateUsDialog setOnNegative(Runnable runnable){
        this.onNegative = runnable;
        return this;
    }

    public RateUsDialog setOnDismiss(Runnable runnable){
        this.onDismiss = runnable;
        return this;
    }

    public void show(){

        View rateUsView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_rate_us, null);

        TextView tvContent = rateUsView.findViewById(R.id.tv_rateUsDialog_content);
        Space spaceTitleContent = rateUsView.findViewById(R.id.space_rate_us_title_content);

        String title = context.getString(R.string.rate_us_dialog_title);
        String content = context.getString(R.string.rate_us_dialog_content);
        tvContent.setText(content);

        // Passing true asks the library to wrap the custom view in a scroll view.
        MaterialDialog.Builder rateUsDialog = new MaterialDialog.Builder(context)
                .customView(rateUsView, true)
                .positiveText(R.string.rate_us_dialog_positive)
                .negativeText(R.string.rate_us_dialog_negative)
                .onPositive((dialog, which) -> {
                    if (onPositive != null){
                        onPositive.run();
                    }
                })
                .onNegative((dialog, which) -> {
                    if (onNegative != null){
                        onNegative.run();
                    }
                })
                .dismissListener(dialog -> {
                    if (onDismiss != null){
                        onDismiss.run();
                    }
                });


        // When the title string resource is empty, no title is set and the spacer stays visible to
        // keep the content from sitting at the top edge; when a title is present, the spacer is
        // removed.
        if (!TextUtils.isEmpty(title)){
            rateUsDialog.title(title);
            spaceTitleContent.setVisibility(View.GONE);
        }

        rateUsDialog.show();
    }

}
