/*
 * Feeds a pager from a list of news items. setSlides swaps the list and refreshes the pager,
 * getCount reports the list's size, and getItem builds a new fragment per position that carries
 * its item as a serialized "news" argument. The fragment reads that argument back in onCreateView,
 * fills the title and the "grande" image through the activity's ImageLoader, and passes itself to
 * its click listener.
 */
package com.ixladex.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixladex.BaseActivity;
import com.ixladex.R;
import com.ixladex.activities.Actualites;
import com.ixladex.models.Actualite;

import java.util.ArrayList;

/**
 * Pages of the slideshow row: one fragment per slide.
 */
public class ActualitesSlideAdapter extends FragmentStatePagerAdapter {

	/**
	 * Starts empty, so getCount is 0 before the first setSlides.
	 */
	private ArrayList<Actualite> slides = new ArrayList<Actualite>();

	public ActualitesSlideAdapter(Actualites actualites, FragmentManager fm) {
		super(fm);
	}
	public void setSlides(ArrayList<Actualite> slides) {
		// The list is kept by reference; changing it later without calling setSlides again leaves
		// the pager unaware of the change.
		this.slides = slides;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return slides.size();
	}
	@Override
	public Fragment getItem(int position) {
		ActualiteSlideFragment fragment = new ActualiteSlideFragment();
		Bundle args = new Bundle();
		// Carrying the item in the arguments lets the FragmentManager recreate the fragment with
		// its data.
		args.putSerializable("news", slides.get(position));
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * One slide: its large image and its title; a tap opens the article.
	 */
	public static class ActualiteSlideFragment extends Fragment {

		Actualite news;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			news = (Actualite) getArguments().getSerializable("news");
			View view = inflater.inflate(R.layout.actualites_slide, container, false);
			((TextView) view.findViewById(R.id.titre)).setText(news.getTitre());
			((BaseActivity) getActivity()).getImageLoader().DisplayImage(news.getImage("grande"), (ImageView) view.findViewById(R.id.image));
			view.setOnClickListener(new ActualiteSlideClickListener(this));
			return view;
		}
	}
}
