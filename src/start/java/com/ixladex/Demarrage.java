/*
 * Starts FeedServer and AdServer, then finds the launcher activity through the package manager and
 * drives it through its lifecycle. It pumps the main looper until the first load ends, then reads
 * the views through textes.
 */
package com.ixladex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixladex.activities.Actualites;
import com.ixladex.adapter.ActualitesAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AdServer;
import stubs.FeedServer;

/**
 * The app's start. Robolectric is the host: this starts the stand-in servers, launches the
 * activity that the manifest's launcher intent names, as a launcher does, lets it run until its
 * first load has ended, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Demarrage {

	@Test
	public void demarrer() throws Exception {
		FeedServer.demarrer();
		AdServer.demarrer();
		// Restricting the intent to this package makes resolveActivity pick the app's own launcher
		// entry.
		Intent lanceur = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(lanceur, 0);
		lanceur.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// setup runs create, start, post-create, resume and visible, so the screen's views exist
		// before the loop reads them.
		Activity ecran = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), lanceur).setup().get();
		View loader = ecran.findViewById(R.id.loaderLayout);
		// Stops at whichever comes first: the loader hidden, its message shown, or the 30 s
		// deadline. idle runs the tasks posted to the main thread, while the sleep gives
		// background threads time to post theirs.
		for (long fin = System.currentTimeMillis() + 30000; loader.getVisibility() == View.VISIBLE
				&& loader.findViewById(R.id.loaderMessage).getVisibility() != View.VISIBLE && System.currentTimeMillis() < fin;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("Écran : " + info.activityInfo.name);
		System.out.println("Barre d'action : " + textes(((BaseActivity) ecran).getSupportActionBar().getCustomView()));
		if (loader.getVisibility() == View.VISIBLE)
			System.out.println("Message : " + textes(loader));
		// Returns the first started intent not yet read, or null.
		Intent suivante = shadowOf(ecran).getNextStartedActivity();
		if (suivante != null)
			System.out.println("Ouverte au lancement : " + suivante.getComponent().getClassName());
		ListView liste = (ListView) ecran.findViewById(R.id.lv_news);
		for (int i = 0; i < liste.getAdapter().getCount(); i++) {
			// The slideshow row is printed from the activity's donneesSlide list; every other row
			// is built with getView with no view to recycle, and its texts are printed.
			if (liste.getAdapter().getItemViewType(i) == ActualitesAdapter.VUE_VIEWPAGER && ecran instanceof Actualites)
				for (com.ixladex.models.Actualite slide : ((Actualites) ecran).donneesSlide)
					System.out.println("Diaporama : " + slide.getTitre());
			else
				System.out.println("Ligne " + i + " : " + textes(liste.getAdapter().getView(i, null, liste)));
		}
	}

	/**
	 * Walks the view tree depth first, appending each TextView's text followed by " | ". Hidden
	 * ViewGroups are skipped whole, but a TextView is read even when hidden. Example: a visible
	 * layout holding TextViews "A" and "B" gives "A | B | ".
	 */
	private static String textes(View vue) {
		if (vue instanceof TextView)
			return ((TextView) vue).getText() + " | ";
		StringBuilder textes = new StringBuilder();
		if (vue instanceof ViewGroup && vue.getVisibility() == View.VISIBLE)
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++)
				textes.append(textes(((ViewGroup) vue).getChildAt(i)));
		return textes.toString();
	}
}
