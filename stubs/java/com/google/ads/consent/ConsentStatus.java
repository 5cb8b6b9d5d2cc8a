// Stand-in for the Google consent SDK (com.google.ads.consent), which no registry serves: there is
// no consent service, so no status is ever learned and no form can be loaded (see the README).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
