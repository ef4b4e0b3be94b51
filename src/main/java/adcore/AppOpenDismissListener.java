/*
 * Implements BaseApplication's dismiss hook by only logging under the AppOpenAdManager tag.
 */
package adcore;

import android.util.Log;

import com.zalvovel.smhubads.BaseApplication;

/**
 * Told when AppOpenAdManager's ad has closed.
 */
public class AppOpenDismissListener implements BaseApplication.AdDismissListener {
    @Override
    public void onAdClosed() {
        Log.d("AppOpenAdManager", "onAdClosed.");
    }
}
