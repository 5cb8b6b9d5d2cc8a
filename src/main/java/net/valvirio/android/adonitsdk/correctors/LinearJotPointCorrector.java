package net.valvirio.android.adonitsdk.correctors;

import java.util.ArrayList;

import net.valvirio.android.adonitsdk.constants.ValvirioPoint;
import net.valvirio.android.adonitsdk.data.ValvirioSDKConfig;
import net.valvirio.android.adonitsdk.handlers.LogHandler;
import net.valvirio.android.adonitsdk.utilities.Utils;

/**
 * Fits a least-squares line through a window of recent points and pulls each new point's Y toward
 * it, weighted by a smoothed r². X is never corrected.
 */
public class LinearJotPointCorrector implements JotPointCorrectorInterface {

    public static String linearCorrectorName = "LinearJotPointCorrector";

    // Constants
    private static double resetTimeGap = 130;
    private static double neighborDistanceScale = 100;
    /**
     * Used only by the constructor; resetCorrector sets neighborDistance to neighborDistanceScale
     * instead.
     */
    private static double defaultNeighborDistance = 50;
    private static int defaultWindowSize = 3;
    /**
     * With these values effectiveCoefficient is 0 at a smoothed coefficient of 0.001 and 1 at
     * 0.990; e.g. 0.4 gives 1 − 0.59/0.989 ≈ 0.40.
     */
    private static double defaultCoefficientBase = 0.990;
    private static double defaultCoefficientSpread = 0.989;

    // Configuration
    private ValvirioSDKConfig sdkConfig;

    // Stateful
    private float smoothedVelocity;
    private double smoothedOffset;
    private double distanceFromFirst;
    private ValvirioPoint currentPoint;
    private ValvirioPoint previousPoint;
    private float smoothingFactor;
    private ArrayList<ValvirioPoint> recentPoints;
    private int minWindowSize;
    private Long timeDelta;
    private Long lastTime;
    private double neighborDistance;
    private double offset;
    private double coefficientBase;
    private double coefficientSpread;
    private double lastCorrection;
    private double smoothedSpeed;
    private XAxisDirection lastXDirection;
    private YAxisDirection lastYDirection;

    /**
     * sdkConfig, minWindowSize and the coefficients stay unset here, so updateValvirioSDKConfig and
     * initCorrection must run before getCorrection.
     */
    public LinearJotPointCorrector() {

        // Simple variable initialization.
        timeDelta = 0L;
        smoothingFactor = 0.2f;
        neighborDistance = defaultNeighborDistance;
        offset = 0.0;
        lastTime = 0L;

        // Pre-allocate reusable arrays.
        recentPoints = new ArrayList<ValvirioPoint>();
    }

    // Resets all dynamic state exposed by the corrector.
    @Override
    public void resetCorrector(Long time) {

        // Reset point window.
        recentPoints.clear();

        // Reset offset trackers.
        offset = 0.0;
        distanceFromFirst = 0.0;
        lastCorrection = 0.0;
        smoothedSpeed = 0.0;

        // Reset a few small trackers.
        lastTime = time;
        timeDelta = 0L;

        // Set default values for all modifiable parameters.
        minWindowSize = defaultWindowSize;
        neighborDistance = neighborDistanceScale;
        coefficientBase = defaultCoefficientBase;
        coefficientSpread = defaultCoefficientSpread;

        // Reset direction flags.
        lastXDirection = XAxisDirection.xAxisNoDirection;
        lastYDirection = YAxisDirection.yAxisNoDirection;

        // -1.0 marks that no smoothed offset exists yet.
        smoothedOffset = -1.0;
    }

    // Starts a new stroke: clears the smoothed velocity and the state, then adds the first point.
    @Override
    public void initCorrection(ValvirioPoint point, Long time) {
        // Cleared only here, not in resetCorrector, so a reset triggered inside getCorrection
        // keeps the smoothed velocity.
        smoothedVelocity = 0;

        // Store the point and time into their respective trackers.
        currentPoint = new ValvirioPoint(point.getX(), point.getY());
        currentPoint.setTime(time);

        // Reset state.
        resetCorrector(time);

        // Add the point.
        addPoint(point);
    }

