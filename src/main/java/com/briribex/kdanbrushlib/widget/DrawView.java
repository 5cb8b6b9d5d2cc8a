/*
 * A drawing surface that keeps the picture in an off-screen mutable bitmap at canvas resolution
 * and paints it into the view through the translate and scale given by canvasBound. Touches flow
 * onTouchEvent → processMotionEvent → the down/move/up handlers, which map screen points into
 * bitmap coordinates with canvasBound.transferPos, shifted first by offsets from the connected
 * stylus interface when its state is connected. Brush stamps go straight onto drawerCanvas, or for
 * pile-up brushes onto a temporary stroke layer that is merged on lift. Each finished stroke and
 * each edit stores a snapshot in UndoRedoManager; undo and redo swap drawerBitmap for the returned
 * snapshot. A canvas must exist before touches count: prepare for fixed sizes, onSizeChanged for
 * MATCH_VIEW, or setDrawerBitmap.
 */
package com.briribex.kdanbrushlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.briribex.kdanbrushlib.brush.DefaultBrush;
import com.briribex.kdanbrushlib.manager.ValvirioConnectionManager;
import com.briribex.kdanbrushlib.manager.UndoRedoManager;
import com.briribex.kdanbrushlib.model.KdanBrush;
import com.briribex.kdanbrushlib.utils.BitmapUtils;
import com.briribex.kdanbrushlib.utils.FloodFillThread;
import com.briribex.kdanbrushlib.utils.Utils;

import java.util.ArrayList;

import net.valvirio.android.adonitsdk.constants.ValvirioDevice;
import net.valvirio.android.adonitsdk.constants.ValvirioDeviceData;
import net.valvirio.android.adonitsdk.constants.ValvirioPoint;

public class DrawView extends View implements ScaleHandlerView.MotionDetectorListener, ZoomHandlerView.MotionDetectorListener {

    private final int UNDOREDO_INTERVAL = 3000;
    private final String TAG = getClass().getSimpleName();
    /**
     * The committed picture; every drawing path writes through drawerCanvas, which must be rebuilt
     * whenever this bitmap is replaced.
     */
    private Bitmap drawerBitmap;
    /**
     * Solid bgColor fill drawn under drawerBitmap only in onDraw, so it is never part of undo
     * snapshots or getDrawerBitmap; null when bgColor is 0.
     */
    private Bitmap backgroundBitmap;
    /**
     * Exists only between ACTION_DOWN and ACTION_UP of a pile-up brush; onDraw shows it live with
     * the brush paint and doTouchActionUp composites it into drawerBitmap.
     */
    private Bitmap strokeBitmap;
    private Canvas drawerCanvas;
    private Canvas strokeCanvas;
    private KdanBrush kdanBrush = new DefaultBrush(this);
    /**
     * Starts true so onTouchEvent ignores touches until initCanvasBitmap has created drawerBitmap
     * and canvasBound and cleared it.
     */
    private boolean lock = true;
    private VelocityTracker velocityTracker = null;
    private ArrayList<DrawerViewListener> listeners = new ArrayList<>();
    /**
     * Screen rectangle where the canvas is shown; replaced by the scale/zoom handler and used by
     * transferPos to map touches into bitmap pixels.
     */
    private ScaleHandlerView.CanvasBound canvasBound;
    private Paint canvasBoundPaint;
    /**
     * Pixel size of drawerBitmap; divisors of the onDraw scale and the size clearCanvas reuses.
     */
    private int canvas_width;
    private int canvas_height;
    private int bgColor = Color.TRANSPARENT;
    private CanvasSize size = CanvasSize.MATCH_VIEW;
    /**
     * Set by every canvas init, so onSizeChanged builds the MATCH_VIEW bitmap on the first layout
     * only, not on later resizes.
     */
    private boolean initialized = false;
    /**
     * Set on each touch down and each edit; only callers clear it through setDrawerViewDirty.
     */
    private boolean isDrawerViewChanged = false;
    private long lastStrokTimestamp = 0;
    private UndoRedoManager undoRedoManager;

