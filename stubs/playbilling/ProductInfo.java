// Stand-in for Google Play Billing: the details of a product on sale.
package playbilling;

import java.util.List;

import org.json.JSONObject;

public final class ProductInfo {
    public final String productId;
    public final String productType;
    public final JSONObject json;
    public final List<SubscriptionOffer> subscriptionOffers;
    public final String detailsToken;
    public final String serializedDocId;

    public ProductInfo(String productId, String productType, JSONObject json, List<SubscriptionOffer> subscriptionOffers,
            String detailsToken, String serializedDocId) {
        this.productId = productId;
        this.productType = productType;
        this.json = json;
        this.subscriptionOffers = subscriptionOffers;
        this.detailsToken = detailsToken;
        this.serializedDocId = serializedDocId;
    }

    /** A one-time product's offer; a subscription has none. */
    public SubscriptionOffer oneTimeOffer() {
        // Takes the first subscriptionOffers entry and throws when the list is empty;
        // ProductDetails reads a one-time offer from its own JSON field.
        return "subs".equals(productType) ? null : subscriptionOffers.get(0);
    }

    public static final class SubscriptionOffer {
        public final String offerToken;

        public SubscriptionOffer(String offerToken) {
            this.offerToken = offerToken;
        }
    }
}
