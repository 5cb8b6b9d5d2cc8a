package com.briribex.kdanbrushlib.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;

import com.briribex.kdanbrushlib.brush.DefaultBrush;
import com.briribex.kdanbrushlib.model.brushparams.BrushAngleGitter;
import com.briribex.kdanbrushlib.model.brushparams.BrushOpacity;
import com.briribex.kdanbrushlib.model.brushparams.BrushOpacityFade;
import com.briribex.kdanbrushlib.model.brushparams.BrushParameter;
import com.briribex.kdanbrushlib.model.brushparams.BrushRadius;
import com.briribex.kdanbrushlib.model.brushparams.BrushScatter;
import com.briribex.kdanbrushlib.model.brushparams.BrushSizeFade;
import com.briribex.kdanbrushlib.model.brushparams.BrushSizeGitter;
import com.briribex.kdanbrushlib.model.brushparams.BrushSpeedSensitive;
import com.briribex.kdanbrushlib.model.brushparams.BrushTextureDepth;
import com.briribex.kdanbrushlib.widget.DrawView;
import com.briribex.kdanbrushlib.widget.ScaleHandlerView;

import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 繪圖筆刷抽象類別
 */
public abstract class KdanBrush implements Cloneable {

    /**
     * Holds the runtime subclass's simple name, so the debug log in calculateDynamicSize is tagged
     * with the concrete brush class.
     */
    public final String TAG = getClass().getSimpleName();
    //沒有筆刷的狀況
    public static int UNAVAILABLE_IMAGE = -1;

    //繪圖筆刷的Bitmap與畫布
    private Bitmap brushBitmap;
    /**
     * Wraps the mutable copy of brushBitmap, so anything drawn through it changes the same bitmap
     * that getBrushBitmap and the scatter iterator hand out.
     */
    private Canvas brushCanvas;

    /**
     * Supplies the Resources that setupBrushBitmap decodes the brush image from.
     */
    private DrawView drawView;

    //第一次筆畫運動
    private boolean firstMovement = true;

    //速度變化筆刷與橡皮淨化----------------------------------------------------------
    public static final int MAX_SPEED = 800;             // 定義移動速度最快值
    /**
     * Floor for the speed factor: 0.2 for opacity in calculateTexture, and doubled to 0.4 for size
     * in calculateDynamicSize.
     */
    public static final float MIN_SPEED_SENSITIVE_RATIO = 0.2f;
    /**
     * Set by callers. addPoint restarts animVelocity from lastVelocity and steps it toward
     * currVelocity over the new path length.
     */
    public float lastVelocity;
    public float currVelocity;

    private Paint paint = new Paint();
    private Paint eraserPaint = new Paint();

    /**
     * Rewritten by calculateTexture for every stamp. getPaint uses it as the alpha only when
     * opacity fade is on and pile-up is off.
     */
    int dinamicOpacity = 255;
    /**
     * Starts as dark grey and is mixed by setBlendColor. getPaint tints with it instead of
     * getColor when blending colour is on.
     */
    int dinamicColor = Color.rgb(0x33, 0x33, 0x33);
    /**
     * Eased velocity used for both the size and the opacity factors. A value of 1 with full
     * sensitivity already pushes both factors to their floors.
     */
    public float animVelocity = 1;
    ScatterTexture scatterTexture = new ScatterTexture();
    private int curHistorySize = 0;
    /**
     * Velocity change applied per stamp. addPoint computes it, and calculateDynamicSize adds it to
     * animVelocity.
     */
    private float sizeAnimStep = 10;

    /**
     * setupBrushBitmap calls the abstract getBrushRes and getRadius before the subclass
     * constructor body runs, so whatever those overrides read must already be usable at that
     * point.
     */
    public KdanBrush(DrawView drawView) {
        this.drawView = drawView;
        setupBrushBitmap();
        initPaint();
    }

    public abstract int getBrushRes();

    public abstract int getType();

