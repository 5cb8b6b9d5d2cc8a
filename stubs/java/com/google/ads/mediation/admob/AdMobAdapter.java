// Stand-in for the AdMob mediation adapter (com.google.ads.mediation.admob) of the Google Mobile
// Ads SDK, which no registry serves in the form the code calls: only its class names the network
// extras of a request (see the README).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
