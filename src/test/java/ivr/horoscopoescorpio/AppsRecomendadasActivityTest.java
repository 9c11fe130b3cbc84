/*
 * Checks the recommended-apps screen under each stored language by starting the activity through
 * Robolectric and then reading its views by resource name. The helpers write the language before
 * creation, find a view from the name of its id, and collect the cards that are not visible. The
 * tests cover orientation, fullscreen, a shared font, which cards are hidden and which titles are
 * translated per language, and the view intents that taps start.
 */
package ivr.horoscopoescorpio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsRecomendadasActivityTest {

    /**
     * Codes of the sixteen cards; each code names a "cv" card view, a "tv" title and a
     * "tvDescargas" text, and their order sets the order of hiddenCards' result.
     */
    private static final String[] CARDS = {"CFP", "TC", "OC", "THC", "CS", "BDS", "SDD", "FYEPRS",
            "VDD", "HA", "HD", "QP", "CDCPB", "CCPN", "THD", "SHD"};
    /**
     * Hidden in both English and Portuguese; English also hides SHD, so each test builds its
     * expected list from this one.
     */
    private static final List<String> HIDDEN_OUTSIDE_SPANISH =
            Arrays.asList("OC", "BDS", "FYEPRS", "VDD", "QP", "CCPN", "THD");

    private AppsRecomendadasActivity start(String idioma) {
        // Null leaves "idioma" unset, so the activity falls back to its default language.
        if (idioma != null) {
            // Written with commit before the activity is built, because the activity reads the
            // language while it is being created.
            RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                    .edit().putString("idioma", idioma).commit();
        }
        // setup() runs the activity through create, start and resume, so the views and their
        // visibility are in place when this returns.
        return Robolectric.buildActivity(AppsRecomendadasActivity.class).setup().get();
    }

    private View view(AppsRecomendadasActivity activity, String name) {
        // Ids are looked up by name at run time; a name with no id gives 0, findViewById returns
        // null, and the caller fails on it.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    private String title(AppsRecomendadasActivity activity, String card) {
        return ((TextView) view(activity, "tv" + card)).getText().toString();
    }

    private List<String> hiddenCards(AppsRecomendadasActivity activity) {
        List<String> hidden = new ArrayList<>();
        for (String card : CARDS) {
            // Both INVISIBLE and GONE count as hidden; the list keeps CARDS order, so callers can
            // compare it with equals.
            if (view(activity, "cv" + card).getVisibility() != View.VISIBLE) hidden.add(card);
        }
        return hidden;
    }

    @Test
    public void opensPortraitFullscreenWithFontImageAndSixteenCards() {
        AppsRecomendadasActivity activity = start(null);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(View.VISIBLE, view(activity, "IVR").getVisibility());
        // With no language stored, every card is shown, including SHD, which Spanish hides.
        assertEquals(new ArrayList<String>(), hiddenCards(activity));
        Typeface font = ((TextView) view(activity, "tvCFP")).getTypeface();
        assertNotEquals(Typeface.DEFAULT, font);
        for (String card : CARDS) {
            // assertSame requires the very same Typeface object on all 32 text views, not just an
            // equal one.
            assertSame(font, ((TextView) view(activity, "tv" + card)).getTypeface());
            assertSame(font, ((TextView) view(activity, "tvDescargas" + card)).getTypeface());
        }
        assertEquals("TU COCHINITO", title(activity, "TC"));
        // Default titles are mixed: TC is in Spanish while SHD stays in Portuguese.
        assertEquals("SEU HORÓSCOPO DIÁRIO", title(activity, "SHD"));
    }

    @Test
    public void englishHidesEightCardsAndTranslatesEightTitles() {
        AppsRecomendadasActivity activity = start("INGLES");

        List<String> hidden = new ArrayList<>(HIDDEN_OUTSIDE_SPANISH);
        // SHD is last in CARDS, so appending it keeps the expected list in the order hiddenCards
        // returns.
        hidden.add("SHD");
        assertEquals(hidden, hiddenCards(activity));
        assertEquals("TIME UNTIL...", title(activity, "CFP"));
        assertEquals("YOUR PIGGY BANK", title(activity, "TC"));
        assertEquals("SIGNS COMPATIBILITY", title(activity, "CS"));
        assertEquals("LULLABY FOR BABIES", title(activity, "CDCPB"));
    }

    @Test
    public void spanishHidesOnlyTheDailyHoroscopeCard() {
        AppsRecomendadasActivity activity = start("ESPANOL");

        assertEquals(Arrays.asList("SHD"), hiddenCards(activity));
        assertEquals("CUÁNTO FALTA PARA...", title(activity, "CFP"));
        assertEquals("HORÓSCOPO DINERO", title(activity, "HD"));
    }

    @Test
    public void portugueseHidesSevenCardsAndShowsTheDailyHoroscope() {
        AppsRecomendadasActivity activity = start("PORTUGUES");

        assertEquals(HIDDEN_OUTSIDE_SPANISH, hiddenCards(activity));
        assertEquals("QUANTO FALTA PARA...", title(activity, "CFP"));
        assertEquals("CANÇÕES DE NINAR", title(activity, "CDCPB"));
        assertEquals("SEU HORÓSCOPO DIÁRIO", title(activity, "SHD"));
    }

    @Test
    public void tapsOpenTheirLinks() {
        AppsRecomendadasActivity activity = start(null);

        view(activity, "IVR").performClick();
        // getNextStartedActivity removes the intent it returns, so the second tap's check sees
        // only the intent that tap started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.app-developer.example/", intent.getDataString());

        view(activity, "cvCS").performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://bit.ly/CompatSignos", intent.getDataString());
    }
}
