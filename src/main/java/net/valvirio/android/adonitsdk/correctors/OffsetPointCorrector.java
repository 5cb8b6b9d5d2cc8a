/*
 * Computes an offset correction for touch points from a preset writing-style angle, the screen
 * orientation, device tilt and sensor roll or pitch. getCorrection is the entry point: it maps the
 * input through an orientation matrix and a calibration nudge, then calls computeOffsetPoint to
 * build an offset vector. The vector's direction comes from updateAngles, rate-limited by
 * limitAngleChange, and its length shrinks with tilt; the point is then mapped back and the
 * configured X/Y maxima are added, optionally scaled by the device orientation. Sensor angles
 * arrive through updateFromSensor and device data through setDeviceData, and later corrections
 * read both. The constructor reads config at once, so config must be non-null.
 */
package net.valvirio.android.adonitsdk.correctors;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import net.valvirio.android.adonitsdk.constants.ValvirioDeviceData;
import net.valvirio.android.adonitsdk.constants.ValvirioPoint;
import net.valvirio.android.adonitsdk.data.ValvirioSDKConfig;
import net.valvirio.android.adonitsdk.handlers.LogHandler;
import net.valvirio.android.adonitsdk.utilities.AffineMatrix;
import net.valvirio.android.adonitsdk.utilities.FloatPoint;
import net.valvirio.android.adonitsdk.utilities.Utils;
import net.valvirio.android.adonitsdk.utilities.Vector2;

public class OffsetPointCorrector implements JotPointCorrectorInterface {
    /**
     * Writing-style angles in degrees: computeOffsetAngle combines a base of -45 or -135 with ±33,
     * giving one of -78, -45, -12, -102, -135 or -168.
     */
    private float angleOffset = -33.0F;
    private float alternateBaseAngle = -135.0F;
    private float baseAngle = -45.0F;
    /**
     * 方向
     */
    public int selectedOrientation = -1;
    private float azimuth = 0.0F;
    private float pitch = 0.0F;
    private float roll = 0.0F;
    /**
     * Per-second bound on how far filteredTiltAngle may move in smoothTiltAngle; at 0 the bound
     * itself is zero.
     */
    private double maxAngleChangeRate = 0.0D;
    private double quarterTurn = 1.5707963267948966D;
    private double halfTurn = 3.141592653589793D;
    /**
     * Multiplied by baseLength this gives about 55.33, the offset length when the corrected tilt
     * angle is zero; computeOffsetPoint scales it by the cosine of that angle.
     */
    private double heightRatio = 0.4193168033D;
    private double baseLength = 131.958D;
    /**
     * Angle rate limits in radians per second for limitAngleChange: the slow one while
     * referencePoint is the zero vector, the fast one otherwise.
     */
    private double slowMaxRate = Math.toRadians(32.0D);
    private double fastMaxRate = Math.toRadians(60.0D);
    /**
     * Whole seconds since the epoch of the last limitAngleChange call; it starts at 0, so the
     * first call sees a huge elapsed time and takes the new angle unclamped.
     */
    private long lastAngleChangeTime;
    private Context context;
    private ValvirioDeviceData deviceData;
    private ValvirioSDKConfig config;
    private long lastUpdateTime;
    /**
     * Zero means nothing has been filtered yet, and smoothTiltAngle then takes its input as is.
     */
    private double filteredTiltAngle;
    /**
     * Latest raw readings kept by updateFromSensor; the orientation is only recomputed once both
     * arrays exist.
     */
    private float[] accelerometerValues;
    private float[] magnetometerValues;

    private Vector2 correctedPoint;

    /**
     * Screen size the orientation matrices were built for; starting at 0×0 makes the first nonzero
     * size reported to getTransformForOrientation build them.
     */
    private FloatPoint lastScreenSize;
    private AffineMatrix identityTransform;
    private AffineMatrix flipXTransform;
    private AffineMatrix rotate90Transform;
    private AffineMatrix rotate270Transform;
    private AffineMatrix calibrationTransform;

