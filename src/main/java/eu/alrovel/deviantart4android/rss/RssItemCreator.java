/*
 * Rebuilds RssItem objects from a Parcel through RssItem's Parcel constructor, and makes RssItem
 * arrays for Android's Parcelable machinery.
 */
package eu.alrovel.deviantart4android.rss;

import android.os.Parcel;
import android.os.Parcelable;

final class RssItemCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		return new RssItem(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new RssItem[size];
	}
}
