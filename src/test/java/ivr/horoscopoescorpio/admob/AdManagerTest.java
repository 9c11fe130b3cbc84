/*
 * Tests the interstitial ad manager: its single instance, how clicks are counted into rounds, the
 * thirty-second minimum gap between shown ads, premium and new-user bypasses, the back-button
 * path, the network check and load retries. Loads and SDK setup answer through posts to the main
 * looper, so the tests move the looper clock forward to decide when callbacks run, and they count
 * "adMob" log lines to see what the manager did. setUp clears the manager's static instance and
 * last-shown time and sets how many loads fail, so no test inherits another's state.
 */
package ivr.horoscopoescorpio.admob;

import static android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET;
import static android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED;
import static android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH;
import static android.net.NetworkCapabilities.TRANSPORT_CELLULAR;
import static android.net.NetworkCapabilities.TRANSPORT_ETHERNET;
import static android.net.NetworkCapabilities.TRANSPORT_WIFI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private static final String NEXT = "ivr.horoscopoescorpio.SIGUIENTE";

    private final Intent next = new Intent(NEXT);
    /** What the listener heard, each with whether the next activity had already started. */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Both fields are static, so without resetting them the instance and the last-shown time
        // from an earlier test would carry over.
        ReflectionHelpers.setStaticField(AdManager.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(AdManager.class, "tiempoUltimoMostrado", 0L);
        InterstitialAd.setFailingLoads(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Set false so clicks count from the first one; the new-user test removes the key to get
        // the other path.
        prefs.edit().putBoolean("nuevoUsuario", false).commit();
        network(TRANSPORT_WIFI, true);
    }

    private void network(int transport, boolean validated) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(capabilities).addCapability(NET_CAPABILITY_INTERNET);
        // Without VALIDATED the network has internet capability but is not validated, which
        // comprobarConexion rejects and which stops ads from loading.
        if (validated) shadowOf(capabilities).addCapability(NET_CAPABILITY_VALIDATED);
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    private AdManager manager() {
        AdManager manager = AdManager.getInstance(activity);
        manager.setAdManagerListener(shown -> events.add((shown ? "shown" : "closed")
                + (shadowOf(activity).peekNextStartedActivity() == null ? "" : " after next")));
        // Runs the posted SDK initialisation and the first load, so the manager already has an ad
        // when it is returned, unless the network or the failing-load count stops it.
        wait(Duration.ZERO);
        return manager;
    }

    private void wait(Duration duration) {
        // idleFor moves the main looper clock forward and runs every task due within that span;
        // ZERO runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private String started() {
        // Removes the intent it returns, so two starts need two calls and a later null means
        // nothing further was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getAction();
    }

    private int logs(String start) {
        return (int) ShadowLog.getLogsForTag("adMob").stream().filter(log -> log.msg.startsWith(start)).count();
    }

    @Test
    public void getInstanceInitialisesTheSdkThenLoadsTheFirstAd() {
        AdManager.getInstance(activity);
        // Nothing is loaded yet because initialisation and loading wait on the main looper.
        assertEquals(0, logs("Intersticial cargado"));

        wait(Duration.ZERO);
        assertEquals(1, logs("SDK de AdMob"));
        // One "Adapter: " line because the initialisation status reported here holds a single
        // adapter.
        assertEquals(1, logs("Adapter: "));
        assertEquals(1, logs("Intersticial cargado con éxito"));
    }

    @Test
    public void premiumSkipsTheSdkAndEveryAd() {
        prefs.edit().putBoolean("premium", true).commit();
        AdManager manager = manager();
        wait(Duration.ofSeconds(30));
        assertEquals(0, logs("SDK de AdMob"));
        assertEquals(0, logs("Intersticial cargado"));

        manager.cargarIntersticial(activity, next);
        assertEquals(NEXT, started());
        manager.cargarIntersticialForzado(activity, next);
        assertEquals(NEXT, started());
        assertEquals(Collections.emptyList(), events);
    }

    @Test
    public void roundsShowTheAdAtTheirClickOnceThirtySecondsHavePassed() {
        AdManager manager = manager();
        wait(Duration.ofSeconds(30));

        manager.cargarIntersticial(activity, next);
        // The first click of a round only counts and goes straight on, with no ad.
        assertEquals(NEXT, started());
        assertEquals(Collections.emptyList(), events);
        manager.cargarIntersticial(activity, next);
        // No " after next" suffix, so the ad was shown and closed before the next activity
        // started; that start is checked just below.
        assertEquals(Arrays.asList("shown", "closed"), events);
        assertEquals(NEXT, started());

        // Lets the reload that follows the shown ad finish before the next clicks.
        wait(Duration.ZERO);
        for (int click = 1; click <= 3; click++) {
            manager.cargarIntersticial(activity, next);
            assertEquals(NEXT, started());
        }
        assertEquals(2, events.size());
        // Only one of the three clicks reached the point of showing and was refused for being too
        // soon; the others only counted.
        assertEquals(1, logs("Muy pronto"));

        wait(Duration.ofSeconds(30));
        manager.cargarIntersticial(activity, next);
        // After the thirty-second gap, the fourth click lands on a round's showing click again,
        // adding one more "shown" and "closed".
        assertEquals(4, events.size());
        assertEquals(NEXT, started());
    }

    @Test
    public void aNewUserGoesStraightOnWithoutCountingTheClick() {
        prefs.edit().remove("nuevoUsuario").commit();
        AdManager manager = manager();
        wait(Duration.ofSeconds(30));

        manager.cargarIntersticial(activity, next);
        assertEquals(NEXT, started());
        // The first click of a new user clears the flag, starts the next activity and is not
        // counted, so the round starts with the following click.
        assertFalse(prefs.getBoolean("nuevoUsuario", true));

        manager.cargarIntersticial(activity, next);
        assertEquals(NEXT, started());
        assertEquals(Collections.emptyList(), events);
        manager.cargarIntersticial(activity, next);
        assertEquals(Arrays.asList("shown", "closed"), events);
    }

    @Test
    public void withNoAdLoadedTheRoundGoesStraightOnAndAsksForALoad() {
        network(TRANSPORT_WIFI, false);
        AdManager manager = manager();
        wait(Duration.ofSeconds(30));
        // With no validated network the first load is never requested.
        assertEquals(0, logs("Intersticial cargado"));

        network(TRANSPORT_WIFI, true);
        manager.cargarIntersticial(activity, next);
        manager.cargarIntersticial(activity, next);
        assertEquals(NEXT, started());
        assertEquals(NEXT, started());
        // The second click would show the ad, but with none loaded it goes straight on as well.
        assertEquals(Collections.emptyList(), events);
        wait(Duration.ZERO);
        // One load is requested and succeeds once the looper runs, now that the network is
        // validated.
        assertEquals(1, logs("Intersticial cargado"));
    }

    @Test
    public void forzadoShowsTheAdWithoutClicksButKeepsTheGap() {
        AdManager manager = manager();

        manager.cargarIntersticialForzado(activity, next);
        // The forced call needs no clicks, but right after setup the gap has not yet passed, so it
        // goes straight on.
        assertEquals(NEXT, started());
        assertEquals(Collections.emptyList(), events);

        wait(Duration.ofSeconds(30));
        manager.cargarIntersticialForzado(activity, next);
        assertEquals(Arrays.asList("shown", "closed"), events);
        assertEquals(NEXT, started());

        wait(Duration.ZERO);
        manager.cargarIntersticialForzado(activity, next);
        assertEquals(NEXT, started());
        // Right after a shown ad the gap blocks the next forced call, so no new events appear.
        assertEquals(2, events.size());
    }

    @Test
    public void backShowsTheLoadedAdOnlyAfterAClickAndTheGap() {
        AdManager manager = manager();
        wait(Duration.ofSeconds(30));
        // After the gap but before any click, the back path returns null, so going back shows no
        // ad.
        assertNull(manager.cargarIntersticialBack(activity));

        manager.cargarIntersticial(activity, next);
        assertNotNull(manager.cargarIntersticialBack(activity));

        wait(Duration.ZERO);
        manager.cargarIntersticial(activity, next);
        // A click was counted, but the ad shown a moment ago restarts the gap, so null again until
        // thirty more seconds pass.
        assertNull(manager.cargarIntersticialBack(activity));
        wait(Duration.ofSeconds(30));
        assertNotNull(manager.cargarIntersticialBack(activity));
    }

    @Test
    public void backWithNoAdRetriesEverySecondUntilItGivesUpOrTheActivityFinishes() {
        network(TRANSPORT_WIFI, false);
        AdManager manager = manager();
        wait(Duration.ofSeconds(30));
        manager.cargarIntersticial(activity, next);

        assertNull(manager.cargarIntersticialBack(activity));
        // With no ad, the back path does not retry at once; the first retry comes one second
        // later.
        assertEquals(0, logs("Reintentando"));
        wait(Duration.ofSeconds(1));
        assertEquals(1, logs("Reintentando"));
        wait(Duration.ofSeconds(10));
        assertEquals(4, logs("Reintentando"));
        // After the fourth retry the back path gives up and lets the user go back without an ad.
        assertEquals(1, logs("Entra sin anuncio"));

        assertNull(manager.cargarIntersticialBack(activity));
        // Five load failures are logged in all, counting the one from this second call.
        assertEquals(5, logs("Error al cargar intersticial"));

        activity.finish();
        network(TRANSPORT_WIFI, true);
        // The activity is finished before the load, so the loaded ad is kept but not shown.
        manager.cargarNuevoInterstitial(activity);
        wait(Duration.ofSeconds(1));
        assertEquals(0, logs("Intersticial mostrado"));
        assertEquals(1, logs("Intersticial cargado"));
    }

    @Test
    public void comprobarConexionNeedsValidatedInternetOverWifiCellularOrEthernet() {
        // Each transport passes only with VALIDATED; the same capabilities over Bluetooth still
        // fail.
        for (int transport : new int[]{TRANSPORT_WIFI, TRANSPORT_CELLULAR, TRANSPORT_ETHERNET}) {
            network(transport, true);
            assertTrue(AdManager.comprobarConexion(activity));
            network(transport, false);
            assertFalse(AdManager.comprobarConexion(activity));
        }
        network(TRANSPORT_BLUETOOTH, true);
        assertFalse(AdManager.comprobarConexion(activity));
    }

    @Test
    public void failedLoadsAreRetriedAfterOneThenTwoSecondsAndStopAfterTheThird() {
        // The InterstitialAd class in use fails this many loads before loading succeeds; only
        // three are used here, as the retries stop first.
        InterstitialAd.setFailingLoads(5);
        manager();
        assertEquals(1, logs("Error al cargar:"));

        // The first retry runs at exactly 1000 ms (999 ms is not enough), and the second runs 2000
        // ms after that.
        wait(Duration.ofMillis(999));
        assertEquals(1, logs("Error al cargar:"));
        wait(Duration.ofMillis(1));
        assertEquals(2, logs("Error al cargar:"));
        wait(Duration.ofMillis(1999));
        assertEquals(2, logs("Error al cargar:"));
        wait(Duration.ofMillis(1));
        assertEquals(3, logs("Error al cargar:"));

        wait(Duration.ofSeconds(60));
        // After three failures no further retry is scheduled, even within a minute, and no ad is
        // loaded.
        assertEquals(3, logs("Error al cargar:"));
        assertEquals(0, logs("Intersticial cargado"));
    }

    @Test
    public void aLoadedAdResetsTheFailureCount() {
        InterstitialAd.setFailingLoads(2);
        AdManager manager = manager();
        // Two failures at 0 and 1 s and a success at 3 s, all within the thirty seconds.
        wait(Duration.ofSeconds(30));
        assertEquals(1, logs("Intersticial cargado"));

        InterstitialAd.setFailingLoads(3);
        manager.cargarIntersticialForzado(activity, next);
        wait(Duration.ofSeconds(3));
        // Three new failures (at 0, 1 and 3 s after the forced call) bring the total to 5; the
        // three-failure limit allows this only if the earlier success reset the count.
        assertEquals(5, logs("Error al cargar:"));
    }
}
