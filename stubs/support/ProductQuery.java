// Stand-in for Google Play Billing: a product details query.
package support;

import java.util.List;

public final class ProductQuery {
    public final List<Product> products;

    public ProductQuery(Builder builder) {
        // No checks here; the library rejects an empty or mixed-type product list.
        products = builder.products;
    }

    public static final class Builder {
        public List<Product> products;
    }

    public static final class Product {
        public final String productId;
        public final String productType;

        public Product(Builder builder) {
            productId = builder.productId;
            productType = builder.productType;
        }

        public static final class Builder {
            public String productId;
            public String productType;
        }
    }
}
