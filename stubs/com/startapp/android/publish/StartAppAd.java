// Stand-in for the StartApp ad SDK's interstitial: it shows no ads and makes no network calls.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void showAd() {
    }

    public void loadAd() {
    }
}
