// Stand-in for Google Play Billing's purchase screen, which is not rebuilt: it answers as a buyer
// who did not pay (USER_CANCELED) to the client's PurchasesListener, then finishes.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import support.PurchaseRelay;

public final class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always sends code 1 and shows no screen; the library's activity launches the buy intent
        // and relays its outcome.
        sendBroadcast(new Intent(PurchaseRelay.ACTION).setPackage(getPackageName())
                .putExtra("RESPONSE_CODE", 1)
                .putExtra("DEBUG_MESSAGE", "The purchase was canceled: nothing was paid."));
        finish();
    }
}
