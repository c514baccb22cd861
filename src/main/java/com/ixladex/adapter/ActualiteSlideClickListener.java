/*
 * Click handler for a news slide: it starts the Actualite screen for the news held by the given
 * slide fragment, passing that item's id as "id_news" and its type as "type".
 */
package com.ixladex.adapter;

import android.content.Intent;
import android.view.View;

import com.ixladex.activities.Actualite;

class ActualiteSlideClickListener implements View.OnClickListener {
	// ouvre le détail de l'actualité affichée dans le slide
	
	private final ActualitesSlideAdapter.ActualiteSlideFragment fragment;

	ActualiteSlideClickListener(ActualitesSlideAdapter.ActualiteSlideFragment slideFragment) {
		this.fragment = slideFragment;
	}

	@Override
	public void onClick(View v) {
		Intent actu = new Intent(this.fragment.getActivity(), Actualite.class);

		actu.putExtra("id_news", this.fragment.news.getId());
		actu.putExtra("type", this.fragment.news.getType());
		this.fragment.startActivity(actu);
	}

}
