/*
 * In-app browser that scrapes download links for the page being viewed and hands the chosen one to
 * DownloadManager. At creation, ConnectionCheckTask reads the first line of a response in the
 * background and sets blockYoutube. When it finishes, YouTube replaces the Google start page
 * unless blocking is on. The button sends the current URL to keepvid through VideoFetchTask, whose
 * background step fills two index-aligned adapters via fetchLinks. Back on the main thread,
 * showDownloadDialog lists the labels, and a tap enqueues the link at the same position. Back
 * navigation walks WebView history before exitIfNotRated.
 */
package sylavel.videos.plushd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.ucweb.union.ads.d;
import com.ucweb.union.ads.e;
import com.ucweb.union.ads.g;
import com.zzz.youtube.video.downloader.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class MainActivity extends Activity {


    /**
     * connection is reassigned by fetchLinks and bufferedReader by checkConnection, while
     * fetchLinks reads through local variables of the same names.
     */
    URLConnection connection = null;
    InputStreamReader streamReader = null;
    BufferedReader bufferedReader = null;

    /**
     * Parallel lists rebuilt by fetchLinks: row i of titleAdapter is the label shown in the
     * dialog, and row i of linkAdapter is the URL downloaded for it.
     */
    ArrayAdapter<String> linkAdapter = null;
    ArrayAdapter<String> titleAdapter = null;
    WebView webView = null;
    boolean initialLoad = true, adsShown = false, downloading = false;
    String testValue = "test";
    private SharedPreferences prefs;


    BroadcastReceiver receiver;

    /**
     * Holds the id from the most recent enqueue; each new download overwrites it.
     */
    long downloadId;
    DownloadManager downloadManager;
    private g interstitialAd;


    private StartAppAd startAppAd = new StartAppAd(this);
    int counter = 1;
    /**
     * While true, onPageStarted stops any page whose URL contains youtube.com, and loadHomePage
     * keeps the Google start page.
     */
    boolean blockYoutube = false;
    int index = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);



        getActionBar().setDisplayHomeAsUpEnabled(true);

        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0000ff")));

        getActionBar().setTitle(Html.fromHtml("<font color='#ffff00'>Video Downloader</font>"));





        //Start APp Init
        StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);


        // UC Banner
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


        // webView is assigned further down this method, which is still in time: onPostExecute is
        // delivered on the main thread, so it only runs after onCreate returns.
        new ConnectionCheckTask().execute();

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("url1", url);
                // The check runs on every navigation start, so a YouTube link followed from
                // another site is stopped too.
                if (blockYoutube) {

                    if (url.contains("youtube.com"))
                        webView.stopLoading();
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("url2", url);
                // The activity title follows the title of each loaded page.
                setTitle(webView.getTitle());


                super.onPageFinished(view, url);

            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
        });

        webView.setWebChromeClient(new WebChromeClient());
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Google is shown first; loadHomePage may swap in YouTube once the check finishes.
        webView.loadUrl("https://www.google.com");
        webView.setInitialScale(2);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        Button b = findViewById(R.id.button);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = webView.getTitle();
                try {
                    // Drops the last 10 characters, e.g. "Cats - YouTube" (14 chars) becomes
                    // "Cats". A title shorter than 10 characters, or a null one, throws; the
                    // exception is caught and the title is kept as it was.
                    title = title.substring(0, title.length() - 10);
                    Log.i("title", title);
                } catch (Exception e) {
                }

                // Uri.encode percent-encodes the page URL so it fits as the url query value. The
                // empty Activity array matters because doInBackground casts its parameters to
                // Activity[].
                new VideoFetchTask("http://keepvid.com/?url=" + Uri.encode(webView.getUrl()), title, MainActivity.this).execute(new Activity[0]);

            }
        });


    }


    /**
     * doInBackground returns what checkConnection returns, and onPostExecute forwards it to
     * loadHomePage, which ignores the value.
     */
    class ConnectionCheckTask extends AsyncTask {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {


            return checkConnection(params);
        }

        @Override
        protected void onPostExecute(Object o) {



            loadHomePage((String) o);
        }


        protected String checkConnection(Object... params) {


            try {
                URLConnection connection = new URL("http://google.com").openConnection();



                bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // Only the first line of the response is read.
                String line = bufferedReader.readLine();
                bufferedReader.close();


                // A null first line (empty body) throws here and is caught, leaving blockYoutube
                // unchanged. Any text other than yes or no also changes nothing, so the flag only
                // becomes true after a no.
                if (line.equals("yes")) {
                    blockYoutube = false;

                } else
                    if (line.equals("no")) {
                    blockYoutube = true;

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always null; the outcome travels through blockYoutube, not the return value.
            return null;
        }

        protected void loadHomePage(String result){
            super.onPostExecute(result);

            try {
                // Read on the main thread after the background write; a failed check leaves the
                // default false, so YouTube still loads.
                if (!blockYoutube) {

                    webView.loadUrl("https://www.youtube.com");
                }


            } catch (Exception e) {

            }

        }

    }


    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Runs on VideoFetchTask's background thread. It downloads the page at url line by line and,
     * from each line containing <div class="j, collects link URLs and their labels. Any failure is
     * printed and keeps whatever was collected so far; the return value is always the empty
     * string.
     */
    public String fetchLinks(String url, String title) {

        try {


            // Fresh adapters on each call, so results from an earlier fetch never mix into this
            // one.
            linkAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_list_item_activated_1);
            titleAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_list_item_activated_1);
            connection = new URL(url).openConnection();
            connection.connect();

            InputStreamReader streamReader = new InputStreamReader((InputStream) connection.getContent());
            BufferedReader bufferedReader = new BufferedReader(streamReader);

            int startIndex, endIndex;
            // Starts non-null so the loop runs at least once; readLine returns null at end of
            // stream, which ends it.
            String html = "-";
            String htmlC = "";


            while (html != null) {

                html = bufferedReader.readLine();


                if (html != null && html.contains("<div class=\"j")) {


                    Log.d("html", html);
                    // Each -- marks a link, whose text begins 9 characters before it and ends at
                    // the next double quote.
                    startIndex = 1;
                    try {
                        while (true) {
                            // With no further --, indexOf gives -1, substring then gets a negative
                            // start and throws, and the catch below is what ends this loop.
                            startIndex = html.indexOf("--", startIndex);
                            htmlC = html.substring(startIndex - 9, html.indexOf("\"", startIndex));
                            if (!htmlC.startsWith("http"))
                                htmlC = "h" + htmlC;

                            Log.d("htmlL", htmlC);

                            linkAdapter.add(htmlC);
                            // Steps past this -- so the next search finds the following link.
                            startIndex += 6;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Second pass over the same line for labels: a link's label lies between
                        // its closing quote and 9 characters before the next link's --.
                        startIndex = 1;
                        while (true) {


                            startIndex = html.indexOf("--", startIndex);
                            endIndex = startIndex - 9;
                            int quoteIndex = html.indexOf("\"", startIndex);
                            startIndex += 6;
                            endIndex = html.indexOf("--", startIndex);
                            endIndex -= 9;


                            // The slice is trimmed to begin at Download. For the last link no
                            // later -- exists, so endIndex becomes -1 - 9 = -10 and substring
                            // throws, ending the loop.
                            htmlC = html.substring(quoteIndex, endIndex);
                            htmlC = htmlC.substring(htmlC.indexOf("Download"));
                            Log.d("htmlN", htmlC);
                            // Html.fromHtml strips tags and decodes entities, so the dialog shows
                            // plain text.
                            titleAdapter.add(Html.fromHtml(htmlC).toString());


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
            bufferedReader.close();

        } catch (Exception e) {

            e.printStackTrace();
        }
        return "";

    }


    /**
     * Called on the main thread from showResultDialog once fetchLinks has run. It shows
     * titleAdapter as a tappable list under the given title.
     */
    public void showDownloadDialog(final String title) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setTitle(title);

        try {
            // With no labels, a placeholder row is added so the list is not empty; the try also
            // covers a null titleAdapter.
            if (titleAdapter.getCount() == 0)
                titleAdapter.add("No Videos Found");


        } catch (Exception e) {
            e.printStackTrace();
        }

        alertDialogBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        alertDialogBuilder.setAdapter(titleAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // the "No Videos Found" entry has no link behind it
                if (which >= linkAdapter.getCount()) {
                    return;
                }
                // The same index into linkAdapter gives the URL behind the tapped label.
                String u = linkAdapter.getItem(which);
                Log.i("selected link", linkAdapter.getItem(which));

                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(u);
                DownloadManager.Request request = new DownloadManager.Request(uri);

                request.setDescription("Saving in Downloads Folder").setTitle(title);
                // The file name is the title plus .mp4 in the public Downloads directory. The
                // title is untrimmed if trimming failed, and a null title gives null.mp4.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title + ".mp4");
                request.setVisibleInDownloadsUi(true);
                // The notification stays visible while running and after completion.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                downloadId = downloadManager.enqueue(request);

                Log.i("dir", Environment.getExternalStorageDirectory() + "/Download/");

                // Each enqueued download shows a StartApp ad and requests another.
                startAppAd.showAd();
                startAppAd.loadAd();
                // The toast is queued twice, so the same message is shown twice in a row.
                Toast.makeText(MainActivity.this, "Download Started, Check the Status bar!!", Toast.LENGTH_LONG).show();
                Toast.makeText(MainActivity.this, "Download Started, Check the Status bar!!", Toast.LENGTH_LONG).show();


            }
        });
        alertDialogBuilder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Reloads by loading the current URL again.
            webView.loadUrl(webView.getUrl());
            return true;
        } else if (id == R.id.action_settings1) {
            openDownloadFolder();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    class VideoFetchTask extends AsyncTask {
        String url, title;
        ProgressDialog progressDialog;

        /**
         * The ProgressDialog is bound to the passed activity, which must still be alive when
         * onPreExecute shows it.
         */
        public VideoFetchTask(String url, String title, Activity activity) {
            this.url = url;
            this.title = title;
            progressDialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Fetching Video...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            // Back dismisses the spinner without stopping the task, so the result dialog still
            // appears when scraping ends.
            progressDialog.setCancelable(true);
            progressDialog.show();

        }

        @Override
        protected Object doInBackground(Object[] params) {


            // The cast succeeds only because execute was given an Activity[]; a plain Object[]
            // would throw ClassCastException.
            return fetchVideoLinks((Activity[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // o is always null here, because fetchVideoLinks returns null.
            showResultDialog((Activity) o);
        }

        protected Activity fetchVideoLinks(Activity... params) {


            fetchLinks(url, title);
            return null;
        }

        protected void showResultDialog(Activity activity) {
            super.onPostExecute(activity);
            // The result dialog is shown first, then the spinner is dismissed.
            showDownloadDialog(title);

            progressDialog.dismiss();
            Log.d("Check", "post exe");

        }


    }


    @Override
    public void onResume() {
        Log.i("resume", "");


        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Any exception from unregistering, such as for a receiver that is null or not
            // registered, is ignored so pausing carries on.
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }


    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and only reaches exitIfNotRated when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            exitIfNotRated();
        }
    }



    public void openDownloadFolder() {
        Log.i("folder", "folder");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        Uri uri = Uri.parse(Environment.getExternalStorageDirectory() + "/Download/");
        intent.setDataAndType(uri, "video/*");
        startActivity(Intent.createChooser(intent, "Open folder"));

    }


    public void exitIfNotRated() {
        // Preferences are named after the package, and a missing rated flag counts as false.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        boolean rated = prefs.getBoolean("rated", false);

        // Only an unrated install closes the screen; with rated true, the back press does nothing.
        if (!rated) {





                // finish is called before b, so b runs while the activity is already finishing.
                finish();
                interstitialAd.b();


        }

    }






}