    public abstract int getColor();

    public abstract int getBrushMask();

    public abstract BrushRadius getRadius();

    public abstract void setRadius(BrushRadius radius);

    public abstract BrushOpacity getOpacity();

    public abstract BrushSizeGitter getSizeGitter();

    public abstract BrushSizeFade getSizeFade();

    public abstract BrushAngleGitter getAngleGitter();

    /**
     * Besides toggling the size effect, its value, min and max scale animVelocity in both
     * calculateDynamicSize and calculateTexture.
     */
    public abstract BrushSpeedSensitive getSpeedSencitive();

    public abstract void setSpeedSensitiveEnable(Boolean enableSenstive);

    public abstract BrushScatter getScatter();

    public abstract BrushParameter getScatterDistance();

    /**
     * When true, getPaint ignores opacity fade and always uses the fixed opacity.
     */
    public abstract Boolean isPileUp();

    public abstract BrushTextureDepth getTextureDepth();

    public abstract BrushOpacityFade getOpacityFade();

    public abstract Boolean isBlendingColor();

    public abstract void setBrushRes(int brushRes);

    public abstract void setType(int type);

    public abstract void setColor(int color);


    public abstract void setBrushMask(int mask);

    public abstract void setPileUp(boolean isPileUp);

    /**
     * Setter counterpart of isBlendingColor(), called by fromJson with "blending_color".
     */
    public abstract void isBlendingColor(boolean isBlendColor);

    public abstract void setInitFromThin(boolean initFromThin);

    public abstract boolean getInitFromThin();


    /**
     * Scalar fields use fixed keys. Each parameter object is stored under the key it reports from
     * getJsonObjectName, so fromJson must look it up the same way.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("type", getType());
        object.put("brush_res", getBrushRes());
        object.put("color", getColor());
        object.put(getRadius().getJsonObjectName(), getRadius().toJson());
        object.put(getOpacity().getJsonObjectName(), getOpacity().toJson());
        object.put(getSizeGitter().getJsonObjectName(), getSizeGitter().toJson());
        object.put(getSizeFade().getJsonObjectName(), getSizeFade().toJson());
        object.put(getAngleGitter().getJsonObjectName(), getAngleGitter().toJson());
        object.put(getSpeedSencitive().getJsonObjectName(), getSpeedSencitive().toJson());
        object.put(getScatter().getJsonObjectName(), getScatter().toJson());
        object.put(getScatterDistance().getJsonObjectName(), getScatterDistance().toJson());
        object.put("pile_up", isPileUp());
        object.put(getTextureDepth().getJsonObjectName(), getTextureDepth().toJson());
        object.put(getOpacityFade().getJsonObjectName(), getOpacityFade().toJson());
        object.put("blending_color", isBlendingColor());
        object.put("init_from_thin", getInitFromThin());
        return object;
    }

    /**
     * Always returns a DefaultBrush, whatever brush is wanted.
     */
    public static KdanBrush build(DrawView drawView) {
        //只建立預設筆刷。
        return new DefaultBrush(drawView);
    }