    /**
     * The zero vector means no reference point: updateAngles then uses the writing-style angle and
     * limitAngleChange uses the slow rate.
     */
    private Vector2 referencePoint;
    private Vector2 currentInput;
    /**
     * Offset direction in radians; updateAngles sets both fields to the same value, and
     * smoothedAngle is the previous value that limitAngleChange steps from.
     */
    private double currentAngle;
    private double smoothedAngle;
    public static String correctorName = "OffsetPointCorrector";

    @Override
    public void updateValvirioSDKConfig(ValvirioSDKConfig config) {
        this.config = config;
    }

    public OffsetPointCorrector(Context context, ValvirioSDKConfig config) {
        this.context = context;
        this.config = config;
        this.lastUpdateTime = System.currentTimeMillis() / 1000L;
        this.lastScreenSize = FloatPoint.create(0.0F, 0.0F);
        this.referencePoint = Vector2.make(0.0F, 0.0F);
        this.currentInput = Vector2.make(0.0F, 0.0F);
        // Requires config to be set, because computeOffsetAngle reads FLAG_JOTWRITINGSTYLE.
        this.currentAngle = this.computeOffsetAngle();
        this.smoothedAngle = this.computeOffsetAngle();
    }

    /**
     * Maps the absolute filtered gravity Y linearly onto [0, π/2] and caps it: 0.5 gives about
     * 0.785 rad, and any value of 1 or more gives π/2. Without device data the tilt is 0.
     */
    private double computeGravityTilt() {
        double tiltMagnitude = 0.0D;
        if (this.deviceData != null) {
            tiltMagnitude = Math.abs(this.deviceData.getFilterGravityY());
        }
        return this.smoothTiltAngle(Math.min(tiltMagnitude * this.quarterTurn, this.quarterTurn));
    }

    /**
     * Moves the filtered tilt toward the input by at most maxAngleChangeRate times the elapsed
     * whole seconds, or jumps to the input when it is within that bound; calls in the same second
     * have zero elapsed time.
     */
    private double smoothTiltAngle(double inputAngle) {
        // An exact 0 both marks the first call and counts as unset, so a tilt that filters to 0
        // restarts the filter.
        if (this.filteredTiltAngle == 0.0D) {
            this.filteredTiltAngle = inputAngle;
            return inputAngle;
        }
        long currentTime = System.currentTimeMillis() / 1000L;
        long timeDelta = currentTime - this.lastUpdateTime;
        this.lastUpdateTime = currentTime;
        float maxDelta = (float)(this.maxAngleChangeRate * (double) timeDelta);
        if (Math.abs(inputAngle - this.filteredTiltAngle) > maxDelta) {
            if (inputAngle < this.filteredTiltAngle) {
                this.filteredTiltAngle -= maxDelta;
            } else {
                this.filteredTiltAngle += maxDelta;
            }
        } else {
            this.filteredTiltAngle = inputAngle;
        }
        return this.filteredTiltAngle;
    }

    /**
     * Returns the screen rotation in radians for orientation codes 0 (3π/2), 8 (π/2) and 9 (π);
     * every other code, including 1, maps to 0.
     */
    private double getRotationForOrientation(int screenOrientation) {
        switch (screenOrientation) {
            case 0:
                return this.halfTurn + this.quarterTurn;
            case 8:
                return this.quarterTurn;
            case 9:
                return this.halfTurn;
            default:
                return 0.0D;
        }
    }

    /**
     * Adds the absolute roll (landscape) or pitch (otherwise), weighted by cos(currentAngle +
     * π/2), which equals −sin(currentAngle), to the gravity tilt, capping only the top at π/2. For
     * example, currentAngle −45° with pitch 0.2 adds about 0.141.
     */
    private double computeCorrectedAngle(boolean isLandscape) {
        boolean axisSelector = isLandscape;
        double sensorAngle = this.absSensorAngle(axisSelector);
        double gravityTilt = this.computeGravityTilt();
        double tiltContribution = sensorAngle * Math.cos(this.currentAngle + this.quarterTurn);
        return Math.min(this.quarterTurn, gravityTilt + tiltContribution);
    }

