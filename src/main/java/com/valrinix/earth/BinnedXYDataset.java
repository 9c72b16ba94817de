package com.valrinix.earth;

import cern.colt.list.DoubleArrayList;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

import org.jfree.data.xy.AbstractXYDataset;

public class BinnedXYDataset extends AbstractXYDataset {

	static final Logger logger = Logger.getLogger(BinnedXYDataset.class.getName());

	private int seriesCount = 256;
	private ArrayList bins;
	private final Histogram2D config;

	public BinnedXYDataset(Histogram2D histogram) {
		this.config = histogram;
	}
	
	@Override
	public int getSeriesCount() {
		return this.seriesCount;
	}

	@Override
	public Comparable getSeriesKey(int series) {
		return "" + series;
	}

	@Override
	public int getItemCount(int series) {
		DoubleArrayList[] ref = (DoubleArrayList[]) getBins().get(series);
		return ref[0].size();
	}

	@Override
	public Number getX(int series, int index) {
		final DoubleArrayList[] ref = (DoubleArrayList[]) getBins().get(series);
		return ref[0].get(index);
	}

	@Override
	public Number getY(int series, int index) {
		final DoubleArrayList[] ref = (DoubleArrayList[]) getBins().get(series);
		return ref[1].get(index);
	}

	public ArrayList getBins() {
		if (this.bins == null) populateBins();
		return this.bins;
	}

	/** Creates and fills the bins. */
	public void populateBins() {
		final boolean debug = AbstractRenderer.debug;
		// Fill the arrays
		this.bins = new ArrayList(this.seriesCount); // holder for compact arrays
		for (int i = 0; i < this.seriesCount + 1; i++) {
			DoubleArrayList[] sa = {new DoubleArrayList(), new DoubleArrayList()}; // tables
			this.bins.add(sa);
			if (debug) break;
		}
		final Map counts = this.config.toMap();
		final Random distributor = new Random(
				this.config.getColumnCount() * this.config.getHeight()); // predictable
		try {
			Iterator pts = counts.keySet().iterator();
			// Bucket every point that has a non-zero count.
			while (pts.hasNext()) {
				Point pt = (Point) pts.next();
				if (pt == null) continue;
				int count = ((Integer) counts.get(pt)).intValue();
				if (count > 0) {
					int index = binIndex(count, 0, this.config.getMaxCount(), this.seriesCount);
					DoubleArrayList[] series = (DoubleArrayList[]) this.bins.get(index);
					Point2D.Float loc = this.config.toPoint2D(pt);
					double x = loc.x;
					double y = loc.y;
					// Spread the points around within their cells
					x += (distributor.nextDouble() - 0.5) * this.config.getXAxis().getStepDouble();
					y += (distributor.nextDouble() - 0.5) * this.config.getYAxis().getStepDouble();
					series[0].add(x);
					series[1].add(y);
				}
				if (debug) break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Trim the points
		Iterator it = this.bins.iterator();
		while (it.hasNext()) {
			DoubleArrayList[] sa = (DoubleArrayList[]) it.next();
			sa[0].trimToSize();
			sa[1].trimToSize();
			if (debug) break;
		}
	}

	/**
	 * Returns the bin index for a value.
	 *
	 * @param value  The value being placed among the bins.
	 * @param minVal The minimum of all values being binned.
	 * @param maxVal The maximum of all values being binned.
	 * @param bins   The number of bins.
	 * @return the index of the bin as an int.
	 */
	private int binIndex(double value, double minVal, double maxVal, int bins) {
		return (int) Math.floor(value / maxVal * (bins - 1.0));
	}

}
