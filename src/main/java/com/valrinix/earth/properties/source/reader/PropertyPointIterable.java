package com.valrinix.earth.properties.source.reader;

import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;

import java.util.Iterator;

/**
 * The rows of a data source that meet the criteria, each as a {@link PointSample} at its two index headers
 * of the reader; queried anew for each iteration.
 */
class PropertyPointIterable implements Iterable {

	private final AbstractSourceReader reader;
	private final DataSource source;
	private final Criteria criteria;

	PropertyPointIterable(AbstractSourceReader reader, DataSource source, Criteria criteria) {
		this.reader = reader;
		this.source = source;
		this.criteria = criteria;
	}

	@Override
	public Iterator iterator() {
		// Each call runs the query again, so one instance can be iterated more than once.
		return reader.wrapWithPoints(source.query(criteria), reader.headers[0], reader.headers[1]).iterator();
	}
}
