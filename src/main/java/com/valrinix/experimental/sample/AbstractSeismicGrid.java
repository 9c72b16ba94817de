/*
 * Serves a two-dimensional grid from trace objects held per tile of a VolumeGrid. seismicData maps
 * each cell index to an inline and a crossline tile index, which lookupValue turns into a trace,
 * and to a sample index that valueOf or doubleValueOf reads from that trace. A missing trace makes
 * its cells NaN. getFloatWindow fills a window tile by tile instead of cell by cell. The iteration
 * methods walk traces through forEachTrace, wrapping each consumer in an adapter passed to
 * writeTrace.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.GridWriter;
import com.valrinix.experimental.nd.discrete.FloatPointConsumer3d;
import com.valrinix.experimental.nd.discrete.PointConsumer3d;
import com.valrinix.experimental.seismic.VolumeGrid;

public abstract class AbstractSeismicGrid extends AbstractGrid2 {
	protected final VolumeGrid seismicData; 

	public AbstractSeismicGrid(Series x, Series y, CurveProvider cs, VolumeGrid data) {
		super(x, y, cs);
		// Keeps data.withUnitStep() rather than data itself, so all index mapping goes through
		// that form.
		this.seismicData = data.withUnitStep();
	}

	@Override
	public float floatAt(int x, int y) {
		int inlineIndex = this.seismicData.inlineIndex(x);
		int crosslineIndex = this.seismicData.crosslineIndex(y);
		Object trace = this.lookupValue(inlineIndex, crosslineIndex);
		// A null trace means the tile holds no data, so the cell reads as NaN.
		return trace == null ? Float.NaN : this.valueOf(trace, 
				this.seismicData.sampleIndex(x, y));
	}
	
	protected abstract float valueOf(Object trace, int z);

	@Override
	public double doubleAt(int x, int y) {
		int inlineIndex = this.seismicData.inlineIndex(x);
		int crosslineIndex = this.seismicData.crosslineIndex(y);
		Object trace = this.lookupValue(inlineIndex, crosslineIndex);
		return trace == null ? Double.NaN : this.doubleValueOf(trace, 
				this.seismicData.sampleIndex(x, y));
	}

	protected abstract double doubleValueOf(Object trace, int z);

	/**
	 * Lookup the trace at inline index {@code inlineIndex} and crossline index {@code crosslineIndex}
	 */
	protected abstract Object lookupValue(int inlineIndex, int crosslineIndex);

	@Override
	public float[][] getFloatWindow(final int inlineIndex, final int crosslineIndex, final int inlineCapacity, final int crosslineCapacity) {
		// find the traces covering the requested window
		int loopCount0 = 0;
		final float[][] result = new float[inlineCapacity][crosslineCapacity];
		// Inclusive range of tile indices covering the first and last requested cell in each
		// direction.
		final int xFrom = seismicData.inlineIndex(inlineIndex);
		final int yFrom = seismicData.crosslineIndex(crosslineIndex);
		final int xTo = seismicData.inlineIndex(inlineIndex + inlineCapacity - 1);
		final int yTo = seismicData.crosslineIndex(crosslineIndex + crosslineCapacity - 1);
		final int maxTraceWidth = seismicData.getSizeX(); 
		final int maxTraceHeight = seismicData.getSizeY();		
		for (int ix = xFrom; ix <= xTo; ix++) {
			final int trcX = seismicData.blockStartX(ix);
			// Clips this tile's cells to the window: for a window of cells 5 to 14 and a tile
			// starting at 0 with width 8, x runs over 5, 6 and 7.
			final int resultFieldStartX = Math.max(inlineIndex, trcX);
			final int resultFieldEndX = Math.min(trcX + maxTraceWidth, inlineIndex + inlineCapacity);
			for (int jx = yFrom; jx <= yTo; jx++) {
				final int trcY = seismicData.blockStartY(jx);
				final int resultFieldStartY = Math.max(crosslineIndex, trcY);
				final int resultFieldEndY = Math.min(trcY + maxTraceHeight, crosslineIndex + crosslineCapacity);
				
				final Object trace = lookupValue(ix, jx);
				// Tiles without a trace are written as NaN, so the window holds no default zeros
				// there.
				if (trace == null) {
					for (int x = resultFieldStartX; x < resultFieldEndX; x++) {
						for (int y = resultFieldStartY; y < resultFieldEndY; y++) {
							result[x - inlineIndex][y - crosslineIndex] = Float.NaN;
						}
					}
				} else {
					// Counts the tiles that had data; if there are none, the method returns null
					// instead of an all-NaN array.
					loopCount0++;
					// copy trace to result
					for (int x = resultFieldStartX; x < resultFieldEndX; x++) {
						for (int y = resultFieldStartY; y < resultFieldEndY; y++) {
							float r = valueOf(trace, seismicData.sampleIndex(x, y));
							result[x - inlineIndex][y - crosslineIndex] = r;
						}
					}
				}
			}
		}
		if (loopCount0 == 0) {
			return null ;
		} else {
			return result;
		}
	}
	
	@Override
	public DataVolume getOriginal() {
		// Trims at once, skipping the transpose check of the inherited getOriginal.
		return applyProcess(this);
	}
		
	public void forEachTrace(GridWriter consumer) {
		// Visits every tile position and writes each existing trace to consumer with offset 0 and
		// both axes.
		for (int x = 0; x < this.seismicData.getTileX(); x++) {
			for (int y = 0; y < this.seismicData.getTileY(); y++) {
				Object o = this.lookupValue(x, y);
				if (o != null) {
					this.seismicData.writeTrace(o, x, y, 0, 
							this.rowAxis, this.colAxis, consumer);
				}
			}
		}
	}

	@Override
	public void forEachIndexedFloat(final FloatSink consumer) {
		// Each adapter bridges a consumer to GridWriter, so iteration follows the traces rather
		// than the row-major cell order of the base class.
		forEachTrace(new AccessorTag(this, consumer));	
	}	
	
	@Override
	public void forEachIndexedDouble(final PointSink consumer) {
		forEachTrace(new LookupOwner(this, consumer));
	}
	
	@Override
	public void forEach3d(final PointConsumer3d consumer) {
		forEachTrace(new Consumer3dAdapter(this, consumer));
	}
	
	@Override
	public void forEach3f(final FloatPointConsumer3d consumer) {
		forEachTrace(new Consumer3fAdapter(this, consumer));
	}	
		
}
