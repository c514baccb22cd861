/*
 * A plain ListView subclass whose only constructor takes attributes, so it is created by inflating
 * a layout.
 */
package com.ixladex.listviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The news list of the actualites layout.
 */
public class ActualitesListView extends ListView {

	public ActualitesListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
