/*
 * An abstract DataSource decorator that forwards each shown operation to the wrapped source, so a
 * subclass overrides only the methods it changes and reaches the wrapped instance through
 * getInner. The header passed to the superclass is read from the wrapped source at construction,
 * while getHeader asks it again on each call.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.core.meta.Format2;
import com.valrinix.romulus.core.meta.TraceSourceMetaData;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Map;

public abstract class GeoBodyPropertySourceBuilderILCLFile extends DataSource {

	private DataSource inner;

	public GeoBodyPropertySourceBuilderILCLFile(DataSource inner) {
		super(inner.getHeader());
		this.inner = inner;
	}

	@Override
	public Format2 getEndianness() {
		return inner.getEndianness();
	}

	@Override
	public void close() {
		if (inner != null) {
			inner.close();
		}
	}

	@Override
	public ResultRow lookup(String name) {
		return inner.lookup(name);
	}

	@Override
	public HeaderRegistry getHeader() {
		return inner.getHeader();
	}
	
	@Override
	public Map getProperties() {
		return inner.getProperties();
	}

	@Override
	protected Iterable doQuery(Criteria criteria) {
		// Queries are answered by the wrapped source's public query method, so its own criteria
		// handling applies.
		return inner.query(criteria);
	}

	@Override
	public boolean isIndexed() {
		return inner.isIndexed();
	}


	@Override
	public Iterator openIterator() {
		// Iteration is taken from the wrapped source's iterator() rather than from its
		// openIterator.
		return inner.iterator();
	}

	@Override
	public String getKeyName(ResultRow context) {
		return inner.getKeyName(context);
	}

	@Override
	public String toString() {
		return inner.toString();
	}
	
	@Override
	public Endianess getFormat() {
		return inner.getFormat();
	}

	@Override
	public boolean isValid() {
		return inner.isValid();
	}
	
	@Override
	public TraceSourceMetaData getMetaData() throws FileNotFoundException,
			FileOpenException {
		return inner.getMetaData();
	}
	
	@Override
	public void refresh() {
		inner.refresh();
	}
	
	protected DataSource getInner() {
		return inner;
	}

	@Override
	public File getFile() {
		return inner.getFile();
	}

}
