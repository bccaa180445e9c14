/*
 * Shows the site in a WebView, with banner and interstitial ads for users whose premium preference
 * is false. onCreate starts ad SDK initialization once, even when several callers ask for it. It
 * then connects billing, requests ads, and either loads the start page or switches to an offline
 * layout with a retry button. The WebViewClient keeps site links inside the WebView: it shows an
 * interstitial before chosen pages and starts Subscription with a plan name for buy links. Links
 * to other hosts go to another app. The premium flag is reread from preferences on each
 * navigation, so a value written by Subscription takes effect without a restart.
 */
package com.talrabex.rilpredictions;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.billing.BillingSetupListener;
import app.billing.InterstitialLoadCallback;
import app.billing.RestartClickListener;

import com.app.rilpredictions.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.android.billingclient.api.Purchase;

import compat.CompatActivity;

import adrequest.AdParams;

import adsinit.InitCompleteListener;

import adsclient.AdsSettingManager;
import adsclient.AlternateInitTask;
import adsclient.BackgroundInitTask;
import adsclient.ClientConfig;
import adsclient.InitCallback;

import adsutil.AdExecutors;
import adsutil.AdLog;
import adsutil.AdapterCreator;
import adsutil.Flags;
import adsutil.InitFlags;

import interstitial.FullScreenAd;

import support.BillingClientImpl;
import support.BillingResponse;
import support.PurchasesListener;

import java.util.List;

