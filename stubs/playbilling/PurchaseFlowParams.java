// Stand-in for Google Play Billing: what a purchase flow is launched with.
package playbilling;

import billingsupport.FrozenList;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Plain public fields with no checks, whereas Play Billing's build() rejects a flow that names no
 * products.
 */
public final class PurchaseFlowParams {
    public boolean hasPackageName;
    public String accountId;
    public String profileId;
    public UpdateParams updateParams;
    public List<SkuDetails> skuDetailsList;
    public boolean offerPersonalized;
    public FrozenList productParamsList;

    public static final class UpdateParams {
        public String purchaseToken;
        public int prorationMode;
    }

    public static final class ProductParams {
        public final ProductInfo product;
        public final String offerToken;

        public ProductParams(Builder builder) {
            product = builder.product;
            offerToken = builder.offerToken;
        }

        public static final class Builder {
            public ProductInfo product;
            public String offerToken;
        }
    }
}
