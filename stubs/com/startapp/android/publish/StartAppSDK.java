// Stand-in for the StartApp ad SDK: it shows no ads and makes no network calls.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}
