// Stand-in for the Google Mobile Ads SDK's executors.
package adsutil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AdExecutors {
    public static final Executor background = Executors.newSingleThreadExecutor();
    public static final Executor alternate = Executors.newSingleThreadExecutor();
}
