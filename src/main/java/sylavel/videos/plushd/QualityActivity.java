/*
 * Choice screen between two paths: button11 opens MainActivityx and button2 opens FirstActivity.
 * On creation it initialises StartApp with false as the last argument, where the other screens
 * pass true. It attaches an e view with its d to the top of the banner container, then creates a
 * g, gives it a d and calls b once. Each button starts its screen and then calls b on the same g.
 * Back shows a StartApp ad and requests another before the default handling.
 */
package sylavel.videos.plushd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.ucweb.union.ads.d;
import com.ucweb.union.ads.e;
import com.ucweb.union.ads.g;
import com.zzz.youtube.video.downloader.R;

public class QualityActivity extends Activity implements Animation.AnimationListener {




    private g interstitialAd;

    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quality);


        StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", false);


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


        Button b1 = findViewById(R.id.button11);
        Button b2 = findViewById(R.id.button2);


        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This activity stays on the back stack, so both paths return here on back.
                Intent intent = new Intent(QualityActivity.this, MainActivityx.class);
                startActivity(intent);
                interstitialAd.b();



            }
        });

        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QualityActivity.this, FirstActivity.class);
                startActivity(intent);
                interstitialAd.b();


            }
        });

    }





    /**
     * These empty methods only satisfy Animation.AnimationListener.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onBackPressed() {

        // The ad calls come before super.onBackPressed, which finishes the activity.
        startAppAd.showAd();
        startAppAd.loadAd();

        super.onBackPressed();

    }


}
