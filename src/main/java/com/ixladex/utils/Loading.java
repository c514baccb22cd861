/*
 * Drives the spinner and message views found under the loader layout. demarrerLoading shows the
 * spinner over a cleared message, finirLoading hides the spinner and also the layout unless a
 * message is showing, and setNoConnexionMessage puts the message over the screen.
 */
package com.ixladex.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixladex.R;

/**
 * The loader over a screen's content. A message set while loading stays visible once the
 * loading ends.
 */
public class Loading {

	private View loaderLayout;
	private View progress;
	private TextView message;

	public Loading(View loaderLayout, Activity activity) {
		this.loaderLayout = loaderLayout;
		progress = loaderLayout.findViewById(R.id.loaderProgress);
		message = (TextView) loaderLayout.findViewById(R.id.loaderMessage);
	}
	public void demarrerLoading() {
		// Hiding the message first means a new load clears a message left by an earlier failure.
		message.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		loaderLayout.setVisibility(View.VISIBLE);
	}
	public void finirLoading() {
		progress.setVisibility(View.GONE);
		// Example: calling setNoConnexionMessage and then finirLoading leaves the layout visible,
		// showing only the message.
		if (message.getVisibility() != View.VISIBLE)
			loaderLayout.setVisibility(View.GONE);
	}
	public void setNoConnexionMessage(String texte) {
		message.setText(texte);
		message.setVisibility(View.VISIBLE);
		loaderLayout.setVisibility(View.VISIBLE);
	}
}
