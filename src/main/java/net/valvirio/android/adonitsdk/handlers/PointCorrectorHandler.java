/*
 * Turns a raw touch coordinate into a correction offset by summing the offsets of three correctors
 * built at construction: a linear, a velocity and an offset corrector. Device samples are kept per
 * device name in fixed-size buffers through addValvirioDeviceData, and before the offset corrector
 * runs it is handed the sample whose timestamp is nearest the touch. prepCorrector seeds the other
 * correctors without using their output, while getOffset sums all three. Setting currentState to 1
 * makes both return a zero point.
 */
package net.valvirio.android.adonitsdk.handlers;

import android.content.Context;
import android.hardware.SensorEvent;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;

import net.valvirio.android.adonitsdk.constants.ValvirioDeviceData;
import net.valvirio.android.adonitsdk.constants.ValvirioDeviceDataBuffer;
import net.valvirio.android.adonitsdk.constants.ValvirioPoint;
import net.valvirio.android.adonitsdk.correctors.JotPointCorrectorInterface;
import net.valvirio.android.adonitsdk.correctors.LinearJotPointCorrector;
import net.valvirio.android.adonitsdk.correctors.OffsetPointCorrector;
import net.valvirio.android.adonitsdk.correctors.VelocityCorrector;
import net.valvirio.android.adonitsdk.data.ValvirioSDKConfig;

/**
 * Handler class for use in Point Correction Management
 */
public class PointCorrectorHandler {

    private String TAG = "PointCorrectorHandler";
    /**
     * Starts at -1; the value 1 makes getOffset and prepCorrector skip every corrector and return
     * (0, 0).
     */
    public int currentState = -1;
    private ArrayList<JotPointCorrectorInterface> correctors = null;
    private OffsetPointCorrector screenCorrector = null;
    private ValvirioPoint lastPoint;
    private HashMap<String, ValvirioDeviceDataBuffer<ValvirioDeviceData>> dataBuffers = new HashMap<String, ValvirioDeviceDataBuffer<ValvirioDeviceData>>();
    private long lastTimeStamp = 0;
    private ValvirioSDKConfig sdkConfig;

    public PointCorrectorHandler(Context context, ValvirioSDKConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
        //init Correctors
        init(context, this.sdkConfig.hostName);
    }

