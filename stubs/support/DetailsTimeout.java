// Stand-in for Google Play Billing: a details query that timed out reports no products.
package support;

import app.billing.PurchaseFlowLauncher;

import java.util.ArrayList;

public final class DetailsTimeout implements Runnable {
    final PurchaseFlowLauncher launcher;

    public DetailsTimeout(int kind, PurchaseFlowLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.launchBillingFlow(new ArrayList());
    }
}
