// Stand-in for the UC union ad SDK's banner: an empty view that loads and shows no ad.
package com.ucweb.union.ads;

import android.content.Context;
import android.view.View;

public class e extends View {

    public e(Context context) {
        super(context);
    }

    public void a(d request) {
    }
}
