/*
 * Robolectric tests of the news list screen, Actualites. They cover the first page of 20 articles,
 * the row layouts, and the slideshow row that heads page one. They also cover endless scrolling in
 * pages of 20 up to a short last page or a set limit, refresh back to page one, and the offline
 * paths through the disk cache or the error message. lancer and defiler drive the screen and wait
 * on its loading field. horsLigne removes the active network and is also used by ActualiteTest.
 */
package com.ixladex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixladex.Attente;
import com.ixladex.R;
import com.ixladex.adapter.ActualitesAdapter;
import com.ixladex.utils.SauvegarderDonnees;
import com.viewpagerindicator.UnderlinePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.AdServer;
import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class ActualitesTest {

	/** The news list with a display mode other than "slideshow". */
	public static class ListeActualites extends Actualites {
		/**
		 * Any other config key still goes to the real lookup, so only the display mode changes.
		 */
		@Override
		public String getConfig(int value) {
			return value == R.string.modeAffichageActualites ? "liste" : super.getConfig(value);
		}
	}

	@Before
	public void serveurs() throws Exception {
		FeedServer.demarrer();
		AdServer.demarrer();
	}

	/**
	 * Reads the screen's loading field directly, which works because the test shares the
	 * activity's package.
	 */
	static <T extends Actualites> T lancer(Class<T> classe) throws Exception {
		T ecran = Robolectric.buildActivity(classe).setup().get();
		Attente.jusqua(() -> !ecran.loading);
		return ecran;
	}

	/**
	 * With no active network info, the screens are expected to treat the device as offline.
	 */
	static void horsLigne() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/**
	 * Selecting the last row, then measuring and laying out the list in a 480 by 800 frame, brings
	 * its end on screen. That is the condition the tests expect to load the next page; the helper
	 * then waits for that load to end.
	 */
	private static void defiler(Actualites ecran) throws Exception {
		ecran.lv_news.setSelection(ecran.lv_adapter.getCount() - 1);
		ecran.lv_news.measure(0, 0);
		ecran.lv_news.layout(0, 0, 480, 800);
		Attente.jusqua(() -> !ecran.loading);
	}

	@Test
	public void pageUnAuLancementAvecSesImages() throws Exception {
		ListeActualites ecran = lancer(ListeActualites.class);
		// In list mode there is no slideshow row, so the count is the 20 articles of page one
		// alone.
		assertEquals(20, ecran.lv_adapter.getCount());
		assertEquals("Victoire arrachée en fin de match (1)", ecran.lv_adapter.getItem(0).getTitre());
		assertEquals(View.GONE, ecran.findViewById(R.id.loaderLayout).getVisibility());
		// The row is built without a recycled view, and the test waits for its image to arrive.
		ImageView image = (ImageView) ecran.lv_adapter.getView(0, null, ecran.lv_news).findViewById(R.id.image);
		Attente.jusqua(() -> image.getDrawable() != null);
	}

	@Test
	public void uneImageEnSlashZeroDonneLaLigneSimple() throws Exception {
		ListeActualites ecran = lancer(ListeActualites.class);
		// Row 0 is expected in the image layout and row 2 in the plain layout. Only the plain
		// layout has a description view, as the null below shows.
		assertEquals(ActualitesAdapter.VUE_IMAGE, ecran.lv_adapter.getItemViewType(0));
		assertEquals(ActualitesAdapter.VUE_NORMALE, ecran.lv_adapter.getItemViewType(2));
		View ligne = ecran.lv_adapter.getView(2, null, ecran.lv_news);
		assertEquals("Résumé 3.", ((TextView) ligne.findViewById(R.id.description)).getText().toString());
		assertNull(ecran.lv_adapter.getView(0, null, ecran.lv_news).findViewById(R.id.description));
	}

	@Test
	public void diaporamaEnTeteEtClicSurUnSlide() throws Exception {
		Actualites ecran = lancer(Actualites.class);
		// 21 = one slideshow row + the 20 articles of page one.
		assertEquals(21, ecran.lv_adapter.getCount());
		assertEquals(ActualitesAdapter.VUE_VIEWPAGER, ecran.lv_adapter.getItemViewType(0));
		// The slideshow is read from the laid-out list's first child, not from a fresh getView.
		ViewGroup rangee = (ViewGroup) ecran.lv_news.getChildAt(0);
		ViewPager pager = (ViewPager) rangee.findViewById(R.id.pager);
		assertTrue(rangee.findViewById(R.id.indicator) instanceof UnderlinePageIndicator);
		assertEquals(4, pager.getAdapter().getCount());
		// The pager adds its pages later, hence the wait. A click on the first page's content must
		// open article 1.
		Attente.jusqua(() -> pager.getChildCount() > 0);
		((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
		assertEquals(1, shadowOf(ecran).getNextStartedActivity().getIntExtra("id_news", 0));
	}

	@Test
	public void defilementInfiniJusquaUnePageCourte() throws Exception {
		ListeActualites ecran = lancer(ListeActualites.class);
		defiler(ecran);
		// Page two adds 20 rows, 40 in all, and the toast names the range that was loaded.
		assertEquals(40, ecran.lv_adapter.getCount());
		assertEquals("Chargement news 20 à 40", ShadowToast.getTextOfLatestToast());
		// Only page one goes to the disk cache.
		assertEquals(20, SauvegarderDonnees.getObjectFromFile(ecran, "CACHE_ACTUALITES").getJSONArray("articles").length());
		// This scroll brings the short last page, after which the screen knows the total of 45.
		defiler(ecran);
		assertEquals(45, ecran.total);
		// A scroll once everything is loaded must add nothing: the count stays equal to the total,
		// 40 + 5 = 45.
		defiler(ecran);
		assertEquals(45, ecran.lv_adapter.getCount());
	}

	@Test
	public void diaporamaSeulementSurLaPageUn() throws Exception {
		Actualites ecran = lancer(Actualites.class);
		defiler(ecran);
		// 41 = slideshow row + 40 articles. Because of that row, position 21 holds article 21,
		// where without it the position would hold article 22.
		assertEquals(41, ecran.lv_adapter.getCount());
		assertEquals(21, ecran.lv_adapter.getItem(21).getId());
		// Refresh drops page two and rebuilds page one with its slideshow row, 21 rows again.
		ecran.rafraichir.performClick();
		Attente.jusqua(() -> !ecran.loading);
		assertEquals(21, ecran.lv_adapter.getCount());
		assertEquals(ActualitesAdapter.VUE_VIEWPAGER, ecran.lv_adapter.getItemViewType(0));
	}

	@Test
	public void defilementArreteALaLimite() throws Exception {
		ListeActualites ecran = lancer(ListeActualites.class);
		// With limiteScroll at 40, the second scroll must load nothing beyond 40 rows.
		ecran.limiteScroll = 40;
		defiler(ecran);
		defiler(ecran);
		assertEquals(40, ecran.lv_adapter.getCount());
	}

	@Test
	public void unEchecNAfficheLeMessageQueSurUneListeVide() throws Exception {
		ListeActualites ecran = lancer(ListeActualites.class);
		// The property is set only around the scroll so that the page-two load fails; finally
		// clears it so later tests are not affected.
		System.setProperty("flux.donnees", "absent.json");
		try {
			defiler(ecran);
		} finally {
			System.clearProperty("flux.donnees");
		}
		// A failed page two leaves page one in place. Since the list is not empty, the loading
		// panel stays hidden and no message is shown.
		assertEquals(20, ecran.lv_adapter.getCount());
		assertEquals(View.GONE, ecran.findViewById(R.id.loaderLayout).getVisibility());
	}

	@Test
	public void rafraichirRechargeLaPageUn() throws Exception {
		ListeActualites ecran = lancer(ListeActualites.class);
		defiler(ecran);
		// A row of page two, recycled below for a row of page one of the same kind.
		View ligne = ecran.lv_adapter.getView(30, null, ecran.lv_news);
		ecran.rafraichir.performClick();
		// Refresh shows the loading panel at once, before its load ends.
		assertEquals(View.VISIBLE, ecran.findViewById(R.id.loaderLayout).getVisibility());
		Attente.jusqua(() -> !ecran.loading);
		assertEquals(20, ecran.lv_adapter.getCount());
		assertEquals(1, ecran.lv_adapter.getItem(0).getId());
		// Recycling the page-two row for row 2 must rewrite its description, so no text from the
		// old article is left.
		ecran.lv_adapter.getView(2, ligne, ecran.lv_news);
		assertEquals("Résumé 3.", ((TextView) ligne.findViewById(R.id.description)).getText().toString());
	}

	@Test
	public void horsLignePageUnDuCache() throws Exception {
		// A first online launch stores page one on disk; the second launch, offline, must show
		// those 20 and a no-connection toast.
		lancer(ListeActualites.class);
		horsLigne();
		ListeActualites ecran = lancer(ListeActualites.class);
		assertEquals(20, ecran.lv_adapter.getCount());
		assertEquals(ecran.getString(R.string.pasDeConnexion), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void horsLigneSansCacheAfficheLeMessage() throws Exception {
		// Offline before any launch there is no cache, so the list stays empty and the message
		// line shows the feed-loading error.
		horsLigne();
		ListeActualites ecran = lancer(ListeActualites.class);
		assertEquals(0, ecran.lv_adapter.getCount());
		TextView message = (TextView) ecran.findViewById(R.id.loaderMessage);
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals(ecran.getString(R.string.impossibleChargementFlux), message.getText().toString());
	}
}