    private float angleBetweenPoints(Vector2 point1, Vector2 point2, int fromOrientation, int toOrientation) {
        float deltaX = point2.x - point1.x;
        float deltaY = point2.y - point1.y;

        // For example, dx 10 and dy −10 give π/4. The orientation arguments are not consulted.
        float correctedAngle = (float)(-Math.atan2(deltaY, deltaX));

        // Wrap the angle into [-pi, pi]
        if (correctedAngle > this.halfTurn) {
            while (correctedAngle > this.halfTurn) {
                correctedAngle = (float)(correctedAngle - this.halfTurn * 2.0D);
            }
        } else if (correctedAngle < this.halfTurn * -1.0D) {
            while (correctedAngle < this.halfTurn * -1.0D) {
                correctedAngle = (float)(correctedAngle + this.halfTurn * 2.0D);
            }
        }
        return correctedAngle;
    }

    private Vector2 rotatePointForOrientation(Vector2 point, int fromOrientation, int toOrientation) {
        double newX = (double)point.x;
        double newY = (double)point.y;
        double fromRotation = this.getRotationForOrientation(fromOrientation);
        double toRotation = this.getRotationForOrientation(toOrientation);
        // Quarter turns between the two rotations: going from 0 rad to π/2 gives 1, which maps (x,
        // y) to (−y, x). Steps −3 and 1 produce the same rotation, as do −1 and 3.
        int rotationSteps = (int)Math.round((toRotation - fromRotation) / this.quarterTurn);
        switch (rotationSteps) {
            case -3:
                newX = (double)(point.y * -1.0F);
                newY = (double)point.x;
                break;
            case -2:
                newX = (double)(point.x * -1.0F);
                newY = (double)(point.y * -1.0F);
                break;
            case -1:
                newX = (double)point.y;
                newY = (double)(point.x * -1.0F);
                break;
            case 0:
            default:
                break;
            case 1:
                newX = (double)(point.y * -1.0F);
                newY = (double)point.x;
                break;
            case 2:
                newX = (double)(point.x * -1.0F);
                newY = (double)(point.y * -1.0F);
                break;
            case 3:
                newX = (double)point.y;
                newY = (double)(point.x * -1.0F);
        }

        // Only one axis survives the rotation: y is kept in landscape and x otherwise.
        if (Utils.isLandscape(this.context)) {
            newX = 0.0D;
        } else {
            newY = 0.0D;
        }
        return Vector2.make((float)newX, (float)newY);
    }

    /**
     * The arguments fill AffineMatrix fields so that applyTransform computes x' = scaleX·x +
     * shearX·y + translateX and y' = shearY·x + scaleY·y + translateY.
     */
    private AffineMatrix createTransform(float scaleX, float shearY, float shearX, float scaleY, float translateX, float translateY) {
        AffineMatrix matrix = new AffineMatrix();
        matrix.scaleX = scaleX;
        matrix.shearY = shearY;
        matrix.shearX = shearX;
        matrix.scaleY = scaleY;
        matrix.translateX = translateX;
        matrix.translateY = translateY;
        return matrix;
    }

    /**
     * With screen width W and height H, flipXTransform maps (x, y) to (W−x, H−y),
     * rotate90Transform to (H−y, x) and rotate270Transform to (y, W−x). calibrationTransform maps
     * (x, y) to (0.002x−1, 1−0.001y), so (500, 1000) goes to (0, 0).
     */
    private void updateTransforms(FloatPoint screenSize) {
        this.identityTransform = this.createTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
        this.flipXTransform = this.createTransform(-1.0F, 0.0F, 0.0F, -1.0F, screenSize.x, screenSize.y);
        this.rotate90Transform = this.createTransform(0.0F, 1.0F, -1.0F, 0.0F, screenSize.y, 0.0F);
        this.rotate270Transform = this.createTransform(0.0F, -1.0F, 1.0F, 0.0F, 0.0F, screenSize.x);
        this.calibrationTransform = this.createTransform(0.002F, 0.0F, 0.0F, -0.001F, -1.0F, 1.0F);
    }

    private Vector2 applyTransform(Vector2 point, AffineMatrix matrix) {
        Vector2 result = Vector2.make(0.0F, 0.0F);
        result.x = (float)(matrix.scaleX * point.x + matrix.shearX * point.y + matrix.translateX);
        result.y = (float)(matrix.shearY * point.x + matrix.scaleY * point.y + matrix.translateY);
        return result;
    }

