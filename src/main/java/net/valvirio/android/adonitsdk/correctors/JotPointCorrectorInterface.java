/*
 * Contract for stroke correctors: initCorrection starts a stroke, then each getCorrection call
 * returns an offset; the linear corrector needs updateValvirioSDKConfig first.
 */
package net.valvirio.android.adonitsdk.correctors;

import net.valvirio.android.adonitsdk.constants.ValvirioPoint;
import net.valvirio.android.adonitsdk.data.ValvirioSDKConfig;

public interface JotPointCorrectorInterface {
    ValvirioPoint getCorrection(ValvirioPoint point, Long time);
    String getCorrectorName();
    void initCorrection(ValvirioPoint point, Long timeDelta);
    void resetCorrector(Long timeDelta);
    void updateValvirioSDKConfig(ValvirioSDKConfig sdkConfig);
}
