/*
 * Shows a video thumbnail on the edit canvas that the user can drag, pinch-scale and twist-rotate,
 * and opens a player on long press or a tap on the play view. Touches on the root view go through
 * one handler that feeds a scroll detector, a scale detector and a rotation detector, and tracks
 * whether a second finger is involved. Each move, scale or rotation step writes the widget's frame
 * and view matrix back into the bound KMVideo and flags the shared model for saving. setKMVideo
 * must run before any gesture, since the gesture callbacks read kmVideo and the base size set
 * there.
 */
package com.briribex.android.noteledge.screen.editpanel.widget.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMVideo;
import com.briribex.android.noteledge.model.Model;
import com.briribex.android.noteledge.screen.editpanel.activity.VideoPlayerActivity;
import com.briribex.android.noteledge.utils.utilities.ScreenRotationGestureDetector;
import com.briribex.kdanbrushlib.widget.ScaleHandlerView;

public class VideoWidget extends BaseScalableWidget {
    public static final int DEFAULT_IMAGE_WIDTH = 360 ;
    @BindView(R.id.root)
    ViewGroup vRoot;
    private GestureDetectorCompat mScrollDetector;
    private ScaleGestureDetector mScaleDetector;
    private ScreenRotationGestureDetector mRotationGestureDetector;

    /**
     * Thumbnail size taken from the video's frame at binding; scale gestures multiply this base by
     * imageScale rather than compounding on the current layout size.
     */
    private float oriWidth ;
    private float oriHeight ;

    /**
     * Rotation in degrees kept between rotation gestures; each gesture adds its own angle on top
     * of it.
     */
    private float mAngle = 0.0f;
    /**
     * Running scale factor relative to oriWidth and oriHeight; setKMVideo does not reset it.
     */
    private float imageScale = 1.0f;

    private KMVideo kmVideo;
    @BindView(R.id.thumbnail)
    ImageView thumbnailView;

    /**
     * Offset from the touch point in canvas coordinates to the widget's position, taken on down so
     * a drag keeps the finger at the same spot on the widget.
     */
    private float dx;
    private float dy;
    private boolean scaling = false;
    /**
     * Set when a second pointer goes down or up and cleared on the next first down or final up; it
     * blocks single-finger drags so lifting one finger of a pinch does not make the widget jump.
     */
    private boolean twoFingerEventAction = false;

    private boolean isPreviewMode = false;

    public VideoWidget(Context context) {
        super(context);
        // Inflates the layout into this view and binds vRoot, thumbnailView and the play click
        // before the detectors are built.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.video_widget, this));
        initGestureDetector();
        setBackgroundResource(R.drawable.selector_media_bg);
    }

    /**
     * Preview mode makes the background transparent and makes most gesture callbacks return early;
     * long press and the play view still open the player.
     */
    public void setPreviewMode(boolean isPreviewMode) {
        this.isPreviewMode = isPreviewMode;
        if (isPreviewMode) {
            setBackgroundResource(R.drawable.color_transparent);
        } else {
            setBackgroundResource(R.drawable.selector_media_bg);
        }
    }

