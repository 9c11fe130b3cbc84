/*
 * Shows a portrait, full-screen list of sixteen cards, each opening a fixed web address through an
 * ACTION_VIEW intent, plus an image that opens one more address. onCreate does everything in one
 * pass: it inflates the layout, looks up every view, applies one asset font to all thirty-two text
 * views and attaches one click listener per clickable view. Last, it reads the saved language from
 * the "settings" preferences to hide some cards and retitle others. The listeners share the url
 * and intent fields, so each click overwrites what the previous click left. The language is read
 * only here, so a change takes effect only when onCreate runs again.
 */
package ivr.horoscopoescorpio;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class AppsRecomendadasActivity extends AppCompatActivity {

    /**
     * Image view whose click opens its own address; the language switch never touches it, so it
     * stays visible in every language.
     */
    private ImageView IVR;
    /**
     * Sixteen clickable cards, each paired by suffix with a title view and a second text view; the
     * language switch hides some of them with GONE.
     */
    private CardView cvCFP, cvTC, cvOC, cvTHC, cvCS, cvBDS,
            cvSDD, cvFYEPRS, cvVDD, cvHA, cvHD, cvQP, cvCDCPB,
            cvCCPN, cvTHD, cvSHD;
    /**
     * Two groups of sixteen text views matched to the cards by suffix: the first holds titles that
     * the language switch may rewrite, the second only receives the font, as this class never sets
     * its text.
     */
    private TextView tvCFP, tvTC, tvOC, tvTHC, tvCS, tvBDS,
            tvSDD, tvFYEPRS, tvVDD, tvHA, tvHD, tvQP, tvCDCPB,
            tvCCPN, tvTHD, tvSHD,
            tvDescargasCFP, tvDescargasTC, tvDescargasOC,
            tvDescargasTHC, tvDescargasCS,
            tvDescargasBDS, tvDescargasSDD, tvDescargasFYEPRS,
            tvDescargasVDD, tvDescargasHA, tvDescargasHD,
            tvDescargasQP, tvDescargasCDCPB, tvDescargasCCPN,
            tvDescargasTHD, tvDescargasSHD;
    /**
     * Shared by every listener and written just before use, so it only holds the address of the
     * most recent click; no listener depends on a value set by another.
     */
    private Uri url;
    /**
     * Rebuilt from url on each click, so keeping it in a field rather than a local changes nothing
     * for later clicks.
     */
    private Intent intent;
    /**
     * Loaded once per creation and reused for all thirty-two text views.
     */
    private Typeface oswaldLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating the layout must come before every findViewById below; otherwise the lookups
        // return null and the setTypeface and setOnClickListener calls throw.
        setContentView(R.layout.activity_appsrecomendadas);
        // Keeps the list in portrait whatever the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Passing the same flag as value and mask sets only the full-screen bit and leaves the
        // window's other flags unchanged.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The path is relative to the app's assets folder, and the file must exist there because
        // every setTypeface call below needs this typeface.
        oswaldLight = Typeface.createFromAsset(getAssets(), "fuentes/Oswald-Light.ttf");

        IVR = findViewById(R.id.IVR);

        tvCFP = findViewById(R.id.tvCFP);
        tvTC = findViewById(R.id.tvTC);
        tvOC = findViewById(R.id.tvOC);
        tvTHC = findViewById(R.id.tvTHC);
        tvCS = findViewById(R.id.tvCS);
        tvBDS = findViewById(R.id.tvBDS);
        tvSDD = findViewById(R.id.tvSDD);
        tvFYEPRS = findViewById(R.id.tvFYEPRS);
        tvVDD = findViewById(R.id.tvVDD);
        tvHA = findViewById(R.id.tvHA);
        tvHD = findViewById(R.id.tvHD);
        tvQP = findViewById(R.id.tvQP);
        tvCDCPB = findViewById(R.id.tvCDCPB);
        tvCCPN = findViewById(R.id.tvCCPN);
        tvTHD = findViewById(R.id.tvTHD);
        tvSHD = findViewById(R.id.tvSHD);

        tvDescargasCFP = findViewById(R.id.tvDescargasCFP);
        tvDescargasTC = findViewById(R.id.tvDescargasTC);
        tvDescargasOC = findViewById(R.id.tvDescargasOC);
        tvDescargasTHC = findViewById(R.id.tvDescargasTHC);
        tvDescargasCS = findViewById(R.id.tvDescargasCS);
        tvDescargasBDS = findViewById(R.id.tvDescargasBDS);
        tvDescargasSDD = findViewById(R.id.tvDescargasSDD);
        tvDescargasFYEPRS = findViewById(R.id.tvDescargasFYEPRS);
        tvDescargasVDD = findViewById(R.id.tvDescargasVDD);
        tvDescargasHA = findViewById(R.id.tvDescargasHA);
        tvDescargasHD = findViewById(R.id.tvDescargasHD);
        tvDescargasQP = findViewById(R.id.tvDescargasQP);
        tvDescargasCDCPB = findViewById(R.id.tvDescargasCDCPB);
        tvDescargasCCPN = findViewById(R.id.tvDescargasCCPN);
        tvDescargasTHD = findViewById(R.id.tvDescargasTHD);
        tvDescargasSHD = findViewById(R.id.tvDescargasSHD);

        // The font is applied before the language switch; the later setText calls change only the
        // text, so rewritten titles keep this font.
        tvCFP.setTypeface(oswaldLight);
        tvTC.setTypeface(oswaldLight);
        tvOC.setTypeface(oswaldLight);
        tvTHC.setTypeface(oswaldLight);
        tvCS.setTypeface(oswaldLight);
        tvBDS.setTypeface(oswaldLight);
        tvSDD.setTypeface(oswaldLight);
        tvFYEPRS.setTypeface(oswaldLight);
        tvVDD.setTypeface(oswaldLight);
        tvHA.setTypeface(oswaldLight);
        tvHD.setTypeface(oswaldLight);
        tvQP.setTypeface(oswaldLight);
        tvCDCPB.setTypeface(oswaldLight);
        tvCCPN.setTypeface(oswaldLight);
        tvTHD.setTypeface(oswaldLight);
        tvSHD.setTypeface(oswaldLight);

        // These views get the font and nothing else in this class.
        tvDescargasCFP.setTypeface(oswaldLight);
        tvDescargasTC.setTypeface(oswaldLight);
        tvDescargasOC.setTypeface(oswaldLight);
        tvDescargasTHC.setTypeface(oswaldLight);
        tvDescargasCS.setTypeface(oswaldLight);
        tvDescargasBDS.setTypeface(oswaldLight);
        tvDescargasSDD.setTypeface(oswaldLight);
        tvDescargasFYEPRS.setTypeface(oswaldLight);
        tvDescargasVDD.setTypeface(oswaldLight);
        tvDescargasHA.setTypeface(oswaldLight);
        tvDescargasHD.setTypeface(oswaldLight);
        tvDescargasQP.setTypeface(oswaldLight);
        tvDescargasCDCPB.setTypeface(oswaldLight);
        tvDescargasCCPN.setTypeface(oswaldLight);
        tvDescargasTHD.setTypeface(oswaldLight);
        tvDescargasSHD.setTypeface(oswaldLight);

        // Cards are looked up before any listener is attached, because each setOnClickListener
        // call below needs a non-null card.
        cvCFP = findViewById(R.id.cvCFP);
        cvTC = findViewById(R.id.cvTC);
        cvOC = findViewById(R.id.cvOC);
        cvTHC = findViewById(R.id.cvTHC);
        cvCS = findViewById(R.id.cvCS);
        cvBDS = findViewById(R.id.cvBDS);
        cvSDD = findViewById(R.id.cvSDD);
        cvFYEPRS = findViewById(R.id.cvFYEPRS);
        cvVDD = findViewById(R.id.cvVDD);
        cvHA = findViewById(R.id.cvHA);
        cvHD = findViewById(R.id.cvHD);
        cvQP = findViewById(R.id.cvQP);
        cvCDCPB = findViewById(R.id.cvCDCPB);
        cvCCPN = findViewById(R.id.cvCCPN);
        cvTHD = findViewById(R.id.cvTHD);
        cvSHD = findViewById(R.id.cvSHD);

        // Every listener below follows the same steps: parse a fixed address into url, wrap it in
        // an ACTION_VIEW intent and start it, leaving the system to pick the handling app. A new
        // card needs a field, a lookup and one more such listener.
        IVR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = Uri.parse("https://www.app-developer.example/");
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });

        // Listeners go on all cards, including those hidden later; a card set to GONE is not laid
        // out, so its listener cannot fire while hidden.
        cvCFP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = Uri.parse("https://bit.ly/CuantoFaltaPara");
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });
        cvTC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = Uri.parse("https://bit.ly/TuCochinito");
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });
        cvOC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = Uri.parse("https://bit.ly/OracionesCatolicas");
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });
        cvTHC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = Uri.parse("http://bit.ly/HoroscopoChinoIVR");
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });
        cvCS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = Uri.parse("http://bit.ly/CompatSignos");
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });
        cvBDS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = Uri.parse("http://bit.ly/BibliotecadeSuenos");
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });
        cvSDD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = Uri.parse("https://goo.gl/cs8pVa");
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });
        cvFYEPRS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = Uri.parse("https://goo.gl/8U4nFs");
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });
        cvVDD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = Uri.parse("https://goo.gl/7IcD9M");
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });
        cvHA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = Uri.parse("https://goo.gl/7zusHW");
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });
        cvHD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = Uri.parse("https://goo.gl/BgpFLE");
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });
        cvQP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = Uri.parse("https://goo.gl/PR7orP");
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });
        cvCDCPB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = Uri.parse("https://goo.gl/gG9Yfb");
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });
        cvCCPN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = Uri.parse("https://goo.gl/ktKFKR");
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });
        cvTHD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = Uri.parse("https://goo.gl/ze7EaJ");
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });
        // This card is hidden for English and Spanish and forced visible for Portuguese, so its
        // listener only fires in Portuguese or when no known language is saved.
        cvSHD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = Uri.parse("https://goo.gl/eP36d8");
                intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });

        // When the key is missing, the default matches no case, as does any value other than the
        // three below, so the cards and titles stay exactly as the layout defines them.
        String idioma = getSharedPreferences("settings", MODE_PRIVATE).getString("idioma", "");
        switch (idioma) {
            // English hides eight cards (OC, BDS, VDD, FYEPRS, QP, CCPN, THD, SHD) and retitles
            // the eight that remain, so every visible card gets an English title.
            case "INGLES":
                cvOC.setVisibility(View.GONE);
                cvBDS.setVisibility(View.GONE);
                cvVDD.setVisibility(View.GONE);
                cvFYEPRS.setVisibility(View.GONE);
                cvQP.setVisibility(View.GONE);
                cvCCPN.setVisibility(View.GONE);
                cvTHD.setVisibility(View.GONE);
                cvSHD.setVisibility(View.GONE);

                tvCFP.setText("TIME UNTIL...");
                tvTC.setText("YOUR PIGGY BANK");
                tvHA.setText("LOVE HOROSCOPE");
                tvHD.setText("MONEY HOROSCOPE");
                tvTHC.setText("YOUR CHINESE HOROSCOPE");
                tvCS.setText("SIGNS COMPATIBILITY");
                tvSDD.setText("LUCKY TODAY");
                tvCDCPB.setText("LULLABY FOR BABIES");

                break;
            // Spanish keeps fifteen of the sixteen cards but sets only eight titles, so the other
            // seven visible cards show whatever text the layout gives them.
            case "ESPANOL":
                cvSHD.setVisibility(View.GONE);

                tvCFP.setText("CUÁNTO FALTA PARA...");
                tvTC.setText("TU COCHINITO");
                tvHA.setText("HORÓSCOPO AMOR");
                tvHD.setText("HORÓSCOPO DINERO");
                tvTHC.setText("TU HORÓSCOPO CHINO");
                tvCS.setText("COMPATIBILIDAD SIGNOS");
                tvSDD.setText("SUERTE DEL DÍA");
                tvCDCPB.setText("CANCIONES DE CUNA PARA BEBÉS");

                break;
            // Portuguese hides the same seven cards as English apart from SHD, which it sets to
            // VISIBLE explicitly so the result does not depend on the layout's default, and titles
            // all nine remaining cards.
            case "PORTUGUES":
                cvOC.setVisibility(View.GONE);
                cvBDS.setVisibility(View.GONE);
                cvVDD.setVisibility(View.GONE);
                cvFYEPRS.setVisibility(View.GONE);
                cvQP.setVisibility(View.GONE);
                cvCCPN.setVisibility(View.GONE);
                cvTHD.setVisibility(View.GONE);
                cvSHD.setVisibility(View.VISIBLE);

                tvCFP.setText("QUANTO FALTA PARA...");
                tvTC.setText("SEU PORQUINHO");
                tvHA.setText("HORÓSCOPO AMOR");
                tvHD.setText("HORÓSCOPO DINHEIRO");
                tvTHC.setText("SEU HORÓSCOPO CHINÊS");
                tvCS.setText("COMPATIBILIDADE SIGNOS");
                tvSDD.setText("SORTE DO DIA");
                tvCDCPB.setText("CANÇÕES DE NINAR");
                tvSHD.setText("SEU HORÓSCOPO DIÁRIO");

                break;
        }


    }
}
