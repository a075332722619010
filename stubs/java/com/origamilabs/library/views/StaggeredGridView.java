/*
 * Stand-in for the staggered grid library the app was built with, which no registry serves. It is
 * the framework's GridView in two columns.
 */
package com.origamilabs.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

public class StaggeredGridView extends GridView {

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(2);
	}

	/** Shows the adapter's rows; null empties the grid. */
	public void a(ListAdapter adapter) {
		setAdapter(adapter);
	}

	/** Returns to the top. */
	public void a() {
		setSelection(0);
	}
}
