/*
 * A promotion card with a single Context constructor. It inflates its layout and sends taps on
 * either its image or its try-now button to one Runnable set by the caller.
 */
package com.briribex.kdan_others_library_for_android.card;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briribex.kdan_others_library_for_android.R;

public class PdfReaderPromoteCard extends LinearLayout {

    private Button tryNow;
    /**
     * Both handlers read this when a tap happens, so setting it after construction still works. A
     * null value makes taps do nothing.
     */
    private Runnable intentPlayPdf;

    public PdfReaderPromoteCard(Context context) {
        super(context);
        initView();
    }

    public void setButtonColor(int color){
        tryNow.setTextColor(color);
    }

    public void setTryPdfClickListener(Runnable intentPlayPdf){
        this.intentPlayPdf = intentPlayPdf;
    }

    private void initView(){
        // The layout is attached to this view, so findViewById on the returned root finds the
        // inner button and image.
        View rootView = inflate(getContext(), R.layout.widget_pdfreader_promote_card, this);
        tryNow = (Button) rootView.findViewById(R.id.button_pdfreader_promote_card_try_now);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.image_view_pdfreader_promote_card);

        tryNow.setOnClickListener(v -> {
            if (intentPlayPdf != null) {
                intentPlayPdf.run();
            }
        });

        imageView.setOnClickListener(v -> {
            if (intentPlayPdf != null) {
                intentPlayPdf.run();
            }
        });
    }
}