    private boolean pointsEqual(Vector2 a, Vector2 b) {
        return a.x == b.x && a.y == b.y;
    }

    private boolean sizesEqual(FloatPoint a, FloatPoint b) {
        return a.x == b.x && a.y == b.y;
    }

    /**
     * Maps FLAG_JOTWRITINGSTYLE values 0 to 5 to an angle in radians; any other value leaves the
     * angle at 0 degrees.
     */
    private double computeOffsetAngle() {
        float angleDegrees = 0.0F;
        LogHandler.getInstance().logDebug(correctorName, "valvirioSDKConfig.FLAG_JOTWRITINGSTYLE == " + this.config.FLAG_JOTWRITINGSTYLE);
        switch (this.config.FLAG_JOTWRITINGSTYLE) {
            case 0:
                angleDegrees = this.baseAngle + this.angleOffset;
                break;
            case 1:
                angleDegrees = this.baseAngle;
                break;
            case 2:
                angleDegrees = this.baseAngle - this.angleOffset;
                break;
            case 3:
                angleDegrees = this.alternateBaseAngle - this.angleOffset;
                break;
            case 4:
                angleDegrees = this.alternateBaseAngle;
                break;
            case 5:
                angleDegrees = this.alternateBaseAngle + this.angleOffset;
        }

        LogHandler.getInstance().logDebug(correctorName, "angleOfOffset == " + angleDegrees);
        return Math.toRadians((double)angleDegrees);
    }

    /**
     * Moves smoothedAngle toward newAngle by at most the rate times the whole seconds since the
     * previous call, and records this call's time; calls within the same second allow no change.
     */
    private double limitAngleChange(double newAngle) {
        long currentTimeStamp = System.currentTimeMillis() / 1000L;
        long timeSinceLastAngleChange = currentTimeStamp - this.lastAngleChangeTime;
        LogHandler.getInstance().logDebug(correctorName, "currentTimeStamp = " + currentTimeStamp);
        LogHandler.getInstance().logDebug(correctorName, "timeSinceLastAngleChange = " + timeSinceLastAngleChange);
        this.lastAngleChangeTime = currentTimeStamp;
        double adjustedAngle = this.smoothedAngle;
        // Unwraps across ±π so the step takes the short way: a previous 3.0 and a new −3.0 treat
        // the previous as −3.28, a gap of 0.28 rad. The result may then lie outside [−π, π].
        if (newAngle < -this.quarterTurn && adjustedAngle > this.quarterTurn) {
            adjustedAngle -= this.halfTurn * 2.0D;
        } else if (adjustedAngle < -this.quarterTurn && newAngle > this.quarterTurn) {
            adjustedAngle += this.halfTurn * 2.0D;
        }

        double maxRate = this.pointsEqual(this.referencePoint, Vector2.make(0.0F, 0.0F)) ? this.slowMaxRate : this.fastMaxRate;
        // For example, two seconds at the slow rate allow 64°, about 1.117 rad.
        float maxChange = (float)(maxRate * (double)timeSinceLastAngleChange);
        if (Math.abs(newAngle - adjustedAngle) > (double)maxChange) {
            if (newAngle < adjustedAngle) {
                adjustedAngle -= (double)maxChange;
            } else {
                adjustedAngle += (double)maxChange;
            }
        } else {
            adjustedAngle = newAngle;
        }

        return adjustedAngle;
    }

    private AffineMatrix getTransformForOrientation(int orientation) {
        Point screenDimensions = Utils.getScreenSize(this.context);
        FloatPoint currentScreenSize = FloatPoint.create((float) screenDimensions.x, (float) screenDimensions.y);
        // The matrices are rebuilt only when the reported size changes, so they stay null while
        // the size equals the stored one, which is 0×0 at first.
        if (!this.sizesEqual(currentScreenSize, this.lastScreenSize)) {
            this.lastScreenSize = currentScreenSize;
            this.updateTransforms(currentScreenSize);
        }

        switch (orientation) {
            case 0:
                return this.rotate270Transform;
            case 1:
                return this.identityTransform;
            case 8:
                return this.rotate90Transform;
            case 9:
                return this.flipXTransform;
            default:
                return this.identityTransform;
        }
    }

