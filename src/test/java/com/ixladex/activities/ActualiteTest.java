/*
 * Robolectric tests of the single-article screen, Actualite, opened with an id_news and a list
 * title in its intent. They check the fields filled from the feed, and the previous and next
 * buttons in the action bar that start the screen again on the neighbouring id. They also check
 * the provider link that opens a browser, the error message for an id the feed lacks, the offline
 * fallback on the list held by the application, and the social bar that leads back to the list.
 * ouvrir builds the screen and waits until its load ends, whether it succeeds or fails.
 */
package com.ixladex.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixladex.Attente;
import com.ixladex.BaseApplication;
import com.ixladex.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AdServer;
import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class ActualiteTest {

	@Before
	public void serveurs() throws Exception {
		FeedServer.demarrer();
		AdServer.demarrer();
	}

	/**
	 * Waits for either end of the load: a hidden loading panel on success, or a visible message on
	 * failure. The same helper therefore serves tests that expect an error.
	 */
	private static Actualite ouvrir(int id) throws Exception {
		// titre is the list's title, which the social bar shows (see
		// barreSocialeDeLArticleOuvreLaListe), not the article's.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Actualite.class).putExtra("id_news", id).putExtra("titre", "Titre de la liste");
		Actualite ecran = Robolectric.buildActivity(Actualite.class, intent).setup().get();
		View loader = ecran.findViewById(R.id.loaderLayout);
		Attente.jusqua(() -> loader.getVisibility() == View.GONE || ecran.findViewById(R.id.loaderMessage).getVisibility() == View.VISIBLE);
		return ecran;
	}

	private static String texte(Actualite ecran, int id) {
		return ((TextView) ecran.findViewById(id)).getText().toString();
	}

	@Test
	public void detailAvecSesVoisinsEtSonLien() throws Exception {
		Actualite ecran = ouvrir(2);
		assertEquals("L'entraîneur prolonge son contrat (2)", texte(ecran, R.id.titre));
		assertEquals("21/12/2026", texte(ecran, R.id.date));
		assertEquals("Voir la suite sur Le Parisien", texte(ecran, R.id.fournisseur));
		assertEquals("Résumé 2.", texte(ecran, R.id.description));
		// The image arrives apart from the text, so it gets its own wait.
		Attente.jusqua(() -> ((ImageView) ecran.findViewById(R.id.image)).getDrawable() != null);

		View precedent = ecran.getSupportActionBar().getCustomView().findViewWithTag("precedent");
		precedent.performClick();
		Intent voisin = shadowOf(ecran).getNextStartedActivity();
		// Article 2's neighbours are expected to be ids 1 and 3, each opened with CLEAR_TOP.
		assertEquals(1, voisin.getIntExtra("id_news", 0));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, voisin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ecran.getSupportActionBar().getCustomView().findViewWithTag("suivant").performClick();
		assertEquals(3, shadowOf(ecran).getNextStartedActivity().getIntExtra("id_news", 0));

		// The provider line is itself the link to the full article, opened as a VIEW intent.
		ecran.findViewById(R.id.fournisseur).performClick();
		Intent navigateur = shadowOf(ecran).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navigateur.getAction());
		assertEquals("http://actu.exemple.fr/article/2", navigateur.getDataString());
	}

	@Test
	public void sansVoisinLeBoutonDisparaitEtLeLienPrendHttp() throws Exception {
		Actualite ecran = ouvrir(45);
		assertEquals(View.VISIBLE, ecran.getSupportActionBar().getCustomView().findViewWithTag("precedent").getVisibility());
		assertEquals(View.GONE, ecran.getSupportActionBar().getCustomView().findViewWithTag("suivant").getVisibility());
		ecran.findViewById(R.id.fournisseur).performClick();
		assertEquals("http://actu.exemple.fr/article/45", shadowOf(ecran).getNextStartedActivity().getDataString());
	}

	@Test
	public void unArticleInconnuAfficheLeMessage() throws Exception {
		// An id the feed does not have ends the load with the feed-loading error text in the
		// message line.
		Actualite ecran = ouvrir(999);
		assertEquals(ecran.getString(R.string.impossibleChargementFlux), texte(ecran, R.id.loaderMessage));
	}

	@Test
	public void horsLigneLArticleVientDeLApplication() throws Exception {
		// The list screen is loaded online first, so the application holds page one; only then is
		// the network cut.
		ActualitesTest.lancer(ActualitesTest.ListeActualites.class);
		ActualitesTest.horsLigne();
		assertEquals("Le Parisien", ((BaseApplication) RuntimeEnvironment.getApplication()).getActualitesList().get(2).getFournisseur());
		assertEquals("Voir la suite sur Le Parisien", texte(ouvrir(2), R.id.fournisseur));
		// Id 30 is not among the 20 articles of page one, so offline it has nothing to show but
		// the message.
		assertEquals(View.VISIBLE, ouvrir(30).findViewById(R.id.loaderMessage).getVisibility());
	}

	@Test
	public void barreSocialeDeLArticleOuvreLaListe() throws Exception {
		Actualite ecran = ouvrir(2);
		// For id 2 the social entity key is news2.
		assertEquals("news2", ecran.getEntityKey());
		ArrayList<View> barre = new ArrayList<View>();
		// The social bar is found by its text, the list title from the intent; tapping it must
		// open Actualites through the app's entity loader.
		ecran.getWindow().getDecorView().findViewsWithText(barre, "Titre de la liste", View.FIND_VIEWS_WITH_TEXT);
		barre.get(0).performClick();
		assertEquals(Actualites.class.getName(), shadowOf(ecran).getNextStartedActivity().getComponent().getClassName());
	}
}
