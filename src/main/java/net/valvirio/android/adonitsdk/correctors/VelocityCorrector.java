/*
 * Smooths pen points and returns the correction as the difference between the smoothed point and
 * the raw one. getCorrection seeds from the first point, then estimates speed from the distance to
 * the previous output and the timestamp gap. It uses exponential smoothing at speeds up to 250, a
 * velocity-weighted filter above 950, and a linear blend of the two in between; each result is
 * pulled toward a linear extrapolation of the last two outputs. currentPoint, lastPoint,
 * lastTimeStamp and smoothedSpeed carry across calls, and resetCorrector or initCorrection clears
 * them so seeding starts again.
 */
package net.valvirio.android.adonitsdk.correctors;

import net.valvirio.android.adonitsdk.constants.ValvirioPoint;
import net.valvirio.android.adonitsdk.data.ValvirioSDKConfig;
import net.valvirio.android.adonitsdk.handlers.LogHandler;
import net.valvirio.android.adonitsdk.utilities.Utils;

public class VelocityCorrector implements JotPointCorrectorInterface {
    public static String correctorName = "VelocityCorrector";
    private ValvirioPoint lastPoint;
    private ValvirioPoint currentPoint;
    private ValvirioSDKConfig config;

    private static float speedWeightScale = 0.35f;
    private static float speedSmoothingScale = .0002f;
    private static float maxSmoothingAmount = .75f;
    private static float baseSmoothingAmount = .98f;
    private static float smoothingScaleAmount = 0.0008f;
    private static float velocitySmoothingTriggerThreshold = 250.0f;
    private static float velocitySmoothingBlendRange = 700.0f;
    private static double averagingAmount = .24d;
    private static float predictionScale = 0.34f;
    private static double minimumTimeInterval = 5d;

    /**
     * Speed is the distance from the previous output divided by the time gap, blended 35% old and
     * 65% new; an old speed of 100 and a new one of 200 give 165.
     */
    private double updateSpeed(ValvirioPoint p, Long dt) {
        double speed = Math.abs(Utils.distanceBetweenPoints(p, currentPoint) / dt);
        smoothedSpeed = (smoothedSpeed * 0.35) + (speed * 0.65);

        return smoothedSpeed;
    }

    private double smoothedSpeed;

    /**
     * The weight on the previous output is 0.98/(1 + 0.0008·speed), capped at 0.75. The cap holds
     * up to a speed of about 383, so the low band always uses 0.75, while a speed of 950 gives
     * about 0.557. The result is then pulled 24% toward the predicted point.
     */
    private ValvirioPoint applySmoothing(ValvirioPoint p, double speed) {
        double speedSmoothingFactor = speed * smoothingScaleAmount + 1.0;
        double smoothingFilterAmount = baseSmoothingAmount / speedSmoothingFactor;
        smoothingFilterAmount = Math.min(smoothingFilterAmount, maxSmoothingAmount);
        LogHandler.getInstance().logDebug(correctorName, "    smoothingFilterAmount: " + smoothingFilterAmount);
        double smoothedPointX = smoothingFilterAmount * currentPoint.getX() + (1.0 - smoothingFilterAmount) * p.getX();
        double smoothedPointY = smoothingFilterAmount * currentPoint.getY() + (1.0 - smoothingFilterAmount) * p.getY();

        ValvirioPoint smoothedPoint = new ValvirioPoint((float)smoothedPointX, (float)smoothedPointY);
        ValvirioPoint averitedPoint = predictPoint(smoothedPoint, averagingAmount);
        return averitedPoint;
    }

    private float velocity = 0f;

    private ValvirioPoint blendPoints(ValvirioPoint p1, float w1, ValvirioPoint p2, float w2) {
        return new ValvirioPoint(p1.getX() * w1 + p2.getX() * w2, p1.getY() * w1 + p2.getY() * w2);
    }

    /**
     * Extrapolates current + (current − last) and moves p that fraction of the way toward it; when
     * the two outputs are equal, p is returned unchanged.
     */
    private ValvirioPoint predictPoint(ValvirioPoint p, double predictionAmount) {

        if (currentPoint.getX() == lastPoint.getX() && currentPoint.getY() == lastPoint.getY())
            return p;

        float predictedX = currentPoint.getX() - lastPoint.getX() + currentPoint.getX();
        float predictedY = currentPoint.getY() - lastPoint.getY() + currentPoint.getY();

        LogHandler.getInstance().logDebug(correctorName, "    predicted> " + predictedX + ":" + predictedY);
        double averagedX = (predictedX - p.getX()) * predictionAmount + p.getX();
        double averagedY = (predictedY - p.getY()) * predictionAmount + p.getY();
        LogHandler.getInstance().logDebug(correctorName, "    averaged> " + averagedX + ":" + averagedY);
        return new ValvirioPoint((float)averagedX, (float)averagedY);
    }

