/*
 * Creates one shared settings object lazily; promotion stays null until set elsewhere, so readers
 * must check it before calling getShareText.
 */
package appconfig;

import com.zalvovel.dailyexpensemanager.promotions.Promotion;

/**
 * App-wide settings; promotion, when set, gives the text shared with exported files.
 */
public final class AppConfig {
    public static AppConfig instance;
    public Promotion promotion;

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
}
