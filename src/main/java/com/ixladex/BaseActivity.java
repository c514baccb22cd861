/*
 * Base for the app's screens. onCreate shows a one-time startup interstitial, installs the custom
 * action bar and the sliding side menu, and then wraps the bar's custom_menu layout in an
 * ActionBarCustomMenu that subclasses add buttons to. getMenuBar returns null until super.onCreate
 * has run. setContentView places the requested layout inside the loading template, optionally
 * after a header ad and inside the Socialize action bar. It then creates the Loading helper that
 * getLoading returns.
 */
package com.ixladex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixladex.activities.Actualites;
import com.ixladex.activities.Menu;
import com.ixladex.imageloader.ImageLoader;
import com.ixladex.utils.ActionBarCustomMenu;
import com.ixladex.utils.Loading;
import com.ixladex.utils.Utils;
import com.selvelor.advertising.SelvelorAdView;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.socialize.ActionBarUtils;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public abstract class BaseActivity extends SlidingFragmentActivity {

	private ImageLoader imageLoader;
	private Loading loading;
	private ActionBarCustomMenu menuBar;
	/**
	 * Static, so it lasts for the whole process: the startup interstitial is created at most once,
	 * even as new activities are created.
	 */
	private static boolean pubLancementAffiche = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		setPubInterstitial();
		setActionBar();
		setMenu();
		// Built last because it looks up custom_menu inside the custom view that setActionBar
		// installed just before.
		menuBar = new ActionBarCustomMenu(getBaseContext(), (LinearLayout) getSupportActionBar().getCustomView().findViewById(R.id.custom_menu));
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The hardware menu key opens or closes the sliding menu instead of reaching the default
		// handling; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggle();
			handled = true;
		}
		else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}
	@Override
	protected void onPause() {
		// Switches back to the content before pausing, so the sliding menu is not left open when
		// the activity returns.
		showContent();
		super.onPause();
	}	
	@Override
	public void setContentView(int id) {
		// Plain form: no Socialize bar and no entity.
		setContentView(id, false, null, null);
	}
	/**
	 * Définition du template à utiliser :
	 * 1 - Charger le template loading (et récupérer le conteneur principal)
	 * 2 - Charger le contenu de la vue demandée
	 * 3 - Ajout des publicités / sociaux si besoin
	 * 4 - Chargement de la vue (avec version sociale ou non)
	 * 5 - Création de l'objet loading
	 * */
	public void setContentView(int id, boolean social, String entityKey, String entityName) {
		// The loading template is the outer view; its contenant group receives the header ad and
		// the requested layout, in that order.
		View viewLoading = getLayoutInflater().inflate(R.layout.loading, null);
		ViewGroup contenant = (ViewGroup)viewLoading.findViewById(R.id.contenant);

		View viewCustom = View.inflate(this, id, null);
		// Insert index for the content: it becomes 1 when a header ad is added, so the content
		// sits below the ad; otherwise the content goes at index 0.
		int countPub = 0;
		
		
		//Publicité en haut de page
		if(getConnexion() && Boolean.parseBoolean(getConfig(R.string.afficherPubHeader))) {
			// Reached only when online and when the afficherPubHeader string parses as true
			// (case-insensitive; any other text means false); the wrapper is full width and 50 dp
			// high, converted to pixels.
			LinearLayout pubWrapper = new LinearLayout(this);
			SelvelorAdView adView = new SelvelorAdView(this, getConfig(R.string.pubHeaderCode));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)Utils.conversionDPaPX(this, 50));
			pubWrapper.setLayoutParams(lp);
			pubWrapper.addView(adView);
			contenant.addView(pubWrapper, countPub);
			countPub++;
		}

		contenant.addView(viewCustom, countPub);
		
		//Ajout de l'actionBar Socialize
		if(social && getConnexion()) {

			// The Socialize bar appears only when social is requested and the device is online;
			// otherwise the loading template is shown unchanged.
			ActionBarOptions options = new ActionBarOptions();
			options.setFillColor(Color.parseColor(getResources().getString(R.color.primaire_fonce)));
			options.setAccentColor(Color.parseColor(getResources().getString(R.color.primaire_fonce)));
			options.setBackgroundColor(Color.parseColor(getResources().getString(R.color.secondaire_fonce)));

			// Screens whose class name contains Calendrier or Programme get no scroll view added
			// by the bar.
			String className = getClass().getName();
			if (className.contains("Calendrier") || className.contains("Programme"))
				options.setAddScrollView(false);
			
			// create the entity with a name and key known to this app. 
			Entity entity = Entity.newInstance(entityKey, entityName);
			// The returned view holds viewLoading together with the bar, and it becomes the
			// content in place of viewLoading itself.
			View actionBarWrapped = ActionBarUtils.showActionBar(this, viewLoading, entity, options);
			setContentView(actionBarWrapped);
			
		} else
			setContentView(viewLoading);

		// Built from loaderLayout inside the template; each setContentView call replaces it, and
		// getLoading returns null before the first call.
		loading = new Loading(viewLoading.findViewById(R.id.loaderLayout), this);
	}
	public Boolean getConnexion() {
		return Utils.connectivite(this);
	}
	public Loading getLoading() {
		return loading;
	}
	public ActionBarCustomMenu getMenuBar() {
		return menuBar;
	}
	public BaseApplication getBaseApplication() {
		return (BaseApplication) getApplication();
	}
	public String getConfig(int value) {
		return getResources().getString(value);
	}
	public ImageLoader getImageLoader() {
		// Created on first request and then reused for the activity's lifetime.
		if(imageLoader == null)
			imageLoader = new ImageLoader(this, 0);
		return imageLoader;
	}
	private void setActionBar() {
		getSupportActionBar().setCustomView(R.layout.actionbar);
		// The menu button toggles the sliding menu; the logo opens the news list.
		getSupportActionBar().getCustomView().findViewById(R.id.menu).setOnClickListener(menuListener());
		getSupportActionBar().getCustomView().findViewById(R.id.logo).setOnClickListener(logoListener());
	}
	private View.OnClickListener menuListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}				
		};
	}
	private View.OnClickListener logoListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No intent flags are set here, unlike the side-menu entries, which add
				// FLAG_ACTIVITY_CLEAR_TOP.
				startActivity(new Intent(BaseActivity.this, Actualites.class));
			}				
		};
	}
	private void setMenu() {
		setBehindContentView(R.layout.menu);
		// The behind view hosts the Menu fragment inside menu_frame.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new Menu()).commit();
		getSlidingMenu().setShadowWidthRes(R.dimen.menu_ombre);
		getSlidingMenu().setShadowDrawable(R.drawable.menu_ombre);
		// Leaves the open menu 260 wide: a width of 720 gives an offset of 460.
		getSlidingMenu().setBehindOffset((int) (Utils.getDimensions(this).get("width") - 260));
		getSlidingMenu().setTouchModeAbove(0);
		getSlidingMenu().setFadeEnabled(false);
		setSlidingActionBarEnabled(true);
	}
	private void setPubInterstitial() {
		// The static flag is set before the ad view is created, and only when afficherPubDemarrage
		// parses as true.
		if(Boolean.parseBoolean(getConfig(R.string.afficherPubDemarrage)) && !pubLancementAffiche) {
			pubLancementAffiche = true;
			new SelvelorAdView(this, getConfig(R.string.pubInterstitialCode));
		}
	}
}
