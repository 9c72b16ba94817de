/*
 * Bounded map: once a put takes the size above 100, LinkedHashMap drops the entry that was
 * inserted first.
 */
package com.valrinix.experimental.viewer;

import java.util.LinkedHashMap;
import java.util.Map;

class LruCache2 extends LinkedHashMap {

	LruCache2(CachedTileImage cachedTileImage, int i, float f) {
		super(i, f);
		owner = cachedTileImage;
	}

	final CachedTileImage owner;
	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		return size() > 100;
	}
}
