/*
 * Reads a block of rows around a requested point. readInternal filters both index headers to a
 * width-by-height window starting half a window before ix and iy. It returns the matching rows as
 * points along with that window's rectangle.
 */
package com.valrinix.earth.properties.source.reader;

import com.valrinix.romulus.core.CompoundFilter;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.HeaderToken;

import java.awt.geom.Rectangle2D;

/**
 * Provides blocks: the rows in a window of the given width and height (in header units) centred on the
 * requested point.
 */
public class WindowedBlockReader extends AbstractSizedReader {

	private final int width;
	private final int height;

	public WindowedBlockReader(DataSource source, HeaderToken startHeader, HeaderToken endHeader, boolean reversed,
			int width, int height, int minimumSize) {
		super(source, startHeader, endHeader, reversed, minimumSize);
		this.width = width;
		this.height = height;
	}

	@Override
	protected Trace readInternal(SampleQuery query, int ix, int iy) {
		// Integer division: ix = 100 and width = 5 give x0 = 98, and a filter from 98 to 103 in
		// steps of 1.
		int x0 = ix - width / 2;
		int y0 = iy - height / 2;
		Criteria criteria = Criteria.create();
		criteria.add(CompoundFilter.forHeader(headers[0], x0, x0 + width, 1));
		criteria.add(CompoundFilter.forHeader(headers[1], y0, y0 + height, 1));
		// The rectangle has the same origin and size as the header filters above, so it describes
		// the window that was queried.
		return new Trace(wrapWithPoints(source.query(criteria), headers[0], headers[1]),
				new Rectangle2D[] { new Rectangle2D.Double(x0, y0, width, height) });
	}
}
