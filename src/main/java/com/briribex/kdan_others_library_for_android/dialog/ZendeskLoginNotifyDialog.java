/*
 * Shows a sign-in notice with a "sign in" and a "continue as guest" button, using the
 * material-dialogs Builder. The constructor sets text, colours and click handlers on one Builder
 * that is kept for the object's life. The colour setters change that Builder, so they only take
 * effect when called before show(). Each show() builds a new dialog from the Builder's current
 * settings.
 */
package com.briribex.kdan_others_library_for_android.dialog;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.afollestad.materialdialogs.MaterialDialog;
import com.briribex.kdan_others_library_for_android.R;

public class ZendeskLoginNotifyDialog {

    private MaterialDialog.Builder builder;

    /**
     * The listener is called without a null check, so a non-null one must be passed.
     */
    public ZendeskLoginNotifyDialog(Context context, final ZendeskLoginNotifyDialogInterface zendeskLoginNotifyDialogInterface) {
        builder = new MaterialDialog.Builder(context)
                .content(R.string.zendesk_sign_in_notify_message)
                .contentColorRes(R.color.colorSecondaryTextDark)
                .backgroundColor(Color.WHITE)
                .positiveText(R.string.zendesk_sign_in)
                .negativeText(R.string.zendesk_continue_as_guest)
                .positiveColorRes(R.color.colorAccentCloud)
                .negativeColorRes(R.color.colorAccentCloud)
                .onPositive((dialog, which) -> {
                    zendeskLoginNotifyDialogInterface.onSignInClick();
                }).onNegative((dialog, which) -> {
                    zendeskLoginNotifyDialogInterface.onGuestVisitClick();
                });
    }

    public void setContentColor(@ColorInt int color) {
        builder.contentColor(color);
    }

    public void setContentColorRes(@ColorRes int colorRes) {
        builder.contentColorRes(colorRes);
    }

    public void setBackgroundColor(@ColorInt int color) {
        builder.backgroundColor(color);
    }

    public void setBackgroundColorRes(@ColorRes int colorRes) {
        builder.backgroundColorRes(colorRes);
    }

    /**
     * Both buttons always get the same colour; there is no way to colour them separately.
     */
    public void setButtonColor(@ColorInt int color) {
        builder.positiveColor(color);
        builder.negativeColor(color);
    }

    public void setButtonColorRes(@ColorRes int colorRes) {
        builder.positiveColorRes(colorRes);
        builder.negativeColorRes(colorRes);
    }

    /**
     * Builder.show() creates and displays a new dialog on each call, so repeated calls stack
     * dialogs.
     */
    public void show() {
        if (builder != null) {
            builder.show();
        }
    }

    public interface ZendeskLoginNotifyDialogInterface {
        void onSignInClick();
        void onGuestVisitClick();
    }
}
