// Stand-in for the Play store behind the billing library: it owns nothing unless a test's own call
// adds a purchase; it answers product details, consumes and acknowledges, and gives buy intents.
package support;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import playbilling.BillingResponses;
import playbilling.ProductInfo;

public final class BillingStore {
    /** Owned purchases by product type. */
    public static final Map<String, List<Purchase>> owned = new HashMap<>();

    public static synchronized void own(String type, Purchase purchase) {
        owned.computeIfAbsent(type, key -> new ArrayList<>()).add(purchase);
    }

    public static synchronized List<Purchase> purchases(String type) {
        return new ArrayList<>(owned.getOrDefault(type, Collections.emptyList()));
    }

    /**
     * Any id gets made-up details with one subscription offer, even for in-app types, whereas Play
     * Billing returns details only for products set up in the store, and subscription offers only
     * for subscriptions.
     */
    public static ProductInfo details(Context context, String productId, String type) throws JSONException {
        JSONObject json = new JSONObject().put("productId", productId).put("type", type)
                .put("packageName", context.getPackageName());
        List<ProductInfo.SubscriptionOffer> offers =
                Collections.singletonList(new ProductInfo.SubscriptionOffer(productId + ":offer"));
        return new ProductInfo(productId, type, json, offers, productId + ":details", null);
    }

    public static synchronized BillingResponse consume(String token) {
        for (List<Purchase> purchases : owned.values()) {
            for (Purchase purchase : purchases) {
                if (purchase.c.optString("purchaseToken").equals(token)) {
                    purchases.remove(purchase);
                    return BillingResponses.OK;
                }
            }
        }
        return BillingResponses.INVALID_TOKEN;
    }

    public static synchronized BillingResponse acknowledge(String token) throws JSONException {
        for (List<Purchase> purchases : owned.values()) {
            for (Purchase purchase : purchases) {
                if (purchase.c.optString("purchaseToken").equals(token)) {
                    purchase.c.put("acknowledged", true);
                    return BillingResponses.OK;
                }
            }
        }
        return BillingResponses.INVALID_TOKEN;
    }

    public static Bundle buyIntent(Context context, String productId, String type) {
        Bundle result = new Bundle();
        for (Purchase purchase : purchases(type)) {
            if (productId.equals(purchase.c.optString("productId"))) {
                result.putInt("RESPONSE_CODE", 7);
                result.putString("DEBUG_MESSAGE", "Item is already owned.");
                return result;
            }
        }
        Intent purchase = new Intent("support.PURCHASE").putExtra("productId", productId).putExtra("type", type);
        result.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(context, productId.hashCode(), purchase, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }
}
