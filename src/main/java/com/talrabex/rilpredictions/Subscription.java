/*
 * Runs the subscription screen. onCreate builds a billing client bound to purchaseListener and at
 * once queries the plan named by the plan extra, with monthly as the default. The weekly and
 * monthly buttons change selectedPlan and query again. queryProductDetails connects the client,
 * builds a query for one subs product and passes the results to PurchaseFlowLauncher. Purchase
 * results come back to purchaseListener. It submits a consume call for each token, checks the
 * signature, acknowledges when needed and sets the premium flag that MainActivity reads. onDestroy
 * takes the client apart step by step.
 */
package com.talrabex.rilpredictions;

import support.AcknowledgeCall;
import support.AcknowledgeListener;
import support.AcknowledgeParams;
import support.AcknowledgeTimeout;
import support.BillingClientImpl;
import support.BillingResponse;
import support.BillingServiceConnection;
import support.BillingStateListener;
import support.ConsumeCall;
import support.ConsumeParams;
import support.ConsumeTimeout;
import support.DetailsQuery;
import support.DetailsTimeout;
import support.ProductQuery;
import support.PurchasesListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.billing.PurchaseFlowLauncher;
import app.billing.SignatureVerifier;

import com.android.billingclient.api.Purchase;
import com.app.rilpredictions.R;

import compat.CompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import billingsupport.BillingLog;
import billingsupport.FrozenList;

import playbilling.BillingResponses;

public class Subscription extends CompatActivity {

    public BillingClientImpl billingClient;
    public Button weeklyButton;
    public Button monthlyButton;
    public Button subscribedButton;
    /**
     * The product id used by the next queryProductDetails call. It comes from the plan extra or
     * from the last button tapped.
     */
    public String selectedPlan;

    public TextView headerText;
    /**
     * The same preferences file MainActivity reads, so the premium flag written here controls its
     * ads and redirects.
     */
    public SharedPreferences prefs;

