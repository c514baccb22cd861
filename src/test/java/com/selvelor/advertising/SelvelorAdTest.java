/*
 * Robolectric tests of SelvelorAdView and SelvelorAdActivity against AdServer. They cover a banner
 * shown in a flipper that opens its click address, errors reported to the listener by type, and
 * the interstitial screen with its delayed view and self-close. They also cover location sent as x
 * and y, refresh timing, and refreshing stopped off screen or after finish. Listener calls are
 * recorded in journal through a dynamic proxy. requeteEn reads AdServer.derniereRequete after
 * advancing the main looper's clock.
 */
package com.selvelor.advertising;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.ixladex.Attente;
import com.selvelor.advertising.http.response.enums.Format;
import com.selvelor.advertising.http.response.enums.Position;
import com.selvelor.advertising.http.response.enums.Type;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class SelvelorAdTest {

    /**
     * Listener calls in order of arrival, read by the waits and assertions.
     */
    private final List<String> journal = new ArrayList<>();
    /**
     * A plain Activity, built fresh for each test, hosts the ad views and receives the intents
     * they start.
     */
    private Activity activity;

    @Before
    public void preparer() throws Exception {
        AdServer.demarrer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SelvelorAdView pub(String slot) {
        SelvelorAdView vue = new SelvelorAdView(activity, slot);
        // One proxy handler implements every listener method, so the test needs no list of the
        // interface's methods.
        vue.setListener((SelveLorAdListener) Proxy.newProxyInstance(SelveLorAdListener.class.getClassLoader(),
                new Class<?>[] {SelveLorAdListener.class}, (p, m, a) -> {
                    // Each call is written as its method name, followed by the error type for a failure.
                    journal.add(m.getName() + (a.length > 1 ? " " + a[1] : ""));
                    return null;
                }));
        return vue;
    }

    /** Runs the clock for the given time and returns the ad request made meanwhile, or null. */
    private String requeteEn(Duration duree) throws InterruptedException {
        // Clearing first means any value found afterwards came from this window of time.
        AdServer.derniereRequete = null;
        // idleFor runs the timers posted on the main looper up to the given time.
        shadowOf(getMainLooper()).idleFor(duree);
        // A real one-second pause lets a request started by those timers reach AdServer before it
        // is read.
        Thread.sleep(1000);
        return AdServer.derniereRequete;
    }

    @Test
    public void banniereAfficheeEtCliquable() throws Exception {
        // Both show callbacks must come, and then the flipper's current child must hold the image.
        SelvelorAdView vue = pub("header");
        Attente.jusqua(() -> journal.contains("adDidShow"));
        assertTrue(journal.contains("adWillShow"));
        assertNotNull(((ImageView) ((ViewFlipper) vue.getChildAt(0)).getCurrentView()).getDrawable());

        // A click opens the click address in a browser. The address carries the slot and an emei
        // parameter whose value is not checked.
        vue.performClick();
        Intent clic = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, clic.getAction());
        assertTrue(clic.getDataString().startsWith("http://127.0.0.1:8090/clic?slot=header&emei="));
    }

    @Test
    public void slotInconnuOuVideArriveAuListener() throws Exception {
        // An unknown slot must fail with REQUEST_ERROR, and its request must start with the slot.
        pub("inconnu");
        Attente.jusqua(() -> journal.contains("failureLoadingAd REQUEST_ERROR"));
        assertTrue(AdServer.derniereRequete.startsWith("slot=inconnu&"));
        // A request error asks again 10 s later, then after the 1 s countdown.
        AdServer.derniereRequete = null;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(300);
        // Ten seconds alone are not enough: no request has been made yet.
        assertNull(AdServer.derniereRequete);
        // Two more seconds cover the countdown, so the retry must arrive.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Attente.jusqua(() -> AdServer.derniereRequete != null);
        // A slot the server knows but has no ad for gives NO_AD_FOUND instead.
        pub("vide");
        Attente.jusqua(() -> journal.contains("failureLoadingAd NO_AD_FOUND"));
    }

    @Test
    public void interstitielAfficheEtFermeSeul() throws Exception {
        // An interstitial slot starts another activity instead of filling the view, with the ad in
        // the serializable extra data.
        pub("lancement");
        Attente.jusqua(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent.getSerializableExtra("data"));

        // Robolectric only records started activities, so the captured intent is replayed to build
        // the ad screen by hand.
        ActivityController<SelvelorAdActivity> ecran = Robolectric.buildActivity(SelvelorAdActivity.class, intent).setup();
        // active is a static flag that is expected to be set while the ad screen is up and cleared
        // once it stops.
        assertTrue(SelvelorAdActivity.active);
        // racine is the layout set as the screen's content: child 0 holds the image, and child 1
        // is the view that shows after a delay.
        ViewGroup racine = (ViewGroup) ((ViewGroup) ecran.get().findViewById(android.R.id.content)).getChildAt(0);
        Attente.jusqua(() -> ((ImageView) racine.getChildAt(0)).getDrawable() != null);

        // Child 1 is hidden at first and visible after 2 s. The screen must close itself between 2
        // + 2.9 = 4.9 s, when it is still open, and 5.1 s, when it is finishing.
        assertEquals(View.GONE, racine.getChildAt(1).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, racine.getChildAt(1).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(ecran.get().isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ecran.get().isFinishing());
        // Pausing and stopping the finished screen is what must clear active.
        ecran.pause().stop();
        assertFalse(SelvelorAdActivity.active);
    }

    @Test
    public void positionDonneeOuDuTelephoneEnXEtY() throws Exception {
        // A location given to the constructor is sent at the end of the request as x = latitude
        // and y = longitude.
        Location lieu = new Location("gps");
        lieu.setLatitude(48.85);
        lieu.setLongitude(2.35);
        new SelvelorAdView(activity, "header", lieu);
        Attente.jusqua(() -> String.valueOf(AdServer.derniereRequete).endsWith("&x=48.85&y=2.35"));

        // The boolean constructor is expected to read the phone's last GPS fix, which needs the
        // fine-location permission granted first.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lieu.setLatitude(43.6);
        lieu.setLongitude(1.44);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, lieu);
        new SelvelorAdView(activity, "header", true);
        Attente.jusqua(() -> String.valueOf(AdServer.derniereRequete).endsWith("&x=43.6&y=1.44"));
    }

    @Test
    public void rafraichiSeulementDesDixSecondes() throws Exception {
        // After an interstitial is shown, no further request may come in a whole minute.
        pub("lancement");
        Attente.jusqua(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertNull(requeteEn(Duration.ofMinutes(1)));

        // A banner, by contrast, must ask again within 30 s.
        pub("header");
        Attente.jusqua(() -> journal.contains("adDidShow"));
        assertNotNull(requeteEn(Duration.ofSeconds(30)));
    }

    @Test
    public void imageEnEchecSansAffichage() throws Exception {
        // An ad whose image fails reports AD_ERROR. After the looper is drained, no show callback
        // may have been sent.
        pub("image-absente");
        Attente.jusqua(() -> journal.contains("failureLoadingAd AD_ERROR"));
        shadowOf(getMainLooper()).idle();
        assertFalse(journal.contains("adDidShow"));
    }

    @Test
    public void plusDeRafraichissementHorsEcran() throws Exception {
        SelvelorAdView vue = pub("header");
        // The view is attached to the window, which the off-screen checks below rely on.
        activity.setContentView(vue);
        Attente.jusqua(() -> journal.contains("adDidShow"));
        // Removed, the view asks for no ad; put back, it asks again.
        activity.setContentView(new View(activity));
        assertNull(requeteEn(Duration.ofMinutes(1)));
        activity.setContentView(vue);
        assertNotNull(requeteEn(Duration.ofSeconds(30)));
        // A closed screen asks for no more.
        activity.finish();
        assertNull(requeteEn(Duration.ofMinutes(1)));
    }

    @Test
    public void valeurInconnueDonneNull() {
        // An unknown string, an empty one and null must all give null rather than throw.
        assertEquals(Type.INTERSTITIAL, Type.fromString("Interstitial"));
        assertNull(Type.fromString("video"));
        assertNull(Format.fromString(""));
        assertNull(Position.fromString(null));
    }
}
