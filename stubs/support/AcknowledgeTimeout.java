// Stand-in for Google Play Billing: an acknowledge call that timed out.
package support;

import playbilling.BillingResponses;

public final class AcknowledgeTimeout implements Runnable {
    final AcknowledgeListener listener;

    public AcknowledgeTimeout(int kind, AcknowledgeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAcknowledged(BillingResponses.SERVICE_TIMEOUT);
    }
}
