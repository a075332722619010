/*
 * Supplies the drawer's expandable list. Group names come from one string array resource, and each
 * group's subcategory names come from a fixed 20-slot table filled in the constructor. Every row
 * is a new TextView from createTextView: group rows are bold and indented by the menu_padding
 * dimension, and child rows are indented 55 pixels. Group and child ids are simply their
 * positions.
 */
package eu.alrovel.deviantart4android.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import eu.alrovel.deviantart4android.R;

public final class GroupAdapter extends BaseExpandableListAdapter {
	
	Activity activity;
	private String[] groups;
	/**
	 * Indexed first by group position, then by child position; a null slot means the group has no
	 * children.
	 */
	public String[][] children;
	
	public GroupAdapter(final Activity activity) {
		this.activity=activity;
		this.groups = this.activity.getResources().getStringArray(R.array.groups);
		// Sized for 20 groups; a group position outside this table reports 0 children through the
		// catch in getChildrenCount.
		this.children = new String[20][];
		this.children[0] = this.activity.getResources().getStringArray(R.array.digital_art);
		this.children[1] = this.activity.getResources().getStringArray(R.array.traditional_art);
		this.children[2] = this.activity.getResources().getStringArray(R.array.artisan);
		this.children[3] = this.activity.getResources().getStringArray(R.array.photography);
		this.children[4] = this.activity.getResources().getStringArray(R.array.literature);
		this.children[5] = this.activity.getResources().getStringArray(R.array.film);
		// Slot 6 stays null, so that group lists no subcategories.
		this.children[6] = null;
		this.children[7] = this.activity.getResources().getStringArray(R.array.flash);
		this.children[8] = this.activity.getResources().getStringArray(R.array.designs);
		this.children[9] = this.activity.getResources().getStringArray(R.array.customizacion);
		this.children[10] = this.activity.getResources().getStringArray(R.array.cartoons);
		this.children[11] = this.activity.getResources().getStringArray(R.array.manga);
		this.children[12] = this.activity.getResources().getStringArray(R.array.anthro);
		this.children[13] = this.activity.getResources().getStringArray(R.array.fanart);
		this.children[14] = this.activity.getResources().getStringArray(R.array.resources);
		this.children[15] = this.activity.getResources().getStringArray(R.array.contests);
		this.children[16] = this.activity.getResources().getStringArray(R.array.designbattle);
		this.children[17] = this.activity.getResources().getStringArray(R.array.journals);
		this.children[18] = this.activity.getResources().getStringArray(R.array.darelated);
		this.children[19] = null;
	}

	private TextView createTextView(int padding) {
		// Each row fills the list's width at a fixed height of 64 pixels.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 64);
		TextView textView = new TextView(this.activity);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView.setTextColor(this.activity.getResources().getColor(R.color.actionBar));
		textView.setPadding(padding, 0, 0, 0);
		return textView;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return this.children[groupPosition][childPosition];
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, so a child is only identified by its group id together
		// with this id.
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A new TextView is built on every call, and convertView is not reused.
		TextView textView = createTextView(55);
		textView.setText(getChild(groupPosition, childPosition).toString());
		return textView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// A null slot throws NullPointerException and an out-of-range group throws
		// ArrayIndexOutOfBoundsException; both are caught and give 0. Example: group 6 has a null
		// slot, so it yields 0.
		int retorno=0;
		try{
			retorno=this.children[groupPosition].length;
		}catch(Exception e){
			retorno=0;
		}
		return retorno;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return this.groups[groupPosition];
	}

	@Override
	public final int getGroupCount() {
		return this.groups.length;
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// getDimension returns pixels as a float, and the cast drops the fraction.
		TextView textView = createTextView((int) this.activity.getResources().getDimension(R.dimen.menu_padding));
		textView.setText(getGroup(groupPosition).toString());
		textView.setTypeface(null, Typeface.BOLD);
		return textView;
	}

	@Override
	public final boolean hasStableIds() {
		// Ids are positions in fixed resource arrays, so they do not change while the adapter
		// lives.
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
