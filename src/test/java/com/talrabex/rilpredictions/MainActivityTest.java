/*
 * Robolectric tests of MainActivity: starting online or offline, routing of WebView links, page
 * events, back navigation and restoring a subscription from the billing store. Link routing is
 * tested by calling the activity's WebViewClient directly with hand-made requests. Each result is
 * then read back as the last URL the shadow WebView was told to load or as the next activity start
 * recorded by the application. The owned purchases in the store are cleared before every test.
 */
package com.talrabex.rilpredictions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adsclient.AdsSettingManager;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.app.rilpredictions.R;

import interstitial.FullScreenAd;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import support.BillingStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every in-app URL below is built on this base, and the first test checks that the start page
     * lies under it.
     */
    static final String SITE = "https://app.tipsportal.example/";

    @Before
    public void emptyStore() {
        // owned is static, so without clearing it a purchase added in one test would carry over
        // into later launches.
        BillingStore.owned.clear();
    }

    static MainActivity launch() {
        // setup runs create, start, postCreate, resume and visible, so the activity has finished
        // its whole start before the test looks at it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static WebResourceRequest request(String url) {
        // Only the URL drives the routing under test; the other answers describe a main-frame GET
        // that a user tap started.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    static String lastLoaded(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    static Intent nextStarted() {
        // Takes the next recorded activity start off the queue, or gives null when none is left;
        // each call consumes one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void onlineStartLoadsFixturesWithAdsAndBilling() {
        MainActivity activity = launch();

        assertEquals(SITE + "fixtures", lastLoaded(activity));
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.webView.getSettings().getDomStorageEnabled());
        // FLAG_SECURE keeps the window's content out of screenshots and off displays that are not
        // secure.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // The ads manager is a process-wide singleton, so its fields show what this launch did to
        // ad initialisation.
        AdsSettingManager ads = AdsSettingManager.getInstance();
        assertTrue(ads.initialized);
        assertTrue(ads.listeners.isEmpty());
        TextView banner = activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", banner.getText().toString());
        // The interstitial load has already finished during setup, so the activity already holds a
        // loaded Interstitial.
        assertTrue(activity.interstitialAd instanceof ads.Interstitial);
        assertTrue(activity.billingClient.isReady());

        // A second launch finds the singleton already initialised; it must not start another
        // initialisation or leave listeners waiting.
        launch();
        assertTrue(ads.initialized);
        assertFalse(ads.initializing);
        assertTrue(ads.listeners.isEmpty());
    }

    @Test
    public void offlineStartOffersRetryThatRelaunches() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the activity starts in its offline state, which shows the retry
        // view.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = launch();

        activity.findViewById(R.id.retry).performClick();

        Intent relaunch = nextStarted();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // CLEAR_TOP makes the relaunch close any activities above an existing MainActivity instead
        // of stacking a second copy on top.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void gatedLinksShowTheInterstitialAndItsDismissalLoadsAnother() {
        MainActivity activity = launch();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // Keeps the ad loaded at start, to count its shows and to check that it gets replaced.
        FullScreenAd shown = activity.interstitialAd;

        // true means the client handled the link itself: it showed the ad once and loaded
        // quicktips in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request(SITE + "quicktips")));
        assertEquals(1, shown.shows);
        assertEquals(SITE + "quicktips", lastLoaded(activity));
        // Running the main looper delivers the ad's dismissal, after which a new interstitial
        // takes the place of the one that was shown.
        ShadowLooper.idleMainLooper();
        assertNotSame(shown, activity.interstitialAd);

        FullScreenAd next = activity.interstitialAd;
        // news is not gated, so it loads directly and the newly loaded ad is never shown.
        client.shouldOverrideUrlLoading(activity.webView, request(SITE + "news"));
        assertEquals(SITE + "news", lastLoaded(activity));
        assertEquals(0, next.shows);
    }

    @Test
    public void linksOpenOtherHostsSubscriptionsAndPremiumPages() {
        MainActivity activity = launch();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        // A URL on another host leaves the app as an ACTION_VIEW intent carrying exactly that URL.
        client.shouldOverrideUrlLoading(activity.webView, request("https://example.org/page"));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/page", view.getDataString());

        // The buy-monthly and buy-weekly paths open Subscription with the matching product id as
        // its plan extra.
        client.shouldOverrideUrlLoading(activity.webView, request(SITE + "payment/buy-monthly"));
        Intent monthly = nextStarted();
        assertEquals(Subscription.class.getName(), monthly.getComponent().getClassName());
        assertEquals("monthly_subscription", monthly.getStringExtra("plan"));
        client.shouldOverrideUrlLoading(activity.webView, request(SITE + "payment/buy-weekly"));
        assertEquals("weekly_subscription", nextStarted().getStringExtra("plan"));

        // commit writes synchronously, so the premium flag is already set when the next link is
        // handled.
        activity.prefs.edit().putBoolean("premium", true).commit();
        FullScreenAd ad = activity.interstitialAd;
        int shows = ad.shows;
        // For a premium user a buy link loads suretips in place, with no ad shown and no
        // Subscription started.
        client.shouldOverrideUrlLoading(activity.webView, request(SITE + "payment/buy-monthly"));
        assertEquals(SITE + "suretips", lastLoaded(activity));
        assertEquals(shows, ad.shows);
        assertEquals(null, nextStarted());

        // From here on, starting an activity that nothing resolves throws
        // ActivityNotFoundException. The unknown scheme must still be reported as handled without
        // that exception escaping.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("tipsapp://open")));
    }

    @Test
    public void pageEventsDriveProgressAndErrorViews() {
        MainActivity activity = launch();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        View progress = activity.findViewById(R.id.progress_bar);

        // Page start shows the progress bar and page finish hides it again.
        client.onPageStarted(activity.webView, SITE + "fixtures", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(activity.webView, SITE + "fixtures");
        assertEquals(View.GONE, progress.getVisibility());
        // A load error hides the WebView and shows the error view in its place.
        client.onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", SITE + "fixtures");
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error).getVisibility());
    }

    @Test
    public void backWalksTheWebViewHistoryThenLeaves() {
        MainActivity activity = launch();
        // Two history entries leave exactly one step back before the activity itself has to
        // finish.
        shadowOf(activity.webView).pushEntryToHistory(SITE + "fixtures");
        shadowOf(activity.webView).pushEntryToHistory(SITE + "suretips");

        // The first back press steps the WebView back and keeps the activity open. The second
        // finds nothing further back, so the activity finishes.
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newSubscriberStartLoadsSureTips() {
        // The newSubscriber extra, which Subscription sets after a successful purchase, makes the
        // start page suretips instead of fixtures.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("newSubscriber", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertEquals(SITE + "suretips", lastLoaded(activity));
    }

    /** Starts MainActivity and runs the purchase query that its billing connection starts, to its end on the UI thread. */
    static MainActivity launchAndRestore() {
        // The main looper's shadow shows whether the purchase query has posted its UI refresh yet.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        MainActivity activity;
        // the query thread waits at the store until the launch is done, so its UI refresh is posted after it
        synchronized (BillingStore.class) {
            activity = Robolectric.buildActivity(MainActivity.class).create().get();
            looper.idle();
        }
        // Waits up to 30 seconds for the query thread to post work. While nothing is posted the
        // looper stays idle.
        long deadline = System.currentTimeMillis() + 30000;
        while (looper.isIdle() && System.currentTimeMillis() < deadline) {
            // Yielding lets the query thread run. The loop ends as soon as a task is pending or
            // the deadline passes, whichever comes first.
            Thread.yield();
        }
        // Runs the posted refresh, which saves premium and hides the banner only when the activity
        // was marked premium.
        looper.idle();
        return activity;
    }

    @Test
    public void launchRestoresAnAcknowledgedSubscription() throws Exception {
        // With an empty store nothing is restored, so premium stays off, nothing is saved and the
        // banner stays visible.
        MainActivity free = launchAndRestore();
        assertFalse(free.premium);
        assertFalse(free.prefs.getBoolean("premium", false));
        assertEquals(View.VISIBLE, free.findViewById(R.id.adView).getVisibility());

        // Puts an acknowledged monthly subscription in the store, which the next launch restores:
        // premium is set, saved and the banner hidden.
        BillingStore.own("subs", new Purchase(
                "{\"productId\":\"monthly_subscription\",\"purchaseToken\":\"token-1\",\"acknowledged\":true}", "signature"));
        MainActivity subscriber = launchAndRestore();
        assertTrue(subscriber.premium);
        assertTrue(subscriber.prefs.getBoolean("premium", false));
        assertEquals(View.GONE, subscriber.findViewById(R.id.adView).getVisibility());
    }
}
