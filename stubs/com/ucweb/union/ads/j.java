// Stand-in for the UC union ad SDK's start: it shows no ads and makes no network calls.
package com.ucweb.union.ads;

import android.content.Context;

public class j {

    public static void a(Context context) {
    }
}
