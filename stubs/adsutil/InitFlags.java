// Stand-in for the Google Mobile Ads SDK: which thread initialises; the calling thread here.
package adsutil;

public final class InitFlags {
    public static final Flag backgroundInit = new Flag(false);
    public static final Flag alternateInit = new Flag(false);
}
