/*
 * Checks under Robolectric what the application does when it is created and when the process
 * returns to the foreground: SDK start-up, Unity placement loading, the two app-open ad paths and
 * the interstitial gate around a callback. Every test begins with the application Robolectric
 * builds from the manifest, after the main looper has been drained so start-up callbacks have run.
 * The foreground tests overwrite fields of the ad holders (loadedAd, loadedAt, loaded,
 * initialized) to force one branch, then compare load counts taken before and after. The order is
 * always: force the state, make the call or start the activity, then idle() to deliver posted
 * close and load callbacks.
 */
package com.zalvovel.dailyexpensemanager;

import static com.zalvovel.dailyexpensemanager.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.unity3d.ads.UnityAds;
import com.zalvovel.dailyexpensemanager.activities.TodayActivity;
import com.zalvovel.dailyexpensemanager.utils.MyApplication;
import com.zalvovel.smhubads.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Date;

import core.AdManager;
import unityads.UnityAdsManager;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    MyApplication app;
    /**
     * A one-element array so the lambdas given to showAd can set it; a local boolean could not be
     * assigned from inside a lambda.
     */
    final boolean[] finished = new boolean[1];

    @Before
    public void started() {
        // The cast holds because the manifest names MyApplication as the application class, and
        // Robolectric has already run its onCreate.
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Drains the callbacks posted during onCreate, such as SDK initialisation and the first ad
        // loads, so each test sees their results.
        idle();
    }

    /**
     * The app comes to the foreground with its first activity; the ad shown then closes at once.
     */
    private Activity toForeground() {
        // Starting this provider sets up the process lifecycle owner, so the activity start below
        // can reach the application's foreground handling.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // setup() runs create, start and resume, which is the move to the foreground.
        return Robolectric.buildActivity(TodayActivity.class).setup().get();
    }

    @Test
    public void startInitialisesTheSdksAndAppOpenPiecesOnce() {
        // The application registers itself in three places, and all must hold this same object.
        assertSame(app, MyApplication.instance);
        assertSame(app, BaseApplication.getInstance());
        assertSame(app, app.expenseApp);
        assertNotNull(app.analytics);
        assertTrue(MobileAds.initialized);
        assertTrue(app.unityInitialized);
        assertTrue(AppLovinSdk.getInstance(app).isInitialized());
        // Start-up has already left one ad in appOpenAdLoader and a ready ad in maxAppOpenManager,
        // reached with exactly one load request.
        assertNotNull(app.appOpenAdLoader.loadedAd);
        assertTrue(app.maxAppOpenManager.maxAppOpenAd.isReady());
        assertEquals(1, app.maxAppOpenManager.maxAppOpenAd.loads);
    }

    @Test
    public void unityInitialisationLoadsBothPlacementsOrReportsItsFailure() {
        UnityAdsManager ads = UnityAdsManager.getInstance();
        // The placement ids are fixed strings, and successful initialisation loaded both.
        assertEquals("Interstitial_Android", ads.interstitialPlacementId);
        assertEquals("Rewarded_Android", ads.rewardedPlacementId);
        assertTrue(ads.interstitialLoaded && ads.rewardedLoaded);
        // The failure callback is called directly; it logs an analytics event whose content_type
        // joins "unity failed:" with the message, and clears unityInitialized.
        app.onInitializationFailed(UnityAds.UnityAdsInitializationError.INVALID_ARGUMENT, "no game id");
        // Taking the newest entry on the tag keeps earlier start-up events from mattering.
        ShadowLog.LogItem event = ShadowLog.getLogsForTag("FA").get(ShadowLog.getLogsForTag("FA").size() - 1);
        assertEquals("Logging event: select_content, Bundle[{content_type=unity failed:no game id}]", event.msg);
        assertFalse(app.unityInitialized);
    }

    @Test
    public void appOpenAdsShowOnForegroundOneAtATimeAndLoadTheNext() {
        MaxAppOpenAd max = app.maxAppOpenManager.maxAppOpenAd;
        // With nothing loaded the maxAppOpenManager ad is not ready, so the foreground path
        // requests a load and shows the appOpenAdLoader ad instead.
        max.loaded = null;
        // Captured here so each later load is counted from this point.
        int loads = max.loads;
        AppOpenAd first = app.appOpenAdLoader.loadedAd;
        toForeground();
        // MAX had none ready and loads one; the AdMob ad shows, closes and the next one loads
        assertEquals(loads + 1, max.loads);
        assertTrue(first.shown);
        assertFalse(app.appOpenShowing);
        AppOpenAd next = app.appOpenAdLoader.loadedAd;
        assertNotSame(first, next);
        // the next time the ready MAX ad shows and keeps the AdMob one off the screen
        app.onMoveToForeground();
        assertTrue(app.appOpenShowing);
        assertFalse(next.shown);
        // Delivering the close clears the flag and requests the next load, giving loads + 2.
        idle();
        assertFalse(app.appOpenShowing);
        assertEquals(loads + 2, max.loads);
    }

    @Test
    public void appOpenAdsThatCannotShowLoadInstead() {
        AppOpenAd old = app.appOpenAdLoader.loadedAd;
        // Moves the load time back four hours (4 × 3 600 000 ms), so showAdIfAvailable does not
        // show the held ad and loads a new one.
        app.appOpenAdLoader.loadedAt -= 4 * 3600000;
        // The activity is only built, not set up; it serves as the host passed to the call.
        app.appOpenAdLoader.showAdIfAvailable(Robolectric.buildActivity(TodayActivity.class).get());
        idle();
        assertFalse(old.shown);
        assertNotSame(old, app.appOpenAdLoader.loadedAd);

        MaxAppOpenAd max = app.maxAppOpenManager.maxAppOpenAd;
        int loads = max.loads;
        // With the SDK reported uninitialised, showAdIfReady neither loads nor uses the ad: the
        // count is unchanged and the ad stays ready.
        AppLovinSdk.getInstance(app).initialized = false;
        app.maxAppOpenManager.showAdIfReady();
        assertEquals(loads, max.loads);
        assertTrue(max.isReady());
        AppLovinSdk.getInstance(app).initialized = true;
        // Initialised again but with nothing loaded, the same call requests exactly one load.
        max.loaded = null;
        app.maxAppOpenManager.showAdIfReady();
        assertEquals(loads + 1, max.loads);
    }

    @Test
    public void interstitialRunsBeforeTheCallbackOrTheCallbackRunsAtOnce() {
        Activity activity = Robolectric.buildActivity(TodayActivity.class).setup().get();
        // The first call shows an interstitial, so the callback waits for its close, which idle()
        // delivers.
        AdManager.getInstance().showAd(activity, () -> finished[0] = true);
        assertFalse(finished[0]);
        idle();
        assertTrue(finished[0]);
        finished[0] = false;
        // The repeat call runs the callback before returning, with no idle, so it took the path
        // that shows no ad.
        AdManager.getInstance().showAd(activity, () -> finished[0] = true);
        assertTrue(finished[0]);
    }

    @Test
    public void appOpenAdManagerChecksOnEveryActivityStart() {
        // Clearing first limits the count to the two starts below.
        ShadowLog.clear();
        Robolectric.buildActivity(TodayActivity.class).setup();
        Robolectric.buildActivity(TodayActivity.class).setup();
        // Each setup() starts its activity once, and each start logs "onStart" on this tag, so two
        // starts give exactly two entries.
        assertEquals(2, ShadowLog.getLogsForTag("AppOpenAdManager").stream().filter(l -> l.msg.equals("onStart")).count());
    }

    @Test
    public void appOpenAdManagerShowsAnAdLoadedIntoItWhenAnActivityStarts() {
        // The ad is put straight into the manager with a current load time, so the next activity
        // start shows it.
        AppOpenAd ad = new AppOpenAd("app-open");
        app.appOpenAdManager.appOpenAd = ad;
        app.appOpenAdManager.loadedAt = new Date().getTime();
        Robolectric.buildActivity(TodayActivity.class).setup();
        assertTrue(ad.shown);
        // Delivering the close clears both the held ad and showingAd, leaving the manager free to
        // load another.
        idle();
        assertNull(app.appOpenAdManager.appOpenAd);
        assertFalse(app.appOpenAdManager.showingAd);
    }
}