    /**
     * getInt, getBoolean and getJSONObject throw JSONException on a missing or mistyped key, and
     * setters already run stay applied. The brush bitmap is not rebuilt here, so call
     * notifyBrushChanged after loading a new resource or radius.
     */
    public KdanBrush fromJson(JSONObject fromObject) throws JSONException {
        setType(fromObject.getInt("type"));
        setBrushRes(fromObject.getInt("brush_res"));
        setColor(fromObject.getInt("color"));
        setInitFromThin(fromObject.getBoolean("init_from_thin"));
        getRadius().fromJson(fromObject.getJSONObject(getRadius().getJsonObjectName()));
        getOpacity().fromJson(fromObject.getJSONObject(getOpacity().getJsonObjectName()));
        getSizeGitter().fromJson(fromObject.getJSONObject(getSizeGitter().getJsonObjectName()));
        getSizeFade().fromJson(fromObject.getJSONObject(getSizeFade().getJsonObjectName()));
        getAngleGitter().fromJson(fromObject.getJSONObject(getAngleGitter().getJsonObjectName()));
        getSpeedSencitive().fromJson(fromObject.getJSONObject(getSpeedSencitive().getJsonObjectName()));
        getScatter().fromJson(fromObject.getJSONObject(getScatter().getJsonObjectName()));
        getScatterDistance().fromJson(fromObject.getJSONObject(getScatterDistance().getJsonObjectName()));
        setPileUp(fromObject.getBoolean("pile_up"));
        getTextureDepth().fromJson(fromObject.getJSONObject(getTextureDepth().getJsonObjectName()));
        getOpacityFade().fromJson(fromObject.getJSONObject(getOpacityFade().getJsonObjectName()));
        isBlendingColor(fromObject.getBoolean("blending_color"));

        return this;
    }

    //筆刷Init------------------------------------------------------------------
    protected void initPaint() {
        // Anti-aliasing and bitmap filtering smooth the stamp when the scatter matrix rotates and
        // scales it.
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        eraserPaint.setFilterBitmap(true);
    }

    /**
     * Decodes the brush image, scales it to a radius by radius square and makes a mutable
     * ARGB_8888 copy. A radius below 1 becomes 1 because createScaledBitmap rejects zero sizes, so
     * radius 0 gives a 1x1 stamp.
     */
    public void setupBrushBitmap() {
        brushBitmap = null;
        brushBitmap = BitmapFactory.decodeResource(drawView.getResources(), getBrushRes());
        int radius = getRadius().getValue() < 1 ? 1 : getRadius().getValue();
        brushBitmap = Bitmap.createScaledBitmap(brushBitmap, radius, radius, false);

        // Canvas needs a mutable bitmap, and the scaled result may not be one, so a mutable copy
        // is taken.
        brushBitmap = brushBitmap.copy(Bitmap.Config.ARGB_8888, true);
        setupBrushBitmap(255);
    }

    /**
     * Must run after brushBitmap is replaced, or brushCanvas would keep drawing into the old
     * bitmap.
     */
    public void setupBrushBitmap(int opacity) {
        brushCanvas = new Canvas(brushBitmap);
    }

    public Bitmap getBrushBitmap() {
        return brushBitmap;
    }

    /**
     * Call after the resource or radius changes, so the stamp size matches the new radius.
     */
    public void notifyBrushChanged() {
        setupBrushBitmap();
    }

    //取得筆刷Paint-------------------------------------------------------
    public Paint getPaint() {
        // Type 0 paints. SRC_ATOP keeps the stamp's alpha shape and replaces its colour with the
        // tint. Any other type erases.
        if (getType() == 0) {
            if (isBlendingColor()) {
                paint.setColorFilter(new PorterDuffColorFilter(dinamicColor, PorterDuff.Mode.SRC_ATOP));
            } else {
                paint.setColorFilter(new PorterDuffColorFilter(getColor(), PorterDuff.Mode.SRC_ATOP));
            }
            if (isPileUp()) {
                paint.setAlpha(getOpacity().getValue());
            } else {
                if (getOpacityFade().isEnable()) {
                    paint.setAlpha(getDinamicOpacity());
                } else {
                    paint.setAlpha(getOpacity().getValue());
                }
            }
            return paint;
        } else {
            // DST_OUT removes destination pixels wherever the stamp has alpha, scaled by the
            // opacity set below. The colour only supplies full coverage.
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            eraserPaint.setColor(0xFFFFFFFF);
            eraserPaint.setAlpha(getOpacity().getValue());
            return eraserPaint;
        }
    }

    public ScatterTexture getScatterTexture() {
        return scatterTexture;
    }

