/*
 * Keeps decoded bitmaps in memory keyed by URL, with each map call synchronized so loader threads
 * can share it.
 */
package eu.alrovel.deviantart4android.imageloader;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Bitmaps already decoded, by URL
final class MemoryCache {

	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * Returns null for a URL never put or since cleared.
	 */
	final Bitmap get(String url) {
		return this.cache.get(url);
	}

	final void put(String url, Bitmap bitmap) {
		this.cache.put(url, bitmap);
	}

	final void clear() {
		this.cache.clear();
	}
}
