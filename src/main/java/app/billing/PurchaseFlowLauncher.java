/*
 * Starts a purchase flow for each ProductInfo it is given. For each product it builds
 * single-product PurchaseFlowParams from the first subscription offer, applies the billing
 * library's product-list rules, then checks what the listener's BillingClientImpl supports. When
 * extra params are supported, it fills a Bundle of buy-intent extras and picks an API level. The
 * buy-intent request runs through the client with a 5000 ms wait, and a returned PendingIntent is
 * handed to ProxyBillingActivity. Every failure becomes a BillingResponse that a
 * ResultDeliveryTask delivers on the client's uiHandler, one result per product.
 */
package app.billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import billingsupport.BillingLog;
import billingsupport.FrozenList;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.talrabex.rilpredictions.Subscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import playbilling.BillingResponses;
import playbilling.BuyIntentTask;
import playbilling.ExtraParamsBuyIntentTask;
import playbilling.ProductInfo;
import playbilling.PurchaseFlowParams;
import playbilling.ResultDeliveryTask;

import support.BillingClientImpl;
import support.BillingResponse;

/**
 * Reaches the billing client and the activity that starts the purchase screen only through the
 * listener's subscription.
 */
public final class PurchaseFlowLauncher {
    public final Subscription.PurchaseLaunchListener listener;

    public PurchaseFlowLauncher(Subscription.PurchaseLaunchListener listener) {
        this.listener = listener;
    }

