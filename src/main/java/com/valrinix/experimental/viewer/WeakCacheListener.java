/*
 * Reacts to keys appearing and disappearing. Each new key is mapped to a viewer through source,
 * added to the parent group, recorded in cache, and a repaint is fired. On removal, the parent
 * drops the listeners picked out by a RemoveEntryPredicate built for that key.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.NullValueListener;

import java.util.Map;
import java.util.WeakHashMap;

class WeakCacheListener extends NullValueListener {

	private final Map cache;
	final Mapper2 source;
	final GLLayerGroup parent;

	WeakCacheListener(GLLayerGroup parent, Mapper2 source) {
		this.parent = parent;
		// A WeakHashMap holds keys weakly, so an entry can vanish once its key is no longer
		// reachable elsewhere; removeValue itself never deletes from it.
		cache = new WeakHashMap();
		this.source = source;
	}

	@Override
	public void updateValue(Object key) {
		AbstractGLViewer view = source.map(key);
		parent.addListener(view);
		cache.put(key, view);
		parent.repaintTrigger.fireStateChanged();
	}

	@Override
	public void removeValue(Object key) {
		parent.removeListeners(new RemoveEntryPredicate(this, key));
	}

	static Map getCache(WeakCacheListener source) {
		return source.cache;
	}

}
