package net.valvirio.android.adonitsdk.data;

/**
 * Data Structure which holds all of the Configuration Information for this Device
 */
public interface ValvirioDeviceSpecialization {

    int getDeviceIdentification();
    /**
     * The allowed maximum can differ for each device platform passed in.
     */
    int getOffsetHorizontalMax(String devicePlatform);
    int getOffsetVerticalMax(String devicePlatform);
    int getPressureValueMax();
    int getPressureValueMin();
}
