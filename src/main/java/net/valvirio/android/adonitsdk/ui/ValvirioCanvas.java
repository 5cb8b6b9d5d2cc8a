package net.valvirio.android.adonitsdk.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;

import net.valvirio.android.adonitsdk.constants.ValvirioPoint;
import net.valvirio.android.adonitsdk.constants.ValvirioPointBuffer;
import net.valvirio.android.adonitsdk.handlers.LogHandler;

/**
 * Basic class that handles stroke rendering onto an offscreen bitmap.
 */
public class ValvirioCanvas {
    public int BACKGROUND_COLOR     = Color.parseColor("#FFFFFF");
    public int MAIN_BRUSH_COLOR     = Color.parseColor("#4F4F4F");

    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private Paint strokePaint;
    private Paint textPaint;
    private int brushSize = 30;
    private int scale = 40;                                             /** Scales the pressure value to a stroke width */
    private float minStrokeWidth = 5;                                 /** Minimum stroke width. Each stroke can be no smaller than this many pixels wide */

    // velocity filtering

    private ValvirioPoint currentPoint;
    private ValvirioPoint previousPoint;
    private ValvirioPoint olderPoint;
    private float velocity;
    private float strokeWidth;
    private double pressure;
    private float smoothing = 0.2f;                 /** Weight of the newest velocity sample in the smoothed velocity */

    /** Catmull-Rom Curve Spline */

    /** Negative numbers derive the segment count from the curve length (one segment per -segmentCount pixels). Positive numbers are segment literals */
    private int segmentCount = -10;
    /** Tangents scaling */
    private float tangentScale = 0.5f;
    /** tangents */
    private PointF startTangent = new PointF();
    private PointF endTangent = new PointF();
    /** point stream buffer */
    private ValvirioPointBuffer<ValvirioPoint> pointBuffer;
    private int minPointCount = 3;
    /** last recorded point */
    private ValvirioPoint pendingPoint = null;

    private Path path = null;
    private int currentPathId = 0;
    private HashMap<Integer, Path> paths;
    private int pendingIndex = 0;
    private double lastTime = 0.0;

    /** whether to draw with the buffered spline curves instead of the smoothed midpoint segments */
    private boolean useBezier = false;


    /**
     * Constructor
     * @param canvasWidth Canvas Width
     * @param canvasHeight Canvas Height
     * @param minStrokeWidth Minimum Stroke Width
     * @param scale Scale factor from pressure to stroke width
     */
    public ValvirioCanvas(int canvasWidth, int canvasHeight, int minStrokeWidth, int scale) {
        this.bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        this.scale = scale;
        this.minStrokeWidth = minStrokeWidth;

        initPaints();
    }


    /**
     * Converts pressure to a width value
     * @param pressure pressure level
     * @return width
     */
    private float pressureToWidth(float pressure) {
        pressure = pressure * scale;

        // Integer division: with scale 40 the section is 10. Pressure 0.2 → 8, below 10, × 0.65 =
        // 5.2 → 5. Pressure 0.6 → 24, in [20, 30), × 0.9 = 21.6 → 21. Values of 30 and above are
        // left unscaled.
        float section =  scale / 4;

        if(pressure < section) {
            pressure *= 0.65f;
        } else if (pressure >= section && pressure < (section * 2)) {
            pressure *= 0.75f;
        } else if (pressure >= (section * 2) && pressure < (section * 3)) {
            pressure *= 0.90f;
        }

        int newSize = (int) pressure;

        // 0 = cannot figure out pressure value, just use minimum stroke width
        if(newSize == 0) {
            return minStrokeWidth;
        }

        return newSize;
    }


    /**
     * Interoplated between two values along 0.0-1.0
     *
     * Example: lerp(3.0f, 4.0f, 0.5f) = 3.5f
     *
     * @param a from a
     * @param b to b
     * @param t percentage along a to b. 0.0-1.0
     * @return interpolated value
     */
    private float lerp(float a, float b, float t) {
        return a+(b-a)*t;
    }


    /**
     * Returns the midpoint between two ValvirioPoints
     * @param p0 point a
     * @param p1 point b
     * @return midpoint between a and b points
     */
    private ValvirioPoint midpoint(ValvirioPoint p0, ValvirioPoint p1) {
        return new ValvirioPoint((p0.getX() + p1.getX()) / 2.0f, (p0.getY() + p1.getY()) / 2.0f, (p0.getTime() + p1.getTime()) / 2);
    }