    /**
     * Walks the stroke path and yields the same brushBitmap once per step, leaving that stamp's
     * placement in MATRIX. It is its own iterator, so a new for-each loop resumes from the current
     * length instead of restarting.
     */
    public class ScatterTexture implements Iterable<Bitmap>, Iterator<Bitmap> {
        /**
         * Measures drawingPath. addPoint and wipe re-point it after every path change, because it
         * does not follow later edits on its own.
         */
        private final PathMeasure PATH_MEASURE = new PathMeasure();
        private final Random RANDOM = new Random();
        private Path drawingPath = new Path();
        private Matrix MATRIX = new Matrix();
        private float[] POS = new float[]{0, 0};
        private float[] TAN = new float[]{0, 0};
        private float size;
        /**
         * Arc-length position of the next stamp. It starts at 1 and only grows until wipe.
         */
        private int length = 1;

        @Override
        public Iterator<Bitmap> iterator() {
            return this;
        }

        @Override
        public boolean hasNext() {
            // Stops while fewer than one scatter-distance value of path remains. Example: path 50,
            // length 41, distance 10 gives 9 < 10, so false. The value is used even when scatter
            // distance is disabled and steps are 1.
            return (PATH_MEASURE == null || PATH_MEASURE.getLength() - length < getScatterDistance().getValue()) ? false : true;
        }

        //筆刷變化，基本上是透過scatterTexture達成的效果，
        @Override
        public Bitmap next() {
            // Order matters. The matrix is reset and the path point read, then size centres,
            // rotates and scales the stamp, scatter offsets it in canvas units, and
            // calculateNextPoint finally moves it to the point and advances length.
            adjustBrush();
            MATRIX.reset();
            PATH_MEASURE.getPosTan(length, POS, TAN);
            calculateDynamicSize();
            calculateScatter();
            calculateTexture();
            calculateNextPoint();
            return brushBitmap;
        }

        public float getLength() {
            return PATH_MEASURE.getLength();
        }

        public void moveTo(float x, float y) {
            drawingPath.moveTo(x, y);
        }

        /**
         * transferPos maps each view coordinate into canvas space before it joins the path.
         */
        public void addPoint(MotionEvent event, ScaleHandlerView.CanvasBound viewBound) {
            // The historical samples of the event are appended, then its current point. The first
            // one starts the path if it is empty.
            for (int i = 0; i < event.getHistorySize(); i++) {
                PointF p = viewBound.transferPos(event.getHistoricalX(i), event.getHistoricalY(i));
                if (drawingPath.isEmpty()) {
                    drawingPath.moveTo(p.x, p.y);
                } else {
                    drawingPath.lineTo(p.x, p.y);
                }
            }
            PointF current = viewBound.transferPos(event.getX(), event.getY());
            if (drawingPath.isEmpty()) {
                drawingPath.moveTo(current.x, current.y);
            } else {
                drawingPath.lineTo(current.x, current.y);
            }
            // The length before re-measuring lets the velocity step be spread over only the newly
            // added segment.
            float preLength = PATH_MEASURE.getLength();
            PATH_MEASURE.setPath(scatterTexture.drawingPath, false);

            if (getSpeedSencitive().isEnable()) {
                curHistorySize = event.getHistorySize();
                animVelocity = lastVelocity;
                // Example: last 100, current 300 and 40 new units give a step of 5. When the new
                // points add no length, this float division by zero gives an infinite or NaN step
                // instead of throwing.
                sizeAnimStep = (currVelocity - lastVelocity) / (PATH_MEASURE.getLength() - preLength);
            }
        }

