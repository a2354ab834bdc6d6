/*
 * Tests how Placement picks cached cross-promotion campaigns under each strategy, and how it
 * reports errors. Each test writes campaigns into the cross_promotion_cache preferences with a
 * current save time, builds a Placement with a name, a strategy and the callback, and calls load.
 * The callback records each served campaign as storeUrl@source and each error by its code. The
 * fixed-delay strategy serves a campaign a set number of times before moving on and skips
 * installed packages. The periodic strategy moves on by at most one campaign, however many periods
 * have passed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class PlacementTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onSuccess in serving order. JUnit makes a new test instance for each test, so the
     * list starts empty every time.
     */
    private final List<String> served = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private final Placement.Callback callback = new Placement.Callback() {
        @Override
        public void onSuccess(Campaign campaign) {
            // Here the store URL equals the package id and the source equals the placement name,
            // e.g. com.example.b@home.
            served.add(campaign.getStoreUrl() + "@" + campaign.getSource());
        }

        @Override
        public void onError(PlacementError error) {
            errors.add(error.code);
        }
    };

    @Test
    public void fixedDelayServesEachCachedCampaignLimitTimesSkippingInstalledApps() {
        cacheCampaigns("home", "com.example.a", "com.example.b", "com.example.c");
        install("com.example.a");
        // Each campaign is served twice before the next one.
        Placement placement = Placement.create(app).setPlacementName("home")
                .setFixedDelayStrategy(new FixedDelayDispatcher(app, 2)).setCallback(callback);

        for (int i = 0; i < 5; i++) {
            placement.load();
        }

        // a is installed and skipped, b is served twice, then c twice, and the order wraps past a
        // back to b.
        assertEquals(Arrays.asList("com.example.b@home", "com.example.b@home", "com.example.c@home",
                "com.example.c@home", "com.example.b@home"), served);
        assertEquals(0, errors.size());
    }

    @Test
    public void anUnknownStrategyTypeUsesTheGivenFixedDelayStrategy() {
        cacheCampaigns("home", "com.example.a", "com.example.b");
        // No strategy is named random, so the given fixed-delay strategy with a limit of 1 serves
        // a, then b.
        Placement placement = Placement.create(app).setPlacementName("home").setStrategyType("random")
                .setFixedDelayStrategy(new FixedDelayDispatcher(app, 1)).setCallback(callback);

        placement.load();
        placement.load();

        assertEquals(Arrays.asList("com.example.a@home", "com.example.b@home"), served);
    }

    @Test
    public void periodicMovesOnAtMostOneCampaignPerPeriod() {
        cacheCampaigns("home", "com.example.a", "com.example.b", "com.example.c");
        Placement placement = Placement.create(app).setPlacementName("home").setStrategyType("periodic")
                .setPeriodicStrategy(new PeriodicStrategy(app, 5, TimeUnit.MINUTES)).setCallback(callback);

        placement.load();
        placement.load();
        // Twelve minutes later: more than two periods have passed.
        app.getSharedPreferences("cross_promotion_cache", 0).edit()
                .putLong("k_periodic_timehome", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(12))
                .commit();
        placement.load();
        placement.load();

        // Both loads in the first period serve a. After the time is moved back only b is served,
        // never c, because at most one step is taken.
        assertEquals(Arrays.asList("com.example.a@home", "com.example.a@home", "com.example.b@home",
                "com.example.b@home"), served);
    }

    @Test
    public void reportsWhyNothingCanBeServed() {
        cacheCampaigns("home", "com.example.a", "com.example.b");
        Placement placement = Placement.create(app).setCallback(callback);

        // The same placement object is reused, and each call changes only the setting it names.
        placement.setPlacementName("home").setEnabled(false).load();
        placement.setPlacementName("").setEnabled(true).load();
        assertNull(placement.setPlacementName("home").getCampaign());
        // Each refused request reports one code, in call order: disabled gives 3, an empty name
        // gives 4, and asking for a campaign before any load gives 5 with a null result.
        assertEquals(Arrays.asList(3, 4, 5), errors);

        // Once loaded, each request for the campaign moves on to the next one.
        placement.load();
        // Each getCampaign call moves on: b comes after the served a, then a again, wrapping over
        // the two cached campaigns.
        assertEquals("com.example.b", placement.getCampaign().getStoreUrl());
        assertEquals("com.example.a", placement.getCampaign().getStoreUrl());
    }

    /**
     * Campaigns as the campaign server's answer leaves them in the cache, saved just now.
     */
    private void cacheCampaigns(String placement, String... packages) {
        // The comma check uses the length: before the first entry the builder holds only "[", so a
        // comma goes before every later entry.
        StringBuilder json = new StringBuilder("[");
        for (String pkg : packages) {
            json.append(json.length() > 1 ? "," : "").append("{\"campaignId\":\"c-").append(pkg)
                    .append("\",\"id\":\"").append(pkg).append("\"}");
        }
        // Data and save time are keyed by placement name. The current save time keeps the cache
        // fresh, so load uses it instead of asking the campaign server.
        app.getSharedPreferences("cross_promotion_cache", 0).edit()
                .putString("key_cache_data" + placement, json.append("]").toString())
                .putLong("key_cache_time" + placement, System.currentTimeMillis())
                .commit();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
