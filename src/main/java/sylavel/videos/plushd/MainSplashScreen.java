/*
 * Splash screen that hides the action bar, initialises StartApp, and after about one second opens
 * QualityActivity from a background thread, then finishes itself.
 */
package sylavel.videos.plushd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.zzz.youtube.video.downloader.R;

public class MainSplashScreen extends Activity {



    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Kept in a field so onDestroy can interrupt it.
     */
    private Thread splashTread;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        getActionBar().hide();
        StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);


        // thread for displaying the SplashScreen
        splashTread = new Thread() {
            @Override
            public void run() {



                try {
                    int waited = 0;
                    // The loop runs exactly once: waited goes from 0 to 1000 after a single 1000
                    // ms sleep.
                    while(waited < 1000) {
                        sleep(1000);
                        waited += 1000;
                    }

                    // Started from the worker thread with the base context. The splash then
                    // finishes, so back from QualityActivity does not return to it.
                    Intent intent = new Intent(MainSplashScreen.this.getBaseContext(),QualityActivity.class);
                    startActivity(intent);
                    MainSplashScreen.this.finish();

                } catch(Exception e) {

                }
            }
        };
        splashTread.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back during the second ends the sleep, so the next screen is not opened.
        splashTread.interrupt();
    }

}
