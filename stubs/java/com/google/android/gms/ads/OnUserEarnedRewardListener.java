// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves in
// the form the code calls: a plain ad network with no real ads (see the README).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
