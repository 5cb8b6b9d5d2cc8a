/*
 * Runs the paper picker panel. One preview button per Paper value is added to itemsLayout; tapping
 * a button previews its image on the shared BackgroundView and makes it the single selection. The
 * apply actions copy the selected paper's name and the background view's current bitmap onto the
 * current page, every page or the note default, mark the activity dirty and close the panel.
 * Closing through the mask restores the current page's stored background, so a preview is dropped
 * unless it was applied. Each time the panel opens, showPanel clears the selection.
 */
package com.briribex.android.noteledge.screen.editpanel.controler;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.KMPage;
import com.briribex.android.noteledge.model.Paper;
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity;
import com.briribex.android.noteledge.utils.utilities.UiUtil;
import com.briribex.kdanbrushlib.widget.BackgroundView;

import org.koin.java.KoinJavaComponent;

public class PaperMenuControler {

    @BindView(R.id.paper_items)
    LinearLayout itemsLayout;

    private KMNoteStore kmNoteStore = KoinJavaComponent.get(KMNoteStore.class);
    /**
     * The tapped preview button; it is null until a tap and is reset whenever the panel opens,
     * which is why every apply action checks it first.
     */
    private View selectedView;

    private EditorActivity activity;
    private ViewGroup panel;
    private BackgroundView backgroundView;

    public PaperMenuControler(EditorActivity activity, BackgroundView backgroundView, ViewGroup panel) {
        this.activity = activity;
        this.panel = panel;
        this.backgroundView = backgroundView;

        ButterKnife.bind(this, panel);

        initViews();
    }

    private void initViews() {
        try {
            for (final Paper paper : Paper.values()) {
                // Inflated with a null parent, so layout params from the XML root are not applied
                // when the button is added to itemsLayout.
                ImageButton previewView = (ImageButton) LayoutInflater.from(activity).inflate(R.layout.layout_paper_preview, null);
                previewView.setImageResource(paper.icon);
                previewView.setScaleType(ImageView.ScaleType.MATRIX);
                // The Paper is stored as the tag so the click handler and the apply actions can
                // read it back from the view.
                previewView.setTag(paper);

                previewView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Paper tag = (Paper) v.getTag();

                        backgroundView.setImage(tag.image);

                        // Only one preview stays highlighted: the previous one returns to full
                        // opacity before the new one is dimmed to 0.7.
                        if (selectedView != null) {
                            selectedView.setSelected(false);
                            selectedView.setAlpha(1f);
                        }

                        selectedView = v;
                        selectedView.setSelected(true);
                        selectedView.setAlpha(0.7f);
                    }
                });

                itemsLayout.addView(previewView);
            }
        } catch (Exception e) {
            // A failure part way through keeps the buttons added so far and is only logged.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.mask)
    public void onClose() {
        showPanel(false);

        // Restore the current page's original background after previewing other papers in the menu.
        Bitmap bg = kmNoteStore.getCurrentNote().CurrentPage().getBgImage();
        backgroundView.setImage(bg);
    }

    @OnClick(R.id.apply_allpage)
    void applyAllPage() {
        if (selectedView != null) {
            for (KMPage page : kmNoteStore.getCurrentNote().getPages()) {
                page.setPageBgName(((Paper) selectedView.getTag()).name);
                // The bitmap is taken from the background view, which has shown the selected paper
                // since it was tapped.
                page.setPageBgImage(backgroundView.getBackgroundBitmap());

                activity.setDirty(true);

                showPanel(false);
            }
        } else {
            Toast.makeText(activity, R.string.please_select_a_paper, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.apply_currentpage)
    void applyCurrentPage() {
        if (selectedView != null) {
            kmNoteStore.getCurrentNote().CurrentPage().setPageBgName(((Paper) selectedView.getTag()).name);
            kmNoteStore.getCurrentNote().CurrentPage().setPageBgImage(backgroundView.getBackgroundBitmap());

            activity.setDirty(true);

            showPanel(false);
        } else {
            Toast.makeText(activity, R.string.please_select_a_paper, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.set_as_default)
    void setAsDefault() {
        if (selectedView != null) {
            KMNote note = kmNoteStore.getCurrentNote();

            note.setBackgroundName(((Paper) selectedView.getTag()).name);
            note.setBackgroundImage(backgroundView.getBackgroundBitmap());

            activity.setDirty(true);

            showPanel(false);

            // After the note default changes, the view is reset to the image the current page
            // itself stores.
            Bitmap bg = kmNoteStore.getCurrentNote().CurrentPage().getBgImage();
            backgroundView.setImage(bg);
        } else {
            Toast.makeText(activity, R.string.please_select_a_paper, Toast.LENGTH_SHORT).show();
        }
    }

    public void showPanel(boolean isShow) {
        // The visibility checks make repeated show or hide calls no-ops, so the animations do not
        // replay.
        if (isShow && panel.getVisibility() != View.VISIBLE) {
            clearSelection();
            UiUtil.showBottomInAnimation(panel);
        } else if (!isShow && panel.getVisibility() != View.GONE) {
            UiUtil.showBottomOutAnimatino(panel);
        }
    }

    private void clearSelection() {
        // Restores every preview to its unselected look, not only the last one tapped.
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            itemsLayout.getChildAt(i).setSelected(false);
            itemsLayout.getChildAt(i).setAlpha(1f);
        }

        selectedView = null;
    }
}
