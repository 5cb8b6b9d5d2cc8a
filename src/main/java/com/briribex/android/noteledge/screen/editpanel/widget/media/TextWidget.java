/*
 * Shows a KMText on the canvas as a text box the user can drag, pinch to change its width, and
 * long-press to edit. setKmText sets the width from the frame, lets the height wrap, places the
 * widget and applies the text's style through initView. Touches on the root go to a pinch detector
 * and a scroll/tap detector. onSavePos writes the frame and matrix back into kmText and sets the
 * shared model's save flag. onTextEditorResult takes an edited KMText and restyles the box. The
 * editing gestures are off in preview mode.
 */
package com.briribex.android.noteledge.screen.editpanel.widget.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.KMText;
import com.briribex.android.noteledge.model.Model;
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity;
import com.briribex.android.noteledge.screen.editpanel.activity.TextEditorActivity;
import com.briribex.android.noteledge.screen.editpanel.widget.dialog.TextEditorDialog;

public class TextWidget extends BaseScalableWidget implements TextEditorDialog.TextEditorListener{
    private KMText kmText;
    @BindView(R.id.root)
    RelativeLayout rootView;
    @BindView(R.id.text)
    TextView textView;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetectorCompat mScrollDetector;
    /**
     * Frame width when the text is set. A pinch makes the box oriWidth times imageScale wide and
     * lets the height wrap.
     */
    private float oriWidth, oriHeight;
    private float dx, dy;
    private float mAngle = 0f;
    /**
     * Running product of the pinch factors since the text was set.
     */
    private float imageScale = 1f;
    private boolean scaling = false;
    /**
     * Must be an EditorActivity, set through setActivity before a long press, because onLongPress
     * casts it.
     */
    private Activity activity;

    private boolean isPreviewMode = false;

    public TextWidget(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.text_widget, this);
        ButterKnife.bind(this);

