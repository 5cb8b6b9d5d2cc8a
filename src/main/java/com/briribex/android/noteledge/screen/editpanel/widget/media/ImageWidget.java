/*
 * Shows a picture's bitmap on the canvas as a widget the user can drag, pinch to resize and twist
 * to rotate. onImageTouch passes every touch on the image to three detectors: pinch, scroll/tap
 * and rotation. Their callbacks change the widget's position, size or rotation and call savePose,
 * which writes the frame and matrix back into kmPicture and sets the shared model's save flag.
 * setKMPicture must run before any gesture, because onDown and savePose use canvasBound and
 * kmPicture. Preview mode turns off the editing gestures and the selection backgrounds.
 */
package com.briribex.android.noteledge.screen.editpanel.widget.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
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
import butterknife.OnTouch;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMPicture;
import com.briribex.android.noteledge.model.Model;
import com.briribex.android.noteledge.utils.utilities.BitmapUtil;
import com.briribex.android.noteledge.utils.utilities.ScreenRotationGestureDetector;
import com.briribex.kdanbrushlib.widget.ScaleHandlerView;

public class ImageWidget extends BaseScalableWidget {
    public static final int DEFAULT_STICKER_WIDTH = 160;
    public static final int DEFAULT_IMAGE_WIDTH = 360;
    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.root)
    ViewGroup vRoot;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetectorCompat mScrollDetector;
    private ScreenRotationGestureDetector mRotationGestureDetector;
    private KMPicture kmPicture;

    /**
     * Frame size read when the picture loads. Every pinch step sizes the image as this size times
     * imageScale, so the size never builds on a rounded layout size.
     */
    private float oriWidth, oriHeight;
    /**
     * Rotation reached at the end of the last rotate gesture. During a gesture the view shows
     * mAngle plus the gesture's own angle.
     */
    private float mAngle = 0f;
    /**
     * Running product of the pinch factors, e.g. steps of 1.2 and then 0.9 give 1.08.
     */
    private float imageScale = 1f;
    /**
     * True from onScaleBegin to onScaleEnd. onDown and onScroll check it, so a pinch does not also
     * drag the widget.
     */
    private boolean scaling = false;
    /**
     * Offset from the finger to the widget's position in canvas coordinates, taken in onDown, so a
     * drag keeps the point that was grabbed under the finger.
     */
    private float dx, dy;
    /**
     * Set when a second finger goes down or lifts, and cleared on the first down and the last up.
     * While it is set, onScroll ignores the movement.
     */
    private boolean twoFingerEventAction = false;
    private boolean isPreviewMode = false;

    /**
     * Inflates the layout into this widget and binds the views before building the detectors,
     * because the listeners use imageView. kmPicture stays null until setKMPicture.
     */
    public ImageWidget(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.image_widget, this);
        ButterKnife.bind(this);
        setBackgroundResource(R.drawable.selector_media_bg);

        initGestureDetector();
    }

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
            // The angle of the gesture now running, as reported by the detector. It is kept apart
            // from mAngle until onEnd.
            float angle = 0f;

            @Override
            public void onRotation(final ScreenRotationGestureDetector detector) {
                if (!isPreviewMode) {
                    angle = detector.getAngle();

                    // Posted so the rotation runs after the current touch event. Setting the pivot
                    // to the widget's centre makes it turn about its middle.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            setPivotX(getWidth() / 2);
                            setPivotY(getHeight() / 2);
                            setRotation(mAngle + angle);
                            savePose();
                        }
                    });

                }
            }

            @Override
            public void onEnd() {
                // Stores the shown rotation as the new base and resets the gesture angle, so the
                // next twist continues from where this one stopped.
                mAngle = getRotation();
                angle = 0;
            }
        }, this);

        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            float scale = 1, oriscale = 1, oriX = 0, oriY = 0;

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                scaling = false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (isPreviewMode) {
                    return false;
                }

                scale = imageScale;
                oriscale = imageScale;
                scaling = true;
                oriX = getX();
                oriY = getY();

                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (isPreviewMode) {
                    return false;
                }

                // The scale factor is the change since the previous event, not since the pinch
                // began, so multiplying it into imageScale gives the total.
                scale = detector.getScaleFactor();

                imageScale *= scale;

                // The focus point as a fraction of the widget's size. dx is how far the left edge
                // must shift so the focus stays still, e.g. width 200, focus at 50 (fx 0.25),
                // factor 1.1 give dx = 0.1*200*0.25 = 5.
                float fx = detector.getFocusX() / ImageWidget.this.getWidth();
                float fy = detector.getFocusY() / ImageWidget.this.getHeight();

                float dx = (scale - 1f) * (ImageWidget.this.getWidth()) * fx,
                        dy = (scale - 1f) * (ImageWidget.this.getHeight()) * fy;

                // The move and the new size are applied only while the scaled size is smaller than
                // the parent in both width and height.
                if (oriWidth * imageScale < ((View) ImageWidget.this.getParent()).getWidth() &&
                        oriHeight * imageScale < ((View) ImageWidget.this.getParent()).getHeight()) {

                    ImageWidget.this.setX(ImageWidget.this.getX() - dx);
                    ImageWidget.this.setY(ImageWidget.this.getY() - dy);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (oriWidth * imageScale),
                            (int) (oriHeight * imageScale));
                    imageView.setLayoutParams(layoutParams);
                }
                // The pose is saved after every scale event, not only when the pinch ends.
                savePose();
                return true;
            }
        });

        mScrollDetector = new GestureDetectorCompat(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (scaling || isPreviewMode) {
                    return false;
                }

                // Maps the raw screen point through canvasBound so it matches the widget's getX
                // and getY space.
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

                // Elevation exists only from API 21. A tap drops the widget back to 0 after a drag
                // has raised it to 16.
                if (Build.VERSION.SDK_INT >= 21) {
                    setElevation(0);
                }
                widgetListener.singleTapUp(ImageWidget.this);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                if (scaling || twoFingerEventAction || isPreviewMode) {
                    return false;
                }
                PointF screenXY = canvasBound.transferPos(e2.getRawX(), e2.getRawY());

                // A zero-length animation moves the widget at once to the finger position plus the
                // offset taken in onDown.
                animate().x(screenXY.x + dx).y(screenXY.y + dy).setDuration(0).start();
                savePose();
                updateXY();
                if (Build.VERSION.SDK_INT >= 21) {
                    setElevation(16);

                }

                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Returns false, so a fling is not consumed.
                return false;
            }
        });

    }

    /**
     * The frame starts at the position plus the padding and uses the whole widget's width and
     * height. The matrix carries the view's rotation about its pivot.
     */
    protected void savePose() {
        Matrix matrix = this.getMatrix();
        kmPicture.setFrame(new RectF(getX() + getPaddingLeft(), getY() + getPaddingTop(),
                getX() + getPaddingLeft() + this.getWidth(), getY() + getPaddingTop() + this.getHeight()));
        kmPicture.setMatrix(matrix);

        Model.shareModel().shouldSave = true;

    }

    /**
     * Stores both references at once, but the bitmap, size, position and rotation are set in a
     * posted runnable. Until it runs, oriWidth, oriHeight and mAngle keep their old values.
     */
    public void setKMPicture(final ScaleHandlerView.CanvasBound canvasBound, final KMPicture kmPicture) {
        this.kmPicture = kmPicture;
        this.canvasBound = canvasBound;

        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(ImageWidget.this.kmPicture.getImage());
                PointF locPoint = getLocPoint(canvasBound, ImageWidget.this.kmPicture.getFrame().left, ImageWidget.this.kmPicture.getFrame().top);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) ImageWidget.this.kmPicture.getFrame().width(),
                        (int) ImageWidget.this.kmPicture.getFrame().height());
                imageView.setLayoutParams(layoutParams);
                // Subtracting the padding puts the image content, not the padding, at the frame's
                // top-left corner.
                setX(locPoint.x - getPaddingLeft());
                setY(locPoint.y - getPaddingTop());

                oriWidth = ImageWidget.this.kmPicture.getFrame().width();
                oriHeight = ImageWidget.this.kmPicture.getFrame().height();

                // Reads the rotation back from the saved matrix and copies it into mAngle, so the
                // first twist continues from the saved angle.
                setRotation(BitmapUtil.getRotationAngleFromMatrix(kmPicture.getMatrix()));
                mAngle = getRotation();
            }
        });

    }

    public KMPicture getKmPicture() {
        return kmPicture;
    }

    /**
     * Each event goes to all three detectors in a fixed order, and then the masked action updates
     * the two-finger flag and the border. It always returns true, so this view receives the whole
     * gesture.
     */
    @OnTouch(R.id.image)
    public boolean onImageTouch(View v, MotionEvent ev) {
        mScaleDetector.onTouchEvent(ev);
        mScrollDetector.onTouchEvent(ev);
        mRotationGestureDetector.onTouchEvent(ev);

        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            twoFingerEventAction = false;
            if (!isPreviewMode) {
                vRoot.setBackgroundResource(R.drawable.shape_text_bound);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            twoFingerEventAction = true;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            twoFingerEventAction = true;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // The border is cleared on the last lift even in preview mode, where it was never
            // drawn.
            twoFingerEventAction = false;
            vRoot.setBackgroundColor(Color.TRANSPARENT);
        }
        return true;
    }
}
