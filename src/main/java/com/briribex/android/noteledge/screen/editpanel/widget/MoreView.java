/*
 * A hidden panel of editor actions whose layout buttons ButterKnife binds to click methods. Each
 * method forwards to a MoreListener, while tapping the mask only hides the panel. setVisible
 * animates only when visibility actually changes.
 */
package com.briribex.android.noteledge.screen.editpanel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.utils.utilities.UiUtil;

public class MoreView extends RelativeLayout {

    public interface MoreListener {
        void onShare();
        void onClear();
        void onDuplicate();
        void onPaper();
        void onPreview();
        void onExportPdf();
    }


    /**
     * May be null; each click handler then ignores the tap.
     */
    MoreListener listener;

    public MoreView(Context context) {
        super(context);
        init();
    }

    public MoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Starts GONE, so the panel appears only through setVisible(true). Binding must follow
     * inflation because it looks up the layout's view ids.
     */
    private void init() {
        setVisibility(GONE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_editor_more, this);
        ButterKnife.bind(this, view);
    }

    public void setVisible(boolean visible) {
        // Showing an already visible panel, or hiding one that is not visible, does nothing, so
        // repeated calls do not restart an animation.
        if (visible && getVisibility() != VISIBLE) {
            UiUtil.showBottomInAnimation(this);
            startLayoutAnimation();
        } else if (!visible && getVisibility() == VISIBLE){
            UiUtil.showBottomOutAnimatino(this);
        }
    }

    public void setMoreListener(MoreListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the panel without notifying the listener; the action buttons below do not hide it
     * themselves.
     */
    @OnClick(R.id.mask)
    void onMask() {
        setVisible(false);
    }

    @OnClick(R.id.share)
    void onShare(){
         if (listener != null) {
            listener.onShare();
        }
    }

    @OnClick(R.id.clear)
    void onClear(){
        if (listener != null) {
            listener.onClear();
        }
    }

    @OnClick(R.id.duplicate)
    void onDuplicate(){
        if (listener != null) {
            listener.onDuplicate();
        }
    }

    @OnClick(R.id.paper)
    void onPaper(){
        if (listener != null) {
            listener.onPaper();
        }
    }

    @OnClick(R.id.preview)
    protected void onPreview() {
        if (listener != null) {
            listener.onPreview();
        }
    }

    @OnClick(R.id.exportPdf)
    void onExport(){
        if (listener != null) {
            listener.onExportPdf();
        }
    }



}