    private ValvirioPoint applyVelocitySmoothing(ValvirioPoint p, double speed) {

        // With a non-positive velocity the raw point passes through with no smoothing or
        // prediction.
        if (velocity <= 0) return p;

        float speedSmoothingFactor = (float)(speed * speedSmoothingScale + 1.0f);
        float smoothingFilterAmount = speedWeightScale * speedSmoothingFactor * velocity;
        smoothingFilterAmount = Math.min(smoothingFilterAmount, maxSmoothingAmount);
        double smoothedPointX = smoothingFilterAmount * currentPoint.getX() + (1.0 - smoothingFilterAmount) * p.getX();
        double smoothedPointY = smoothingFilterAmount * currentPoint.getY() + (1.0 - smoothingFilterAmount) * p.getY();

        ValvirioPoint smoothedPoint = new ValvirioPoint((float)smoothedPointX, (float)smoothedPointY);
        ValvirioPoint averitedPoint = predictPoint(smoothedPoint, smoothingFilterAmount * predictionScale * velocity);
        return averitedPoint;
    }

    /**
     * Requires updateValvirioSDKConfig and initCorrection or resetCorrector first, since config and
     * lastPoint are null until then.
     */
    @Override
    public ValvirioPoint getCorrection(ValvirioPoint p, Long dt) {

        if (!config.FLAG_CORRECTION)
            return new ValvirioPoint(0, 0);

        float startingX = p.getX();
        float startingY = p.getY();

        // Both coordinates at or below 0 mean unseeded, as after resetCorrector; a real point in
        // that region also reseeds.
        if (lastPoint.getX() <= 0 && lastPoint.getY() <= 0) {
            currentPoint = p;
            lastPoint = p;
            return new ValvirioPoint(0, 0);
        }

        Long timeDelta = dt - lastTimeStamp;
        lastTimeStamp = dt;

        // A gap of more than 5 timestamp units restarts from this point with zero correction.
        if (timeDelta > minimumTimeInterval) {
            currentPoint = p;
            lastPoint = p;
            return new ValvirioPoint(0, 0);
        }

        ValvirioPoint smoothedPoint = null;

        // A zero gap reuses the previous speed instead of dividing by zero.
        double speed = timeDelta != 0 ? updateSpeed(p, timeDelta) : smoothedSpeed;

        if (speed <= velocitySmoothingTriggerThreshold) {
            smoothedPoint = applySmoothing(p, speed);

        } else if (speed <= velocitySmoothingTriggerThreshold + velocitySmoothingBlendRange) {

            ValvirioPoint p1 = applyVelocitySmoothing(p, speed);
            ValvirioPoint p2 = applySmoothing(p, speed);

            // The velocity filter's weight grows linearly across the band, so a speed of 600 gives
            // 0.5.
            float blend = (float)((speed - velocitySmoothingTriggerThreshold) * (1.0 / velocitySmoothingBlendRange));

            smoothedPoint = blendPoints(p2, 1.0f - blend, p1, blend);

        } else {
            smoothedPoint = applyVelocitySmoothing(p, speed);
        }

        // The history holds smoothed outputs, not raw inputs, so later speeds and predictions are
        // measured from outputs.
        lastPoint = currentPoint;
        currentPoint = smoothedPoint;

        // The correction is the offset to add to the raw point: raw (100, 100) smoothed to (97,
        // 98) returns (−3, −2).
        return new ValvirioPoint(smoothedPoint.getX() - startingX, smoothedPoint.getY() - startingY);
    }

    @Override
    public void initCorrection(ValvirioPoint valvirioPoint, Long currentTimeStamp) {
        resetCorrector(currentTimeStamp);
    }

    private Long lastTimeStamp;

    @Override
    public void resetCorrector(Long currentTimeStamp) {
        currentPoint = new ValvirioPoint(0, 0);
        lastPoint = new ValvirioPoint(0, 0);
        lastTimeStamp = currentTimeStamp;
        smoothedSpeed = 0f;
    }

    @Override
    public String getCorrectorName() {
        return correctorName;
    }

    @Override
    public void updateValvirioSDKConfig(ValvirioSDKConfig config) {
        this.config = config;
    }
}
