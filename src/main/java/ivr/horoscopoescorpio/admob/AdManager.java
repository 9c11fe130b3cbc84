/*
 * Decides when to show a full-screen AdMob interstitial between screen changes, and keeps one
 * loaded in advance. A single shared instance sets up the SDK for non-premium users, and
 * cargarNuevoInterstitial then keeps one ad in mInterstitialAd. The navigation methods either pass
 * the next Intent to mostrarIntersticial, which starts it once the ad closes or fails, or start it
 * straight away. Click counters, rounds and the static time of the last showing are shared by
 * every caller, so the order of clicks across screens decides when an ad appears.
 */
package ivr.horoscopoescorpio.admob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ivr.horoscopoescorpio.R;

import java.util.Arrays;
import java.util.Map;

public class AdManager {

    private static final String TAG = "adMob";
    /**
     * Limits both the one-second show retries in cargarIntersticialBack (through intentos) and the
     * failed loads in cargarNuevoInterstitial (through intentosCarga).
     */
    private static final int MAX_REINTENTOS = 3;
    /**
     * Minimum gap in milliseconds between the last showing and the next one, compared against
     * SystemClock.elapsedRealtime. Because the last-shown time starts at 0, the gap is already met
     * once the device has been up for 30 seconds.
     */
    private static final long DELAY_INTERSTICIAL = 30000L;

    private InterstitialAd mInterstitialAd;
    private boolean estaCargando = false;
    /**
     * Index into totalClics for the current threshold. It starts at 1 and goes up by one for each
     * ad attempt, so once it reaches 10 the click-gated paths never show another ad for this
     * instance.
     */
    private int ronda = 1;
    private int numClics = 0;
    /**
     * Clicks needed in each round, read as totalClics[ronda]. Since ronda starts at 1, the first
     * ad needs 2 clicks, the next 3, and so on up to 10; index 0 is never read here.
     */
    private int[] totalClics = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    private int intentos = 0;
    private int intentosCarga = 0;

    // Variables de persistencia en memoria
    private static long tiempoUltimoMostrado = 0;
    /**
     * Written only under the class lock in getInstance; volatile so that a thread skipping the
     * lock still sees a fully built object.
     */
    private static volatile AdManager INSTANCE = null;
    private final Context appContext;

    // Reintentos de carga en el hilo principal con backoff
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Passed to the SDK as test device IDs in the constructor, so requests from those devices
     * receive test ads.
     */
    private String[] testDevices = {
            "4083F0D65C4B34D6FDF8F2AF5B8B71A6",
            "1977C94E715CEE283731B90378E7618F",
            "F8128E4FAE0FD08B787F69A4A0CF183A",
            "09029E6FCE99953A037DD6D73FAE493B",
            "CDA547DD5BE51FE15C5BCAD375C4B43C",
            "2D13BD89B68E47F65AEF040CF0F1B6A4",
            "46C617032C6BC99FB3043884A9D01D8F"
    };

    private AdManagerListener listener;