    public void addValvirioDeviceData(ValvirioDeviceData deviceData, String deviceName) {

        lastTimeStamp = deviceData.timeStamp;
        try {
            ValvirioDeviceDataBuffer<ValvirioDeviceData> dataBuffer = dataBuffers.get(deviceName);
            // The first sample for a name creates its buffer sized from the current config; later
            // config changes do not resize buffers that already exist.
            if (dataBuffer == null) {
                dataBuffer = new ValvirioDeviceDataBuffer<>(sdkConfig.valvirioDeviceDataBufferSize);
            }
            dataBuffer.add(deviceData);
            dataBuffers.put(deviceName, dataBuffer);
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires that data was added for deviceName, since the buffer is read without a null check.
     * A timestamp of 0 returns the newest buffered sample; otherwise the closest one is returned,
     * or null if the buffer is empty.
     */
    public ValvirioDeviceData getValvirioDeviceData(long timeStamp, String deviceName) {
        ValvirioDeviceData deviceData = null;
        ValvirioDeviceDataBuffer<ValvirioDeviceData> dataBuffer = dataBuffers.get(deviceName);
        if (timeStamp == 0) {
            deviceData = dataBuffer.get(dataBuffer.getSize() - 1);
        } else {
            ArrayList<ValvirioDeviceData> deviceDatas = new ArrayList<>();
            for (int i = 0; i < dataBuffer.getSize(); i++) {
                ValvirioDeviceData deviceDataValue = dataBuffer.get(i);
                deviceDatas.add(deviceDataValue);
            }
            int nearestIndex = deviceDatas.size() - 1;
            // Starting the best difference at timeStamp means a sample wins only if it lies closer
            // than that; if none does, the last sample is kept. Example: timeStamp 100 with
            // samples at 90, 105 and 120 gives differences 10, 5 and 20, so index 1 is chosen;
            // equal differences keep the earlier sample.
            long diff = timeStamp;
            if (deviceDatas.size() > 0) {
                for (int i = 0; i < deviceDatas.size(); i++) {
                    long tempDiff = Math.abs(timeStamp - deviceDatas.get(i).timeStamp);
                    if (tempDiff < diff) {
                        diff = tempDiff;
                        nearestIndex = i;
                    }
                }
                deviceData = deviceDatas.get(nearestIndex);
            }
        }
        return deviceData;
    }

    public ValvirioPoint getOffset(float x, float y, Long timeStamp, String deviceName) {
        //Set the Coordinates based on the given values
        ValvirioPoint point = new ValvirioPoint(x, y);
        point.setTime(timeStamp);

        //if the current state is 1 then return a point with 0,0
        if (currentState == 1) {
            return new ValvirioPoint(0, 0);
        }

        //add the X and Y offset together from each of the correctors
        float xOffset = 0;
        float yOffset = 0;
        for (JotPointCorrectorInterface jpci : this.correctors) {
            // Every corrector receives the same input point, not a running result, and the
            // returned point is the plain sum of their offsets, so (1, 2), (0, -1) and (3, 0) give
            // (4, 1).
            if (jpci.getCorrectorName().equals(OffsetPointCorrector.correctorName)) {
                ((OffsetPointCorrector) jpci).setDeviceData(getValvirioDeviceData(timeStamp, deviceName));
                ValvirioPoint offset = jpci.getCorrection(point, timeStamp);
                xOffset += offset.getX();
                yOffset += offset.getY();
            } else {
                ValvirioPoint offset = jpci.getCorrection(point, timeStamp);
                LogHandler.getInstance().logDebug(TAG, jpci.getCorrectorName() + ": xOffset = " + offset.getX() + ", yOffset = " + offset.getY());
                xOffset += offset.getX();
                yOffset += offset.getY();
            }
        }

        //set the last Point values
        lastPoint = new ValvirioPoint(xOffset, yOffset);
        return this.lastPoint;
    }

    public int getPenOrientationCalc(long timeStamp, String deviceName) {
        //initialize the Pen orientation
        int penOrientation = -1;

        //get the device data nearest to the time stamp
        ValvirioDeviceData deviceData = getValvirioDeviceData(timeStamp, deviceName);
        if (deviceData != null) {
            penOrientation = deviceData.getOrientation();
        }

        // A reading of 30 becomes 60; a missing sample or a reading of -1 yields -1.
        if (penOrientation != -1) {
            return 90 - penOrientation;
        }

        return -1;
    }

    public int getScreenOrientation() {
        //return the screen orientation
        return screenCorrector.selectedOrientation;
    }

    /**
     * Called from the constructor; calling it again replaces all three correctors with fresh ones,
     * dropping their state, and it always returns true.
     */
    public boolean init(Context context, String hostHandlerName) {

        //initialize the corrector list
        correctors = new ArrayList<>();
        correctors.add(new LinearJotPointCorrector());
        correctors.add(new VelocityCorrector());
        screenCorrector = new OffsetPointCorrector(context, sdkConfig);
        correctors.add(screenCorrector);

        return true;
    }

    public ValvirioPoint prepCorrector(float x, float y, Long timeStamp, String deviceName) {
        //Set the Coordinates based on the given values
        ValvirioPoint point = new ValvirioPoint(x, y);
        point.setTime(timeStamp);

        //if the current state is 1 then return a point with 0,0
        if (currentState == 1) {
            return new ValvirioPoint(0, 0);
        }

        //sum up the values
        float xOffset = 0;
        float yOffset = 0;
        for (JotPointCorrectorInterface jpci : this.correctors) {
            if (jpci.getCorrectorName().equals(OffsetPointCorrector.correctorName)) {
                ((OffsetPointCorrector) jpci).setDeviceData(getValvirioDeviceData(timeStamp, deviceName));
                ValvirioPoint offset = jpci.getCorrection(point, timeStamp);
                xOffset += offset.getX();
                yOffset += offset.getY();

            } else {
                // The other correctors are only given the point through initCorrection here, so
                // the returned point holds the offset corrector's result alone and lastPoint is
                // left unchanged.
                jpci.initCorrection(point, timeStamp);
            }
        }

        ValvirioPoint returnPoint = new ValvirioPoint(xOffset, yOffset);
        return returnPoint;
    }

    public void resetCorrect() {
        for (JotPointCorrectorInterface jpci : this.correctors) {
            // Correctors receive the reset time in whole seconds since the epoch.
            jpci.resetCorrector(System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Stores the config for buffers created later and forwards it to each corrector in list order.
     */
    public void setValvirioSDKConfig(ValvirioSDKConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
        //Pass the new config to each Point Corrector
        for (JotPointCorrectorInterface jpci : this.correctors) {
            LogHandler.getInstance().logDebug(TAG, "  setCorrection:" + jpci.getCorrectorName());
            jpci.updateValvirioSDKConfig(sdkConfig);
        }
    }

    public void setOnSensorChanged(SensorEvent event) {
        // Sensor events go only to the offset corrector; the linear and velocity correctors never
        // see them.
        if (screenCorrector != null) {
            screenCorrector.updateFromSensor(event);
        }
    }
}
