/*
 * Collects RSS items from SAX parse events into a list. startElement clears the text buffer, then
 * takes one of three actions: it opens a new RssItem on "item", raises a flag for a text field, or
 * copies url attributes straight into the current item. characters appends each chunk and writes
 * the text so far into the field of the raised flag. endElement lowers flags and, on "item",
 * stores the finished item. The callbacks share currentItem, the flags and the buffer; getItems is
 * read once parsing ends.
 */
package eu.alrovel.deviantart4android.rss;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class RssHandler extends DefaultHandler {

	/**
	 * Items in document order, one per closing item tag; getItems hands out this same list rather
	 * than a copy.
	 */
	private List items = new ArrayList();
	/**
	 * Null outside an item, so fields met in the channel header are never stored.
	 */
	private RssItem currentItem;
	
	/**
	 * Each flag is raised by startElement for its tag and lowered by endElement, marking which
	 * item field incoming text belongs to.
	 */
	private boolean inTitle = false;
	private boolean inDescription = false;
	private boolean inLink = false;
	private boolean inMediaText = false;
	private boolean inRating = false;
	private boolean inCategory = false;
	private boolean inPubDate = false;
	private boolean inCredit = false;
	private boolean inCopyright = false;
	/** The text of the element being read, which the parser may deliver in several chunks. */
	private final StringBuilder text = new StringBuilder();
	
	public final List getItems() {
		return items;
	}

	/**
	 * Only the first raised flag in this order is served; text outside an item is dropped because
	 * currentItem is null. Each chunk is added to the element's text read so far.
	 */
	@Override
	public final void characters(char ch[], int start, int length) {
		// A title sent as "Foo " then "Bar" calls setTitle("Foo ") and then setTitle("Foo Bar"),
		// so the last call holds the whole text.
		String value = this.text.append(ch, start, length).toString();

		if (this.inTitle) {
			if (this.currentItem != null) {
				this.currentItem.setTitle(value);
			}
		} else if (this.inDescription) {
			if (this.currentItem != null) {
				this.currentItem.setDescription(value);
			}
		} else if (this.inLink) {
			if (this.currentItem != null) {
				this.currentItem.setLink(value);
			}			
		} else if (this.inMediaText) {
			if (this.currentItem != null) {
				this.currentItem.setMediaText(value);
			}
		} else if (this.inRating) {
			if (this.currentItem != null) {
				this.currentItem.setRating(value);
			}
		} else if (this.inCategory) {
			if (this.currentItem != null) {
				this.currentItem.setCategory(value);
			}
		} else if (this.inPubDate) {
			if (this.currentItem != null) {
				this.currentItem.setPubDate(value);
			}
		} else if (this.inCredit) {
			if (this.currentItem != null) {
				this.currentItem.setCredit(value);
			}
		}

	}

	@Override
	public final void endElement(String namespaceURI, String localName,
			String qName) {

		// Clearing currentItem after storing it stops later text or attributes from reaching an
		// item already in the list.
		if ("item".equals(qName)) {
			items.add(currentItem);
			currentItem = null;
		} else if ("title".equals(qName)) {
			this.inTitle = false;
		} else if ("link".equals(qName)) {
			this.inLink = false;
		} else if ("media:text".equals(qName)) {
			this.inMediaText = false;
		} else if ("description".equals(qName)) {
			this.inDescription = false;
		} else if ("media:description".equals(qName)) {
			this.inDescription = false;
		} else if ("media:thumbnail".equals(qName)) {
			this.inDescription = false;
		} else if ("media:rating".equals(qName)) {
			this.inRating = false;
		} else if ("media:category".equals(qName)) {
			this.inCategory = false;
		} else if ("pubDate".equals(qName)) {
			this.inPubDate = false;
		} else if ("media:credit".equals(qName)) {
			this.inCredit = false;
		} else if ("media:copyright".equals(qName)) {
			this.inCopyright = false;
		}
		
	}

	@Override
	public final void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) {

		// Emptied on every start tag, so each element's text is gathered from nothing instead of
		// being joined to the previous element's.
		this.text.setLength(0);
		if ("item".equals(qName)) {
			this.currentItem = new RssItem();
		} else if ("title".equals(qName)) {
			this.inTitle = true;
		} else if ("description".equals(qName)) {
			this.inDescription = true;
		} else if ("media:description".equals(qName)) {
			this.inDescription = true;
		} else if ("link".equals(qName)) {
			this.inLink = true;
		} else if ("media:text".equals(qName)) {
			this.inMediaText = true;
		} else if ("media:thumbnail".equals(qName)) {
			if (this.currentItem != null) {
				// the first thumbnail goes to the primary slot, later ones to the secondary
				if (this.currentItem.getThumbnail() != null && (this.currentItem.getThumbnail() == null || this.currentItem.getThumbnail().length() != 0)) {
					this.currentItem.setSecondThumbnail(atts.getValue("url"));
				} else {
					this.currentItem.setThumbnail(atts.getValue("url"));
				}
				// The description flag is lowered, so text read after a thumbnail does not
				// overwrite the description.
				this.inDescription = false;
			}
		} else if ("media:content".equals(qName)) {
			if (this.currentItem != null) {
				// The url attribute is taken directly because this tag carries no text content, so
				// no flag is needed.
				this.currentItem.setContentUrl(atts.getValue("url"));
			}
		} else if ("media:rating".equals(qName)) {
			this.inRating = true;
		} else if ("media:category".equals(qName)) {
			this.inCategory = true;
		} else if ("pubDate".equals(qName)) {
			this.inPubDate = true;
		} else if ("media:credit".equals(qName)) {
			if (this.currentItem != null) {
				// The first or second slot is chosen by the same rule used for thumbnails; the
				// value stored is the element's namespace URI.
				if (this.currentItem.getCredit() != null && (this.currentItem.getCredit() == null || this.currentItem.getCredit().length() != 0)) {
					this.currentItem.setSecondCredit(namespaceURI);
				} else {
					this.currentItem.setCredit(namespaceURI);
				}
				this.inCredit = false;
			}
		} else if ("media:copyright".equals(qName)) {
			this.inCopyright = true;
			if (this.currentItem != null) {
				// The url attribute and namespace URI are joined with "@@@@"; url "a" and
				// namespace "b" give "a@@@@b".
				this.currentItem.setCopyright(atts.getValue("url") + "@@@@" + namespaceURI);
				this.inCopyright = false;
			}
		}
		
	}

}
