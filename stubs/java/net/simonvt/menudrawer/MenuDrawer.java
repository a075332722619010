/*
 * Stand-in for the menu drawer library the app was built with, which no registry serves under the
 * names it calls. It gives the activity its screen: a content pane and a menu pane that slides over
 * it, filled from the app's layouts "activity_main" and "menu".
 */
package net.simonvt.menudrawer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MenuDrawer extends FrameLayout {

	private final FrameLayout contentPane;
	private final FrameLayout menuPane;

	private MenuDrawer(Activity activity) {
		super(activity);
		contentPane = new FrameLayout(activity);
		menuPane = new FrameLayout(activity);
		menuPane.setVisibility(View.GONE);
		addView(contentPane, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		int width = (int) (280 * activity.getResources().getDisplayMetrics().density);
		addView(menuPane, new LayoutParams(width, LayoutParams.MATCH_PARENT));
	}

	/** Attaches a drawer to the activity as its whole screen. */
	public static MenuDrawer a(Activity activity) {
		MenuDrawer drawer = new MenuDrawer(activity);
		activity.setContentView(drawer);
		return drawer;
	}

	/** Fills the content pane from the main screen's layout. */
	public void o() {
		inflate("activity_main", contentPane);
	}

	/** Fills the menu pane from the menu layout. */
	public void n() {
		inflate("menu", menuPane);
	}

	/** Opens the menu when closed, closes it when open. */
	public void m() {
		menuPane.setVisibility(e() ? View.GONE : View.VISIBLE);
	}

	/** Whether the menu is open. */
	public boolean e() {
		return menuPane.getVisibility() == View.VISIBLE;
	}

	private void inflate(String layout, ViewGroup pane) {
		int id = getResources().getIdentifier(layout, "layout", getContext().getPackageName());
		LayoutInflater.from(getContext()).inflate(id, pane, true);
	}
}
