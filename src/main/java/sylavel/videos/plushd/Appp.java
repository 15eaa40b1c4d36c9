/*
 * Passes the application context to j.a once, as the application process starts.
 */
package sylavel.videos.plushd;

import android.app.Application;

import com.ucweb.union.ads.j;

public class Appp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        j.a(getApplicationContext());
    }
}
