/*
 * Side-menu fragment listing five sections, each with a label, an icon and the activity it opens.
 * The items are added in onActivityCreated and shown through MenuAdapter, which reuses row views
 * through a Cache of the icon and label views held as the row's tag. A tap closes the sliding menu
 * on the hosting BaseActivity and starts the chosen activity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.ixladex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.ixladex.BaseActivity;
import com.ixladex.R;

import java.util.ArrayList;

public class Menu extends SherlockListFragment{

	private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.menu_liste, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		menuItems.add(new MenuItem("Actualité",	R.drawable.menu_icone_actualite, Actualites.class));
		menuItems.add(new MenuItem("Résultats",	R.drawable.menu_icone_calendrier, Calendrier.class));
		menuItems.add(new MenuItem("Classements", R.drawable.menu_icone_classements, Classement.class));
		menuItems.add(new MenuItem("Programme", R.drawable.menu_icone_programme, Programmes.class));
		menuItems.add(new MenuItem("Vidéos", R.drawable.menu_icone_videos, Videos.class));
		
		// The adapter is backed by menuItems itself, so list positions match the indexes used in
		// the click handler.
		setListAdapter(new MenuAdapter(getActivity(), menuItems));
		
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {    
				((BaseActivity)getActivity()).showContent();
	            Intent intent = new Intent(getActivity(), menuItems.get(position).activity);
				// If the section is already in the task, the activities above it are cleared
				// instead of stacking another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
        	}
        });

	}	
	private class MenuAdapter extends ArrayAdapter<MenuItem> {
		
		public MenuAdapter(Context context, ArrayList<MenuItem> menuItems) {
			// Layout resource 0 because getView inflates menu_ligne itself.
			super(context, 0, menuItems);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Cache menuHolder;
			// A new row gets a Cache built once and stored as its tag; a recycled row reuses it
			// and skips the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu_ligne, null);
				menuHolder = new Cache(convertView);
				convertView.setTag(menuHolder);
			}
			else
				menuHolder = (Cache) convertView.getTag();
			menuHolder.remplir(getItem(position));
			
			((TextView)convertView.findViewById(R.id.tag)).setText(getItem(position).tag);
			((ImageView)convertView.findViewById(R.id.icone)).setBackgroundResource(getItem(position).iconRes);

			return convertView;
		}
		final class Cache {
			private ImageView icone;
			private TextView tag;
			
			Cache(View view) {
				icone = (ImageView) view.findViewById(R.id.icone);
				tag = (TextView) view.findViewById(R.id.tag);
			}
			
			public void remplir(MenuItem item) {
				icone.setBackgroundResource(item.iconRes);
				tag.setText(item.tag);
			}
		}
	}
	/**
	 * Holder for one entry; activity is the class passed to the Intent on tap.
	 */
	private class MenuItem {
		public String tag;
		public int iconRes;
		public Class<?> activity;
		
		public MenuItem(String tag, int iconRes, Class<?> classe){
			this.tag = tag;
			this.iconRes = iconRes;
			this.activity = classe;
		}
	}
}