        /**
         * With fade on, the factor is 1 minus animVelocity times the normalised sensitivity,
         * floored at 0.2. Example: sensitivity 50 in 0..100 and animVelocity 1 give 0.5, so
         * opacity 255 becomes 127. With animVelocity 2 it floors to 51.
         */
        private void calculateTexture() {
            if (!getOpacityFade().isEnable()) {
                dinamicOpacity = getOpacity().getValue();
            } else {
                float dinamicPercent = 1;
                // The float cast on the max keeps the normalising division from truncating to
                // zero.
                dinamicPercent = dinamicPercent - animVelocity * ((getSpeedSencitive().getValue() - getSpeedSencitive().getMin()) / ((float) getSpeedSencitive().getMax() - getSpeedSencitive().getMin()));
                dinamicPercent = dinamicPercent < MIN_SPEED_SENSITIVE_RATIO ? MIN_SPEED_SENSITIVE_RATIO : dinamicPercent;
                dinamicOpacity = (int) (getOpacity().getValue() * dinamicPercent);
            }
        }

        /**
         * Clears the path and measurement so the next stroke starts fresh at length 1. Per-stroke
         * averages are reset separately by strokStart.
         */
        public void wipe() {
            length = 1;
            drawingPath.reset();
            PATH_MEASURE.setPath(drawingPath, false);
        }

        /**
         * Holds the placement for the bitmap last returned by next, so read it between next calls.
         */
        public Matrix getMatrix() {
            return MATRIX;
        }

        private void adjustBrush() {

        }

        @Override
        public void remove() {
        }

        /**
         * Translating last places the already centred, rotated and scaled stamp at the path point.
         * strokeLength advances by the same step as length.
         */
        private void calculateNextPoint() {
            if (getScatterDistance().isEnable()) {
                length += getScatterDistance().getValue();
                strokeLength += getScatterDistance().getValue();
            } else {
                length++;
                strokeLength++;
            }
            MATRIX.postTranslate(POS[0], POS[1]);
        }


        /**
         * Size fade is (v - length/v)/v. Example: v 20 at length 100 gives 0.75, and at length 400
         * gives 0. When v equals its max the fade stays 1. Jitter multiplies by a value in [1, 2),
         * and only when size fade is enabled.
         */
        private void calculateDynamicSize() {
            float dinamicPercent = 1;
            if (getSizeFade().isEnable()) {
                float sizeFade = 1;
                if (getSizeFade().getValue() != getSizeFade().getMax()) {
                    sizeFade = (getSizeFade().getValue() - ((float) length / getSizeFade().getValue())) / (getSizeFade().getValue());
                    sizeFade = sizeFade < 0 ? 0 : sizeFade;
                }
                dinamicPercent = (RANDOM.nextFloat() * getSizeGitter().getValue() / getSizeGitter().getMax() + 1) * sizeFade;
            }

            if (getSpeedSencitive().isEnable()) {
                // animVelocity moves by sizeAnimStep only while it has not yet reached
                // currVelocity from the side it started on, so it eases toward the new speed.
                if ((currVelocity > lastVelocity && animVelocity < currVelocity) || (currVelocity < lastVelocity && animVelocity > currVelocity)) {
                    animVelocity += sizeAnimStep;
                }
                float sizeFade = 1;
                sizeFade = sizeFade - animVelocity * ((getSpeedSencitive().getValue() - getSpeedSencitive().getMin()) / ((float) getSpeedSencitive().getMax() - getSpeedSencitive().getMin()));
                // Floors the speed size factor at 0.4 so a fast stroke never shrinks below that
                // fraction.
                sizeFade = sizeFade < MIN_SPEED_SENSITIVE_RATIO * 2 ? MIN_SPEED_SENSITIVE_RATIO * 2 : sizeFade;
                dinamicPercent *= sizeFade;
            }

            // getWidth()/2 is integer division, so a 41-pixel stamp is shifted by 20, not 20.5.
            float offsetX = brushBitmap.getWidth() / 2;

            MATRIX.postTranslate(-offsetX, -offsetX);
            if (getAngleGitter().isEnable()) {
                // Random rotation up to 360 * value / max degrees, applied about the stamp centre
                // because of the preceding translate.
                float rotateTo = RANDOM.nextFloat() * 360 * getAngleGitter().getValue() / getAngleGitter().getMax();
                MATRIX.postRotate(rotateTo);
                Log.d(TAG, "calculateDynamicSize: offset --> " + offsetX);
            }
            float scale = dinamicPercent;

            scale = getMovingAvgSize(scale);

            // The brush bitmap is radius pixels wide, so size is in pixels. Example: radius 40 and
            // averaged scale 0.5 give size 20 and a final scale of 20/40 = 0.5, never below the
            // radius minimum.
            size = getRadius().getValue() * scale;
            size = size < getRadius().getMin() ? getRadius().getMin() : size;
            scale = size / brushBitmap.getWidth();
            MATRIX.postScale(scale, scale);
        }