    private void initGestureDetector() {
        mRotationGestureDetector = new ScreenRotationGestureDetector(new ScreenRotationGestureDetector.OnRotationGestureListener() {
            // Angle of the current rotation gesture only; it is added to mAngle so rotation
            // continues from where the previous gesture left off.
            float angle = 0.0f;
            @Override
            public void onRotation(ScreenRotationGestureDetector rotationDetector) {
                if (isPreviewMode) {
                    return;
                }
                angle = rotationDetector.getAngle();
                // Applied in a post so pivot and saved matrix use the laid-out width and height;
                // the centre pivot rotates the widget in place.
                thumbnailView.post(new Runnable() {
                    @Override
                    public void run() {
                        setPivotX(getWidth() / 2);
                        setPivotY(getHeight() / 2);
                        setRotation(mAngle + angle);

                        onSavePos();
                    }
                });
            }

            @Override
            public void onEnd() {
                // Commits the total so the next gesture starts from the current rotation, e.g.
                // mAngle 30 plus a 15 degree twist leaves 45.
                mAngle = getRotation();
                angle = 0.0f;
            }
        },this);

        //Scale
        mScaleDetector = new ScaleGestureDetector(this.getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            float scale = 1.0f ;
            float oriscale = 1.0f ;
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                scaling = false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (isPreviewMode) {
                    return false;
                }
                scale = imageScale ;
                oriscale = imageScale ;
                // While scaling is set, the scroll detector ignores down and drag events.
                scaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (isPreviewMode) {
                    return false;
                }
                // The factor is the change since the previous scale event, so imageScale
                // accumulates the product over the pinch.
                scale = detector.getScaleFactor();

                imageScale *= scale;

                // Shifts the widget so the focus point stays roughly fixed: with width 200, focus
                // x 50 (cx 0.25) and factor 1.1, the widget moves left by 0.1 * 200 * 0.25 = 5 px.
                float cx = detector.getFocusX()/getWidth();
                float cy = detector.getFocusY()/getHeight();
                float dx = (scale - 1)*getWidth()*cx;
                float dy = (scale - 1)*getHeight()*cy;
                setX(getX() - dx);
                setY(getY() - dy);
                // Resizes the thumbnail from the base size, e.g. a 360x240 frame at imageScale 1.5
                // becomes 540x360; the int casts truncate.
                RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams((int) (oriWidth*imageScale), (int) (oriHeight*imageScale));
                thumbnailView.setLayoutParams(pp);
                invalidate();

                onSavePos();

                return true;
            }
           
        });

        mScrollDetector = new GestureDetectorCompat(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                // Returning false while scaling or previewing skips recording the drag offset and
                // the listener's touch-down call.
                if (scaling || isPreviewMode) {
                    return false;
                }
                onDownEvent(event);
                widgetListener.onTouchDown();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaling || twoFingerEventAction || isPreviewMode) {
                    return false;
                }
                onScrollMove(e2);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                // Does not check isPreviewMode, so a long press plays the video in both modes.
                playPopupVideo();
            }

            @Override
            public void onShowPress(MotionEvent event) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                if (isPreviewMode) {
                    return false;
                }
                widgetListener.singleTapUp(VideoWidget.this);
                return true;
            }
        });
    }

    @OnClick(R.id.play)
    protected void playPopupVideo() {
        // Needs kmVideo set by setKMVideo; the player receives the video's full path.
        VideoPlayerActivity.launch(getContext(), kmVideo.getFullPath());
    }

    private void onDownEvent(MotionEvent event) {
        // canvasBound maps raw screen coordinates into the same space as getX and getY, so the
        // offset can be added back during the drag.
        PointF p1 = canvasBound.transferPos(event.getRawX(), event.getRawY());
        dx = getX() - p1.x;
        dy = getY() - p1.y;
    }

    private void onScrollMove(MotionEvent event) {

        PointF p2 = canvasBound.transferPos(event.getRawX(), event.getRawY());
        // A zero-duration animation moves the widget to the finger plus the stored offset, e.g.
        // finger at (300,200) with offset (-40,-20) puts it at (260,180).
        animate().x(p2.x + dx)
                .y(p2.y + dy)
                .setDuration(0)
                .start();

        onSavePos();

        updateXY();
    }

    /**
     * Stores the thumbnail's bounds (widget position plus padding, thumbnail's laid-out size) and
     * the view transform, then marks the model so it gets saved.
     */
    private void onSavePos() {
        //Sync data
        kmVideo.setFrame(new RectF(getX() + getPaddingLeft(),
                getY() + getPaddingTop(),
                getX() + getPaddingLeft() + thumbnailView.getWidth(),
                getY() + getPaddingTop() + thumbnailView.getHeight()));
        kmVideo.setMatrix(getMatrix());
        Model.shareModel().shouldSave = true;
    }

    /**
     * Placement runs in a post on the thumbnail: the frame's top-left goes through getLocPoint,
     * padding is subtracted so the thumbnail rather than the padded widget lands on the frame, and
     * rotation is recovered from the stored matrix.
     */
    public void setKMVideo(final ScaleHandlerView.CanvasBound canvasBound, final KMVideo kmVideo, final Bitmap preview) {
        this.kmVideo = kmVideo;
        thumbnailView.post(new Runnable() {
            @Override
            public void run() {
                //setup image
                thumbnailView.setImageBitmap(preview);

                //setup pos
                PointF pos = getLocPoint(canvasBound, kmVideo.getFrame().left, kmVideo.getFrame().top);
                RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams((int) kmVideo.getFrame().width(), (int) kmVideo.getFrame().height());
                thumbnailView.setLayoutParams(pp);
                setX(pos.x - getPaddingLeft());
                setY(pos.y - getPaddingTop());
                setRotation(getRotationAngleFromMatrix(kmVideo.getMatrix()));
                mAngle = getRotation();

                // Base size for later scale gestures.
                oriWidth = kmVideo.getFrame().width();
                oriHeight = kmVideo.getFrame().height();
            }
        });
    }

    public KMVideo getKmVideo() {
        return kmVideo;
    }

    /**
     * Every event goes to all three detectors; returning true keeps the rest of the gesture coming
     * to this view.
     */
    @OnTouch(R.id.root)
    public boolean onAudioTouch(View v, MotionEvent event) {
        mScrollDetector.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        mRotationGestureDetector.onTouchEvent(event);


        // Shows the selection outline on first touch unless previewing; the outline is cleared on
        // final up in both modes.
        if ((event.getActionMasked() == MotionEvent.ACTION_DOWN)) {
            twoFingerEventAction = false;
            if (!isPreviewMode) {
                vRoot.setBackgroundResource(R.drawable.shape_text_bound);
            }
        } else if ((event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)) {
            twoFingerEventAction = true;
        } else if ((event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)) {
            twoFingerEventAction = true;
        } else if ((event.getActionMasked() == MotionEvent.ACTION_UP)) {
            twoFingerEventAction = false;
            vRoot.setBackgroundColor(Color.TRANSPARENT);
        }
        return true;
    }


    /**
     * Returns the rotation angle of the given matrix
     */
    public static float getRotationAngleFromMatrix(Matrix matrix)
    {
        // Takes atan2 of skew X over scale X in degrees, rounded to a whole number, and flips the
        // sign because skew X holds minus the sine, e.g. a 30 degree rotation gives atan2(-0.5,
        // 0.866) = -30, returned as 30.
        float[] values = { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
        matrix.getValues(values);

        float scaleX = values[Matrix.MSCALE_X];
        float skewY = values[Matrix.MSKEW_Y];
        float rScale = (float) Math.sqrt(scaleX * scaleX + skewY * skewY);

        double rAngle = Math.round(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));

        if (rAngle > 0) {
            scaleX = values[Matrix.MSCALE_X];
        }
        if (rAngle < 0) {
            scaleX = values[Matrix.MSCALE_X];
        }
        return -(float) rAngle;
    }
}
