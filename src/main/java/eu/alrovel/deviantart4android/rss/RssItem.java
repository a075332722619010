/*
 * Holds one feed entry as strings and carries it between components through a Parcel. Setters fill
 * it while parsing, and screens and tests read it through the getters and the public fields. The
 * parcel layout is the thirteen fields in declaration order, and both the Parcel constructor and
 * writeToParcel keep that order.
 */
package eu.alrovel.deviantart4android.rss;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One feed entry as RssHandler fills it. Some values are read under another name than they are
 * set: media:text goes to content, media:content's url is the image URL, and the first thumbnail is
 * the thumbnail URL.
 */
public final class RssItem implements Parcelable {

	public static final Parcelable.Creator CREATOR = new RssItemCreator();

	/**
	 * title, link and content are public and read directly, as the tests do with content and link.
	 */
	public String title;
	public String link;
	public String content;
	private String description;
	private String rating;
	private String category;
	private String pubDate;
	private String credit;
	private String secondCredit;
	private String copyright;
	private String thumbnail;
	private String secondThumbnail;
	private String contentUrl;

	public RssItem() {
	}

	/**
	 * Reads the strings in exactly the order writeToParcel writes them; moving one line in either
	 * method shifts every later field into the wrong slot.
	 */
	public RssItem(Parcel in) {
		this.title = in.readString();
		this.link = in.readString();
		this.content = in.readString();
		this.description = in.readString();
		this.rating = in.readString();
		this.category = in.readString();
		this.pubDate = in.readString();
		this.credit = in.readString();
		this.secondCredit = in.readString();
		this.copyright = in.readString();
		this.thumbnail = in.readString();
		this.secondThumbnail = in.readString();
		this.contentUrl = in.readString();
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.link);
		dest.writeString(this.content);
		dest.writeString(this.description);
		dest.writeString(this.rating);
		dest.writeString(this.category);
		dest.writeString(this.pubDate);
		dest.writeString(this.credit);
		dest.writeString(this.secondCredit);
		dest.writeString(this.copyright);
		dest.writeString(this.thumbnail);
		dest.writeString(this.secondThumbnail);
		dest.writeString(this.contentUrl);
	}

	@Override
	public final int describeContents() {
		// Zero, since only strings are written and no file descriptors.
		return 0;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getLink() {
		return this.link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	/**
	 * There is no matching getter; callers read the public content field.
	 */
	public final void setMediaText(String text) {
		this.content = text;
	}

	public final String getDescription() {
		return this.description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getRating() {
		return this.rating;
	}

	public final void setRating(String rating) {
		this.rating = rating;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public final String getCredit() {
		return this.credit;
	}

	public final void setCredit(String credit) {
		this.credit = credit;
	}

	public final void setSecondCredit(String secondCredit) {
		this.secondCredit = secondCredit;
	}

	public final void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public final String getThumbnail() {
		return this.thumbnail;
	}

	public final void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public final void setSecondThumbnail(String secondThumbnail) {
		this.secondThumbnail = secondThumbnail;
	}

	/**
	 * Returns the same value as getThumbnail.
	 */
	public final String getThumbnailUrl() {
		return this.thumbnail;
	}

	public final void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	/**
	 * Null when the entry set no content URL, as for a literature piece.
	 */
	public final String getImageUrl() {
		return this.contentUrl;
	}
}
