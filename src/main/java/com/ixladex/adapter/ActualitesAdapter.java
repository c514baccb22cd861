/*
 * Feeds a news list with up to three row kinds. When the configured display mode is "slideshow",
 * row 0 is a ViewPager driven by an ActualitesSlideAdapter and every other row uses the plain
 * layout. Otherwise a row uses the plain layout when its "grande" image URL contains "/0", and the
 * image layout when it does not. Plain and image rows keep their looked-up views in a Cache set as
 * the view tag, and getView refills them from the item each time. The context is cast to Activity,
 * Actualites and BaseActivity, so it must be all three.
 */
package com.ixladex.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixladex.BaseActivity;
import com.ixladex.R;
import com.ixladex.activities.Actualites;
import com.ixladex.models.Actualite;
import com.ixladex.utils.Utils;
import com.viewpagerindicator.UnderlinePageIndicator;

public class ActualitesAdapter extends ArrayAdapter<Actualite> {

	public Context context;
	public LayoutInflater inflater;
	public int tailleViewPager;
	public ActualitesSlideAdapter slidesAdapter;
	public static final int VUE_VIEWPAGER = 0;
	public static final int VUE_NORMALE = 1;
	public static final int VUE_IMAGE = 2;

	public ActualitesAdapter(Context c) {
		super(c, 0);
		context = c;
		inflater = ((Activity) context).getLayoutInflater();

		// View pager
		slidesAdapter = new ActualitesSlideAdapter((Actualites) context,
				((Actualites) context).getSupportFragmentManager());
		// Pager height is a share of the screen height: half when Utils.getDensiteY returns 320,
		// otherwise 0.3, so a height of 1280 gives 640 in the first case and 384 in the second.
		float ratioViewPager = Utils.getDensiteY(context) == 320 ? 0.5f : 0.3f;
		tailleViewPager = (int) (Utils.getDimensions(context).get("height") * ratioViewPager);
	}

	@Override
	public int getViewTypeCount() {
		// Must match the three type constants 0 to 2, since the list recycles views per type and
		// expects every getItemViewType result to be below this count.
		return 3;
	}
	
	public ActualitesSlideAdapter getSlidesAdapter() {
		return slidesAdapter;
	}

	@Override
	public int getItemViewType(int position) {
		// determine what layout to use
		if (((BaseActivity) context).getConfig(R.string.modeAffichageActualites)
				.equals("slideshow")) {
			return position == 0 ? VUE_VIEWPAGER : VUE_NORMALE;
		} else if (getItem(position).getImage("grande").indexOf("/0") != -1)
			return VUE_NORMALE;
		else
			return VUE_IMAGE;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (getItemViewType(position) == VUE_VIEWPAGER) {
			// The pager, indicator and slide data are set up only on first inflation; a recycled
			// pager row is returned as is and keeps its adapter.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.actualites_vp, null);
				ViewPager slidePager = (ViewPager) convertView
						.findViewById(R.id.pager);
				UnderlinePageIndicator slideIndicator = (UnderlinePageIndicator) convertView
						.findViewById(R.id.indicator);
				slidePager.setAdapter(slidesAdapter);
				slidePager.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						tailleViewPager));
				// The indicator is bound only after the pager has its adapter, because the
				// indicator library rejects a pager without one.
				slideIndicator.setViewPager(slidePager);

				// on charge les données de la ViewPager
				slidesAdapter.setSlides(((Actualites) context).donneesSlide);
			}
		} else {
			Cache newsHolder;
			if (convertView == null) {
				int layout = getItemViewType(position) == VUE_NORMALE ? R.layout.actualites_ligne
						: R.layout.actualites_ligne_image;
				convertView = inflater.inflate(layout, null);

				newsHolder = new Cache(convertView, position);
				convertView.setTag(newsHolder);
			} else {
				newsHolder = (Cache) convertView.getTag();
				// The row is filled for its new position.
				newsHolder.position = position;
			}
			newsHolder.remplir(getItem(position));
		}

		return convertView;
	}

	private final class Cache {
		// Using Cache pattern to improve memory use
		private View v;
		private TextView description, date, titre;
		private ImageView image;
		private int position;

		public Cache(View v, int position) {
			this.v = v;
			this.position = position;
			date = (TextView) v.findViewById(R.id.date);
			titre = (TextView) v.findViewById(R.id.titre);
			image = (ImageView) v.findViewById(R.id.image);
			// Only the plain layout has a description view; image rows leave it null, and remplir
			// never reads it for them.
			if (getItemViewType(position) != VUE_IMAGE) {
				description = (TextView) v.findViewById(R.id.description);
			}
		}

		public void remplir(Actualite news) {

			date.setText(news.getDate());
			titre.setText(news.getTitre());
			
			// The type is recomputed from the current position, which is why getView updates
			// position when a row is reused.
			if (getItemViewType(position) == VUE_IMAGE) {
				// layout avec image
				((BaseActivity) context).getImageLoader().DisplayImage(
						news.getImage("petite"), image);

				// on applique un background semi-transparent au layout des détails
				RelativeLayout actu = (RelativeLayout) v
						.findViewById(R.id.details_actu);
				// 225 of 255 leaves the details background about 88% opaque over the image.
				actu.getBackground().setAlpha(225); // 0 - 255
			} else {
				// layout avec miniature et description
				((BaseActivity) context).getImageLoader().DisplayImage(
						news.getImage("petite"), image);
				description.setText(news.getDescription());
			}
		}
	}

}