    /**
     * Maps the input into the orientation's frame and nudges it by −5 and +10 times its
     * calibration coordinates; for example, (0, 0) becomes (5, 10). inverseTransformPoint undoes
     * that nudge, the offset vector from computeOffsetPoint is added, and the sum goes through the
     * inverse of the same matrix. getTransformForOrientation must run first, because it builds
     * calibrationTransform.
     */
    private Vector2 correctPoint(Vector2 input) {
        int orientation = Utils.getScreenOrientation(this.context);
        AffineMatrix transform = this.getTransformForOrientation(orientation);
        // The same object as transform, not a copy; the last step uses its inverse.
        AffineMatrix inverse = transform;
        Vector2 transformedPoint = this.applyTransform(input, transform);
        Vector2 calibrationAdjustment = this.applyTransform(transformedPoint, this.calibrationTransform);
        transformedPoint.x += calibrationAdjustment.x * -5.0F;
        transformedPoint.y += calibrationAdjustment.y * 10.0F;
        Vector2 correctedPoint = this.inverseTransformPoint(transformedPoint, transform);
        Vector2 offsetPoint = this.computeOffsetPoint(correctedPoint);
        correctedPoint.y += offsetPoint.y;
        correctedPoint.x += offsetPoint.x;
        return this.applyTransform(correctedPoint, inverse.inverse());
    }

    /**
     * Maps back through the inverse, applies the calibration nudge with opposite signs (+5 on x,
     * −10 on y), then maps forward again.
     */
    private Vector2 inverseTransformPoint(Vector2 input, AffineMatrix transform) {
        Vector2 result = this.applyTransform(input, transform.inverse());
        Vector2 calibrationAdjustment = this.applyTransform(result, this.calibrationTransform);
        result.x += calibrationAdjustment.x * -5.0F * -1.0F;
        result.y += calibrationAdjustment.y * 10.0F * -1.0F;
        return this.applyTransform(result, transform);
    }

    /**
     * The target angle points from the current input toward referencePoint when one is set, and is
     * the writing-style angle otherwise; it is rate-limited and stored as both the current and the
     * smoothed angle.
     */
    private void updateAngles() {
        boolean hasReferencePoint = !this.pointsEqual(this.referencePoint, Vector2.make(0.0F, 0.0F));
        Vector2 input = this.currentInput;
        int sourceOrientation = Utils.getScreenOrientation(this.context);
        int targetOrientation = Utils.getScreenOrientation(this.context);
        double targetAngle = hasReferencePoint ? (double)this.angleBetweenPoints(input, this.referencePoint, targetOrientation, sourceOrientation) : this.computeOffsetAngle();
        this.currentAngle = this.limitAngleChange(targetAngle);
        this.smoothedAngle = this.currentAngle;
    }

    /**
     * Records the input, refreshes the angle and builds a vector of length cos(corrected
     * tilt)·55.33 along currentAngle. For example, −45° at zero tilt gives (−39.1, −39.1), which
     * becomes (−39.1, 0) outside landscape and (0, −39.1) in landscape.
     */
    public Vector2 computeOffsetPoint(Vector2 inputPoint) {
        this.currentInput = inputPoint;
        this.updateAngles();
        float _radius = (float)(Math.cos(this.computeCorrectedAngle(Utils.isLandscape(this.context))) * this.heightRatio * this.baseLength);
        Vector2 offsetVector = this.vectorFromAngle((float)this.currentAngle, _radius);
        int screenOrientation = Utils.getScreenOrientation(this.context);
        // Source and target both come from the current orientation, so unless it changes between
        // the two reads there are no quarter turns and only the axis zeroing applies.
        this.correctedPoint = this.rotatePointForOrientation(offsetVector, Utils.getScreenOrientation(this.context), screenOrientation);
        return this.correctedPoint;
    }

    /**
     * Computes (−r·cos a, r·sin a), so angle 0 points toward negative x and positive angles toward
     * positive y.
     */
    private Vector2 vectorFromAngle(float angle, float radius) {
        return Vector2.make((float)((double)radius * -Math.cos((double)angle)), (float)((double)radius * Math.sin((double)angle)));
    }

