// Stand-in for Google Play Billing: a consume call that timed out; its callback has nothing to hear.
package support;

import playbilling.PurchaseCallback;

public final class ConsumeTimeout implements Runnable {
    public ConsumeTimeout(ConsumeParams params, PurchaseCallback callback) {
    }

    /**
     * Does nothing; the library gives the listener SERVICE_TIMEOUT and the purchase token.
     */
    @Override
    public void run() {
    }
}