        /**
         * Averages the last 30 scales in a ring. On the first stamp of a stroke the ring is filled
         * with that scale, or with zeros when init-from-thin is set. A steady scale of 1 then
         * averages 1/30 at first and reaches 1 after 30 stamps.
         */
        private float getMovingAvgSize(float scale) {

            if (movingScaleArray == null) {
                movingScaleArray = new float[AVG_SCALE_COUNT];
                for (int i = 0; i < movingScaleArray.length; i++) {
                    if (!getInitFromThin()) {
                        movingScaleArray[i] = scale;
                    } else {
                        movingScaleArray[i] = 0;
                    }
                }
                scaleArrayIndexCounter = 0;
            }
            movingScaleArray[scaleArrayIndexCounter] = scale;
            scaleArrayIndexCounter = scaleArrayIndexCounter + 1 >= movingScaleArray.length ? 0 : scaleArrayIndexCounter + 1;
            float avg = 0;
            for (float f : movingScaleArray)
                avg += f;
            scale = avg / movingScaleArray.length;
            return scale;
        }

        /**
         * Each axis gets an independent offset in [-value/2, value/2), applied after scaling so it
         * is in canvas pixels.
         */
        private void calculateScatter() {
            if (getScatter().isEnable()) {
                float scatterX = (RANDOM.nextFloat() - 0.5f) * getScatter().getValue();
                float scatterY = (RANDOM.nextFloat() - 0.5f) * getScatter().getValue();
                MATRIX.postTranslate(scatterX, scatterY);
            }
        }
    }


    //筆刷動態變化系統，當這一筆劃進行時，透過以下的方法取得目前的動態值，加以利用。

    int strokeLength = 0;

    /**
     * Value last computed by calculateTexture, so it reflects the most recent stamp.
     */
    public int getDinamicOpacity() {
        return dinamicOpacity;
    }

    public void setDinamicOpacity(int dinamicOpacity) {
        this.dinamicOpacity = dinamicOpacity;
    }

    public int getDinamicColor() {
        return dinamicColor;
    }

    public void setDinamicColor(int dinamicColor) {
        this.dinamicColor = dinamicColor;
    }


    /**
     * Ring slot written next by getMovingAvgRGB. strokStart resets it to 0.
     */
    int colorBlendIndex = 0;

    public void setBlendColor(int color) {
        // Each call mixes half of the new colour into the running colour, using the new colour's
        // alpha byte as its weight.
        dinamicColor = blend(dinamicColor, color, 0.5f);
    }

