/*
 * Caches a row's image view, stored as the row's tag.
 */
package eu.alrovel.deviantart4android.adapter;

import eu.alrovel.deviantart4android.views.ScaleImageView;

final class ViewHolder {

	ScaleImageView image;
}
