/*
 * Screen with one button that leads to MainActivity, framed by ads. On creation it inflates its
 * layout, adds an e view to the top of the banner container and hands it a d built from a slot
 * string. It then creates a g, passes it a second d and calls b once. The g is kept in a field so
 * the button handler and the back handler can call b on the same instance again.
 */
package sylavel.videos.plushd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.ucweb.union.ads.d;
import com.ucweb.union.ads.e;
import com.ucweb.union.ads.g;
import com.zzz.youtube.video.downloader.R;

public class FirstActivity extends Activity {


    private g interstitialAd;
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.firstactivity);


        FrameLayout cl = findViewById(R.id.fl_banner_container);


        e mBannerAd0 = new e(this);
        cl.addView(mBannerAd0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        d adRequest0 = d.a().a("YOUR_BANNER_SLOT_ID").a();

        mBannerAd0.a(adRequest0);


        // Init interstitial
        interstitialAd = new g(this);
        d adRequest = d.a().a("YOUR_INTERSTITIAL_SLOT_ID").a();
        interstitialAd.a(adRequest);
        interstitialAd.b();


        // Each getActionBar call assumes the theme supplies an action bar; a null result would
        // throw here.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000092")));
        getActionBar().setTitle(Html.fromHtml("<font color='#ffff00'>Video Downloader</font>"));


        //Start APp Init
        StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);


        Button b = findViewById(R.id.button1);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This activity is not finished, so it stays beneath MainActivity on the back
                // stack.
                Intent intent = new Intent(FirstActivity.this, MainActivity.class);
                startActivity(intent);

                interstitialAd.b();



            }

        });
    }




    @Override
    public void onBackPressed() {
        // b runs before the default back handling finishes the activity.
        interstitialAd.b();

        super.onBackPressed();

    }





}
