/*
 * Shows a themed alert dialog holding an inflated layout and one positive button; tapping that
 * button notifies the registered listener and then dismisses the dialog.
 */
package com.briribex.android.noteledge.screen.editpanel.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.view.ContextThemeWrapper;

import com.briribex.android.noteledge.R;

public class NoStickerDialog extends DialogFragment {
    private NoStickerDialogListener listener;

    /**
     * The positive button calls this listener directly, so it has to be set before the user can
     * tap the button.
     */
    public void setNoStickerListener(NoStickerDialogListener l){
        this.listener = l;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_no_sticker,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
        builder.setView(view)
        .setPositiveButton(R.string.download_sticker, (dialog, which) -> {
            listener.onGetStickerClick();
            getDialog().dismiss();
        });
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        // The width comes from a dimension resource, truncated to whole pixels, and the height
        // follows the content.
        window.setLayout((int) getResources().getDimension(R.dimen.dialog_activity_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public interface NoStickerDialogListener {
        void onGetStickerClick();
    }
}
