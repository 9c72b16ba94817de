package com.valrinix.romulus;

import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.Handler2;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.meta.Format2;

import java.util.Iterator;
import java.util.Map;

/**
 * The traces of a list of files read as one source: each file keeps its own source, and queries run over all of
 * them (merged in the query's order when it has one).
 */
public class CompositeDataSource extends DataSource {

	static int breakFlag = 0;
	static int breakAfterFirst = 0;

	private final Handler2 files;
	/** File to the DataSource opened on it. */
	private final Map sources;

	public CompositeDataSource(Handler2 files, Map sources) {
		// The header layout comes from the volume of the file list, so every file is read under
		// that one layout.
		super(files.getVolume().getHeader());
		this.files = files;
		this.sources = sources;
	}

	static Map sourcesOf(CompositeDataSource owner) {
		return owner.sources;
	}

	/**
	 * At least one source is needed; an empty map throws NoSuchElementException here. The map's
	 * iteration order decides which file answers for all.
	 */
	private DataSource first() {
		return (DataSource) sources.values().iterator().next();
	}

	@Override
	protected Iterable doQuery(Criteria criteria) {
		return new CombinedIterable(this, criteria);
	}

	@Override
	protected Iterator openIterator() {
		// A null criteria gives the unfiltered records of every source.
		return new CombinedIterable(this, null).iterator();
	}

	@Override
	public boolean isIndexed() {
		// Indexed only if every file's source is; an empty map counts as indexed.
		for (Object source : sources.values())
			if (!((DataSource) source).isIndexed())
				return false;
		return true;
	}

	/** A record of a list of files has no key of its own: its key belongs to the source of its file. */
	@Override
	public String getKeyName(ResultRow record) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ResultRow lookup(String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void close() {
		// Closes the sources in turn; an exception from one stops the loop there.
		for (Object source : sources.values())
			((DataSource) source).close();
	}

	@Override
	public Format2 getEndianness() {
		return first().getEndianness();
	}

	@Override
	public Endianess getFormat() {
		return first().getFormat();
	}

	@Override
	public boolean isValid() {
		// Valid only if every source is; an empty map counts as valid.
		for (Object source : sources.values())
			if (!((DataSource) source).isValid())
				return false;
		return true;
	}

	@Override
	public void refresh() {
		for (Object source : sources.values())
			((DataSource) source).refresh();
	}

	@Override
	public String toString() {
		return String.valueOf(files.getFiles());
	}
}
