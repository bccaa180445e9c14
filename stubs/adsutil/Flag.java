// Stand-in for the Google Mobile Ads SDK: a switch with a fixed value.
package adsutil;

public final class Flag {
    final Boolean value;

    Flag(Boolean value) {
        this.value = value;
    }

    public Object value() {
        return value;
    }
}
