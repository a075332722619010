/*
 * Fetches and parses an RSS feed with a SAX parser and returns the items gathered by an
 * RssHandler. Each fetchItems call builds a fresh factory, parser and handler, so no state carries
 * over between calls.
 */
package eu.alrovel.deviantart4android.rss;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public final class RssParser {

	private String url;
	
	public RssParser(String url) {
		this.url = url;
	}
	
	public final List fetchItems() throws IOException, ParserConfigurationException, SAXException {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// keep the remote feed from pulling in external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		RssHandler handler = new RssHandler();
		// The string is treated as a URI to read from, and network or parse errors pass up to the
		// caller.
		parser.parse(url, handler);
		return handler.getItems();
	}

}
