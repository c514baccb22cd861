/*
 * Shows one news article. onCreate reads id_news, sets the layout with a Socialize bar keyed on
 * that id, and calls loadNews, which runs MiseAJourUI. When online, that task fetches the article
 * from the news feed and adds previous/next buttons to the action bar. When offline, it reads the
 * copy kept in the application's news map. onPostExecute fills the views and, for fetched
 * articles, points previous and next at the neighbouring ids by relaunching this activity.
 */
package com.ixladex.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixladex.BaseSocializeActivity;
import com.ixladex.R;
import com.ixladex.json.JSONParser;
import com.ixladex.utils.ActionBarCustomMenu;

import org.json.JSONException;
import org.json.JSONObject;

public class Actualite extends BaseSocializeActivity {

	private int idNews;
	private ActionBarCustomMenu.ActionBarCustomItem precedent;
	private ActionBarCustomMenu.ActionBarCustomItem suivant;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 0 when the extra is absent; it must be read before setContentView, because
		// getEntityKey builds the Socialize key from it.
		idNews = getIntent().getIntExtra("id_news", 0);
		setContentView(R.layout.actualite, true, getEntityKey(), getEntityName());
		
		loadNews();
	}

	private void loadNews() {
		if(getConnexion()) {
			// The buttons are added only once; later calls reuse them, so the bar gains no
			// duplicates.
			if(precedent == null || suivant ==null) {
				precedent = getMenuBar().addMenuOption("precedent", R.drawable.actionbar_precedente, null);
				suivant = getMenuBar().addMenuOption("suivant", R.drawable.actionbar_suivante, null);
			}
			new MiseAJourUI(false).execute();
		} else {
			// The true flag is the offline path, which reads only the application's map.
			new MiseAJourUI(true).execute();
		}
	}
	
	private void setUI(com.ixladex.models.Actualite suiteNews) {

		((TextView)findViewById(R.id.titre)).setText(suiteNews.getTitre());
		((TextView)findViewById(R.id.date)).setText(suiteNews.getDate());
		((TextView)findViewById(R.id.fournisseur)).setText("Voir la suite sur "+ suiteNews.getFournisseur());
		((TextView)findViewById(R.id.description)).setText(suiteNews.getDescription());
	
		// The large image is loaded only when its URL contains no /0.
		if(suiteNews.getImage("grande").indexOf("/0") == -1)
			getImageLoader().DisplayImage(suiteNews.getImage("grande"), (ImageView)findViewById(R.id.image));	
				
		String url = suiteNews.getUrl();
		if(!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;
		((TextView)findViewById(R.id.fournisseur)).setOnClickListener(chargerUrl(url));
	}
	
	private View.OnClickListener chargerUrl(final String url) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);				
			}			
		};
	}
	
	private View.OnClickListener changerArticle(final int id) {
		return  new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Actualite.this, Actualite.class);
				intent.putExtra("id_news", id);
				// CLEAR_TOP finishes activities above an existing Actualite in the task, so
				// walking through articles does not pile up one screen per article.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}			
		};
	}
	@Override
	protected String getEntityKey() { return "news"+idNews; }
	@Override
	protected String getEntityName() { return getIntent().getStringExtra("titre"); }

	private class MiseAJourUI extends AsyncTask<Void, Void, com.ixladex.models.Actualite> {

		/**
		 * True means read from the application's map only, with no network access and no
		 * previous/next buttons touched.
		 */
		private boolean cache;
		
		public MiseAJourUI(boolean value) {
			this.cache = value;
		}
		
		@Override
		protected void onPreExecute() {
			getLoading().demarrerLoading();
			// The buttons exist only on the online path, so only then are they disabled while the
			// fetch runs.
			if(!cache) {
				precedent.setClickable(false);
				suivant.setClickable(false);
			}
		}
		@Override
		protected com.ixladex.models.Actualite doInBackground(Void... params) {
			com.ixladex.models.Actualite article = null;
			
			// In cache mode, an id missing from the map leaves article null, which leads to the
			// cannot-load message.
			if (cache && getBaseApplication().getActualitesList().containsKey(idNews))
				article = getBaseApplication().getActualitesList().get(idNews);
			else if (!cache) {
			
				JSONParser jParser = new JSONParser();
				JSONObject json = jParser.getJSONFromUrl(getConfig(R.string.fluxActualites)+"?id_news="+idNews);
				Log.d("URL", getConfig(R.string.fluxActualites)+"?id_news="+idNews);
				if(json != null) {
					try {					
						// Only the first entry of the articles array is used.
						JSONObject detailsArticle = json.getJSONArray("articles").getJSONObject(0);
						article = com.ixladex.models.Actualite.suiteViaJSON(detailsArticle);
	
					} catch (JSONException e) {}
				}
			}
			return article;
		}
		@Override
		protected void onPostExecute(com.ixladex.models.Actualite result) {
			if(result != null) {
				setUI(result);
				if(!cache) {
					// A null neighbour id hides its button and drops its listener; a present id
					// makes it clickable again, since onPreExecute disabled it.
					if(result.getIdPrecedent() != null) {
						precedent.setClickable(true);
						precedent.setVisibility(View.VISIBLE);
						precedent.setOnClickListener(changerArticle(result.getIdPrecedent()));
					} else {
						precedent.setOnClickListener(null);
						precedent.setVisibility(View.GONE);
					}
					if(result.getIdSuivant() != null) {
						suivant.setClickable(true);
						suivant.setVisibility(View.VISIBLE);
						suivant.setOnClickListener(changerArticle(result.getIdSuivant()));
					} else {
						suivant.setOnClickListener(null);
						suivant.setVisibility(View.GONE);
					}
				}
			}
			else
				getLoading().setNoConnexionMessage(getString(R.string.impossibleChargementFlux));
			getLoading().finirLoading();	
		}
	}
}