    /**
     * Each product gets its own single-product params, launch attempt and reported result, so two
     * products mean two separate flows, not one multi-item purchase. Validation errors are thrown
     * outside the launch block, so they end the loop and later products are not attempted.
     */
    public final void launchBillingFlow(ArrayList list) {
        listener.getClass();
        Iterator<ProductInfo> it = list.iterator();

        while(it.hasNext()) {
            ProductInfo productDetails = it.next();
            List<ProductInfo.SubscriptionOffer> offerDetails = productDetails.subscriptionOffers;
            // A product without a subscription offer list throws NullPointerException here, and an
            // empty list makes get(0) below throw IndexOutOfBoundsException; either one ends the
            // whole loop.
            Objects.requireNonNull(offerDetails);

            // the first subscription offer is used
            String offerToken = offerDetails.get(0).offerToken;

            // attempt to format params for billing demand
            PurchaseFlowParams.ProductParams.Builder paramsBuilder = new PurchaseFlowParams.ProductParams.Builder();
            paramsBuilder.product = productDetails;
            if (productDetails.oneTimeOffer() != null) {
                productDetails.oneTimeOffer().getClass();
                paramsBuilder.offerToken = productDetails.oneTimeOffer().offerToken;
            }
            paramsBuilder.offerToken = offerToken;
            if(paramsBuilder.product == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            if(offerToken == null) {
                throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
            }

            // The single params object passes through an unmodifiable list and is copied back into
            // a mutable one, so paramsList holds exactly that one entry.
            Object[] paramsArray = new Object[]{new PurchaseFlowParams.ProductParams(paramsBuilder)};
            ArrayList params = new ArrayList(1);

            Objects.requireNonNull(paramsArray[0]);
            params.add(paramsArray[0]);

            List productDetailsParamsList = Collections.unmodifiableList(params);
            ArrayList paramsList = new ArrayList(productDetailsParamsList);

            // enforce rules for product list
            boolean containsOneItem = !paramsList.isEmpty();
            // An empty list is rejected here, before get(0) below could fail on it.
            if(!containsOneItem) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }

            PurchaseFlowParams.ProductParams firstParams = (PurchaseFlowParams.ProductParams) paramsList.get(0);
            for(int i = 0; i < paramsList.size(); ++i) {
                PurchaseFlowParams.ProductParams eachParams = (PurchaseFlowParams.ProductParams) paramsList.get(i);
                if(eachParams == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }

                // From the second entry on, each product type must match the first one's, and
                // play_pass_subs entries are exempt. Example: [subs, subs] and [subs,
                // play_pass_subs] pass, while a second entry of any other differing type throws.
                if(i != 0 && !eachParams.product.productType.equals(firstParams.product.productType) && !eachParams.product.productType.equals("play_pass_subs")) {
                    throw new IllegalArgumentException("All products should have same ProductType.");
                }
            }

            // optString yields an empty value when packageName is absent, so products that all
            // lack it compare equal.
            String packageName = firstParams.product.json.optString("packageName");

            for (Object item : paramsList) {
                PurchaseFlowParams.ProductParams product = (PurchaseFlowParams.ProductParams) item;
                // The package-name rule is skipped for every entry when the first product is
                // play_pass_subs, and for a single entry when that entry is play_pass_subs.
                if (!firstParams.product.productType.equals("play_pass_subs")
                        && !product.product.productType.equals("play_pass_subs")
                        && !packageName.equals(product.product.json.optString("packageName"))) {
                    throw new IllegalArgumentException("All products must have the same package name.");
                }
            }

            // format billing params
            PurchaseFlowParams billingParams = new PurchaseFlowParams();
            // hasPackageName is true only when the first product's JSON carries a non-empty
            // packageName; it later counts as an extra param, so such a launch needs
            // extraParamsSupported.
            boolean containsItems = containsOneItem && !((PurchaseFlowParams.ProductParams) paramsList.get(0)).product.json.optString("packageName").isEmpty();
            billingParams.hasPackageName = containsItems;
            billingParams.accountId = null;
            billingParams.profileId = null;
            boolean oldSkuInfoPresent = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
            boolean externalTransactionIdPresent = !TextUtils.isEmpty(null);
            if (oldSkuInfoPresent && externalTransactionIdPresent) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }

            // No old purchase token and proration mode 0 mean that no prorationMode key is put
            // into the bundle and that the mode does not count as an extra param.
            PurchaseFlowParams.UpdateParams updateParams = new PurchaseFlowParams.UpdateParams();
            updateParams.purchaseToken = null;
            updateParams.prorationMode = 0;
            billingParams.updateParams = updateParams;
            billingParams.skuDetailsList = new ArrayList();
            billingParams.offerPersonalized = false;
            // The product list is frozen into billingParams, and everything after this reads
            // productParamsList rather than paramsList.
            billingParams.productParamsList = FrozenList.copyOf(paramsList);

            // The client comes from the listener's subscription activity, which also starts the
            // purchase screen below.
            Subscription subscription = listener.subscription;
            BillingClientImpl billingClient = subscription.billingClient;
            BillingResponse error;

            // every failed check leaves this block with the result to report
            launch: {
                // A client that is not ready reports SERVICE_DISCONNECTED without any launch
                // attempt.
                if (!billingClient.isReady()) {
                    error = BillingResponses.SERVICE_DISCONNECTED;
                    break launch;
                }

                // add items to a new purchase list variable
                ArrayList<SkuDetails> extraSkuDetailsList = new ArrayList();
                extraSkuDetailsList.addAll(billingParams.skuDetailsList);
                FrozenList productDetailsList = billingParams.productParamsList;
                Iterator<SkuDetails> skuIterator = extraSkuDetailsList.iterator();
                // Both lists are read through iterators, so a missing first element yields null
                // rather than an exception.
                SkuDetails skuDetailsObject = skuIterator.hasNext() ? skuIterator.next() : null;

                Iterator productIterator = productDetailsList.iterator();
                // After the validation above the product list has at least one entry, so this is
                // non-null; its id and type are what both buy-intent tasks receive.
                PurchaseFlowParams.ProductParams firstProductParams = (PurchaseFlowParams.ProductParams) (productIterator.hasNext() ? productIterator.next() : null);

                // purchases made from SkuDetails are not handled
                if (skuDetailsObject != null) {
                    throw null;
                }

                ProductInfo firstProduct = firstProductParams.product;
                String sku = firstProduct.productId;
                String productType = firstProduct.productType;
                // Subscription products need subscriptionsSupported on the client; otherwise
                // SUBSCRIPTIONS_NOT_SUPPORTED is reported.
                if (productType.equals("subs") && !billingClient.subscriptionsSupported) {
                    BillingLog.warn("BillingClient", "Current client doesn't support subscriptions.");
                    error = BillingResponses.SUBSCRIPTIONS_NOT_SUPPORTED;
                    break launch;
                }

                // Any of an account id, a profile id, a non-zero proration mode, a package name or
                // a personalized offer counts as an extra param. Example: a product whose JSON has
                // a packageName makes this true, so a client without extraParamsSupported reports
                // EXTRA_PARAMS_NOT_SUPPORTED.
                boolean extraParamsPresent = billingParams.accountId != null || billingParams.profileId != null || billingParams.updateParams.prorationMode != 0 || billingParams.hasPackageName || billingParams.offerPersonalized;
                if (extraParamsPresent && !billingClient.extraParamsSupported) {
                    BillingLog.warn("BillingClient", "Current client doesn't support extra params for buy intent.");
                    error = BillingResponses.EXTRA_PARAMS_NOT_SUPPORTED;
                    break launch;
                }

                if (extraSkuDetailsList.size() > 1 && !billingClient.multiItemSupported) {
                    BillingLog.warn("BillingClient", "Current client doesn't support multi-item purchases.");
                    error = BillingResponses.MULTI_ITEM_NOT_SUPPORTED;
                    break launch;
                }

                // A launch built from product params needs supportsProductDetails;
                // productParamsList is always filled in this flow, so a client lacking that
                // support stops here.
                if (!productDetailsList.isEmpty() && !billingClient.supportsProductDetails) {
                    BillingLog.warn("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                    error = BillingResponses.PRODUCT_DETAILS_NOT_SUPPORTED;
                    break launch;
                }

                Callable callable;
                // Clients with extra-param support get a buy-intent request carrying a Bundle and
                // a chosen API level; other clients fall back to BuyIntentTask with only the
                // product id and type.
                if (billingClient.extraParamsSupported) {
                    boolean apiVersion9Supported = billingClient.apiVersion9Supported;
                    boolean pendingPurchasesEnabled = billingClient.pendingPurchasesEnabled;
                    boolean enableAlternativeBilling = billingClient.alternativeBillingEnabled;
                    String libraryVersion = billingClient.libraryVersion;
                    int threadCount = BillingLog.threadCount;
                    Bundle extraParams = new Bundle();
                    // The library version is always sent; each optional key below is added only
                    // when its value is set, so unset settings leave no key in the bundle.
                    extraParams.putString("playBillingLibraryVersion", libraryVersion);
                    int replaceSkusProrationMode = billingParams.updateParams.prorationMode;
                    if (replaceSkusProrationMode != 0) {
                        extraParams.putInt("prorationMode", replaceSkusProrationMode);
                    }

                    if (!TextUtils.isEmpty(billingParams.accountId)) {
                        extraParams.putString("accountId", billingParams.accountId);
                    }

                    if (!TextUtils.isEmpty(billingParams.profileId)) {
                        extraParams.putString("obfuscatedProfileId", billingParams.profileId);
                    }

                    if (billingParams.offerPersonalized) {
                        extraParams.putBoolean("isOfferPersonalizedByDeveloper", true);
                    }

                    if (!TextUtils.isEmpty(null)) {
                        extraParams.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                    }

                    if (!TextUtils.isEmpty(billingParams.updateParams.purchaseToken)) {
                        extraParams.putString("oldSkuPurchaseToken", billingParams.updateParams.purchaseToken);
                    }

                    if (!TextUtils.isEmpty(null)) {
                        extraParams.putString("oldSkuPurchaseId", null);
                    }

                    if (!TextUtils.isEmpty(null)) {
                        extraParams.putString("originalExternalTransactionId", null);
                    }

                    if (!TextUtils.isEmpty(null)) {
                        extraParams.putString("paymentsPurchaseParams", null);
                    }

                    // Pending purchases are flagged only when the client both supports API 9 and
                    // has them enabled; either condition alone adds nothing.
                    if (apiVersion9Supported && pendingPurchasesEnabled) {
                        extraParams.putBoolean("enablePendingPurchases", true);
                    }

                    if (enableAlternativeBilling) {
                        extraParams.putBoolean("enableAlternativeBilling", true);
                    }

                    if (!extraSkuDetailsList.isEmpty()) {
                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                        Iterator<SkuDetails> skuDetailsListIterator = extraSkuDetailsList.iterator();
                        if (skuDetailsListIterator.hasNext()) {
                            skuDetailsListIterator.next().getClass();
                            // purchases made from SkuDetails are not handled
                            throw null;
                        }

                        if (!skuDetailsTokens.isEmpty()) {
                            extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                        }

                        if (extraSkuDetailsList.size() > 1) {
                            ArrayList<String> additionalSkus = new ArrayList<>(extraSkuDetailsList.size() - 1);
                            ArrayList<String> additionalSkuTypes = new ArrayList<>(extraSkuDetailsList.size() - 1);
                            if (1 < extraSkuDetailsList.size()) {
                                extraSkuDetailsList.get(1).getClass();
                                throw null;
                            }

                            extraParams.putStringArrayList("additionalSkus", additionalSkus);
                            extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                        }
                    } else {
                        // The lists are filled per product in list order: an offer token for every
                        // product, detail tokens and serialized doc ids only when non-empty, and
                        // id and type only from the second product on. Example: products A and B
                        // give SKU_OFFER_ID_TOKEN_LIST [A's token, B's token], additionalSkus [B's
                        // id] and additionalSkuTypes [B's type]. The capacities use size minus 1
                        // because the first product travels separately as sku.
                        ArrayList<String> additionalSkus = new ArrayList<>(productDetailsList.size() - 1);
                        ArrayList<String> additionalSkuTypes = new ArrayList<>(productDetailsList.size() - 1);
                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                        ArrayList<String> productIdOfferIdTokenList = new ArrayList<>();
                        ArrayList<String> productSerializedDocidList = new ArrayList<>();

                        for (int i = 0; i < productDetailsList.size(); ++i) {
                            PurchaseFlowParams.ProductParams eachProductDetailsParams = (PurchaseFlowParams.ProductParams) productDetailsList.get(i);
                            ProductInfo eachProductDetails = eachProductDetailsParams.product;
                            if (!eachProductDetails.detailsToken.isEmpty()) {
                                skuDetailsTokens.add(eachProductDetails.detailsToken);
                            }

                            // One token is added per product, so position i of this list matches
                            // product i.
                            productIdOfferIdTokenList.add(eachProductDetailsParams.offerToken);
                            if (!TextUtils.isEmpty(eachProductDetails.serializedDocId)) {
                                productSerializedDocidList.add(eachProductDetails.serializedDocId);
                            }

                            if (i > 0) {
                                additionalSkus.add(((PurchaseFlowParams.ProductParams) productDetailsList.get(i)).product.productId);
                                additionalSkuTypes.add(((PurchaseFlowParams.ProductParams) productDetailsList.get(i)).product.productType);
                            }
                        }

                        // This key is always present when the bundle is built from products, so
                        // the offerTokensSupported check below applies to every such launch.
                        extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", productIdOfferIdTokenList);
                        if (!skuDetailsTokens.isEmpty()) {
                            extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                        }

                        if (!productSerializedDocidList.isEmpty()) {
                            extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", productSerializedDocidList);
                        }

                        if (!additionalSkus.isEmpty()) {
                            extraParams.putStringArrayList("additionalSkus", additionalSkus);
                            extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                        }
                    }

                    // Offer tokens in the bundle require offerTokensSupported on the client;
                    // otherwise OFFER_TOKENS_NOT_SUPPORTED is reported.
                    if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.offerTokensSupported) {
                        error = BillingResponses.OFFER_TOKENS_NOT_SUPPORTED;
                        break launch;
                    }

                    if (skuDetailsObject != null) {
                        throw null;
                    }

                    boolean hasSkuPackageName;
                    // hasSkuPackageName records whether skuPackageName was sent; it matters only
                    // when picking API level 15.
                    if (!TextUtils.isEmpty(firstProductParams.product.json.optString("packageName"))) {
                        extraParams.putString("skuPackageName", firstProductParams.product.json.optString("packageName"));
                        hasSkuPackageName = true;
                    } else {
                        hasSkuPackageName = false;
                    }

                    if (!TextUtils.isEmpty(null)) {
                        extraParams.putString("accountName", null);
                    }

                    // The proxy fields come from the activity's own launching Intent. A
                    // PROXY_PACKAGE extra is forwarded together with that package's versionName,
                    // or with a fixed text when the package is not installed. A null Intent only
                    // logs a warning.
                    Intent intent = subscription.getIntent();
                    if (intent == null) {
                        BillingLog.warn("BillingClient", "Activity's intent is null.");
                    } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                        String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                        extraParams.putString("proxyPackage", proxyPackage);

                        try {
                            extraParams.putString("proxyPackageVersion", billingClient.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                        } catch (PackageManager.NameNotFoundException exception) {
                            extraParams.putString("proxyPackageVersion", "package not found");
                        }
                    }

                    int apiVersion;
                    // The highest level the client supports wins: 17 for product-details launches,
                    // then 15 when a package name was sent, then 9, else 6. Launches lacking
                    // product-details support were rejected above, so a product-based request
                    // reaching here gets 17.
                    if (billingClient.supportsProductDetails && !productDetailsList.isEmpty()) {
                        apiVersion = 17;
                    } else if (billingClient.apiVersion15Supported && hasSkuPackageName) {
                        apiVersion = 15;
                    } else if (billingClient.apiVersion9Supported) {
                        apiVersion = 9;
                    } else {
                        apiVersion = 6;
                    }

                    callable = new ExtraParamsBuyIntentTask(billingClient, apiVersion, sku, productType, billingParams, extraParams);
                } else {
                    callable = new BuyIntentTask(billingClient, sku, productType);
                }

                // The request runs through the client with a 5000 ms limit and no timeout task,
                // and the calling thread then waits up to the same 5000 ms, so each product's
                // launch blocks the caller.
                Future future = billingClient.submit(callable, 5000L, null, billingClient.uiHandler);

                try {
                    Bundle result = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                    // The response code and debug message are read from the returned Bundle
                    // through BillingLog helpers; only code 0 goes on to read BUY_INTENT.
                    int responseCode = BillingLog.responseCodeFrom(result, "BillingClient");
                    String debugMessage = BillingLog.debugMessageFrom(result, "BillingClient");
                    // A non-zero code is wrapped with its debug message and posted here directly,
                    // and nothing is posted if the thread was interrupted. continue then moves to
                    // the next product and skips the shared post at the end of the loop, so the
                    // result is delivered once.
                    if (responseCode != 0) {
                        BillingLog.warn("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                        error = new BillingResponse();
                        error.code = responseCode;
                        error.debugMessage = debugMessage;
                        if (Thread.interrupted()) {
                            continue;
                        }

                        billingClient.uiHandler.post(new ResultDeliveryTask(billingClient, 0, error));
                        continue;
                    }

                    // On success the PendingIntent is put on an Intent for ProxyBillingActivity
                    // under the same extra name and started from the subscription activity.
                    Intent proxyIntent = new Intent(subscription, ProxyBillingActivity.class);
                    PendingIntent pendingIntent = (PendingIntent) result.getParcelable("BUY_INTENT");
                    proxyIntent.putExtra("BUY_INTENT", pendingIntent);
                    subscription.startActivity(proxyIntent);
                } catch (TimeoutException exception) {
                    BillingLog.warnWithError("BillingClient", "Time out while launching billing flow. Try to reconnect", exception);
                    error = BillingResponses.SERVICE_TIMEOUT;
                    break launch;
                } catch (CancellationException exception) {
                    BillingLog.warnWithError("BillingClient", "Time out while launching billing flow. Try to reconnect", exception);
                    error = BillingResponses.SERVICE_TIMEOUT;
                    break launch;
                } catch (Exception exception) {
                    BillingLog.warnWithError("BillingClient", "Exception while launching billing flow. Try to reconnect", exception);
                    error = BillingResponses.SERVICE_DISCONNECTED;
                    break launch;
                }

                // A started flow ends the iteration here without posting a result through the
                // shared post below.
                error = BillingResponses.OK;
                continue;
            }

            // Every check that broke out of the block above lands here. The result is posted on
            // the UI handler unless the thread was interrupted, and Thread.interrupted also clears
            // the interrupt flag.
            if (!Thread.interrupted()) {
                billingClient.uiHandler.post(new ResultDeliveryTask(billingClient, 0, error));
            }
        }
    }
}
