// Stand-in for the Google Mobile Ads SDK's ad request; the stand-in needs no targeting.
package adrequest;

public final class AdParams {
    /**
     * The builder is ignored here, unlike the SDK's ad request, which takes its settings from the
     * builder.
     */
    public AdParams(Builder builder) {
    }

    public static final class Builder {
    }
}