    @Override
    public void updateValvirioSDKConfig(ValvirioSDKConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    /**
     * Returns (0, dy) to add to the point. Velocity smoothing runs before the enabled check, so it
     * stays current while corrections are off.
     */
    @Override
    public ValvirioPoint getCorrection(ValvirioPoint point, Long time) {
        // Store the point and time into their respective trackers.
        previousPoint = currentPoint;

        // Create a copy of the given point.
        currentPoint = new ValvirioPoint(point.getX(), point.getY());
        currentPoint.setTime(time);

        // Update smoothed velocity based on the current point.
        smoothedVelocity = time != previousPoint.getTime() ? (smoothingFactor * currentPoint.velocityFrom(previousPoint)) + ((1-smoothingFactor) * smoothedVelocity) : smoothedVelocity;

        // If corrections are disabled return 0,0.
        if (sdkConfig.FLAG_CORRECTION) {

            LogHandler.getInstance().logDebug(linearCorrectorName, "  * velocityD: " + smoothedVelocity);

            // A smoothed velocity above 0.9 counts as a jump: the window restarts at this point
            // and no correction is returned.
            if (smoothedVelocity > 0.9f) {
                resetCorrector(time);
                addPoint(point);

                return new ValvirioPoint(0,0);
            }

            // Update time and direction trackers, then store the point to the point window.
            addTimedPoint(point, time);
            // addTimedPoint must come first, because updateDirection compares against the last
            // stored point, which must still be the previous one.
            addPoint(point);

            // If insufficient points return noCorrection point.
            if (recentPoints.size() < minWindowSize) {
                return new ValvirioPoint(0,0);
            }

            // Update fields with calculated values.
            double currentLinearCoefficent = pointCorrelation();
            // smoothCoefficient also stores its result in offset, advancing that moving average.
            double linearCoefficient = smoothCoefficient(currentLinearCoefficent);

            LogHandler.getInstance().logDebug(linearCorrectorName,"  currentLinearCoefficent: " + currentLinearCoefficent);

            // Update the neighbor distance based off the linearCoeff.
            updateNeighborDistance(linearCoefficient);

            // Predict the ideal Y given the trend provided by the SlopeCoeff.
            double predictedY = predictY(point.getX());

            // Compute coefficient for protecting against overshoot and cumulative error.
            double effectiveCoefficient = Math.min(1.0 - (coefficientBase - linearCoefficient) / coefficientSpread, 1.0);

            // Determine amount to adjust.
            Double projectedAdjustment = (predictedY - point.getY()) * effectiveCoefficient;
            // NaN arises e.g. when all window points share one X, making the slope denominator 0.
            // smoothedOffset then becomes NaN, and since NaN > -1.0 is false, the next call starts
            // unblended, as after a reset.
            if (projectedAdjustment.isNaN()) {
                smoothOffset(point.getY() + projectedAdjustment);
                return new ValvirioPoint(0,0);
            } else {
                // Adjust for cumulative error.
                // This formula will result in the normal point with some adjustment from the forecast.
                projectedAdjustment = smoothOffset(point.getY() + projectedAdjustment) - point.getY();

                // Store the adjustment as the last correction.
                lastCorrection = projectedAdjustment;

                // Return the resultant Valvirio Point.
                return new ValvirioPoint(0, projectedAdjustment.floatValue());
            }
        } else {
            return new ValvirioPoint(0, 0);
        }


    }

    // Returns the name of the corrector.
    @Override
    public String getCorrectorName() {
        return linearCorrectorName;
    }

    private void addPoint(ValvirioPoint point) {
        // Stores the caller's instance, not a copy, so later changes to that point alter the
        // window and the fit.
        recentPoints.add(point);

        trimWindow(point);
    }

    // Windows the points to eliminate old points.
    private void trimWindow(ValvirioPoint point) {
        boolean exceedsWindowRegion = false;
        int pointsWindowCount = recentPoints.size();

        // If there are enough points we start to check if our window is too big.
        if (pointsWindowCount >= minWindowSize) {
            // This makes sure that the last point is not this point.
            pointsWindowCount -= 2;

            // Save the index for removal and trimming the points array.
            int removeIndex = 0;

            // For sanity checking to avoid an infinite loop or accessing a negative point.
            while (!exceedsWindowRegion && pointsWindowCount >= 0) {
                // Scans from the second-newest point back; removeIndex ends at the newest point
                // farther than neighborDistance from the new one.
                removeIndex = pointsWindowCount;

                // Test the distance from the test point to all other points within the window.
                if (distanceToRecentPoint(pointsWindowCount, point) > neighborDistance) {
                    exceedsWindowRegion = true;
                }

                pointsWindowCount--;

            }

            // Trim the window if it is too large.
            if (exceedsWindowRegion) {
                // Drops points 0..removeIndex, oldest first, but never below minWindowSize: with 5
                // points and a far point at index 2, only 2 are removed. distanceFromFirst is then
                // measured from the oldest survivor.
                trimPoints(removeIndex);
            }
        }

        // Measures how far the point has strayed from the first point.
        distanceFromFirst = measureDistanceFromFirst(point);
    }

    // Predicts the Y value given a linear fit from the historical points in the point window.
    private double predictY(double x) {
        // Get a physical slope from the regression equation.
        double slopeFromRegression = regressionSlope();

        // Compute a new y using the slope value.
        return slopeFromRegression * x + regressionIntercept(slopeFromRegression);
    }

    // Sort of a MA (moving average) of the slope correlation value to smooth it out.
    private double smoothCoefficient(Double slopeCorrelationCoefficient) {
        if (slopeCorrelationCoefficient.isNaN()) slopeCorrelationCoefficient = 0.15;

        // Clamped to [0.0001, 0.9999], so offset stays within 0..1.
        Double newCoeff = Math.max(Math.min((double)slopeCorrelationCoefficient, 0.9999),0.0001);

        double actualOffsetLimit = 1.0;
        // Within 30 of the first window point the weight ramps linearly, e.g. a distance of 15
        // gives 0.5.
        if (distanceFromFirst < 30.0) {
            actualOffsetLimit = distanceFromFirst / 30.0;
        }

        // offset holds the smoothed coefficient, not a distance. E.g. offset 0.5, coefficient 0.9,
        // weight 0.5: 0.9·0.5·0.4 + 0.6·0.5 = 0.48.
        return offset = (newCoeff * actualOffsetLimit * 0.4) + (0.6 * offset);
    }

    // Moving average of the corrected Y value.
    private double smoothOffset(double correctedY) {
        Math.min(smoothedSpeed / 235.0, 1.0);

        // Only blend once a previous value exists.
        if (smoothedOffset > -1.0) {
            // E.g. correctedY 100 after a stored 90 gives 96.
            correctedY = correctedY * 0.6 + smoothedOffset * 0.4;
        }

        smoothedOffset = correctedY;
        return correctedY;
    }

    // Returns the distance of the current point to the starting point.
    private double measureDistanceFromFirst(ValvirioPoint point) {
        if (recentPoints.size() > 0) {
            ValvirioPoint firstPoint = recentPoints.get(0);

            return Utils.distanceBetweenPoints(point, firstPoint);
        }

        return 0.0;
    }

    // Updates the distance that two points must be within one another to be adjusted.
    // At a high level this means that the farther away two points are, the more likely they are NOT neighbors.
    private void updateNeighborDistance(double distance) {
        // A coefficient in 0..1 maps to 0..100, e.g. 0.5 gives 50. Zero makes every older point at
        // another position count as far, so the next trim cuts to minWindowSize.
        neighborDistance = neighborDistanceScale * distance;
    }

    // Windows the points to eliminate old points.
    private void trimPoints(int start) {
        while (recentPoints.size() > minWindowSize && start >= 0) {
            recentPoints.remove(0);
            start -= 1;
        }
    }

    // Updates the running speed tracker based on the time delta.
    private void updateSpeed(ValvirioPoint newPoint, ValvirioPoint oldPoint) {
        double currentMovementSpeed = Utils.distanceBetweenPoints(newPoint, oldPoint)/(double)timeDelta;

        smoothedSpeed = (0.4 * currentMovementSpeed) + (0.6 * smoothedSpeed);
    }

    // Determines how directly two points are related.
    // By doing this we can determine how useful previous stored points are for correcting.
    private double pointCorrelation () {

        // Insufficient points for correlation just return 0 coefficient.
        if (recentPoints.size() < 2) return 0.0;

        double _sumX = 0;
        double _sumY = 0;
        double _sumXY = 0;
        double _sumX2 = 0;
        double _sumY2 = 0;
        double count = recentPoints.size();

        // Calculate sums of required values.
        for (int i = 0; i < recentPoints.size(); i++) {
            ValvirioPoint p = recentPoints.get(i);

            _sumX += p.getX();
            _sumY += p.getY();
            _sumXY += p.getX() * p.getY();
            _sumX2 += p.getX() * p.getX();
            _sumY2 += p.getY() * p.getY();
        }

        // Calculate correlation using the summed values.
        double denominator = Math.sqrt(count * _sumX2 - Math.pow(_sumX, 2)) * Math.sqrt(count * _sumY2 - Math.pow(_sumY, 2));
        double numerator = count * _sumXY - _sumX * _sumY;
        // Pearson r, squared below to r² in 0..1. The denominator is 0, giving NaN, when all X or
        // all Y are equal; smoothCoefficient replaces that NaN with 0.15.
        double correlation = numerator / denominator;

        // Return the correlation squared for the RSquared value of the point cloud.
        return Math.pow(correlation, 2);
    }

    // Returns the Y-Intercept in Y=mx+b.
    // Used in conjunction with the slope to predict the ideal Y value given a change in X.
    double regressionIntercept(double slope) {

        // Insufficient points for linear regression.
        if (recentPoints.size() < 2) return 0.0;

        double sumX = 0;
        double sumY = 0;
        double count = recentPoints.size();

        for (int i = 0; i < recentPoints.size(); i++) {
            ValvirioPoint p = recentPoints.get(i);

            sumX += p.getX();
            sumY += p.getY();
        }

        // b = mean(y) − m·mean(x); for (0,0),(1,2),(2,4) with m = 2, b = 2 − 2·1 = 0.
        return (sumY / count) - (slope * (sumX / count));
    }

    // Returns the slope of a best fit line in dy/dx.
    private double regressionSlope() {

        // Insufficient points for linear regression.
        if (recentPoints.size() < 2) return 0.0;

        double sumX = 0;
        double sumY = 0;
        double sumXY = 0;
        double sumX2 = 0;
        double count = recentPoints.size();

        for (int i = 0; i < recentPoints.size(); i++) {
            ValvirioPoint p = recentPoints.get(i);

            sumX += p.getX();
            sumY += p.getY();
            sumXY += p.getX() * p.getY();
            sumX2 += p.getX() * p.getX();
        }

        // For (0,0),(1,2),(2,4): Σx=3, Σy=6, Σxy=10, Σx²=5, so (10−6)/(5−3) = 2. Equal X values
        // make the denominator 0.
        return (sumXY - (sumX * sumY / count))/(sumX2 - (Math.pow(sumX, 2)/count));
    }

    // Returns the distance to a specific point within the point window by index.
    private double distanceToRecentPoint(int index, ValvirioPoint point) {
        // Out-of-range indexes return 0, which never exceeds the non-negative neighborDistance, so
        // they count as neighbors.
        if (recentPoints.size() > index) {
            return Utils.distanceBetweenPoints(point, recentPoints.get(index));
        }

        return 0;
    }

    public void addTimedPoint(ValvirioPoint point, Long time) {
        // Calculate the delta from last point time to current time.
        timeDelta = time - lastTime;

        lastTime = time;

        // A large gap since the last point resets the offset and the neighbor distance.
        if (timeDelta > resetTimeGap) {
            offset = 0.0;
            updateNeighborDistance(0.0);
        }
        // updateSpeed divides by timeDelta, so timeDelta must be set above first.
        updateDirection(point);
    }

    // Updates the direction parameters when the stylus moves in a new
    // direction relative to any of the four cardinal directions (up/down/left/right)
    private void updateDirection(ValvirioPoint point) {
        // Do nothing if range is insufficient.
        if (recentPoints.size() < 1) return;

        // Compare against the most recent point and update the speed estimate.
        ValvirioPoint lastPoint = recentPoints.get(recentPoints.size() - 1);
        updateSpeed(point, lastPoint);

        // Reduced offset used when the horizontal direction changes.
        double lastOffsetBumped = 0.0;

        // Only reduce it if the last offset is positive.
        if (this.offset > 0) {
            // E.g. offset 0.6 gives 0.2; a zero offset stays 0.
            lastOffsetBumped = this.offset / 3;
        }

        // The currentXDelta will be negative if moving left and positive if moving right.
        double currentXDelta = (point.getX() - lastPoint.getX());
        XAxisDirection newXDirection = XAxisDirection.xAxisNoDirection;

        // We only care about processing Horizontal direction changes here.
        if (currentXDelta > 0) {
            newXDirection = XAxisDirection.xAxisPositiveDirection;

            // On a change to positive "x" movement, reset the offset and neighbor distance.
            if (!(lastXDirection == XAxisDirection.xAxisPositiveDirection)) {
                // neighborDistance is assigned only to be overwritten as 100 × value: offset 0.6
                // becomes offset 0.2 and neighborDistance 20. The first horizontal move after a
                // reset also takes this branch.
                offset = neighborDistance = lastOffsetBumped;
                updateNeighborDistance(lastOffsetBumped);
            }
            lastXDirection = newXDirection;

        } else if (currentXDelta < 0) {
            newXDirection = XAxisDirection.xAxisNegativeDirection;

            if (!(lastXDirection == XAxisDirection.xAxisNegativeDirection)) {
                offset = neighborDistance = lastOffsetBumped;
                updateNeighborDistance(lastOffsetBumped);
            }
            lastXDirection = newXDirection;
        }

        // The currentYDelta will be negative if moving up (bottom to top) and positive if moving down (top to bottom).
        double currentYDelta = (point.getY() - lastPoint.getY());
        YAxisDirection newYDirection = YAxisDirection.yAxisNoDirection;

        // Vertical moves within ±2 return early and leave lastYDirection; horizontal moves have no
        // tolerance.
        if (currentYDelta > 2.0) // "2.0" is the tolerance for a meaningful vertical move.
        {
            newYDirection = YAxisDirection.yAxisPositiveDirection;

            if (!(lastYDirection == YAxisDirection.yAxisPositiveDirection))
            {
                // Keep the offset if the last correction was in this direction, else reduce it.
                double memUpBump = lastCorrection > 0 ? offset : offset/1.75;
                // E.g. offset 0.7 with lastCorrection ≤ 0 gives 0.4 and neighborDistance 40. After
                // an X change in the same call the reductions compound: 0.6 → 0.2 → about 0.114.
                neighborDistance = offset = memUpBump;

                updateNeighborDistance(memUpBump);
            }
        } else if (currentYDelta < -2.0) {
            newYDirection = YAxisDirection.yAxisNegativeDirection;

            if (!(lastYDirection == YAxisDirection.yAxisNegativeDirection))
            {
                // Keep the offset if the last correction was in this direction, else reduce it.
                double memDownBump = lastCorrection < 0 ? offset : offset/1.75;

                neighborDistance = offset = memDownBump;

                updateNeighborDistance(memDownBump);
            }

        } else {
            // Leave the last Y direction unchanged.
            return;
        }

        lastYDirection = newYDirection;
    }
}
