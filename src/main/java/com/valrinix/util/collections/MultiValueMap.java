/*
 * Maps each key to a collection of values held in a HashMap, with collections made by a
 * CollectionFactory (ArrayList by default). size counts individual values, get creates and stores
 * an empty collection for an unseen key, and put merges rather than replaces. Only getOrCreate,
 * putAllValues and removeKey are synchronized.
 */
package com.valrinix.util.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiValueMap implements Map {
	private static final CollectionFactory DEFAULT_FACTORY = new ArrayListFactory();

	private final Map map = new HashMap();

	private final CollectionFactory factory;

	public MultiValueMap() {
		this.factory = DEFAULT_FACTORY;
	}

	public MultiValueMap(CollectionFactory factory) {
		this.factory = factory;
	}

	/**
	 * Sums collection sizes, e.g. {a=[1,2], b=[]} gives 2, so isEmpty can be true while keys
	 * remain.
	 */
	public int size() {
		int size = 0;
		for (Iterator it = this.map.values().iterator(); it.hasNext();) {
			Collection valueCollection = (Collection) it.next();
			size += valueCollection.size();
		}
		return size;
	}

	public List flatValues() {
		List values = new ArrayList();
		for (Iterator it = values().iterator(); it.hasNext();) {
			Collection valuesInner = (Collection) it.next();
			values.addAll(valuesInner);
		}
		return Collections.unmodifiableList(values);
	}

	public boolean isEmpty() {
		return size() == 0;
	}

	/**
	 * A key mapped to an empty collection counts as absent.
	 */
	public boolean containsKey(Object key) {
		return (this.map.containsKey(key))
				&& (((Collection) this.map.get(key)).size() > 0);
	}

	public boolean containsValue(Object value) {
		for (Iterator it = this.map.values().iterator(); it.hasNext();) {
			Collection valueCollection = (Collection) it.next();
			if (valueCollection.contains(value)) {
				return true;
			}
		}
		return false;
	}

	public synchronized Collection getOrCreate(Object key) {
		Collection values = (Collection) this.map.get(key);
		if (values == null) {
			values = this.factory.create();
			try {
				this.map.put(key, values);
			} catch (ClassCastException localClassCastException) {
				// A ClassCastException from the backing put yields null and leaves the map
				// unchanged.
				return null;
			}
		}
		return values;
	}

	/**
	 * For an existing key the values are merged into the stored collection, which is returned; for
	 * a new key the given collection itself is stored and the previous mapping, null, returned.
	 */
	public synchronized Collection putAllValues(Object key, Collection values) {
		if (this.map.containsKey(key)) {
			((Collection) this.map.get(key)).addAll(values);
			return (Collection) this.map.get(key);
		}
		return (Collection) this.map.put(key, values);
	}

	public synchronized Collection removeKey(Object key) {
		return (Collection) this.map.remove(key);
	}

	/**
	 * Copies entries directly, bypassing the merge, so existing keys' collections are replaced.
	 */
	public void putAll(Map valueMap) {
		this.map.putAll(valueMap);
	}

	public void clear() {
		this.map.clear();
	}

	public Set keySet() {
		return this.map.keySet();
	}

	public Collection values() {
		return this.map.values();
	}

	public Set entrySet() {
		return this.map.entrySet();
	}

	public void addValue(Object key, Object value) {
		getOrCreate(key).add(value);
	}

	/**
	 * An unknown key is ignored, and an emptied collection stays mapped.
	 */
	public void removeValue(Object key, Object value) {
		Collection values = (Collection) this.map.get(key);

		if (values != null) {
			values.remove(value);
		}
	}

	public Object remove(Object o) {
		return removeKey(o);
	}

	public Object put(Object k, Object v) {
		return putAllValues(k, (Collection) v);
	}

	public Object get(Object o) {
		return getOrCreate(o);
	}
}
