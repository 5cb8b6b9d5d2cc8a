// Stand-in for the MoPub SDK (com.mopub), discontinued and not matching the code: a plain ad
// network with no ads (see the README).
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL(3);

    private final int intCode;

    NativeErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