        initGestureDetector();
        setBackgroundResource(R.drawable.selector_media_bg);

    }


    public void setPreviewMode(boolean isPreviewMode) {
        this.isPreviewMode = isPreviewMode;
        if (isPreviewMode) {
            setBackgroundResource(R.drawable.color_transparent);
        } else {
            setBackgroundResource(R.drawable.selector_media_bg);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void initGestureDetector() {

        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            float scale = 1, oriscale = 1;

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                scaling = false;
                // Posted, so the pose is saved after the layout that gives textView its new width.
                post(TextWidget.this::onSavePos);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (isPreviewMode) {
                    return false;
                }

                scale = imageScale;
                oriscale = imageScale;
                scaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (isPreviewMode) {
                    return false;
                }

                // Multiplies the per-event factor into the running total, so a step of 1.1 on a
                // total of 2 gives 2.2.
                scale = detector.getScaleFactor();

                imageScale *= scale;

                // Only the width follows the scale, and the text re-wraps. The position is not
                // adjusted, and the pose is saved when the pinch ends.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (oriWidth * imageScale),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                invalidate();
                return true;
            }
        });

        mScrollDetector = new GestureDetectorCompat(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (scaling || isPreviewMode) {
                    return false;
                }
                // Takes the finger-to-widget offset in canvas coordinates, so a drag keeps the
                // grab point under the finger.
                PointF screenXY = canvasBound.transferPos(e.getRawX(), e.getRawY());
                dx = getX() - screenXY.x;
                dy = getY() - screenXY.y;
                widgetListener.onTouchDown();
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (isPreviewMode) {
                    return false;
                }

                widgetListener.singleTapUp(TextWidget.this);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaling || isPreviewMode) {
                    return false;
                }

                PointF screenXY = canvasBound.transferPos(e2.getRawX(), e2.getRawY());
                // Moves the widget at once with a zero-length animation and saves the pose on
                // every move.
                animate().x(screenXY.x + dx).y(screenXY.y + dy).setDuration(0).start();
                updateXY();
                onSavePos();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Marks this widget as the one being edited before it starts the editor with the
                // current text.
                if (!isPreviewMode) {
                    ((EditorActivity) activity).getMediaViewControler().setEditingWidget(TextWidget.this);
                    TextEditorActivity.launch(activity, kmText.getText());
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

    }

    /**
     * The frame starts at the position plus the padding but takes its size from textView, so the
     * root's padding is left out.
     */
    private void onSavePos() {
        Matrix matrix = this.getMatrix();
        kmText.setFrame(new RectF(getX() + getPaddingLeft(), getY() + getPaddingTop(),
                getX() + getPaddingLeft() + textView.getWidth(), getY() + getPaddingTop() + textView.getHeight()));
        kmText.setMatrix(matrix);

        Model.shareModel().shouldSave = true;
    }

    /**
     * Applies the size and position at once, unlike the picture widget's posted setup. The frame's
     * left and top are used as they are, minus the padding.
     */
    public void setKmText(KMText kmText) {
        this.kmText = kmText;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) kmText.getFrame().width(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        setX(kmText.getFrame().left - getPaddingLeft());
        setY(kmText.getFrame().top - getPaddingTop());

        oriHeight = kmText.getFrame().height();
        oriWidth = kmText.getFrame().width();
        initView();
    }

    public KMText getKmText() {
        return kmText;
    }

    /**
     * Empty text gets a tinted background so the blank box can still be seen. Null text leaves the
     * background as it was. Alignments other than Center or Right fall back to left, ignoring
     * case.
     */
    private void initView() {
        textView.setText(kmText.getText());
        textView.setTextColor(Cofig.colorFromString(kmText.getFontColor()));
        textView.setTextSize(kmText.getFontSize());
        if(kmText.getText() != null){
            if (kmText.getText().length() == 0) {
                textView.setBackgroundColor(getResources().getColor(R.color.text_empty_bg));
            } else {
                textView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        if (kmText.getAlignment().equalsIgnoreCase("Center")) {
            textView.setGravity(Gravity.CENTER);
        } else if (kmText.getAlignment().equalsIgnoreCase("Right")) {
            textView.setGravity(Gravity.RIGHT);
        }else{
            textView.setGravity(Gravity.LEFT);
        }
        setTextStyleFromKmText();
    }

    /**
     * Picks the font family from the font name and then applies the style from fontState (0
     * normal, 1 bold, 2 italic, 3 bold italic). Any other value keeps the family with its default
     * style.
     */
    private void setTextStyleFromKmText(){
        if (kmText.getfontName().equalsIgnoreCase("MONOSPACE")) {
            this.textView.setTypeface(Typeface.MONOSPACE);
        } else if (kmText.getfontName().equalsIgnoreCase("SANS_SERIF")) {
            this.textView.setTypeface(Typeface.SANS_SERIF);
        } else if (kmText.getfontName().equalsIgnoreCase("SERIF")) {
            this.textView.setTypeface(Typeface.SERIF);
        } else {
            this.textView.setTypeface(Typeface.DEFAULT);
        }

        switch (kmText.getFontState()) {
            case 0:
                textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
                break;
            case 1:
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                break;
            case 2:
                textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                break;
            case 3:
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                break;
        }

        // An underline value of 1 wraps the whole text in a span. Either branch sets the text
        // again, replacing the text set in initView.
        if (kmText.getUnderline() == 1) {
            SpannableString content = new SpannableString(kmText.getText());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            textView.setText(content);
        } else {
            textView.setText(kmText.getText());
        }
    }


    /**
     * Shows the border on the first finger down unless in preview, clears it on the last lift, and
     * then passes the event to both detectors. It always returns true, so the root receives the
     * whole gesture.
     */
    @OnTouch(R.id.root)
    public boolean onAudioTouch(View v, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isPreviewMode) {
                    rootView.setBackgroundResource(R.drawable.shape_text_bound);
                }
                break;
            case MotionEvent.ACTION_UP:
                rootView.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        mScaleDetector.onTouchEvent(ev);
        mScrollDetector.onTouchEvent(ev);

        return true;
    }

    /**
     * Replaces the model object and restyles the text. The frame, position and width are not
     * changed here.
     */
    @Override
    public void onTextEditorResult(KMText kmText) {
        this.kmText = kmText;
        initView();
    }
}