    /**
     * The weight of the new colour is ratio × its alpha / 255. Example: 0xFF333333 plus 0xFFFF0000
     * at 0.5 gives R 153, G 25 and B 25 (25.5 truncated). The result then goes through
     * getMovingAvgRGB.
     */
    public int blend(int currentColor, int ColorToAdd, float ratio) {
        if (ratio > 1f)
            ratio = 1f;
        else if (ratio < 0f)
            ratio = 0f;
        int currA = (currentColor >> 24) & 0xff;
        int currR = (currentColor >> 16) & 0xff;
        int currG = (currentColor >> 8) & 0xff;
        int currB = (currentColor >> 0) & 0xff;

        int newA = (ColorToAdd >> 24) & 0xff;
        int newR = (ColorToAdd >> 16) & 0xff;
        int newG = (ColorToAdd >> 8) & 0xff;
        int newB = (ColorToAdd >> 0) & 0xff;

        int A, R, G, B;
        float nAlpha = (float) newA / 255f;
        nAlpha = ratio * nAlpha;

        float cAlpha = 1 - nAlpha;

        // Alpha ignores ratio and always moves 20% toward the added colour's alpha.
        A = (int) (currA * 0.8 + newA * 0.2);
        R = (int) (currR * cAlpha + newR * nAlpha);
        G = (int) (currG * cAlpha + newG * nAlpha);
        B = (int) (currB * cAlpha + newB * nAlpha);
        // A colour with alpha under 60 leaves the current colour unchanged and does not touch the
        // colour averaging ring.
        if(newA<60)
            return currentColor;
        return getMovingAvgRGB(A,R,G,B);
    }


    /**
     * Ring size for getMovingAvgSize, which sets how many stamps a size change takes to fully
     * show.
     */
    final int AVG_SCALE_COUNT = 30;
    float[] movingScaleArray = null;
    int scaleArrayIndexCounter = 0;
    /**
     * Only the last two blended colours are averaged, so each result is the midpoint of the newest
     * two.
     */
    final int AVG_COLOR_COUNT = 2;
    int[] blendRArray = null;
    int[] blendGArray = null;
    int[] blendBArray = null;

    /**
     * Averages RGB over the ring, while alpha passes through unchanged. On the first call after
     * strokStart every slot is filled with the input, so it comes back as is. Example: a ring
     * holding 153 then 200 gives (153 + 200) / 2 = 176, with integer division.
     */
    public int getMovingAvgRGB(int alpha,int red,int green, int blue) {

        int avgR = 0, avgG = 0, avgB = 0;

        if(blendRArray==null||blendGArray==null||blendBArray==null){
            blendRArray=new int[AVG_COLOR_COUNT];
            blendGArray=new int[AVG_COLOR_COUNT];
            blendBArray=new int[AVG_COLOR_COUNT];

            for (int i = 0; i < AVG_COLOR_COUNT; i++) {
                blendRArray[i] = red;
                blendGArray[i] = green;
                blendBArray[i] = blue;
            }
        }

        blendRArray[colorBlendIndex] = red;
        blendGArray[colorBlendIndex] = green;
        blendBArray[colorBlendIndex] = blue;

        int r = 0, g = 0, b = 0;
        for (int i = 0; i < AVG_COLOR_COUNT; i++) {
            r += blendRArray[i];
            g += blendGArray[i];
            b += blendBArray[i];
        }

        avgR = r / AVG_COLOR_COUNT;
        avgG = g / AVG_COLOR_COUNT;
        avgB = b / AVG_COLOR_COUNT;


        colorBlendIndex = colorBlendIndex + 1 < AVG_COLOR_COUNT ? colorBlendIndex + 1 : 0;
        // Channels from blend are already in 0..255, so the shifts pack them without overlap into
        // an ARGB int.
        return alpha << 24 |avgR << 16 | avgG << 8 | avgB;
    }

    /**
     * Call before each stroke's first stamp. It resets size averaging, the colour ring and
     * strokeLength. The path, dinamicColor and animVelocity are not touched, so call
     * ScatterTexture.wipe as well to restart the path.
     */
    public void strokStart() {
        scaleArrayIndexCounter = 0;
        movingScaleArray = null;

        blendRArray = null;
        blendGArray = null;
        blendBArray = null;
        colorBlendIndex = 0;
        strokeLength = 0;
    }

    //Clone的設置方式
    @Override
    public Object clone() {
        // super.clone copies fields shallowly. The clone shares the paints, bitmap, canvas,
        // scatterTexture and averaging arrays with the original, and that scatterTexture stays
        // bound to the original brush.
        KdanBrush brush = null;
        try {
            brush = (KdanBrush) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return brush;
    }

}