    public void setAdManagerListener(AdManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Tells the listener, if one is set, that an interstitial opened (true) or closed or failed
     * (false); only mostrarIntersticial calls it.
     */
    private void updateVisibility(boolean show) {
        if (listener != null) listener.onVisibilityChange(show);
    }

    public interface AdManagerListener {
        void onVisibilityChange(boolean adVisible);
    }

    /**
     * Premium users, read from the "settings" preferences, skip SDK setup and the first load
     * entirely. Otherwise the first interstitial load starts only inside the initialization
     * callback, after the SDK has reported its adapters.
     */
    private AdManager(Context context) {
        // usar applicationContext para evitar fugas de memoria
        this.appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
        boolean esPremium = prefs.getBoolean("premium", false);

        if (!esPremium) {
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(testDevices)).build();
            MobileAds.setRequestConfiguration(requestConfiguration);
            MobileAds.initialize(context, initializationStatus -> {
                Log.d(TAG, "SDK de AdMob y Mediación inicializados.");
                // Log de adaptadores para diagnóstico de mediación
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d(TAG, String.format("Adapter: %s, Status: %s", adapterClass, status.getInitializationState()));
                }
                cargarNuevoInterstitial(context);
            });
        }
    }

    /**
     * The outer check avoids taking the lock once the instance exists; the inner one stops two
     * threads that both passed the first check from building two instances. Only the context from
     * the first call is used for SDK setup.
     */
    public static AdManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AdManager.class) {
                if (INSTANCE == null) INSTANCE = new AdManager(context);
            }
        }
        return INSTANCE;
    }

    /**
     * Control de flujo para el lanzamiento de actividades con Intersticial.
     */
    public void cargarIntersticial(Activity activity, Intent nextIntent) {
        SharedPreferences pref = activity.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        boolean esNuevo = pref.getBoolean("nuevoUsuario", true);
        boolean esPremium = pref.getBoolean("premium", false);
        SharedPreferences.Editor editor = pref.edit();

        // New users and premium users navigate without an ad. The new-user flag is cleared here,
        // so while it is true or absent only the next call skips click counting.
        if (esPremium || esNuevo) {
            editor.putBoolean("nuevoUsuario", false).apply();
            if (nextIntent != null && !activity.isFinishing() && !activity.isDestroyed()) activity.startActivity(nextIntent);
            return;
        }

        // Clicks are counted before the threshold check. For example, in round 1 (threshold 2) the
        // first click only navigates and the second one may show the ad.
        numClics++;
        long ahora = SystemClock.elapsedRealtime();
        boolean cumpleTiempo = (ahora - tiempoUltimoMostrado) >= DELAY_INTERSTICIAL;

        if (ronda < totalClics.length) {
            int clicsParaEstaRonda = totalClics[ronda];
            Log.d(TAG, "Ronda #" + ronda + " - Clic " + numClics + " de " + clicsParaEstaRonda);
            if (numClics >= clicsParaEstaRonda) {
                // When the gap has not passed, numClics is not reset, so each later click checks
                // the time again and the ad comes with the first click after 30 seconds.
                if (cumpleTiempo) {
                    // The round advances and clicks reset even when no ad is loaded, so a missing
                    // ad still uses up this round.
                    ronda++;
                    numClics = 0;
                    if (mInterstitialAd != null) {
                        // Navigation is deferred: mostrarIntersticial starts nextIntent from the
                        // ad's dismiss or failure callback.
                        mostrarIntersticial(activity, nextIntent);
                    } else {
                        cargarNuevoInterstitial(appContext);
                        if (nextIntent != null && !activity.isFinishing() && !activity.isDestroyed()) activity.startActivity(nextIntent);
                    }
                    return;
                }
                Log.e(TAG, "Muy pronto para mostrar un anuncio: " + (ahora - tiempoUltimoMostrado) + "s");
            }
        }

        if (nextIntent != null && !activity.isFinishing() && !activity.isDestroyed()) activity.startActivity(nextIntent);
    }

    /**
     * Shows the loaded ad directly and returns it, or returns null; navigation is left to the
     * caller.
     */
    public InterstitialAd cargarIntersticialBack(Activity activity) {
        // Gives up after more than MAX_REINTENTOS one-second retries, when no click has been
        // counted since the last ad, when the 30 s gap has not passed, or once the activity is
        // finishing or destroyed. It resets the retry count for next time.
        boolean cumpleTiempo = (SystemClock.elapsedRealtime() - tiempoUltimoMostrado) >= DELAY_INTERSTICIAL;
        if (intentos > MAX_REINTENTOS || numClics == 0 || !cumpleTiempo || activity.isFinishing() || activity.isDestroyed()) {
            intentos = 0;
            Log.d(TAG, "Entra sin anuncio");
            return null;
        }

        if (mInterstitialAd != null) {
            // The click is counted and the round may advance, but numClics is then set to zero
            // either way, so this path shows whenever at least one click was counted beforehand.
            numClics++;
            if (ronda < totalClics.length) {
                int clicsParaEstaRonda = totalClics[ronda];
                Log.d(TAG, "Ronda #" + ronda + " - Clic " + numClics + " de " + clicsParaEstaRonda);
                if (numClics >= clicsParaEstaRonda) {
                    ronda++;
                }
            }
            numClics = 0;
            InterstitialAd ad = mInterstitialAd;
            // Shown without a FullScreenContentCallback or a listener update, so the last-shown
            // time is set here, when show is called.
            ad.show(activity);
            Log.d(TAG, "Intersticial mostrado con éxito");
            mInterstitialAd = null;
            tiempoUltimoMostrado = SystemClock.elapsedRealtime();
            cargarNuevoInterstitial(appContext);
            return ad;
        } else {
            intentos++;
            Log.d(TAG, "Error al cargar intersticial");
            // Each miss posts a retry one second later on this thread's Looper, and the caller has
            // already received null. Trace: intentos goes 1, 2, 3, 4 across the first call and
            // three retries; the fourth retry finds 4 and resets it to 0.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                Log.d(TAG, "Reintentando...");
                cargarIntersticialBack(activity);
            }, 1000);
            return null;
        }
    }

    /**
     * Unlike cargarIntersticial, ignores the new-user flag and the click rounds and leaves ronda
     * and numClics unchanged; only premium status and the 30-second gap decide.
     */
    public void cargarIntersticialForzado(Activity activity, Intent nextIntent) {
        SharedPreferences pref = activity.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        boolean esPremium = pref.getBoolean("premium", false);

        if (esPremium) {
            if (nextIntent != null && !activity.isFinishing() && !activity.isDestroyed()) activity.startActivity(nextIntent);
            return;
        }

        long ahora = SystemClock.elapsedRealtime();
        boolean cumpleTiempo = (ahora - tiempoUltimoMostrado) >= DELAY_INTERSTICIAL;

        if (cumpleTiempo) {
            if (mInterstitialAd != null) {
                mostrarIntersticial(activity, nextIntent);
            } else {
                cargarNuevoInterstitial(appContext);
                if (nextIntent != null && !activity.isFinishing() && !activity.isDestroyed()) activity.startActivity(nextIntent);
            }
        } else {
            Log.e(TAG, "Muy pronto para mostrar un anuncio: " + (ahora - tiempoUltimoMostrado) + "s");
            if (nextIntent != null && !activity.isFinishing() && !activity.isDestroyed()) activity.startActivity(nextIntent);
        }
    }

    /**
     * Muestra el intersticial cargado y lanza la actividad siguiente al cerrarse o fallar.
     */
    private void mostrarIntersticial(Activity activity, Intent intent) {
        // The field is cleared before showing so that no other path can show the same ad again,
        // and so that the already-loaded guard in cargarNuevoInterstitial lets the reload through.
        InterstitialAd ad = mInterstitialAd;
        mInterstitialAd = null;
        updateVisibility(true);

        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "Intersticial mostrado con éxito.");
                // The gap is measured from when the ad actually appeared on screen.
                tiempoUltimoMostrado = SystemClock.elapsedRealtime();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "Intersticial cerrado correctamente.");
                updateVisibility(false);
                // The activity may have finished while the ad was on screen, so it is checked
                // again before navigating.
                if (intent != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.startActivity(intent);
                }
                // Recarga preventiva para la siguiente vuelta
                cargarNuevoInterstitial(appContext);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.w(TAG, "Error: " + adError);
                updateVisibility(false);
                if (intent != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.startActivity(intent);
                }
                cargarNuevoInterstitial(appContext);
            }
        });

        ad.show(activity);
    }

    /**
     * Carga un nuevo intersticial con comprobación de conexión y reintentos con backoff.
     */
    public synchronized void cargarNuevoInterstitial(Context context) {
        // Synchronized so that two callers cannot both pass the estaCargando check. A missing
        // connection returns without counting as an attempt.
        if (!comprobarConexion(context)) {
            Log.d(TAG, "Sin internet, omitiendo carga");
            return;
        }

        if (estaCargando) return;
        if (mInterstitialAd != null) return;
        // intentosCarga goes back to zero only in onAdLoaded, so after three failures in a row
        // every later call stops here for the life of this instance.
        if (intentosCarga >= MAX_REINTENTOS) {
            Log.d(TAG, "Máximo de reintentos de carga alcanzado.");
            return;
        }

        estaCargando = true;
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, context.getString(R.string.intersticial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Log.i(TAG, "Intersticial cargado con éxito");
                mInterstitialAd = interstitialAd;
                intentosCarga = 0;
                estaCargando = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.w(TAG, "Error al cargar: (" + loadAdError.getCode() + ") " + loadAdError.getMessage());
                mInterstitialAd = null;
                estaCargando = false;
                intentosCarga++;

                // Trace: after failures 1, 2 and 3 the delay is 1000, 2000 and 4000 ms; the call
                // made after the third failure meets the intentosCarga >= MAX_REINTENTOS guard and
                // returns.
                if (intentosCarga <= MAX_REINTENTOS) {
                    // Backoff exponencial: 1s, 2s, 4s como máximo
                    long delayMs = (long) Math.min(4000, (1000 * Math.pow(2, intentosCarga - 1)));
                    // Posted to the main looper whatever thread the callback runs on.
                    mainHandler.postDelayed(() -> cargarNuevoInterstitial(context.getApplicationContext()), delayMs);
                }
            }
        });
    }

    /**
     * Returns false when there is no connectivity service or when the active network has no
     * capabilities.
     */
    public static boolean comprobarConexion(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        Network net = cm.getActiveNetwork();
        NetworkCapabilities cap = cm.getNetworkCapabilities(net);
        // Requiere internet validado por wifi, datos móviles o ethernet
        return cap != null && cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && (cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }
}
