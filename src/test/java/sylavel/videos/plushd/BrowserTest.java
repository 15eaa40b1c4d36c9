/*
 * Drives MainActivity under Robolectric with its HTTP traffic sent to a local RemoteServers proxy
 * through the http.proxyHost and http.proxyPort system properties. open starts the proxy with the
 * answer its check host should give, builds the activity and waits for its background work. fetch
 * presses the download button and returns the latest dialog, and items reads that dialog's list.
 * The RecordingWebView shadow replaces WebView's loadUrl and stopLoading, so tests can assert
 * which URLs loaded and how many loads were stopped. JUnit makes a new instance for each test, so
 * servers starts null each time.
 */
package sylavel.videos.plushd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.zzz.youtube.video.downloader.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import standin.RemoteServers;

/** MainActivity against the stand-in for its remote servers, reached through the proxy settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowserTest.RecordingWebView.class)
public class BrowserTest {

    /** ShadowWebView that also records the URLs loaded and the loads stopped. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Every URL passed to loadUrl, in call order. Tests compare it with exact lists, so the
         * activity's own startup loads come first.
         */
        final List<String> loads = new ArrayList<>();
        /**
         * Counts stopLoading calls. The call is not forwarded to ShadowWebView, so a stop does
         * nothing else.
         */
        int stops;

        @Implementation
        protected void loadUrl(String url) {
            loads.add(url);
            // Forwarding keeps ShadowWebView's own handling of the load, such as its record of the
            // last loaded URL.
            super.loadUrl(url);
        }

        @Implementation
        protected void stopLoading() {
            stops++;
        }
    }

    /**
     * The proxy builds the download links from this URL's v= value, abc123.
     */
    private static final String VIDEO_PAGE = "https://www.youtube.com/watch?v=abc123";

    private RemoteServers servers;

    @After
    public void stopServers() throws Exception {
        // Closing the proxy's socket ends the loop in its serving thread. Every test sets servers,
        // either itself or through open.
        servers.stop();
    }

    @Test
    public void allowedCheckLoadsYoutubeAfterGoogleAndFinishedPageTitlesTheScreen() throws Exception {
        MainActivity browser = open("yes");
        RecordingWebView web = Shadow.extract(browser.webView);
        // With the answer "yes", the activity loads google.com and then goes on to youtube.com.
        assertEquals(List.of("https://www.google.com", "https://www.youtube.com"), web.loads);

        // Fires the finished-page callbacks, so the activity's client has seen a finished page
        // before the next load.
        web.performSuccessfulPageLoadClientCallbacks();
        browser.webView.loadUrl(VIDEO_PAGE);
        // Idling the main looper runs what the load posted, so the stop count and the title are
        // read after that work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, web.stops);
        assertEquals(VIDEO_PAGE, browser.getTitle().toString());
    }

    @Test
    public void blockedCheckKeepsGoogleAndStopsEveryYoutubeLoad() throws Exception {
        MainActivity browser = open("no");
        RecordingWebView web = Shadow.extract(browser.webView);
        // With the answer "no", only google.com loads and youtube.com is never requested.
        assertEquals(List.of("https://www.google.com"), web.loads);

        web.performSuccessfulPageLoadClientCallbacks();
        browser.webView.loadUrl("https://www.google.com/search?q=cats");
        shadowOf(Looper.getMainLooper()).idle();
        // A Google search page is not stopped.
        assertEquals(0, web.stops);
        browser.webView.loadUrl("https://www.google.com/url?q=https://m.youtube.com/watch?v=abc123");
        shadowOf(Looper.getMainLooper()).idle();
        // A Google redirect whose query holds an m.youtube.com address is stopped once. So the
        // block is not limited to URLs whose host is youtube.com.
        assertEquals(1, web.stops);
    }

    @Test
    public void unansweredCheckLeavesYoutubeAllowed() throws Exception {
        // Starting and then stopping the proxy leaves the proxy settings pointing at a port with
        // no listener, so the check gets no answer. open keeps this object because the field is
        // already set.
        servers = new RemoteServers(0, "yes");
        servers.stop();
        MainActivity browser = open(null);
        RecordingWebView web = Shadow.extract(browser.webView);
        // With no answer, the activity loads YouTube just as it does for "yes".
        assertEquals(List.of("https://www.google.com", "https://www.youtube.com"), web.loads);
    }

    @Test
    public void downloadListsThePageVideosAndEnqueuesThePickedOne() throws Exception {
        MainActivity browser = open("yes");
        AlertDialog dialog = fetch(browser, VIDEO_PAGE);
        String title = VIDEO_PAGE.substring(0, VIDEO_PAGE.length() - 10);
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        // These are the three formats the proxy lists for any page with a v= value, in its order.
        assertEquals(List.of("Download MP4 720p", "Download MP4 360p", "Download 3GP 144p"), items(dialog));

        // Picking the first item enqueues its link with DownloadManager, and the activity keeps
        // the returned id in downloadId.
        shadowOf(dialog).clickOnItem(0);
        DownloadManager downloads = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(browser.downloadId);
        // The link is made from abc123 and the first format, 720.mp4.
        assertEquals("https://r1---media.invalid/abc123/720.mp4", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/" + title + ".mp4"));
        assertEquals("Download Started, Check the Status bar!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageWithoutVideosListsNoVideosFoundThatDownloadsNothing() throws Exception {
        MainActivity browser = open("yes");
        // This page has no v= parameter, so the proxy's page holds no links and the dialog lists
        // only the placeholder.
        AlertDialog dialog = fetch(browser, "https://www.youtube.com/");
        assertEquals(List.of("No Videos Found"), items(dialog));

        // Clicking the placeholder must not enqueue anything.
        shadowOf(dialog).clickOnItem(0);
        DownloadManager downloads = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedFetchListsNoVideosFoundNotThePreviousPagesVideos() throws Exception {
        MainActivity browser = open("yes");
        // A successful first fetch fills the list with three items. Stopping the proxy makes the
        // second fetch fail, and its dialog must not reuse the earlier three.
        assertEquals(3, items(fetch(browser, VIDEO_PAGE)).size());
        servers.stop();
        assertEquals(List.of("No Videos Found"), items(fetch(browser, "https://www.youtube.com/watch?v=other")));
    }

    @Test
    public void menuReloadsThePageAndOpensTheDownloadFolder() throws Exception {
        MainActivity browser = open("yes");
        RecordingWebView web = Shadow.extract(browser.webView);
        browser.webView.loadUrl(VIDEO_PAGE);

        shadowOf(browser).clickMenuItem(R.id.action_settings);
        // Entries 0 and 1 are the startup loads of google.com and youtube.com. Entries 2 and 3 are
        // the test's load of the page and the Reload item's load of the same page.
        assertEquals(List.of(VIDEO_PAGE, VIDEO_PAGE), web.loads.subList(2, 4));

        shadowOf(browser).clickMenuItem(R.id.action_settings1);
        // The Open folder item starts a chooser that wraps a GET_CONTENT intent for video files in
        // the Download folder.
        Intent chooser = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Open folder", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent folder = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, folder.getAction());
        assertEquals("video/*", folder.getType());
        assertTrue(folder.getData().getPath().endsWith("/Download/"));
    }

    @Test
    public void backWalksHistoryThenClosesTheScreen() throws Exception {
        MainActivity browser = open("yes");
        ShadowWebView web = Shadow.extract(browser.webView);
        // Two history entries allow one step back. After that step no earlier entry is left, so
        // the second back press finishes the activity.
        web.pushEntryToHistory("https://www.youtube.com");
        web.pushEntryToHistory(VIDEO_PAGE);

        browser.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void backStaysOnceTheAppIsRated() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the "rated" flag is stored before the activity is
        // built.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("rated", true).commit();
        MainActivity browser = open("yes");

        browser.onBackPressed();
        // With "rated" set, a back press leaves the activity open.
        assertFalse(browser.isFinishing());
    }

    /** Starts the stand-in (unless started already) and MainActivity behind it, and lets its check end. */
    private MainActivity open(String checkAnswer) throws Exception {
        // Reuses a proxy that the test has already set up, as unansweredCheckLeavesYoutubeAllowed
        // does. Otherwise it starts one on a free port with checkAnswer.
        if (servers == null) {
            servers = new RemoteServers(0, checkAnswer);
        }
        // These properties are JVM-wide and persist between tests. They are set before the
        // activity is built, so its HTTP connections go through this test's proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(servers.port()));
        MainActivity browser = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the startup check's background task has run and its result has reached the
        // main thread before the activity is returned.
        finishBackgroundTasks();
        return browser;
    }

    /** Presses the Download button on page and returns the dialog that lists what came back. */
    private static AlertDialog fetch(MainActivity browser, String page) throws Exception {
        // The page is loaded first, so the download button acts on that URL.
        browser.webView.loadUrl(page);
        browser.findViewById(R.id.button).performClick();
        finishBackgroundTasks();
        // Returns whichever AlertDialog was shown last, so the press must have shown one for the
        // result to be this fetch's dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** AsyncTask runs its tasks one after another: once a marker task runs, the earlier have posted their results. */
    private static void finishBackgroundTasks() throws Exception {
        // The serial executor runs tasks one at a time, so this marker runs only after every task
        // queued before it. get throws a TimeoutException if that takes more than 10 seconds.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(10, TimeUnit.SECONDS);
        // Idling the main looper runs the results those tasks posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> items(AlertDialog dialog) {
        // Item labels are read from the adapter, not from the rows the list view has drawn.
        ListAdapter adapter = dialog.getListView().getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }
}
