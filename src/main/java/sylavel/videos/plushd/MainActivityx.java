/*
 * Start screen that leads to MainActivity. It inflates its layout by hand, wires ads and the
 * button against that detached tree, and only then installs the tree as the content view. An e
 * view is attached to the banner container with its own d, a g is created and given a d without
 * calling b, and StartApp is initialised. Pressing the button opens MainActivity, then shows a
 * StartApp ad and requests another.
 */
package sylavel.videos.plushd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.ucweb.union.ads.d;
import com.ucweb.union.ads.e;
import com.ucweb.union.ads.g;
import com.zzz.youtube.video.downloader.R;

public class MainActivityx extends Activity implements Animation.AnimationListener {




    private g interstitialAd;
    private e mBannerAd0;

    private FrameLayout cl;
    private Button startButton;
    private StartAppAd startAppAd = new StartAppAd(this);
    private RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupAds must run first because it assigns startButton; setupStartButton would otherwise
        // throw NullPointerException.
        setupAds();
        setupStartButton();
        setContentView(rootLayout);
    }


    private void setupAds(){
        // Inflated with no parent, so the lookups below work on the detached tree before
        // setContentView attaches it.
        rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.openstart,null,false);
        startButton = rootLayout.findViewById(R.id.button1);
        cl = rootLayout.findViewById(R.id.fl_banner_container);
        mBannerAd0 = new e(this);
        // This banner sits at the bottom, while the other screens use Gravity.TOP.
        cl.addView(mBannerAd0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        d adRequest0 = d.a().a("YOUR_VIDEO_BANNER_SLOT_ID").a();
        mBannerAd0.a(adRequest0);
        interstitialAd = new g(this);
        d adRequest = d.a().a("YOUR_VIDEO_INTERSTITIAL_SLOT_ID").a();
        interstitialAd.a(adRequest);
        StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
    }

    private void setupStartButton(){

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This screen is not finished, so back from MainActivity can return here.
                Intent intent = new Intent(MainActivityx.this, MainActivity.class);
                startActivity(intent);



                startAppAd.showAd();
                startAppAd.loadAd();


            }

        });
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }



    /**
     * These three empty methods satisfy Animation.AnimationListener; nothing in this class starts
     * an animation.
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
}
