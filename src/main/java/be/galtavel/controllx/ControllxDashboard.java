/*
 * Hosts the app's two screens in R.id.container and manages its ads. On a fresh start it adds
 * AnalyzerFragment only on the first run, which the "firstLoad" preference tracks, and
 * ProtectorFragment on later runs. When the analyzer reports continue, it shows the preloaded
 * interstitial if it is ready, or else swaps straight to ProtectorFragment. The banner is hidden
 * once the "ads" preference is false, which ProtectorFragment's rating prompt can set.
 */
package be.galtavel.controllx;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ControllxDashboard extends ActionBarActivity implements AnalyzerFragment.OnContinueListener {

    private SharedPreferences prefs;
    private InterstitialAd interstitial;
    private boolean interstitialShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controllx_dashboard);
        // The same preference file name the fragments use, so the flags and intensity written
        // there are shared.
        prefs = getSharedPreferences("ControlX", MODE_PRIVATE);

        // Skipped on recreation because the fragment manager restores the existing fragment, and
        // adding one again would stack a second copy.
        if (savedInstanceState == null) {
            // Defaults to true, so a first run with no stored key shows the analyzer. The flag is
            // saved as false before the analyzer is added, so any later start opens
            // ProtectorFragment even if analysis never finished.
            boolean first = prefs.getBoolean("firstLoad", true);
            if (first) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("firstLoad", false);
                edit.commit();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, new AnalyzerFragment())
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, new ProtectorFragment())
                        .commit();
            }
        }

        // Banner request; the emulator and the listed devices receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("5BC5FEEBAA251CB09D25784EBC318062")
                .addTestDevice("AAAC7B9914FEAF8647DF3D6120FAC305")
                .addTestDevice("AA9235F81E5857ADDB61B1D085FB4833")
                .build();

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.adunitid_interstitial));

// Create ad request.
        AdRequest interstitialAdRequest = new AdRequest.Builder().addTestDevice("5BC5FEEBAA251CB09D25784EBC318062")
                .addTestDevice("AAAC7B9914FEAF8647DF3D6120FAC305")
                .addTestDevice("AA9235F81E5857ADDB61B1D085FB4833").build();
// Begin loading your interstitial.
        interstitial.loadAd(interstitialAdRequest);

        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);

        // The banner has already been asked to load; it is only hidden here when the user has
        // turned ads off.
        if (!prefs.getBoolean("ads", true)) {
            findViewById(R.id.adView).setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Falls back to nextPage when the ad is not ready, so the user moves on either way.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            nextPage();
        }
    }

    @Override
    public void onContinue() {
        displayInterstitial();
        // The listener is set after show() is called. Closing the ad or a failed load restarts the
        // activity, which then opens ProtectorFragment because firstLoad is false.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                refresh();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                refresh();
            }
        });

    }

    /**
     * This relaunches the same intent as a new instance and drops the current fragment stack.
     * An activity that Back is already finishing stays closed.
     */
    public void refresh() {
        if (isFinishing()) return;
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void nextPage() {


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The new fragment slides in from the left while the old one slides out to the right.
        transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // replace removes AnalyzerFragment without adding a back stack entry, so Back leaves the
        // activity rather than returning to the analyzer.
        transaction.replace(R.id.container, new ProtectorFragment()).commit();
    }

    @Override
    public void onBackPressed() {

        // The preference defaults to true. A loaded interstitial is shown unless the user turned
        // ads off, and the default Back handling still runs afterwards.
        if (prefs.getBoolean("ads", true)) {
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            }
        }

        super.onBackPressed();
    }
}
