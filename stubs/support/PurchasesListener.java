// Stand-in for Google Play Billing: hears the outcome of a purchase flow.
package support;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesListener {
    void onPurchasesUpdated(BillingResponse result, List<Purchase> purchases);
}