    /** Initialize's all the paint objects with default values */
    private void initPaints() {
        bitmapCanvas = new Canvas(bitmap);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(brushSize);
        strokePaint.setColor(MAIN_BRUSH_COLOR);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setStrokeWidth(brushSize);
        textPaint.setColor(Color.BLUE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(24f);
        paths = new HashMap<Integer, Path>();
        // Seeding id 0, which equals currentPathId, is what makes draw show the debug text.
        paths.put(currentPathId, new Path());
        path = new Path();

        pointBuffer = new ValvirioPointBuffer<>(3);
    }

    /**
     * Draws a stroke segment of a line.
     *
     * @param canvas Canvas to draw on
     * @param paint Paint Properties
     * @param fromWidth The width the segment begins with
     * @param toWidth The width the segment ends with
     */
    private void drawSegment(Canvas canvas, Paint paint, float fromWidth, float toWidth) {
        ValvirioPoint p0 = midpoint(previousPoint, olderPoint);
        ValvirioPoint p1 = previousPoint;
        ValvirioPoint p2 = midpoint(currentPoint, previousPoint);

        float delta, x, y;
        delta = toWidth - fromWidth;

        // This is a quadratic curve from the older/previous midpoint, through previous, to the
        // current/previous midpoint. t never reaches 1, and the next call's start midpoint is this
        // call's end midpoint, so consecutive segments join without overlap.
        for (float t = 0.0f; t < 1.0f; t += 0.01) {
            float xa = lerp(p0.getX(), p1.getX(), t);
            float ya = lerp(p0.getY(), p1.getY(), t);
            float xb = lerp(p1.getX(), p2.getX(), t);
            float yb = lerp(p1.getY(), p2.getY(), t);

            x = lerp(xa, xb, t);
            y = lerp(ya, yb, t);


            paint.setStrokeWidth(fromWidth + (delta * t));

            canvas.drawPoint(x, y, paint);
        }
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);

        // The keys are copied first so the loop does not iterate the map's live key set.
        ArrayList<Integer> keys = new ArrayList<Integer>();
        for(Integer key : paths.keySet()) {
            keys.add(key);
        }
        // show debug values for the current path
        for(Integer id : keys) {
            Path localPath = paths.get(id);
            if(localPath != null) {
                if(id.intValue() == currentPathId) {
                    canvas.drawText("velocity: " + this.velocity, bitmap.getWidth()/3, 20, textPaint);
                    // Dividing by brushSize shows the width as a pressure-like fraction.
                    canvas.drawText("strokeWidth: " + (this.strokeWidth / brushSize), bitmap.getWidth()/3, 42, textPaint);
                    canvas.drawText("pressure: " + this.pressure, bitmap.getWidth()/3, 64, textPaint);
                }
            }
        }
    }

    public void drawLine(float x, float y, float z, float w, float pressure) {
        strokePaint.setStrokeWidth(pressure * scale);
        strokePaint.setColor(MAIN_BRUSH_COLOR);
        bitmapCanvas.drawLine(x, y, z, w, strokePaint);
    }

