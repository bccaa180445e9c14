// Stand-in for Google Play Billing: the old SKU details, known here by type alone.
package com.android.billingclient.api;

/**
 * Empty here; the library's SkuDetails parses a JSON string for its getters.
 */
public final class SkuDetails {
}