    private double absSensorAngle(boolean isLandscape) {
        return Math.abs(isLandscape ? (double) this.roll : (double) this.pitch);
    }

    public void setDeviceData(ValvirioDeviceData data) {
        this.deviceData = data;
    }

    /**
     * Keeps the newest accelerometer and magnetometer arrays and, once both exist, derives
     * azimuth, pitch and roll in radians. getRotationMatrix fills its first argument with the
     * rotation matrix, which is why gravity is the array passed to getOrientation. Without both
     * readings, or when getRotationMatrix fails, the outputs stay zero and all three angles reset
     * to 0.
     */
    public void updateFromSensor(SensorEvent event) {
        float[] rotationMatrix = new float[9];
        float[] rollPitchYaw = new float[3];
        float[] gravity = new float[9];
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            this.accelerometerValues = event.values;
        }

        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            this.magnetometerValues = event.values;
        }

        if (this.accelerometerValues != null && this.magnetometerValues != null) {
            boolean success = SensorManager.getRotationMatrix(gravity, rotationMatrix, this.accelerometerValues, this.magnetometerValues);
            if (success) {
                SensorManager.getOrientation(gravity, rollPitchYaw);
            }
        }

        this.azimuth = rollPitchYaw[0];
        this.pitch = rollPitchYaw[1];
        this.roll = rollPitchYaw[2];
    }

    /**
     * Returns (0, 0) when offset is disabled, otherwise the corrected point plus the configured
     * X/Y maxima. With device data, both coordinates are scaled by orientation/90 for pen ID 1 and
     * by 1 − orientation/90 otherwise, so orientation 30 gives 0.333 or 0.667. The timestamp
     * argument is unused.
     */
    @Override
    public ValvirioPoint getCorrection(ValvirioPoint valvirioPoint, Long aLong) {
        LogHandler.getInstance().logDebug(correctorName, "  correction: " + config.FLAG_CORRECTION);
        if (!config.FLAG_OFFSET) return new ValvirioPoint(0, 0);
        int userConfigXMax = config.getOffsetXMax();
        int userConfigYMax = config.getOffsetYMax();
        Vector2 offsetPoint = correctPoint(valvirioPoint);
        LogHandler.getInstance().logDebug(correctorName, "noffset = " + offsetPoint.x + "::" + offsetPoint.y);
        LogHandler.getInstance().logDebug(correctorName, "X/Y Offset MAX = " + userConfigXMax + "::" + userConfigYMax);
        ValvirioPoint result = new ValvirioPoint(offsetPoint.x + (float) userConfigXMax, offsetPoint.y + (float) userConfigYMax);
        LogHandler.getInstance().logDebug(correctorName, "result = " + result.getX() + "::" + result.getY());
        if (deviceData == null) {
            return result;
        } else {
            int orientation = deviceData.getOrientation();
            float anglePercentage;
            if (config.valvirioPenID == 1) {
                anglePercentage = orientation / 90.0f;
            } else {
                anglePercentage = 1.0f - (orientation / 90.0f);
            }
            LogHandler.getInstance().logDebug(correctorName, "    FLAG_OFFSET: " + config.FLAG_OFFSET);
            LogHandler.getInstance().logDebug(correctorName, "    orientation: " + orientation);
            LogHandler.getInstance().logDebug(correctorName, "    anglePercentage: " + anglePercentage);
            LogHandler.getInstance().logDebug(correctorName, "    valvirioPenID: " + config.valvirioPenID);
            return new ValvirioPoint((offsetPoint.x + (float) userConfigXMax) * anglePercentage, (offsetPoint.y + (float) userConfigYMax) * anglePercentage);
        }
    }

    /**
     * No state is reset here or in resetCorrector, so angles, timestamps and filters carry over
     * from one stroke to the next.
     */
    @Override
    public void initCorrection(ValvirioPoint valvirioPoint, Long aLong) {
    }

    @Override
    public void resetCorrector(Long aLong) {
    }

    @Override
    public String getCorrectorName() {
        return correctorName;
    }
}