public class MainActivity extends CompatActivity {
    public WebView webView;
    public SharedPreferences prefs;
    /**
     * A cached copy of the preference. It is reread before each ad or payment decision.
     */
    public boolean premium = false;
    /**
     * Navigation shows this ad only when it is non-null, and requests a new one after each
     * dismissal.
     */
    public FullScreenAd interstitialAd;
    public BillingClientImpl billingClient;
    public boolean pendingFlag = false;
    /**
     * Passed to the billing client, which requires a non-null listener. Updates that reach it are
     * ignored.
     */
    public final PurchasesListener purchaseListener = new PurchasesListener() {
        @Override
        public void onPurchasesUpdated(BillingResponse billingResult, List<Purchase> purchases) {

        }

    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        final ProgressBar progressBar = findViewById(R.id.progress_bar);

        InitCompleteListener initializationListener = new InitCompleteListener() {
            @Override
            public void onInitialized() {
            }
        };
        AdsSettingManager instance = AdsSettingManager.getInstance();
        boolean startInitialization = false;
        // Inside the lock there are three cases. If another caller is already initializing, the
        // listener joins the queue. If initialization is done, the status is only read. Otherwise
        // this call claims initialization. Only the call that claims it continues below, so
        // startup runs once.
        synchronized (instance.lock) {
            if (instance.initializing) {
                instance.listeners.add(initializationListener);
            } else if (instance.initialized) {
                instance.getStatus();
            } else {
                instance.initializing = true;
                instance.listeners.add(initializationListener);
                startInitialization = true;
            }
        }

        if (startInitialization) {
            synchronized (instance.initLock) {
                try {
                    // A failure in these remote calls is only logged. Flag setup and the chosen
                    // init path still run afterwards.
                    instance.connect(this);
                    instance.service.setInitCallback(new InitCallback(instance));
                    instance.service.setAdapterCreator(new AdapterCreator());
                    instance.config.getClass();
                    instance.config.getClass();
                } catch (RemoteException e) {
                    AdLog.error("MobileAdsSettingManager initialization failed", e);
                }
                Flags.init(this);
                // Background init needs both InitFlags.backgroundInit and the stored
                // backgroundInitEnabled flag. Alternate init needs its own flag plus that same
                // stored flag. Otherwise initialization runs synchronously on the calling thread.
                if (((Boolean) InitFlags.backgroundInit.value()).booleanValue()
                        && ((Boolean) ClientConfig.instance.flagStore.get(Flags.backgroundInitEnabled)).booleanValue()) {
                    AdLog.info("Initializing on bg thread");
                    AdExecutors.background.execute(new BackgroundInitTask(instance, this));
                } else if (((Boolean) InitFlags.alternateInit.value()).booleanValue()
                        && ((Boolean) ClientConfig.instance.flagStore.get(Flags.backgroundInitEnabled)).booleanValue()) {
                    AdExecutors.alternate.execute(new AlternateInitTask(instance, this));
                } else {
                    AdLog.info("Initializing on calling thread");
                    instance.initOnCallingThread(this);
                }
            }
        }


        // FLAG_SECURE blocks screenshots and keeps the window out of screen recordings and the
        // recents thumbnail.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        prefs = getSharedPreferences("premium", MODE_PRIVATE);


        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("premium", false);
        editor.apply();

        PurchasesListener mPurchaseListener = purchaseListener;
        if (mPurchaseListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        // The client carries the empty listener. BillingSetupListener gets this activity and
        // receives the connection's setup result.
        billingClient = mPurchaseListener != null ? new BillingClientImpl(true, this, mPurchaseListener) : new BillingClientImpl(true, this);

        billingClient.startConnection(new BillingSetupListener(this));

        premium = prefs.getBoolean("premium", false);
        // The banner view is made visible and given a request only for non-premium users.
        if (premium == false) {
            final AdView mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.VISIBLE);
            AdParams.Builder builder = new AdParams.Builder();
            AdParams adRequest = new AdParams(builder);
            mAdView.loadAd(adRequest);
        }

        // The first interstitial is requested whatever the premium state. Whether it is shown is
        // decided on each navigation.
        AdParams.Builder builder = new AdParams.Builder();
        AdParams adRequest = new AdParams(builder);

        FullScreenAd.load(this,
                getString(R.string.admob_interstitial_id),
                adRequest, new InterstitialLoadCallback(this));


        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Disable long-press context menu
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so neither text selection nor the
                // context menu appears.
                return true;
            }


        });

        ConnectivityManager connManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline.
        boolean isConnected = networkInfo != null && networkInfo.isConnected();

        if (isConnected) {
            webView.loadUrl("https://app.tipsportal.example/fixtures");
        } else {

            // After the layout swap the WebView is off screen. RestartClickListener receives this
            // activity for the retry action.
            setContentView(R.layout.no_internet_layout);

            View restartButton = findViewById(R.id.retry);
            restartButton.setOnClickListener(new RestartClickListener(this));

        }

        Intent intent = getIntent();
        // Subscription starts this activity with newSubscriber set, so a different page replaces
        // the default one.
        if (intent.hasExtra("newSubscriber")) {

            intent.getBooleanExtra("newSubscriber", false);

            webView.loadUrl("https://app.tipsportal.example/suretips");
        }
        webView.setWebViewClient(new WebViewClient() {



            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                String url = request.getUrl().toString();
                if (url.contains("tipsportal")) {

                    // Reread on every link, so a purchase recorded by Subscription applies to the
                    // very next navigation.
                    premium = prefs.getBoolean("premium", false);
                    // For example, a non-premium user who taps a payment link gets the
                    // interstitial, and the same link is still loaded further down.
                    if ((premium == false) && (url.contains("fixtures") || url.contains("suretips") || url.contains("payment") || url.contains("quicktips") || url.contains("search"))) {

                        if ((interstitialAd != null)) {

                            interstitialAd.show(MainActivity.this);
                            // The callback is attached after show. On dismissal it requests
                            // another interstitial for the next qualifying link.
                            interstitialAd.setContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {

                                    AdParams.Builder builder = new AdParams.Builder();
                                    AdParams adRequest = new AdParams(builder);

                                    FullScreenAd.load(MainActivity.this,
                                            getString(R.string.admob_interstitial_id),
                                            adRequest, new InterstitialLoadCallback(MainActivity.this));
                                }

                            });

                        }
                    }
                    // Premium users are redirected away from payment pages. Returning here skips
                    // the Subscription launch and the loadUrl below.
                    if (url.contains("payment")) {
                        premium = prefs.getBoolean("premium", false);
                        if (premium == true) {
                            webView.loadUrl("https://app.tipsportal.example/suretips");
                            return true;
                        }
                    }

                    // Both branches need payment in the URL. A payment URL with buy-weekly starts
                    // Subscription with the plan weekly_subscription. The link itself still loads
                    // in the WebView afterwards.
                    if (url.contains("buy-monthly") && url.contains("payment")) {

                        final Intent intent = new Intent(MainActivity.this, Subscription.class);
                        intent.putExtra("plan", "monthly_subscription");
                        MainActivity.this.startActivity(intent);
                    } else if (url.contains("buy-weekly") && url.contains("payment")) {

                        final Intent intent = new Intent(MainActivity.this, Subscription.class);
                        intent.putExtra("plan", "weekly_subscription");
                        MainActivity.this.startActivity(intent);
                    }
                    webView.loadUrl(url);
                } else {
                    // If no installed app handles ACTION_VIEW for the link, the catch keeps the
                    // activity from crashing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no installed app opens this link; stay on the page
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page hides the error text and restores the WebView that onReceivedError
                // may have hidden.
                progressBar.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                findViewById(R.id.error).setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the page and shows the error text. The next onPageStarted reverses both.
                view.setVisibility(View.GONE);
                TextView errorTextView = findViewById(R.id.error);
                errorTextView.setVisibility(View.VISIBLE);
            }


        });
    }

    @Override
    public final void onBackPressed() {
        // Back first walks the WebView history and only leaves the activity when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
