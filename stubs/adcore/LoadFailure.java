// Stand-in for the Google Mobile Ads SDK: why an ad did not load.
package adcore;

/**
 * Carries no error code or message here, unlike the SDK's load error.
 */
public final class LoadFailure {
}
