/*
 * A promotion card that inflates its own layout into this LinearLayout and sends taps on both the
 * cover image and the try-now button to one Runnable the caller supplies. Every constructor calls
 * initView, so the button already exists before any setter runs.
 */
package com.briribex.kdan_others_library_for_android.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briribex.kdan_others_library_for_android.R;

public class NoteledgePromoteCard extends LinearLayout {

    private Button tryNow;
    /**
     * Both click handlers share this field. It may stay null, and then taps do nothing.
     */
    private Runnable intentPlayNl;

    public NoteledgePromoteCard(Context context) {
        super(context);
        initView();
    }

    public NoteledgePromoteCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoteledgePromoteCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setButtonColor(int color){
        tryNow.setTextColor(color);
    }

    /**
     * Can be set or replaced at any time, because the handlers read the field when the tap happens
     * instead of capturing it when they are created.
     */
    public void setTryNlClickListener(Runnable runnable){
        this.intentPlayNl = runnable;
    }

    private void initView() {
        View rootView = inflate(getContext(), R.layout.widget_noteledge_promote_card, this);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView_noteledge_card_cover);
        tryNow = (Button) rootView.findViewById(R.id.button_promote_card_noteledge_try_now);
        imageView.setOnClickListener(v -> {
            if (intentPlayNl != null) {
                intentPlayNl.run();
            }
        });
        tryNow.setOnClickListener(v -> {
            if (intentPlayNl != null) {
                intentPlayNl.run();
            }
        });
    }
}