    /**
     * Receives every purchase update from the billing client. Code 0 with a list handles each
     * purchase in turn, and other codes take the branches at the bottom.
     */
    public final PurchasesListener purchaseListener =
            new PurchasesListener() {
                @Override
                public void onPurchasesUpdated(BillingResponse billingResult, List<Purchase> purchases) {

                    if (billingResult.code == 0 && purchases != null) {

                        for (Purchase purchase : purchases) {

                            JSONObject json = purchase.c;
                            // The token key is tried first, and purchaseToken is the fallback.
                            String optString = json.optString("token", json.optString("purchaseToken"));
                            if (optString == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            ConsumeParams consumeParams = new ConsumeParams();
                            consumeParams.purchaseToken = optString;
                            SignatureVerifier verifier;

                            ConsumeParams params = consumeParams;
                            verifier = new SignatureVerifier();
                            BillingClientImpl client = billingClient;
                            BillingResponse consumeResult = BillingResponses.SERVICE_NOT_READY;
                            // The consume call is submitted only when the client is ready. It has
                            // a 30000 ms timeout that ConsumeTimeout handles, and the verifier is
                            // shared with the call.
                            if (!client.isReady()) {
                                consumeResult.getClass();

                            } else if (client.submit(new ConsumeCall(client, params, verifier, 0), 30000L, new ConsumeTimeout(params, verifier), client.handler()) == null) {
                                consumeResult = client.currentResult();
                                consumeResult.getClass();

                            }
                            // A purchaseState of 4 maps to 2. Any other value maps to 1, including
                            // a missing key, which defaults to 1. So 1 takes the verification path
                            // and 2 shows the pending message.
                            if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {

                                final String signature = purchase.a;
                                final String purchaseData = purchase.b;
                                boolean isValid = false;
                                try {
                                    // Checks the signature against the key in the base64Key string
                                    // resource. An IOException leaves isValid false, so the
                                    // purchase is reported as invalid.
                                    isValid = SignatureVerifier.verifySignature(getString(R.string.base64Key), signature, purchaseData);
                                } catch (IOException ignored) {

                                }

                                if (isValid) {

                                    // With the default true, a purchase that has no acknowledged
                                    // field counts as already acknowledged and goes to the Already
                                    // subscribed branch.
                                    if (!purchase.c.optBoolean("acknowledged", true)) {

                                        JSONObject ackJson = purchase.c;
                                        String optString1 = ackJson.optString("token", ackJson.optString("purchaseToken"));
                                        if (optString1 == null) {
                                            throw new IllegalArgumentException("Purchase token must be set");
                                        }
                                        AcknowledgeParams acknowledgePurchaseParams = new AcknowledgeParams();
                                        acknowledgePurchaseParams.purchaseToken = optString1;
                                        BillingClientImpl ackClient = billingClient;
                                        AcknowledgeListener ackListener = acknowledgeListener;
                                        BillingResponse ackResult = null;
                                        // The checks run in this order: client ready, non-empty
                                        // token, acknowledge supported, then a submit with a 30000
                                        // ms timeout. Each early failure sets its own result.
                                        if (!ackClient.isReady()) {
                                            ackResult = BillingResponses.SERVICE_NOT_READY;

                                        } else if (TextUtils.isEmpty(acknowledgePurchaseParams.purchaseToken)) {
                                            BillingLog.warn("BillingClient", "Please provide a valid purchase token.");
                                            ackResult = BillingResponses.INVALID_TOKEN;

                                        } else if (!ackClient.supportsAcknowledge) {
                                            ackResult = BillingResponses.FEATURE_UNSUPPORTED;

                                        } else if (ackClient.submit(new AcknowledgeCall(ackClient, acknowledgePurchaseParams, ackListener), 30000L,
                                                new AcknowledgeTimeout(0, ackListener), ackClient.handler()) == null) {
                                            ackResult = ackClient.currentResult();

                                        }

                                        // ackResult stays null when submit returns non-null.
                                        // acknowledgeListener was passed to the call and the
                                        // timeout, so that listener handles the outcome in that
                                        // case.
                                        if (ackResult != null) {
                                            ackListener.getClass();
                                            if (ackResult.code == 0) {
                                                onSubscribed();
                                            }
                                        }

                                        onSubscribed();

                                    } else {


                                        Toast.makeText(getApplicationContext(),
                                                        "Already subscribed.", Toast.LENGTH_SHORT)
                                                .show();

                                        // A valid, already-acknowledged purchase sets premium
                                        // directly, without onSubscribed's screen changes, and
                                        // then reopens MainActivity with newSubscriber.
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putBoolean("premium", true);
                                        editor.apply();

                                        final Intent intent = new Intent(Subscription.this, MainActivity.class);
                                        intent.putExtra("newSubscriber", true);
                                        startActivity(intent);

                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                                    "Error: invalid purchase", Toast.LENGTH_SHORT)
                                            .show();

                                }

                            } else if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 2) {
                                Toast.makeText(getApplicationContext(),
                                                "Subscription Pending", Toast.LENGTH_SHORT)
                                        .show();

                            } else {
                                int state = purchase.c.optInt("purchaseState", 1) == 4 ? 2 : 1;
                                if (state != 0) {
                                    continue;
                                }
                                Toast.makeText(getApplicationContext(),
                                                "UNSPECIFIED_STATE", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }

                    } else if (billingResult.code == 7) {

                        // Code 7 takes the same path as a successful purchase, through
                        // onSubscribed.
                        onSubscribed();
                    } else if (billingResult.code == -2) {
                        headerText.setText("Feature not supported");
                    } else {
                        // Any other code shows the billing debug message, so the user can tap a
                        // plan again.
                        Toast.makeText(getApplicationContext(), "Error Subscription failed. Try again " + billingResult.debugMessage,
                                        Toast.LENGTH_SHORT)
                                .show();

                    }
                }
            };

    /**
     * Receives the acknowledge result. Only code 0 marks the user as subscribed.
     */
    public AcknowledgeListener acknowledgeListener = new AcknowledgeListener() {

        @Override
        public void onAcknowledged(BillingResponse result) {

            if (result.code == 0) {
                onSubscribed();
            }
        }

    };

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_subscription);
        final Intent intent = getIntent();
        final String productId = intent.getStringExtra("plan");
        headerText = findViewById(R.id.header_text);
        weeklyButton = findViewById(R.id.weeklyPlanButton);
        monthlyButton = findViewById(R.id.montlyPlanButton);
        subscribedButton = findViewById(R.id.subscribedButton);
        // Hidden until onSubscribed shows it and hides both plan buttons.
        subscribedButton.setVisibility(View.GONE);
        subscribedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens MainActivity with newSubscriber, so it loads the subscriber page.
                final Intent intent = new Intent(Subscription.this, MainActivity.class);
                intent.putExtra("newSubscriber", true);
                startActivity(intent);
            }
        });
        monthlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPlan = "monthly_subscription";
                // Each tap reconnects and runs a new query, so the last plan tapped is the one
                // launched.
                queryProductDetails();
            }
        });
        weeklyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPlan = "weekly_subscription";
                queryProductDetails();
            }
        });

        PurchasesListener mPurchasesUpdatedListener = purchaseListener;

        if (mPurchasesUpdatedListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }

        // The listener is never null here, so the client is always built with purchaseListener.
        billingClient = mPurchasesUpdatedListener != null ? new BillingClientImpl(true, this, mPurchasesUpdatedListener) : new BillingClientImpl(true, this);

        prefs = getSharedPreferences("premium", MODE_PRIVATE);
        // Without a plan extra, for example on a direct launch, monthly_subscription is queried.
        selectedPlan = productId != null ? productId : "monthly_subscription";

        // Queries right away, so the plan MainActivity passed is looked up without a tap.
        queryProductDetails();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Ends the billing connection by hand. It clears the connection's listener under its lock,
        // unbinds when a service is present, drops the service and stops the executor. Any
        // exception is logged, and the finally block sets state 3 in every case.
        BillingClientImpl client = billingClient;
        if (client != null) {
            try {
                client.broadcastManager.destroy();
                if (client.connection != null) {

                    BillingServiceConnection connection = client.connection;
                    // The listener is cleared and disconnected is set under the same lock, so code
                    // that takes this lock sees both changes together.
                    synchronized (connection.lock) {
                        connection.listener = null;
                        connection.disconnected = true;

                    }

                }
                // Unbinds only when both a connection and a service exist. The connection is then
                // set to null, so a second pass does not unbind it again.
                if (client.connection != null && client.service != null) {
                    BillingLog.info("BillingClient", "Unbinding from service.");
                    client.context.unbindService(client.connection);
                    client.connection = null;

                }
                client.service = null;
                ExecutorService executor = client.executor;
                if (executor != null) {
                    // shutdownNow interrupts running tasks, so a billing call still in flight may
                    // end early.
                    executor.shutdownNow();
                    client.executor = null;

                }

            } catch (Exception e) {
                BillingLog.error("BillingClient", "There was an exception while ending connection!", e);

            } finally {
                client.state = 3;

            }
        }
    }

    /**
     * Records premium in shared preferences, replaces the plan buttons with the subscribed button
     * and reopens MainActivity with newSubscriber. Each call shows the toast and starts
     * MainActivity again.
     */
    public final void onSubscribed() {
        Toast.makeText(getApplicationContext(),
                        "Subscription Successful", Toast.LENGTH_SHORT)
                .show();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("premium", true);
        headerText.setText("You have Joined VIP");
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so
        // MainActivity reads true right away.
        editor.apply();
        subscribedButton.setVisibility(View.VISIBLE);
        weeklyButton.setVisibility(View.GONE);
        monthlyButton.setVisibility(View.GONE);

        final Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("newSubscriber", true);
        startActivity(intent);

    }

    public final void queryProductDetails() {
        // Every call starts the connection again and does its work in onSetupFinished whatever the
        // setup code. A failed setup falls through to the isReady check below.
        billingClient.startConnection(new PurchaseLaunchListener() {
            @Override
            public void onSetupFinished(BillingResponse billingResult) {

                ProductQuery.Product.Builder productBuilder = new ProductQuery.Product.Builder();
                String productId = productBuilder.productId = selectedPlan;
                productBuilder.productType = "subs";
                // selectedPlan is always set before a query, by onCreate or a button tap, so this
                // guard only catches a cleared field.
                if (productId == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                }
                final ProductQuery.Product productDetailsParams = new ProductQuery.Product(productBuilder);

                ArrayList<ProductQuery.Product> products = new ArrayList<>(1);
                products.add(Objects.requireNonNull(productDetailsParams));
                List<ProductQuery.Product> productList = Collections.unmodifiableList(products);

                ProductQuery.Builder queryBuilder = new ProductQuery.Builder();
                if (productList == null || productList.isEmpty()) {
                    throw new IllegalArgumentException("Product list cannot be empty.");
                }
                HashSet<String> productTypes = new HashSet<>();
                for (ProductQuery.Product product : productList) {
                    // play_pass_subs products are left out of the type check. Here the single subs
                    // product gives a set of size 1, which passes.
                    if (!"play_pass_subs".equals(product.productType)) {
                        productTypes.add(product.productType);
                    }
                }
                if (productTypes.size() > 1) {
                    throw new IllegalArgumentException("All products should be of the same product type.");
                }
                queryBuilder.products = FrozenList.copyOf(productList);

                ProductQuery params = new ProductQuery(queryBuilder);

                BillingClientImpl detailsClient = billingClient;
                PurchaseFlowLauncher listener = new PurchaseFlowLauncher(this);

                // An empty list goes to launchBillingFlow when the client is not ready, when
                // details are not supported, or when submit returns null. A non-null submit result
                // returns early and leaves delivery to the listener given to DetailsQuery.
                ArrayList detailsList;
                if (!detailsClient.isReady()) {
                    detailsList = new ArrayList();

                } else if (!detailsClient.supportsProductDetails) {
                    BillingLog.warn("BillingClient", "Querying product details is not supported.");
                    detailsList = new ArrayList();

                } else {
                    if (detailsClient.submit(new DetailsQuery(detailsClient, params, listener), 30000L,
                            new DetailsTimeout(1,

                                    listener), detailsClient.handler()) != null) {
                        return;
                    }

                    detailsClient.currentResult();
                    detailsList = new ArrayList();

                }
                listener.launchBillingFlow(detailsList);


            }

            @Override
            public void onDisconnected() {
            }
        });
    }

    // once connected, it queries the plan's details and hands them to PurchaseFlowLauncher
    public abstract class PurchaseLaunchListener implements BillingStateListener {
        /**
         * Exposes the enclosing activity to code that holds only this listener, such as the
         * PurchaseFlowLauncher built from it.
         */
        public final Subscription subscription = Subscription.this;
    }
}
