/*
 * Stand-in for the staggered grid library the app was built with, which no registry serves. It is
 * the framework's GridView in two columns.
 */
package com.origamilabs.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class StaggeredGridView extends GridView {

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(2);
	}

	/** Returns to the top. */
	public void setSelectionToTop() {
		setSelection(0);
	}
}
