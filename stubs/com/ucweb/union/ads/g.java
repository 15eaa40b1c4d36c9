// Stand-in for the UC union ad SDK's interstitial: it loads and shows no ad.
package com.ucweb.union.ads;

import android.content.Context;

public class g {

    public g(Context context) {
    }

    public void a(d request) {
    }

    public void b() {
    }
}