    /**
     * Each constructor enables undo/redo with a manager keyed by this view's hash code, giving
     * each instance its own cache, then sets up the bound-outline paint.
     */
    public DrawView(Context context) {
        super(context);
        enableUndoRedo(true);
        init(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableUndoRedo(true);
        init(context);
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableUndoRedo(true);
        init(context);
    }

    @Override
    public void onCanvasBoundUpdate(ScaleHandlerView.CanvasBound bound) {
        // Only the display rectangle changes; the bitmap resolution stays, so onDraw rescales the
        // same pixels into the new bound.
        canvasBound = bound;
        invalidate();
    }

    @Override
    public void onScaleFactorChange(float factor) {
    }

    public void addDrawerViewListener(DrawerViewListener listener) {
        this.listeners.add(listener);
    }

    public void removeDrawerViewListener(DrawerViewListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Passing false resets and drops the manager, after which hasUndos and hasRedos return false
     * and undo, redo and snapshots do nothing.
     */
    public void enableUndoRedo(boolean enable) {
        if (enable) {
            undoRedoManager = UndoRedoManager.create(getContext().getApplicationContext(), String.valueOf(hashCode()));
            undoRedoManager.setUndoRedoListener(new UndoRedoManager.UndoRedoListener() {
                @Override
                public void onUndoRedoChanged() {
                    // Posting to the main looper makes listeners get onUndoRedoChange on the UI
                    // thread whatever thread the manager calls from.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            dispatchUndoRedoChange();
                        }
                    });
                }
            });
        } else {
            if (undoRedoManager != null) {
                undoRedoManager.resetUndoRedo();
                undoRedoManager = null;
            }
        }
    }

    private void dispatchBrushChange(KdanBrush brush) {
        for (DrawerViewListener listener : listeners) {
            listener.onBrushChange(brush);
        }
    }

    private void dispatchCanvasBoundResize(ScaleHandlerView.CanvasBound bound) {
        for (DrawerViewListener listener : listeners) {
            listener.onCanvasBoundResize(bound);
        }
    }

    private void dispatchStrokeComplete() {
        for (DrawerViewListener listener : listeners) {
            listener.onStrokeComplete();
        }
    }

    private void dispatchUndoRedoChange() {
        for (DrawerViewListener listener : listeners) {
            listener.onUndoRedoChange();
        }
    }

    public ScaleHandlerView.CanvasBound prepare(CanvasSize size) {/*Must be called before View onSizeChanged*/
        this.size = size;
        // For MATCH_VIEW it returns null because the bitmap is created later in onSizeChanged,
        // which checks this stored size.
        if (size != CanvasSize.MATCH_VIEW) {
            return initCanvasBitmap(size);
        } else return null;
    }

    public boolean hasUndos() {
        if (undoRedoManager == null) return false;
        return undoRedoManager.hasUndos();
    }

    public boolean hasRedos() {
        if (undoRedoManager == null) return false;
        return undoRedoManager.hasRedos();
    }

    /**
     * The snapshot is converted into a mutable bitmap, falling back to Bitmap.copy if conversion
     * throws; drawerCanvas is rebuilt because the old one still targets the replaced bitmap, and
     * the snapshot is then recycled.
     */
    public void undo() {
        if (undoRedoManager == null) return;
        System.gc();
        if (undoRedoManager.hasUndos()) {
            Bitmap bm = undoRedoManager.undo();
            if (bm != null) {
                try {
                    drawerBitmap = BitmapUtils.convertImmutableBitmapIntoMutable(getContext(), bm);
                } catch (Exception e) {
                    e.printStackTrace();
                    drawerBitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
                }
                drawerCanvas = new Canvas(drawerBitmap);
                invalidate();
                bm.recycle();
            }
        }
    }

    /**
     * Mirrors undo, with the snapshot taken from the redo side of the manager.
     */
    public void redo() {
        if (undoRedoManager == null) return;
        System.gc();
        if (undoRedoManager.hasRedos()) {
            Bitmap bm = undoRedoManager.redo();
            if (bm != null) {
                try {
                    drawerBitmap = BitmapUtils.convertImmutableBitmapIntoMutable(getContext(), bm);
                } catch (Exception e) {
                    e.printStackTrace();
                    drawerBitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
                }
                drawerCanvas = new Canvas(drawerBitmap);
                invalidate();
                bm.recycle();
            }
        }
    }

    public void flushUndoRedoCache() {
        if (undoRedoManager == null) return;
        undoRedoManager.resetUndoRedo();
    }

    public void setBrush(KdanBrush brush) {
        kdanBrush = brush;
        kdanBrush.notifyBrushChanged();
        dispatchBrushChange(kdanBrush);
    }

    public KdanBrush getBrush() {
        return kdanBrush;
    }

    /**
     * For fixed sizes this re-creates a blank canvas, discarding the drawing and pushing a blank
     * snapshot; for MATCH_VIEW it only stores the color for the next canvas init.
     */
    public void setCanvasColor(int color) {
        bgColor = color;
        if (size!=CanvasSize.MATCH_VIEW){
            initCanvasBitmap(size);
        }
    }

    public int getBgColor(){
        return bgColor;
    }

    /**
     * The given bitmap's dimensions become the canvas size and the bound is reset to (0, 0, width,
     * height).
     */
    public ScaleHandlerView.CanvasBound setDrawerBitmap(Bitmap bitmap) {
        return initCanvasBitmap(bitmap);
    }

    public Bitmap getDrawerBitmap() {
        return drawerBitmap;
    }

    private void init(Context context) {
        canvasBoundPaint = new Paint();
        canvasBoundPaint.setStyle(Paint.Style.STROKE);
        canvasBoundPaint.setStrokeWidth(10);
        canvasBoundPaint.setColor(Color.RED);
    }

    private ScaleHandlerView.CanvasBound initCanvasBitmap(CanvasSize size) {
        return initCanvasBitmap(size.width, size.height);
    }

    private ScaleHandlerView.CanvasBound initCanvasBitmap(int width, int height) {
        // drawerBitmap is briefly set to the blank bitmap, then replaced by its mutable version
        // inside initCanvasBitmap(Bitmap).
        return initCanvasBitmap(drawerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    private ScaleHandlerView.CanvasBound initCanvasBitmap(Bitmap bitmap) {
        System.gc();
        // Clearing lock here is what first lets onTouchEvent accept touches.
        lock = false;
        initialized = true;
        canvas_width = bitmap.getWidth();
        canvas_height = bitmap.getHeight();
        try {
            drawerBitmap = BitmapUtils.convertImmutableBitmapIntoMutable(getContext(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            drawerBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        drawerCanvas = new Canvas(drawerBitmap);
        // The starting state becomes the first undo snapshot, so the first stroke can be undone
        // back to it.
        addBitmapToUndoRedoCache();
        // bgColor 0 is Color.TRANSPARENT, for which no background layer is kept.
        if (bgColor != 0) {
            backgroundBitmap = Bitmap.createBitmap(canvas_width, canvas_height, Bitmap.Config.ARGB_8888);
            Canvas bgCanvas = new Canvas(backgroundBitmap);
            bgCanvas.drawColor(bgColor);
        } else {
            backgroundBitmap = null;
        }
        // Any earlier zoom is dropped: the bound matches the bitmap at scale 1 and listeners are
        // told the new size.
        canvasBound = initCanvasBound(canvas_width, canvas_height);
        dispatchCanvasBoundResize(canvasBound);
        return canvasBound;
    }

    /**
     * Reuses the stored canvas size, so a MATCH_VIEW canvas keeps its first-layout size; the blank
     * snapshot pushed by init makes the clear undoable. If bitmap creation throws, drawerBitmap is
     * left as it was.
     */
    public void clearCanvas() {
        try {
            canvasBound = initCanvasBitmap(canvas_width, canvas_height);
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!initialized && size == CanvasSize.MATCH_VIEW) {
            canvasBound = initCanvasBitmap(w, h);
        }
    }

    private ScaleHandlerView.CanvasBound initCanvasBound(int width, int height) {
        return new ScaleHandlerView.CanvasBound(0, 0, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (kdanBrush == null) return;
        canvas.save();
        // Example: a bound 1600 wide over an 800-pixel bitmap gives a horizontal scale of 2, so
        // each bitmap pixel covers two screen pixels.
        canvas.translate(canvasBound.left, canvasBound.top);
        canvas.scale(canvasBound.width() / canvas_width, canvasBound.height() / canvas_height);
        if (backgroundBitmap != null) canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        canvas.drawBitmap(drawerBitmap, 0, 0, null);
        if (strokeBitmap != null) {
            // The stroke layer is shown with the brush paint, the same paint used when
            // doTouchActionUp merges it.
            canvas.drawBitmap(strokeBitmap, 0, 0, kdanBrush.getPaint());
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lock) {
            return false;
        }
        return processMotionEvent(this, event);
    }

    public boolean processMotionEvent(DrawView drawerView, MotionEvent event) {
        int action = event.getAction();
        // ACTION_MASK strips the pointer index so secondary pointer downs match; other actions
        // such as cancel fall through, still returning true to keep the gesture.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                isDrawerViewChanged = true;
                // The layer must exist before doTouchActionDown so the stamps of this stroke land
                // on strokeCanvas.
                if (kdanBrush.isPileUp()) {
                    generateStrokeLayer();
                }
                doTouchActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                doTouchActionMove(event);
                drawerView.invalidate();
                break;

            case MotionEvent.ACTION_UP:
                doTouchActionUp(event);
                drawerView.invalidate();
                // Runs after doTouchActionUp has merged the layer, so the stroke is already in
                // drawerBitmap.
                if (kdanBrush.isPileUp()) {
                    wipeStrokeLayer();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                doTouchActionPointerDown(event);
                break;

        }
        return true;
    }

    /**
     * With the stylus connected, the inputStop offset is added to the touch point and the pressure
     * captured at touch down is applied; any exception is printed and keeps whatever offset was
     * set before it.
     */
    private void doTouchActionUp(MotionEvent event) {
        ValvirioPoint valvirioPoint = null;
        PointF point = null;
        if (ValvirioConnectionManager.instance().getState() == ValvirioDevice.STATE_CONNECTED) {
            valvirioPoint = new ValvirioPoint(event.getX(), event.getY());
            long tick = System.currentTimeMillis();

            if (ValvirioConnectionManager.instance().getValvirioInterface() != null) {
                try {
                    ValvirioPoint stopValvirioPoint = ValvirioConnectionManager.instance().getValvirioInterface().inputStop(event.getX(), event.getY(), tick);
                    valvirioPoint.setX(valvirioPoint.getX() + stopValvirioPoint.getX());
                    valvirioPoint.setY(valvirioPoint.getY() + stopValvirioPoint.getY());
                    valvirioPoint.setPressure(deviceData.pressure);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            point = canvasBound.transferPos(valvirioPoint.getX(), valvirioPoint.getY());
        } else {
            point = canvasBound.transferPos(event.getX(), event.getY());
        }

        // type 2 is the bucket fill, which draws no stroke
        if (kdanBrush.getType() != 2) {
            // Type 3 returns here, skipping the texture wipe, the undo snapshot and
            // onStrokeComplete.
            if (kdanBrush.getType() == 3) return;
            // When the recorded stroke length is below the scatter distance, one stamp is drawn
            // centered at the lift point; otherwise drawStroke places any remaining stamps.
            if (kdanBrush.getScatterTexture().getLength() < kdanBrush.getScatterDistance().getValue()) {
                drawPoint(point.x, point.y);
                invalidate();
            } else {
                drawStroke();
            }
            // For pile-up brushes the whole stroke layer is merged in one draw with the brush
            // paint.
            if (strokeBitmap != null) {
                drawerCanvas.drawBitmap(strokeBitmap, 0, 0, kdanBrush.getPaint());
            }
        }
        // Also reached for bucket fills, so the fill done at touch down is snapshotted here.
        kdanBrush.getScatterTexture().wipe();
        addBitmapToUndoRedoCache();
        dispatchStrokeComplete();
    }

    /**
     * Snapshot failures are printed only, so drawing continues without that undo step.
     */
    private void addBitmapToUndoRedoCache() {
        if (undoRedoManager == null) return;
        System.gc();
        try {
            if (drawerBitmap != null) {
                undoRedoManager.addBitmapToUndoRedoCache(drawerBitmap);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each move maps the point, samples the committed pixel under it as the blend color, resets
     * dynamic opacity to the brush opacity, then for non-fill brushes feeds velocity and the
     * scatter texture before drawing.
     */
    private void doTouchActionMove(MotionEvent event) {
        PointF point = null;
        ValvirioPoint valvirioPoint = null;
        if (ValvirioConnectionManager.instance().getState() == ValvirioDevice.STATE_CONNECTED) {
            valvirioPoint = new ValvirioPoint(event.getX(), event.getY());
            long tick = System.currentTimeMillis();
            if (ValvirioConnectionManager.instance().getValvirioInterface() != null) {
                try {
                    ValvirioPoint moveValvirioPoint = ValvirioConnectionManager.instance().getValvirioInterface().inputMove(event.getX(), event.getY(), tick);
                    if (moveValvirioPoint != null) {
                        valvirioPoint.setX(valvirioPoint.getX() + moveValvirioPoint.getX());
                        valvirioPoint.setY(valvirioPoint.getY() + moveValvirioPoint.getY());
                    }
                    valvirioPoint.setPressure(deviceData.pressure);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            point = canvasBound.transferPos(valvirioPoint.getX(), valvirioPoint.getY());
        } else {
            point = canvasBound.transferPos(event.getX(), event.getY());
        }
        // color blend
        int blendColor = getPixelColor(point);
        kdanBrush.setBlendColor(blendColor);
        kdanBrush.setDinamicOpacity(kdanBrush.getOpacity().getValue());

        if (kdanBrush.getType() != 2) {
            startVelocityTracker(event);
            kdanBrush.getScatterTexture().addPoint(event, canvasBound);
            drawStroke();
        }
    }

    /**
     * Coordinates are rounded; getPixel throws IllegalArgumentException outside the bitmap, which
     * yields 0. Example: x 799.6 on an 800-wide bitmap rounds to 800 and returns 0.
     */
    private int getPixelColor(PointF point){
        int color = 0;
        try {
            color = drawerBitmap.getPixel(Math.round(point.x), Math.round(point.y));
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        return color;
    }

    /**
     * Iterating the scatter texture yields stamp bitmaps, each drawn with the texture's current
     * matrix; type 0 pile-up stamps go to the stroke layer, all others onto drawerCanvas.
     */
    private void drawStroke() {
        try{
            for (Bitmap bitmap : kdanBrush.getScatterTexture()) {
                if (kdanBrush.getType() == 0) {
                    if (kdanBrush.isPileUp()) {
                        strokeCanvas.drawBitmap(bitmap, kdanBrush.getScatterTexture().getMatrix(), kdanBrush.getPaint());
                        kdanBrush.getBrushMask();
                        int color = KdanBrush.UNAVAILABLE_IMAGE;
                    } else {
                        drawerCanvas.drawBitmap(bitmap, kdanBrush.getScatterTexture().getMatrix(), kdanBrush.getPaint());
                    }
                } else {
                    drawerCanvas.drawBitmap(bitmap, kdanBrush.getScatterTexture().getMatrix(), kdanBrush.getPaint());
                }

            }
            // The velocity of this batch becomes the previous velocity for the next one; any
            // exception skips this update silently.
            kdanBrush.lastVelocity = kdanBrush.currVelocity;
        } catch (Exception e){}
    }

    private void drawPoint(float x, float y) {
        Bitmap bitmap = kdanBrush.getBrushBitmap();
        Matrix matrix = new Matrix();
        // Centers the stamp on the point; example: a 40x40 stamp at (100, 100) is translated to
        // (80, 80). The halves use integer division, so 41/2 is 20.
        matrix.postTranslate(x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2);
        // Only type 0 brushes draw a single-point stamp.
        if (kdanBrush.getType() == 0) {
            if (bitmap != null) {
                if (kdanBrush.isPileUp()) {
                    strokeCanvas.drawBitmap(bitmap, matrix, kdanBrush.getPaint());
                } else {
                    drawerCanvas.drawBitmap(bitmap, matrix, kdanBrush.getPaint());
                }
            }
        }
    }

    /**
     * Starts a stroke: with the stylus connected, device data is read at this tick and kept for
     * the pressure used on move and up, and the inputStart offset is added only when that data is
     * non-null.
     */
    private void doTouchActionDown(MotionEvent event) {
        PointF point = null;
        ValvirioPoint valvirioPoint = null;
        long tick = System.currentTimeMillis();
        kdanBrush.strokStart();

        if (ValvirioConnectionManager.instance().getState() == ValvirioDevice.STATE_CONNECTED) {
            timeStart = System.currentTimeMillis();
            valvirioPoint = new ValvirioPoint(event.getX(), event.getY());
            if (ValvirioConnectionManager.instance().getValvirioInterface() != null) {
                try {
                    deviceData = ValvirioConnectionManager.instance().getValvirioInterface().getValvirioDeviceData(tick);
                    if (deviceData != null) {
                        ValvirioPoint startValvirioPoint = ValvirioConnectionManager.instance().getValvirioInterface().
                                inputStart(event.getX(), event.getY(), tick);
                        if (startValvirioPoint != null) {
                            valvirioPoint.setX(valvirioPoint.getX() + startValvirioPoint.getX());
                            valvirioPoint.setY(valvirioPoint.getY() + startValvirioPoint.getY());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            point = canvasBound.transferPos(valvirioPoint.getX(), valvirioPoint.getY());
        } else {
            point = canvasBound.transferPos(event.getX(), event.getY());
        }

        // Dynamic color is reset to the brush color at every stroke start.
        kdanBrush.setDinamicColor(kdanBrush.getColor());

        // Type 2 fills the region around the seed pixel, replacing its current color with the
        // brush color; a seed outside the bitmap throws and is printed, with no fill.
        if (kdanBrush.getType() == 2) {
            try {
                int oldColor = drawerBitmap.getPixel(Math.round(point.x), Math.round(point.y));
                int newColor = kdanBrush.getColor();
                colorFill(point.x, point.y, drawerBitmap, oldColor, newColor);
                invalidate();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            // Non-fill strokes reset the velocity tracker and start a fresh scatter path at the
            // mapped point.
            initVelocityTracker(event);
            kdanBrush.getScatterTexture().wipe();
            kdanBrush.getScatterTexture().moveTo(point.x, point.y);
        }
    }

    private Long timeStart = 0L;
    /**
     * Holds the device data read at the last touch down; move and up read its pressure.
     */
    private ValvirioDeviceData deviceData = null;

    public void colorFill(float x, float y, Bitmap bitmap, int oldColor, int newColor) {
        FloodFillThread fillThread = new FloodFillThread(bitmap, new Point(Math.round(x), Math.round(y)), oldColor, newColor);
        // run() is called directly, so the fill executes on the calling thread and ends before the
        // following invalidate.
        fillThread.run();
    }

    private void doTouchActionPointerDown(MotionEvent event) {
    }

    /**
     * Needs initVelocityTracker from touch down first. Velocity is per 100 ms capped at 800;
     * |vx|+|vy| is capped at 800 and scaled to 0..1. Example: vx 300, vy -200 gives 500, so
     * currVelocity 0.625.
     */
    protected void startVelocityTracker(MotionEvent event) {
        velocityTracker.addMovement(event);
        velocityTracker.computeCurrentVelocity(100, 800.0F);
        float currSpeed = Math.min(Math.abs(velocityTracker.getXVelocity()) + Math.abs(velocityTracker.getYVelocity()), 800.0F);
        kdanBrush.currVelocity = currSpeed / 800.0F;
    }

    /**
     * One tracker is obtained once and cleared for each new stroke rather than recycled.
     */
    private void initVelocityTracker(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(event);
    }

    private void wipeStrokeLayer() {
        strokeBitmap = null;
    }

    /**
     * A transparent layer the size of drawerBitmap, so stamp coordinates match the committed
     * bitmap.
     */
    private void generateStrokeLayer() {
        strokeBitmap = Bitmap.createBitmap(drawerBitmap.getWidth(), drawerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        strokeCanvas = new Canvas(strokeBitmap);
    }

    /**
     * Works in view coordinates: the canvas is rendered as shown on screen, cropped to the path
     * bounds and clipped to the path; rotating by -angle about the bounds' center undoes the
     * selection's rotation. The result is the size of the path bounds.
     */
    public Bitmap copy(Path path, float angle) {
        Bitmap wholeBitmap = createWholeBitmap();

        Rect bound = Utils.getPathBounds(path);
        Bitmap copyBitmap = Bitmap.createBitmap(bound.width(), bound.height(), Bitmap.Config.ARGB_8888);
        Canvas copyCanvas = new Canvas(copyBitmap);

        copyCanvas.translate(-bound.left, -bound.top);// translate should be first
        copyCanvas.clipPath(path);
        copyCanvas.rotate(-angle, bound.centerX(), bound.centerY());
        copyCanvas.drawBitmap(wholeBitmap, 0, 0, null);

        wholeBitmap.recycle();

        return copyBitmap;
    }

    public Bitmap cut(Path path,float angle) {
        Bitmap cutBitmap = copy(path,angle);

        // Erasing works on a rotated copy, so the caller's path is left unchanged.
        path =  new Path(path);
        Rect bound = Utils.getPathBounds(path);
        // The path is rotated by angle about its bounds' center, so the erased area matches the
        // rotated selection.
        Utils.rotatePath(angle, bound.centerX(), bound.centerY(),path);
        erase(path);

        return cutBitmap;
    }

    /**
     * CLEAR mode sets covered pixels to transparent regardless of the paint color.
     */
    private Paint eraser = new Paint() {
        {
            setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setFlags(Paint.ANTI_ALIAS_FLAG);
            setColor(Color.WHITE);
        }
    };

    /**
     * Clears the path region on a screen-resolution render, then writes the whole render back to
     * canvas resolution; pixels outside the path make the same round trip. Ends with a snapshot
     * and redraw.
     */
    public void erase(Path path) {
        Bitmap wholeBitmap = createWholeBitmap();

        Canvas wholeCanvas = new Canvas(wholeBitmap);
        wholeCanvas.clipPath(path);
        wholeCanvas.drawPaint(eraser);

        drawWholeBitmapToDrawerBitmap(wholeBitmap);

        wholeBitmap.recycle();

        onEdit();
    }

    /**
     * The matrix places the bitmap in view coordinates, the same space copy and cut produce.
     */
    public void paste(Bitmap bitmap,Matrix matrix){//bitmap is copied/cut bitmap
        Bitmap wholeBitmap = createWholeBitmap();
        Canvas wholeCanvas = new Canvas(wholeBitmap);
        wholeCanvas.drawBitmap(bitmap,matrix,null);

        drawWholeBitmapToDrawerBitmap(wholeBitmap);

        wholeBitmap.recycle();

        onEdit();
    }

    /**
     * The bitmap is stretched to fill the canvas without keeping its aspect ratio and drawn over
     * the existing content. Example: 400x300 onto 800x1101 scales by 2 and about 3.67.
     */
    public void cover(Bitmap background){
        float scaleX = (float)drawerCanvas.getWidth()/background.getWidth();
        float scaleY = (float)drawerCanvas.getHeight()/background.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        drawerCanvas.drawBitmap(background, matrix, null);

        onEdit();
    }

    /**
     * The snapshot is taken after the content change, so one undo returns to the state before the
     * edit.
     */
    private void onEdit(){
        setDrawerViewDirty(true);
        addBitmapToUndoRedoCache();
        invalidate();
    }

    /**
     * A view-sized bitmap, so any part of the canvas that lies outside the view under the current
     * bound is not in the result.
     */
    private Bitmap createWholeBitmap() {
        Bitmap wholeBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas wholeCanvas = new Canvas(wholeBitmap);
        wholeCanvas.save();
        wholeCanvas.translate(canvasBound.left, canvasBound.top);
        wholeCanvas.scale(canvasBound.width() / canvasBound.getOrignalWidth(), canvasBound.height() / canvasBound.getOriginalHeight());
        wholeCanvas.drawBitmap(drawerBitmap, 0, 0, null);
        wholeCanvas.restore();
        return wholeBitmap;
    }

    /**
     * drawerBitmap is cleared entirely, then the bound crop is rescaled to the original canvas
     * size and drawn in. Example: a 400-wide bound over an 800-pixel canvas is scaled up by 2.
     */
    private void drawWholeBitmapToDrawerBitmap(Bitmap wholeBitmap) {
        Paint eraser = new Paint();
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setColor(Color.TRANSPARENT);

        Bitmap clippedBitmap = clipCanvasBoundBitmap(wholeBitmap);
        Bitmap clippedCanvasBoundBitmap = Bitmap.createScaledBitmap(clippedBitmap, canvasBound.getOrignalWidth(), canvasBound.getOriginalHeight(), false);

        Canvas drawerCanvas = new Canvas(drawerBitmap);
        drawerCanvas.drawPaint(eraser);
        drawerCanvas.drawBitmap(clippedCanvasBoundBitmap, 0, 0, null);

        clippedBitmap.recycle();
        clippedCanvasBoundBitmap.recycle();
    }

    private Bitmap clipCanvasBoundBitmap(Bitmap bitmap) {
        // Bound width and height are truncated to whole pixels, so 400.7 becomes 400.
        Bitmap clippedCanvasBoundBitmap = Bitmap.createBitmap((int) canvasBound.width(), (int) canvasBound.height(), Bitmap.Config.ARGB_8888);
        Canvas clopperCanvas = new Canvas(clippedCanvasBoundBitmap);
        clopperCanvas.save();
        clopperCanvas.translate(-canvasBound.left, -canvasBound.top);
        clopperCanvas.drawBitmap(bitmap, 0, 0, null);
        clopperCanvas.restore();
        return clippedCanvasBoundBitmap;
    }

    public boolean isDrawerViewDirty() {
        return isDrawerViewChanged;
    }

    public void setDrawerViewDirty(boolean shouldRefresh) {
        this.isDrawerViewChanged = shouldRefresh;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    /**
     * MATCH_VIEW's -1 sizes never reach bitmap creation, since prepare and setCanvasColor both
     * skip it.
     */
    public enum CanvasSize {
        MATCH_VIEW(-1, -1),
        NOTELEDGE_ANDROID(800, 1101),
        NOTELEDGE_IPAD(629, 865),
        ANIMATION_DESK_ANDROID(1024, 768),
        SKETCHPI(960, 1280),
        FULL_HD(1920, 1080),
        HD(1366, 768);

        public int width;
        public int height;

        CanvasSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * onBrushChange follows setBrush, onCanvasBoundResize each canvas init, onStrokeComplete each
     * touch up except type 3, and onUndoRedoChange each manager change, on the main thread.
     */
    public interface DrawerViewListener {
        void onBrushChange(KdanBrush brush);

        void onCanvasBoundResize(ScaleHandlerView.CanvasBound bound);

        void onStrokeComplete();

        void onUndoRedoChange();
    }
}
