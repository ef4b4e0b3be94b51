/*
 * Creates one shared instance lazily on the first getInstance call; its Config is built with it
 * and is never replaced.
 */
package adcore;

import config.Config;

/**
 * Holds the ad configuration of the app.
 */
public final class AdConfigManager {
    public static AdConfigManager instance;
    public final Config config = new Config();

    public static AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }
}