    public void resize(int canvasWidth, int canvasHeight) {
        // The old content is scaled into the new size. The old bitmap is recycled after the copy,
        // and the drawing canvas must be rebound to the new bitmap.
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, canvasWidth, canvasHeight, true);
        bitmap.recycle();
        bitmap = newBitmap;
        bitmapCanvas = new Canvas(bitmap);
    }

    /**
     * Set's the main paint's color property.
     * @param color
     */
    public void setMainBrushColor(int color) {
        MAIN_BRUSH_COLOR = color;
        strokePaint.setColor(color);
    }

    /**
     * Determines a width of the line at an individual pressure level. The result is never below the minimum stroke width.
     *
     * @param pressure 0-1 pressure value
     * @return stroke width
     */
    private float computeStrokeWidth(float pressure) {
        // With brushSize 30, pressure 0.1 gives 3, which is raised to the 5 px minimum.
        float w = pressure * brushSize;
        if(w < minStrokeWidth) {
            return minStrokeWidth;
        }

        return w;
    }

    /**
     * Adds a point sample at the end of the current buffer of points
     * @param x x-coord
     * @param y y-coord
     * @param pressure Pressure level (0-1)
     * @return true if the point is added, false otherwise
     */
    private boolean addSample(final float x, final float y, double pressure) {
        ValvirioPoint tail = null;

        // check to see if the last point is the same as this one, if so skip this one
        if(pointBuffer.getSize() > 0) {
            tail = pointBuffer.getLast();
            float dx = Math.abs(tail.getX() - x);
            float dy = Math.abs(tail.getY() - y);
            // A sample within 5 px of the last one on both axes is dropped, and the buffer stays
            // unchanged.
            if(dx < 5 && dy < 5) {
                return false;
            }
        }
        ValvirioPoint p = null;
        // Once the buffer is full, the object at the front is rewritten instead of allocating a
        // new one.
        if(pointBuffer.isFilled()) {
            p = pointBuffer.getFirst();
        } else {
            p = new ValvirioPoint();
        }

        p.setX(x);
        p.setY(y);
        // This path stamps elapsedRealtime, while the midpoint path uses currentTimeMillis. Times
        // from the two modes are not comparable.
        p.setTime(SystemClock.elapsedRealtime());
        if(tail != null) {
            p.velocity(tail);
        }
        // The width is truncated to whole pixels.
        p.setWidth((int) pressureToWidth((float) pressure));
        pointBuffer.add(p);
        return true;
    }

    /** Draws the spline through the buffered points.
     *
     * @return false if the buffer does not hold enough points yet, true otherwise
     */
    private boolean drawBufferedCurve() {

        // Three points are needed. This equals the buffer capacity set in initPaints.
        if(pointBuffer.getSize() < minPointCount) {
            return false;
        }

        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        ValvirioPoint p0, p1, p2;
        p0 = pointBuffer.get(0);
        p1 = pointBuffer.get(1);
        p2 = pointBuffer.get(2);


        startTangent.x = (p1.getX() - p0.getX()) * tangentScale;
        startTangent.y = (p1.getY() - p0.getY()) * tangentScale;
        endTangent.x = (p2.getX() - p0.getX()) * tangentScale;
        endTangent.y = (p2.getY() - p0.getY()) * tangentScale;

        double xDiff = Math.abs(p2.getX() - p1.getX());
        double yDiff = Math.abs(p2.getY() - p1.getY());

        // Calculate Segment count for curve appendix
        int segs = segmentCount;
        if(segs < 0) {
            double mag = Math.abs(Math.sqrt(
                    (float) (p1.getX() - p0.getX()) * (p1.getX() - p0.getX()) +
                    (float) (p1.getY() - p0.getY()) * (p1.getY() - p0.getY()))
            );
            // The cast applies to the result of Math.max before the +1. With segmentCount -10 and
            // a 47 px span, 47 / 10 + 0.5 = 5.2, truncated to 5, plus 1 gives 6 samples. A zero
            // span gives 0.5 → 0 + 1 = 1 sample, and that draws nothing.
            segs = (int) Math.max(segmentCount, (mag * ( 1.0f / -segmentCount)) + 0.5) + 1;
        }

        float x = 0.0f, y = 0.0f;
        for(int i = 0; i < segs; i++) {
            // u runs from 0 to 1 inclusive, giving segs - 1 intervals between samples.
            float u = (float) i / (float) (segs -1);

            // calculate catmull curve formula
            float u2 = (float) Math.pow(u, 2);
            float u3 = u2 * u;
            float a0, a1, a2, a3;
            // These weights equal 1 and 0 at u = 0 and 0 and 1 at u = 1, so each piece starts
            // exactly on its first point and ends on its second. a2 and a3 only bend the path in
            // between.
            a0 = 2 * u3 - 3 * u2 + 1;
            a1 = -2 * u3 + 3 * u2;
            a2 = u3 - 2 * u2 + u;
            a3 = u3 - u2;

            float rx = (p0.getX() * a0) + (p1.getX() * a1) + (startTangent.x * a2) + (endTangent.x * a3);
            float ry = (p0.getY() * a0) + (p1.getY() * a1) + (startTangent.y * a2) + (endTangent.y * a3);

            // x and y start at 0, so the first sample only seeds the previous position. Lines are
            // drawn from the second sample onward, which keeps a line from running in from the
            // canvas origin.
            if(i > 0) {
                float newWidth = p0.getWidth() + ((p1.getWidth() - p0.getWidth()) * u);
                strokePaint.setStrokeWidth(newWidth);
                strokePaint.setColor(Color.BLACK);
                bitmapCanvas.drawPoint(rx, ry, strokePaint);
                bitmapCanvas.drawLine(x, y, rx, ry, strokePaint);
                pendingPoint = new ValvirioPoint(rx, ry, newWidth, p0.getVelocity() + p1.getVelocity());
                pendingPoint.setWidth(newWidth);
                // Only this last assignment survives the loop. pendingPoint ends at p1's position
                // with the width reached at the end of the piece, and lastPoint starts its closing
                // curve there.
                pendingPoint = new ValvirioPoint(p1.getX(), p1.getY(), newWidth, p0.getVelocity() + p1.getVelocity());
            }

            // assign
            x = rx;
            y = ry;
        }

        // The p1-to-p2 piece is drawn only when p2 lies within 10 px of p1 on both axes. Single &
        // evaluates both comparisons.
        if(xDiff < 10 & yDiff < 10) {


            for (int i = 0; i < segs; i++) {
                float u = (float) i / (float) (segs - 1);

                // calculate catmull curve formula
                float u2 = (float) Math.pow(u, 2);
                float u3 = u2 * u;
                float a0, a1, a2, a3;
                a0 = 2 * u3 - 3 * u2 + 1;
                a1 = -2 * u3 + 3 * u2;
                a2 = u3 - 2 * u2 + u;
                a3 = u3 - u2;

                float rx = (p1.getX() * a0) + (p2.getX() * a1) + (startTangent.x * a2) + (endTangent.x * a3);
                float ry = (p1.getY() * a0) + (p2.getY() * a1) + (startTangent.y * a2) + (endTangent.y * a3);

                if (i > 0) {
                    float newWidth = p1.getWidth() + ((p2.getWidth() - p1.getWidth()) * u);
                    strokePaint.setStrokeWidth(newWidth);
                    strokePaint.setColor(Color.BLACK);
                    bitmapCanvas.drawLine(x, y, rx, ry, strokePaint);

                    pendingPoint = new ValvirioPoint(rx, ry, newWidth, p0.getVelocity() + p2.getVelocity());
                    pendingPoint.setWidth(newWidth);

                    // As above, pendingPoint ends at p2 with the final width, replacing the one
                    // set in the first loop.
                    pendingPoint = new ValvirioPoint(p2.getX(), p2.getY(), newWidth, p0.getVelocity() + p2.getVelocity());
                }

                // assign
                x = rx;
                y = ry;
            }
        }
        return true;
    }


    /**
     * Plots a point on a canvas with a given pressure level
     * @param x x coordinate
     * @param y y coordinate
     * @param pressure pressure level
     */
    public void addPoint(float x, float y, final double pressure) {
        LogHandler.getInstance().logDebug("ValvirioCanvas", "  ** move: " + pressure);
        this.pressure = pressure;
        if(useBezier) {
            addSample(x, y, pressure);
            drawBufferedCurve();
        } else {
            olderPoint = previousPoint;
            previousPoint = currentPoint;

            currentPoint = new ValvirioPoint(x, y);
            currentPoint.setTime(System.currentTimeMillis());
            float sampleVelocity = currentPoint.velocityFrom(previousPoint);
            // Exponential smoothing: 20% new sample, 80% previous. A previous value of 100 and a
            // sample of 200 give 120.
            float velocity = smoothing * sampleVelocity + (1 - smoothing) * this.velocity;
            float newWidth = computeStrokeWidth((float) pressure);
            // The width moves 40% toward the new target. From 10 toward 20 it becomes 14.
            float strokeWidth = 0.6f *this.strokeWidth + 0.4f * newWidth;
            // The segment is drawn before the fields are updated, so its width ramps from the old
            // value to the new smoothed one.
            drawSegment(bitmapCanvas, strokePaint, this.strokeWidth, strokeWidth);
            this.velocity = velocity;
            this.strokeWidth = strokeWidth;
        }
    }

    /**
     * End a stroke at this location.
     * @param x x-coordinate
     * @param y y-coordinate
     * @return true if stroke is ended
     */
    public boolean lastPoint(float x, float y, double pressure) {
        this.pressure = pressure;

        if(useBezier) {
            // If no buffered curve has been drawn since the last end, nothing is drawn here and
            // the buffer is kept.
            if(pendingPoint != null) {
                ValvirioPoint p0, p1, p2;
                p0 = pendingPoint;
                // The end point and the tangent reference point coincide, so both tangents point
                // from the pending point toward the touch-up location.
                p1 = new ValvirioPoint(x, y);
                p2 = new ValvirioPoint(x, y);
                startTangent.x = (p1.getX() - p0.getX()) * tangentScale;
                startTangent.y = (p1.getY() - p0.getY()) * tangentScale;
                endTangent.x = (p2.getX() - p0.getX()) * tangentScale;
                endTangent.y = (p2.getY() - p0.getY()) * tangentScale;

                // Calculate Segment count for curve appendix
                int segs = segmentCount;
                if(segs < 0) {
                    double mag = Math.abs(Math.sqrt(
                            (float) (p1.getX() - p0.getX()) * (p1.getX() - p0.getX()) +
                                    (float) (p1.getY() - p0.getY()) * (p1.getY() - p0.getY()))
                    );
                    segs = (int) Math.max(segmentCount, (mag * ( 1.0f / -segmentCount)) + 0.5) + 1;
                }

                float prevX = 0, prevY = 0;
                for(int i = 0; i < segs; i++) {
                    float u = (float) i / (float) (segs -1);

                    // calculate catmull curve formula
                    float u2 = (float) Math.pow(u, 2);
                    float u3 = u2 * u;
                    float a0, a1, a2, a3;
                    a0 = 2 * u3 - 3 * u2 + 1;
                    a1 = -2 * u3 + 3 * u2;
                    a2 = u3 - 2 * u2 + u;
                    a3 = u3 - u2;

                    float rx = (p0.getX() * a0) + (p1.getX() * a1) + (startTangent.x * a2) + (endTangent.x * a3);
                    float ry = (p0.getY() * a0) + (p1.getY() * a1) + (startTangent.y * a2) + (endTangent.y * a3);

                    if(i > 0) {
                        float newWidth = p0.getWidth() + ((p1.getWidth() - p0.getWidth()) * u);
                        strokePaint.setStrokeWidth(newWidth);
                        bitmapCanvas.drawLine(prevX, prevY, rx, ry, strokePaint);

                        pendingPoint = new ValvirioPoint(rx, ry, newWidth, p0.getVelocity() + p1.getVelocity());
                        pendingPoint.setWidth(newWidth);
                    }

                    // This runs on every pass, so pendingPoint is always null once this call
                    // returns. A second lastPoint call then draws nothing until a new buffered
                    // curve sets it again.
                    pendingPoint = null;
                    // assign
                    prevX = rx;
                    prevY = ry;
                }
                // create a new path
                path = new Path();
                pointBuffer.clear();

            }
        } else {
            olderPoint = previousPoint;
            previousPoint = currentPoint;
            currentPoint = new ValvirioPoint(x, y);
            currentPoint.setTime(System.currentTimeMillis());
            // The final segment tapers to zero width at the lift point.
            drawSegment(bitmapCanvas, strokePaint, strokeWidth, 0);
        }

        return true;
    }

    public void startPoint(float x, float y, double pressure) {
        this.pressure = pressure;
        LogHandler.getInstance().logDebug("ValvirioCanvas", "  ** start: " + pressure);
        if(useBezier) {
            // Integer division: with scale 40 the start dot is 20 px wide.
            strokePaint.setStrokeWidth(scale / 2);
            strokePaint.setColor(Color.BLACK);
            bitmapCanvas.drawPoint(x, y, strokePaint);
        } else {
            currentPoint = new ValvirioPoint(x, y);
            currentPoint.setTime(System.currentTimeMillis());
            // All three history points start as the same point, so the first segments begin
            // exactly at the touch-down location.
            this.previousPoint = this.currentPoint;
            this.olderPoint = this.previousPoint;
            this.strokeWidth = computeStrokeWidth((float) pressure);
        }
    }

    /**
     * Clears the Canvas
     */
    public void clear() {
        // Only the bitmap and point buffer are reset. The midpoint history and smoothed values are
        // kept until the next startPoint.
        bitmap.eraseColor(BACKGROUND_COLOR);
        pointBuffer.clear();
    }

    /**
     * Draws a test-marker around the specified location
     * @param x x-coord
     * @param y y-coord
     * @param color test-marker color
     */
    public void plotPointDBG(float x , float y, int color, double pressure) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        // Circles accumulate on the shared path, so every call redraws all earlier markers until
        // lastPoint replaces the path.
        path.addCircle(x, y, minStrokeWidth, Path.Direction.CW);
        bitmapCanvas.drawPath(path, paint);
    }
}
