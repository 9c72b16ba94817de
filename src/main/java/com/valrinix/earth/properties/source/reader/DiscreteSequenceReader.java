/*
 * Builds a whole line of rows for one requested index. It filters the source on the first index
 * header equal to ix, ignoring iy, and wraps the matching rows as points at the two headers. It
 * pairs them with one zero-width rectangle spanning the sequence of the second header.
 */
package com.valrinix.earth.properties.source.reader;

import com.valrinix.romulus.core.CompoundFilter;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.util.math.IntSequence;

import java.awt.geom.Rectangle2D;

/**
 * Provides whole lines: the rows whose first index header has the requested value, over the sequence of the
 * second header.
 */
public class DiscreteSequenceReader extends AbstractSourceReader {

	public DiscreteSequenceReader(DataSource source, HeaderToken startHeader, HeaderToken endHeader, boolean reversed) {
		super(source, startHeader, endHeader, reversed);
	}

	@Override
	public Trace provide(SampleQuery query, int ix, int iy) {
		Criteria criteria = Criteria.create();
		criteria.add(CompoundFilter.forHeader(headers[0], ix));
		// Takes endSequence when the second header is endHeader, otherwise startSequence.
		IntSequence line = headers[1] == endHeader ? endSequence : startSequence;
		// The rectangle sits at x = ix with zero width. Its height is the sequence's extent, e.g.
		// min 10 and max 50 give height 40.
		return new Trace(wrapWithPoints(source.query(criteria), headers[0], headers[1]),
				new Rectangle2D[] { new Rectangle2D.Double(ix, line.getMin(), 0, line.getMax() - line.getMin()) });
	}
}
