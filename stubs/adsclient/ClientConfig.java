// Stand-in for the Google Mobile Ads SDK's client configuration: each flag keeps its own value.
package adsclient;

import adsutil.Flag;

public final class ClientConfig {
    public static final ClientConfig instance = new ClientConfig();

    public final FlagStore flagStore = new FlagStore();

    public static final class FlagStore {
        public Object get(Flag flag) {
            return flag.value();
        }
    }
}
