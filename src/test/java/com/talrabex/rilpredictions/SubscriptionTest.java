/*
 * Robolectric tests of the Subscription screen. Opening the screen starts the purchase flow for
 * the requested plan, or monthly when no plan is given, and each plan button starts its own plan.
 * Purchase results, refusals from the launcher, an already owned plan and destroying the screen
 * each lead to the expected toast, header text, buttons, saved premium flag or relaunch of
 * MainActivity. Tests that open the screen take its first purchase-screen start off the queue
 * before checking later starts.
 */
package com.talrabex.rilpredictions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talrabex.rilpredictions.MainActivityTest.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import app.billing.PurchaseFlowLauncher;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import playbilling.BillingResponses;
import playbilling.ProductInfo;

import support.BillingResponse;
import support.BillingStore;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * Prefix of every failure toast; the store's debug message is appended to it.
     */
    static final String FAILED = "Error Subscription failed. Try again ";

    @Before
    public void emptyStore() {
        BillingStore.owned.clear();
    }

    /** Opens Subscription as MainActivity's buy link does. */
    static ActivityController<Subscription> open(String plan) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Subscription.class);
        // A null plan leaves the extra out, to exercise the screen's default plan.
        if (plan != null) {
            intent.putExtra("plan", plan);
        }
        return Robolectric.buildActivity(Subscription.class, intent).setup();
    }

    /** The plan that the purchase screen was started for. */
    static String purchaseScreenPlan() {
        // The purchase flow appears as a start of the billing library's ProxyBillingActivity,
        // carrying the buy PendingIntent.
        Intent started = nextStarted();
        assertEquals(ProxyBillingActivity.class.getName(), started.getComponent().getClassName());
        PendingIntent buyIntent = started.getParcelableExtra("BUY_INTENT");
        // The product id is read from the intent that the PendingIntent wraps.
        return shadowOf(buyIntent).getSavedIntent().getStringExtra("productId");
    }

    static Purchase purchase(int state) throws Exception {
        // The purchase JSON carries the given state number and the acknowledged flag. The
        // signature is a fixed string rather than one made from this data.
        return new Purchase("{\"productId\":\"monthly_subscription\",\"purchaseToken\":\"token-1\",\"purchaseState\":"
                + state + ",\"acknowledged\":true}", "c2lnbmF0dXJl");
    }

    static BillingResponse result(int code, String debugMessage) {
        BillingResponse result = new BillingResponse();
        result.code = code;
        result.debugMessage = debugMessage;
        return result;
    }

    @Test
    public void openingLaunchesThePurchaseFlowForItsPlan() {
        open("weekly_subscription");
        assertEquals("weekly_subscription", purchaseScreenPlan());
        // Without a plan extra the screen starts the monthly plan.
        open(null);
        assertEquals("monthly_subscription", purchaseScreenPlan());
    }

    @Test
    public void planButtonsLaunchTheirOwnPlans() {
        Subscription activity = open("weekly_subscription").get();
        // Discards the purchase start that opening the screen made, so the next reads see only the
        // button clicks.
        nextStarted();

        activity.monthlyButton.performClick();
        assertEquals("monthly_subscription", purchaseScreenPlan());
        activity.weeklyButton.performClick();
        assertEquals("weekly_subscription", purchaseScreenPlan());
    }

    @Test
    public void thePurchaseScreenAnswersUnpaid() {
        open("monthly_subscription");

        // Runs the purchase screen that the flow started. Here it answers as a canceled purchase,
        // which reaches the user as the failure toast with the cancel message.
        Robolectric.buildActivity(ProxyBillingActivity.class, nextStarted()).setup();
        // Idling the main looper delivers the purchase result to the screen's listener.
        ShadowLooper.idleMainLooper();

        assertEquals(FAILED + "The purchase was canceled: nothing was paid.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launcherRefusalsReachTheListenerAsErrors() throws Exception {
        Subscription activity = open("monthly_subscription").get();
        nextStarted();

        // With subscriptions unsupported, the next plan click is refused and the refusal's message
        // reaches the failure toast.
        activity.billingClient.subscriptionsSupported = false;
        activity.weeklyButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(FAILED + BillingResponses.SUBSCRIPTIONS_NOT_SUPPORTED.debugMessage, ShadowToast.getTextOfLatestToast());

        ArrayList<ProductInfo> details = new ArrayList<>();
        details.add(BillingStore.details(activity, "weekly_subscription", "subs"));
        // State 0 marks the client as disconnected, so launching the flow is refused as service
        // disconnected and no purchase screen starts.
        activity.billingClient.state = 0;
        // The launcher is built on the listener held by the client's connection, the same one the
        // screen's own launches report to.
        new PurchaseFlowLauncher((Subscription.PurchaseLaunchListener) activity.billingClient.connection.listener)
                .launchBillingFlow(details);
        ShadowLooper.idleMainLooper();
        assertEquals(FAILED + BillingResponses.SERVICE_DISCONNECTED.debugMessage, ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void purchaseResultsReachTheUser() throws Exception {
        Subscription activity = open("monthly_subscription").get();

        // Code 0 is OK. With purchaseState 1 the screen shows the invalid-purchase toast, and with
        // 4, read as pending, it shows the pending toast.
        activity.purchaseListener.onPurchasesUpdated(result(0, ""), Collections.singletonList(purchase(1)));
        assertEquals("Error: invalid purchase", ShadowToast.getTextOfLatestToast());
        activity.purchaseListener.onPurchasesUpdated(result(0, ""), Collections.singletonList(purchase(4)));
        assertEquals("Subscription Pending", ShadowToast.getTextOfLatestToast());
        // Code -2, feature not supported, changes the header text instead of showing a toast. Code
        // 6, error, shows the failure prefix plus the store's message.
        activity.purchaseListener.onPurchasesUpdated(result(-2, ""), null);
        assertEquals("Feature not supported", activity.headerText.getText().toString());
        activity.purchaseListener.onPurchasesUpdated(result(6, "store error"), null);
        assertEquals(FAILED + "store error", ShadowToast.getTextOfLatestToast());
        // None of these results saves the premium flag.
        assertFalse(activity.prefs.getBoolean("premium", false));
    }

    @Test
    public void anAlreadyOwnedPlanSubscribes() throws Exception {
        // An owned plan is found as soon as the screen opens: the first activity started is
        // MainActivity, not a purchase screen.
        BillingStore.own("subs", purchase(1));
        Subscription activity = open("monthly_subscription").get();

        assertEquals("Subscription Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.prefs.getBoolean("premium", false));
        assertEquals("You have Joined VIP", activity.headerText.getText().toString());
        assertEquals(View.VISIBLE, activity.subscribedButton.getVisibility());
        assertEquals(View.GONE, activity.weeklyButton.getVisibility());
        assertEquals(View.GONE, activity.monthlyButton.getVisibility());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // newSubscriber tells MainActivity to start on suretips.
        assertTrue(main.getBooleanExtra("newSubscriber", false));
    }

    @Test
    public void theSubscribedButtonOpensSureTips() {
        Subscription activity = open("monthly_subscription").get();
        nextStarted();

        // The subscribed button starts MainActivity as a new subscriber, even though no purchase
        // was made here.
        activity.subscribedButton.performClick();

        assertTrue(nextStarted().getBooleanExtra("newSubscriber", false));
    }

    @Test
    public void destroyEndsTheBillingConnection() {
        ActivityController<Subscription> controller = open("monthly_subscription");
        Intent purchaseScreen = nextStarted();

        controller.destroy();
        // Destroying the screen ends the billing connection; state 3 is the client's closed state,
        // and the client is no longer ready.
        assertEquals(3, controller.get().billingClient.state);
        assertFalse(controller.get().billingClient.isReady());
        // A purchase screen that finishes after the destroy reaches no listener, so no toast is
        // shown.
        Robolectric.buildActivity(ProxyBillingActivity.class, purchaseScreen).setup();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
