// Stand-in for the Google Mobile Ads SDK's mediation adapter creator; the stand-in mediates nothing.
package adsutil;

public final class AdapterCreator {
}
