/*
 * Lists news in pages of limite items. load starts MiseAJourDonnees, which builds feed URLs in
 * manageFlux and downloads each one, or reads the saved copy offline. It parses the articles into
 * models that also go into the application's news map, then appends them to the adapter. The first
 * page's raw JSON is saved per feed so it can be shown offline. total counts the items loaded and
 * is the next page's from offset. While full pages keep arriving and total stays under
 * limiteScroll, reaching the end of the list loads the next page.
 */
package com.ixladex.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.androidquery.service.MarketService;
import com.ixladex.BaseActivity;
import com.ixladex.R;
import com.ixladex.adapter.ActualitesAdapter;
import com.ixladex.json.JSONParser;
import com.ixladex.listviews.ActualitesListView;
import com.ixladex.utils.ActionBarCustomMenu;
import com.ixladex.utils.SauvegarderDonnees;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Actualites extends BaseActivity {

	/**
	 * These keys name both the result map entries and the saved files, so each feed's first page
	 * is stored under its own name.
	 */
	private static final String CACHE_SLIDES = "CACHE_SLIDES";
	private static final String CACHE_ACTUALITES = "CACHE_ACTUALITES";
	public ActionBarCustomMenu.ActionBarCustomItem rafraichir;
	public ActualitesListView lv_news;
	public ActualitesAdapter lv_adapter;
	/**
	 * True while a MiseAJourDonnees runs; the scroll listener checks it, so reaching the list end
	 * does not start a second load.
	 */
	public boolean loading = false;
	/**
	 * Count of news items appended so far; it is sent as from, and 0 marks a first page (slides
	 * requested, JSON saved).
	 */
	public int total = 0;
	public int limite = 20;
	/**
	 * Infinite scroll stops once total reaches this value: with limite 20, five full pages reach
	 * 100 and the listener is removed.
	 */
	public int limiteScroll = 100;
	/**
	 * Set from the slides feed result; the list itself gets only one empty placeholder item for
	 * it.
	 */
	public ArrayList<com.ixladex.models.Actualite> donneesSlide;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actualites);

		//Check update Google Play
		if(getConnexion())
			new MarketService(this).level(1).checkVersion();
		
		rafraichir = getMenuBar().addMenuOption("rafraichir", R.drawable.actionbar_refresh, rafraichirListener());

		lv_news = (ActualitesListView) findViewById(R.id.lv_news);
		lv_news.setOnItemClickListener(suiteNewsListener());

		lv_adapter = new ActualitesAdapter(this);
		lv_news.setAdapter(lv_adapter);

		load();
		
	}
	private Map<String, String> manageFlux() {
		Map<String, String> flux = new HashMap<String, String>();
		
		// The slides feed URL already has a query string, so the category is appended with &.
		// The slideshow is page one's first row only.
		if(getConfig(R.string.modeAffichageActualites).equals("slideshow") && total == 0)
			flux.put(CACHE_SLIDES, getConfig(R.string.fluxActualitesSlide)+"&id_categorie="+getConfig(R.string.idCategorie));
		// Example: from=0&limite=20 for the first page, then from=20 once twenty items have
		// arrived.
		flux.put(CACHE_ACTUALITES, getConfig(R.string.fluxActualites)+"?id_categorie="+getConfig(R.string.idCategorie)+"&from="+total+"&limite="+limite);
		
		return flux;
	}
	public void load() {
		// Online, it always fetches. Offline, it reads the saved first page only when the list is
		// empty, and shows the no-connection toast either way.
		if(getConnexion())
			new MiseAJourDonnees(false).execute();
		else {
			if(lv_adapter.getCount() == 0)
				new MiseAJourDonnees(true).execute();
			Toast.makeText(this, getResources().getString(R.string.pasDeConnexion), Toast.LENGTH_SHORT).show();
		}
	}
	public AbsListView.OnScrollListener infiniteScrolling() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) { }
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last item is visible; the loading flag, connectivity and a
				// non-empty adapter keep it from starting a load during another load, while
				// offline, or before the first page.
				if (firstVisibleItem + visibleItemCount == totalItemCount && !loading && getConnexion() && lv_adapter.getCount() != 0)
					load();
			}
		};
	}
	private View.OnClickListener rafraichirListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets to a first page: from=0, slides requested again, and the saved JSON
				// overwritten.
				total = 0;
				lv_adapter.clear();
				getLoading().demarrerLoading();
				load();
			}			
		};
	}
	private AdapterView.OnItemClickListener suiteNewsListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					Intent intent = new Intent(Actualites.this, Actualite.class);
					// The title is passed on for the article screen's Socialize entity name.
					intent.putExtra("id_news", lv_adapter.getItem(pos).getId());
					intent.putExtra("titre", lv_adapter.getItem(pos).getTitre());
					startActivity(intent);
			}			
		};
	}
	
	private class MiseAJourDonnees extends AsyncTask<Void, Void, Map<String, ArrayList<com.ixladex.models.Actualite>>> {
		
		/**
		 * Size of the news feed's result; it advances total and decides whether another page may
		 * exist.
		 */
		private int nbItemsLoaded = 0;
		private boolean cache = false;
		
		MiseAJourDonnees(boolean cache) {
			this.cache = cache;
		}
		
		@Override
		protected void onPreExecute() {
			loading = true;
			rafraichir.setClickable(false);
			if(total > 0)
				Toast.makeText(Actualites.this, "Chargement news "+total+" à "+(total+limite), Toast.LENGTH_SHORT).show();
		}
		@Override
		protected Map<String, ArrayList<com.ixladex.models.Actualite>> doInBackground(Void... params) {
			
			Map<String, ArrayList<com.ixladex.models.Actualite>> donnees = new HashMap<String, ArrayList<com.ixladex.models.Actualite>>();
			
			for (Map.Entry<String, String> entry : manageFlux().entrySet()) {
			    ArrayList<com.ixladex.models.Actualite> news = recupereNews(entry.getKey(), entry.getValue());
			    donnees.put(entry.getKey(), news);
			    
			    // Slides are not counted in total.
			    if (entry.getKey().equals(CACHE_ACTUALITES))
			    	nbItemsLoaded = news.size();
			}
			return donnees;
		}
		
		private ArrayList<com.ixladex.models.Actualite> recupereNews(String nom_flux, String flux) {
			
			ArrayList<com.ixladex.models.Actualite> actualitesLoaded = new ArrayList<com.ixladex.models.Actualite>();
			JSONObject json;
			
			// Offline, the saved JSON is read under the feed's key; online, only the first page
			// (total 0) is saved, so later pages never replace it.
			if(cache)
				json = SauvegarderDonnees.getObjectFromFile(Actualites.this, nom_flux);
			else {
				JSONParser jParser = new JSONParser();
				json = jParser.getJSONFromUrl(flux);
	
				if(total == 0)
					SauvegarderDonnees.writeObjectToFile(Actualites.this, json, nom_flux);
			}
			
			if(json != null) {
				try {
					JSONArray news = json.getJSONArray("articles");
					for(int i = 0; i < news.length(); i++) {
						com.ixladex.models.Actualite actualiteJSON = com.ixladex.models.Actualite.addViaJSON(news.getJSONObject(i));
						actualitesLoaded.add(actualiteJSON);
						// Each article is also stored in the application's map by id, which the
						// article screen reads when offline.
						getBaseApplication().getActualitesList().put(actualiteJSON.getId(), actualiteJSON);
					}
				} catch (JSONException e) { }
			}
			
			return actualitesLoaded;
		}
		
		@Override
		protected void onPostExecute(Map<String, ArrayList<com.ixladex.models.Actualite>> donnees) {
			
			if(donnees.get(CACHE_ACTUALITES) != null) {
				
				// total grows by this page's count: twenty news items on a first page make the
				// next request use from=20.
				total += nbItemsLoaded;
				
				//Ajout des slides si presentes
				if(getConfig(R.string.modeAffichageActualites).equals("slideshow") && donnees.get(CACHE_SLIDES) != null && donnees.get(CACHE_SLIDES).size() > 0) {
					donneesSlide = donnees.get(CACHE_SLIDES);
					// Added before this page's news, so on page one the slides placeholder is the
					// first row.
					lv_adapter.add(new com.ixladex.models.Actualite());
				}
				
				if(donnees.get(CACHE_ACTUALITES).size() > 0)
					for (com.ixladex.models.Actualite actualite : donnees.get(CACHE_ACTUALITES))
						lv_adapter.add(actualite);

				//On active le scrolling infini si le limite n'a pas ete atteinte			
				if (nbItemsLoaded == limite && total < limiteScroll)
					lv_news.setOnScrollListener(infiniteScrolling());
				else
					lv_news.setOnScrollListener(null);
				
				lv_adapter.notifyDataSetChanged();
			}

			// With nothing loaded and an empty list, the loader shows the cannot-load message
			// instead.
			if(total == 0 && lv_news.getAdapter().getCount() == 0)
				getLoading().setNoConnexionMessage(getString(R.string.impossibleChargementFlux));
			getLoading().finirLoading();
			rafraichir.setClickable(true);
			// Cleared last, after the adapter update, so scrolling cannot trigger a load before
			// this page is in the list.
			loading = false;
		}
	}
}
