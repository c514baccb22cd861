/*
 * Robolectric tests of the shared screen template that the menu screens extend. They cover the
 * action bar's menu button, logo and hardware menu key, the sliding menu's rows and the intents
 * those rows start, and the layout that wraps each screen's content with an ad and an optional
 * social bar. They also cover the loading panel's message and how the JSON parser and the image
 * loader handle failure. Each test builds its own activity once the feed and ad servers are
 * started.
 */
package com.ixladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixladex.activities.Actualites;
import com.ixladex.activities.Calendrier;
import com.ixladex.activities.Classement;
import com.ixladex.activities.Programmes;
import com.ixladex.activities.Videos;
import com.ixladex.imageloader.ImageLoader;
import com.ixladex.json.JSONParser;
import com.selvelor.advertising.SelvelorAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.AdServer;
import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/**
	 * Runs before each test, so any screen built afterwards finds the feed and ad servers already
	 * answering.
	 */
	@Before
	public void serveurs() throws Exception {
		FeedServer.demarrer();
		AdServer.demarrer();
	}

	@Test
	public void boutonEtToucheMenuOuvrentLeMenuEtLeLogoLaListe() throws Exception {
		// The controller is kept, not just the activity, because the test pauses the screen
		// further down.
		ActivityController<Classement> controleur = Robolectric.buildActivity(Classement.class).setup();
		Classement ecran = controleur.get();
		View barre = ecran.getSupportActionBar().getCustomView();
		assertTrue(barre.isShown());
		barre.findViewById(R.id.menu).performClick();
		assertTrue(ecran.getSlidingMenu().isMenuShowing());
		// The hardware menu key acts as a toggle: the menu that the button above opened must be
		// closed by it.
		ecran.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertFalse(ecran.getSlidingMenu().isMenuShowing());
		// Reopens the menu so the next check proves that pausing the screen is what closes it.
		ecran.toggle();
		controleur.pause();
		assertFalse(ecran.getSlidingMenu().isMenuShowing());
		// The logo is expected to start the Actualites screen.
		barre.findViewById(R.id.logo).performClick();
		assertEquals(Actualites.class.getName(), shadowOf(ecran).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chaqueLigneDuMenuOuvreSonEcran() throws Exception {
		Classement ecran = Robolectric.buildActivity(Classement.class).setup().get();
		ListView menu = (ListView) ecran.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
		// Classement is in the list too, so choosing the screen already showing must still start
		// an activity, not just close the menu.
		Class<?>[] ecrans = { Actualites.class, Calendrier.class, Classement.class, Programmes.class, Videos.class };
		String[] titres = { "Actualité", "Résultats", "Classements", "Programme", "Vidéos" };
		for (int i = 0; i < ecrans.length; i++) {
			// No convertView is passed, so every row is freshly inflated and checked on its own.
			View ligne = menu.getAdapter().getView(i, null, menu);
			assertEquals(titres[i], ((TextView) ligne.findViewById(R.id.tag)).getText().toString());
			assertTrue(ligne.findViewById(R.id.icone).getBackground() != null);
			// Opens the menu before each click, so the assertion after the click proves the click
			// itself closes it.
			ecran.toggle();
			menu.performItemClick(ligne, i, i);
			assertFalse(ecran.getSlidingMenu().isMenuShowing());
			Intent intent = shadowOf(ecran).getNextStartedActivity();
			assertEquals(ecrans[i].getName(), intent.getComponent().getClassName());
			// Masking keeps only the CLEAR_TOP bit, so the check holds whatever other flags the
			// intent carries: flags 0x14000000 & 0x04000000 give 0x04000000.
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
	}

	@Test
	public void lesQuatreEcransDuMenuSOuvrentDansLeGabarit() throws Exception {
		// Each screen is built fresh and checked right after setup, with no feed wait.
		for (Class<? extends BaseActivity> classe : java.util.Arrays.asList(Calendrier.class, Classement.class, Programmes.class, Videos.class)) {
			BaseActivity ecran = Robolectric.buildActivity(classe).setup().get();
			assertEquals(View.GONE, ecran.findViewById(R.id.loaderLayout).getVisibility());
			ViewGroup contenant = (ViewGroup) ecran.findViewById(R.id.contenant);
			// The ad banner is expected as the first child of the template's first child, at the
			// top of the content.
			assertTrue(((ViewGroup) contenant.getChildAt(0)).getChildAt(0) instanceof SelvelorAdView);
			// Only Calendrier and Programmes are expected to carry the social bar; for the other
			// two the same check must give false.
			boolean social = classe == Calendrier.class || classe == Programmes.class;
			// The social bar's wrapper holds the template itself, with no scroll view between them.
			assertEquals(social, contenant.getParent().getParent() instanceof LinearLayout);
		}
	}

	@Test
	public void leMessageResteApresLeChargement() throws Exception {
		Classement ecran = Robolectric.buildActivity(Classement.class).setup().get();
		View loader = ecran.findViewById(R.id.loaderLayout);
		ecran.getLoading().demarrerLoading();
		assertEquals(View.VISIBLE, loader.getVisibility());
		// A message set during a load turns its end into an error state: finirLoading must leave
		// the panel visible and hide only the progress spinner.
		ecran.getLoading().setNoConnexionMessage("Erreur");
		ecran.getLoading().finirLoading();
		assertEquals(View.VISIBLE, loader.getVisibility());
		assertEquals(View.GONE, loader.findViewById(R.id.loaderProgress).getVisibility());
		// A new load clears the previous error, hiding the message line again.
		ecran.getLoading().demarrerLoading();
		assertEquals(View.GONE, loader.findViewById(R.id.loaderMessage).getVisibility());
	}

	@Test
	public void unFluxEnEchecDonneNull() {
		// Both a path the server does not serve and a body that is an image rather than JSON must
		// make getJSONFromUrl return null, not throw.
		assertNull(new JSONParser().getJSONFromUrl("http://127.0.0.1:" + FeedServer.PORT + "/inconnu"));
		assertNull(new JSONParser().getJSONFromUrl("http://127.0.0.1:" + FeedServer.PORT + "/images/actu1.png"));
	}

	@Test
	public void uneVueRecycleeMontreLaDerniereImageDemandee() throws Exception {
		Classement ecran = Robolectric.buildActivity(Classement.class).setup().get();
		ImageLoader images = new ImageLoader(ecran, 0);
		ImageView vue = new ImageView(ecran);
		// Two requests in a row for the same view: the second must win, even if the first download
		// finishes later.
		images.DisplayImage("http://127.0.0.1:" + FeedServer.PORT + "/images/interstitiel.png", vue);
		images.DisplayImage("http://127.0.0.1:" + FeedServer.PORT + "/images/banniere.png", vue);
		// A drawable alone is not enough, since the first image could land first; the pause and
		// the looper idle let any late result be posted before the check.
		Attente.jusqua(() -> vue.getDrawable() != null);
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// 50 is the height expected of banniere.png, the image asked for last.
		assertEquals(50, ((BitmapDrawable) vue.getDrawable()).getBitmap().getHeight());
	}
}
