/*
 * Tracks a two-finger twist and reports its angle and the midpoint between the fingers. The down
 * positions of the first and second fingers fix a reference line. Each move with both pointer ids
 * set measures the line between those pointers now, stores the signed angle between the two lines
 * in degrees within -180 to 180, and notifies the listener. A pointer-up clears the second id and
 * an up clears the first, which stops updates until a finger goes down again. OnEnd fires when
 * that event still counts two pointers.
 */
package com.briribex.android.noteledge.utils.utilities;

import android.graphics.PointF;
import android.view.MotionEvent;

public class RotationGestureDetector {
    /**
     * Updated in place, and getCenter returns this same object, so callers holding it see later
     * moves.
     */
    private PointF mCenter = new PointF(0,0);
    private static final int INVALID_POINTER_ID = -1;
    /**
     * sX/sY and fX/fY are fixed at the two downs and never updated on a move, so the angle is
     * measured from the start of the gesture.
     */
    private float fX, fY, sX, sY;
    private int ptrID1, ptrID2;
    private float mAngle;

    private OnRotationGestureListener mListener;

    public float getAngle() {
        return mAngle;
    }
    public PointF getCenter(){
        return mCenter;
    }
    public RotationGestureDetector(OnRotationGestureListener listener){
        mListener = listener;
        ptrID1 = INVALID_POINTER_ID;
        ptrID2 = INVALID_POINTER_ID;
    }

    /**
     * Positions are screen coordinates from getRawX/getRawY, shifted to the pointer being read.
     */
    public boolean onTouchEvent(MotionEvent event){

        switch (event.getActionMasked()){

            case MotionEvent.ACTION_DOWN:
                // On ACTION_DOWN, the raw coordinates are the first pointer's own screen position.
                ptrID1 = event.getPointerId(event.getActionIndex());
                sX = event.getRawX();
                sY = event.getRawY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                try {
                ptrID2 = event.getPointerId(event.getActionIndex());
                fX = rawX(event, event.getActionIndex());
                fY = rawY(event, event.getActionIndex());
                } catch (Exception e){
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:

                ptrID2 = INVALID_POINTER_ID;
                if (mListener != null) {
                    // A pointer-up event still counts the lifting pointer, so a count of two means
                    // the gesture is dropping to one finger.
                    if (event.getPointerCount()==2)
                        mListener.OnEnd();
                }

                break;

            case MotionEvent.ACTION_UP:
                ptrID1 = INVALID_POINTER_ID;
                if (mListener != null) {
                    if (event.getPointerCount()==2)
                        mListener.OnEnd();
                }
                break;

            case MotionEvent.ACTION_MOVE:

                try {
                    // If a stored id is no longer present, findPointerIndex gives -1, getX throws,
                    // and the empty catch skips this update.
                    if (ptrID1 != INVALID_POINTER_ID && ptrID2 != INVALID_POINTER_ID) {
                        float nfX, nfY, nsX, nsY;
                        nsX = rawX(event, event.findPointerIndex(ptrID1));
                        nsY = rawY(event, event.findPointerIndex(ptrID1));
                        nfX = rawX(event, event.findPointerIndex(ptrID2));
                        nfY = rawY(event, event.findPointerIndex(ptrID2));

                        // (sX, sY) and (fX, fY) are where the fingers went down, so the angle is
                        // between the line joining them and the line joining the current points.
                        // The center is the midpoint of the current points.
                        mAngle = angleBetweenLines(fX, fY, sX, sY, nfX, nfY, nsX, nsY);
                        mCenter.x = (nsX+nfX)/2;
                        mCenter.y = (nsY+nfY)/2;
                        if (mListener != null) {
                            mListener.OnRotation(this);
                        }
                    }
                } catch (Exception e){
                }
                break;

        }
        // Every event returns true, so the caller keeps receiving the whole gesture.
        return true;
    }

    private float rawX(MotionEvent event, int index) {
        // getRawX belongs to the first pointer, so adding its offset (getRawX minus getX) moves
        // any pointer into screen coordinates; with the view at screen x 100, a pointer at view x
        // 50 gives 150.
        return event.getX(index) + event.getRawX() - event.getX();
    }

    private float rawY(MotionEvent event, int index) {
        return event.getY(index) + event.getRawY() - event.getY();
    }

    private float angleBetweenLines (float fX, float fY, float sX, float sY, float nfX, float nfY, float nsX, float nsY)
    {
        // atan2 gives each line's direction in radians; the difference is wrapped into -180..180
        // degrees, so 170° minus -170° gives 340, then -20.
        float angle1 = (float) Math.atan2( (fY - sY), (fX - sX) );
        float angle2 = (float) Math.atan2( (nfY - nsY), (nfX - nsX) );

        float angle = angle1 - angle2;
        angle = (float) Math.toDegrees(angle);
        angle = angle%360;
        if(angle<-180.f)angle+=360.0f;
        if(angle>180.f)angle-=360.0f;
        return angle;
    }


    /**
     * OnRotation is called on each move while both fingers are tracked; OnEnd is called when one
     * of two fingers lifts.
     */
    public interface OnRotationGestureListener {
        void OnRotation(RotationGestureDetector rotationDetector);
        void OnEnd();
    }
}
