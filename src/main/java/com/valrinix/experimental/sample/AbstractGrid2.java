/*
 * Provides the shared logic of a two-dimensional grid whose cells are read through floatAt and
 * doubleAt by row and column index. Each index is tied to a coordinate by rowAxis and colAxis.
 * Iteration, point counting, array extraction and windowing all loop over those two accessors and
 * skip NaN cells as undefined; bounds also go through doubleAt. Row and column views and the value
 * bounds are created lazily and kept in volatile fields, the views under double-checked locking on
 * this. getOriginal can trim the grid to the smallest window holding every defined cell, by way of
 * computeExtent and applyProcess.
 */
package com.valrinix.experimental.sample;

import com.valrinix.util.Range2;
import com.valrinix.experimental.TransformFactory2;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.nd.discrete.CachedPointCount2d;
import com.valrinix.experimental.nd.discrete.FloatPointConsumer3d;
import com.valrinix.experimental.nd.discrete.PointConsumer3d;

/**
 * Default implementation of the methods of {@link DataVolume}
 */
public abstract class AbstractGrid2 extends CachedPointCount2d implements DataVolume {
	public static boolean debug;
	protected final Series rowAxis;
	protected final Series colAxis; 
	/**
	 * The counts are captured once at construction; forEach3f and the indexed loops read the sizes
	 * from the axes again instead.
	 */
	protected final int rowCount;
	protected final int colCount;
	protected volatile Range2 cachedBounds;

	private volatile SampleView rowSeries;
	private volatile SampleView colSeries; 

	public AbstractGrid2(Series rowAxis, Series colAxis, CurveProvider cs) {
		super(rowAxis.getCoordinateSystem(), colAxis.getCoordinateSystem(), cs);
		this.rowAxis = rowAxis;
		this.colAxis = colAxis;
		this.rowCount = rowAxis.size();
		this.colCount = colAxis.size();
	}

	@Override
	protected int computeCount() {
		int count = 0;
		for (int x = 0; x < rowCount; x++) {
			for (int y = 0; y < colCount; y++) {
				// Only cells with a defined float value are counted.
				if (!Float.isNaN(floatAt(x, y))) {
					count++;
				}
			}
		}
		return count;
	}	

	@Override
	public void forEach3d(PointConsumer3d consumer) {
		for (int x = 0; x < rowCount; x++) {
			// The row coordinate is looked up once per row rather than once per cell.
			final double vx = rowAxis.valueAt(x);
			for (int y = 0; y < colCount; y++) {
				final double value = doubleAt(x, y);	
				if (!Double.isNaN(value)) {
					// The column coordinate is fetched only for defined cells.
					consumer.accept(vx, colAxis.valueAt(y), value);
				}
			}	
		}
	}

	@Override
	public void forEach3f(FloatPointConsumer3d consumer) {
		final int rcnt = this.rowAxis.size();
		final int ccnt = this.colAxis.size();

		for (int x = 0; x < rcnt; x++) {
			final float vx = this.rowAxis.floatValueAt(x);
			for (int y = 0; y < ccnt; y++) {
				final float value = this.floatAt(x, y);	
				if (!Float.isNaN(value)) {
					consumer.accept(vx, this.colAxis.floatValueAt(y), value);
				}
			}	
		}
	}	

	@Override
	public Series getRowAxis() {
		return rowAxis;
	}

	@Override
	public Series getColAxis() {
		return colAxis;
	}

	@Override
	public int getRowCount() {
		return rowCount;
	}

	@Override
	public int getColCount() {
		return colCount;
	}

	@Override
	public boolean isValid(int x, int y) { 
		return this.rowAxis.isValid(x) && this.colAxis.isValid(y);
	}

	@Override
	public Range2 getBounds() {
		// Lazy fill without a lock: concurrent first callers may each run computeBounds, and the
		// volatile write makes the stored range visible to later readers.
		if (cachedBounds == null) {
			cachedBounds = computeBounds();
		}
		return cachedBounds;
	}

	/**
	 * Calculates the range of values for {@link #getBounds()} 
	 */ 
	protected Range2 computeBounds() {
		// Starts from Range2.EMPTY and extends it by every cell, with no NaN filter here, unlike
		// the iteration methods.
		Range2 result = Range2.EMPTY;
		for (int x = 0; x < rowAxis.size(); x++) {
			for (int y = 0; y < colAxis.size(); y++) {
				result = result.extend(doubleAt(x, y));
			}
		}
		return result;
	}

	@Override
	public final Grid2D getColumn(int index) {
		// The entry of the column view is cast to Grid2D, so a view holding another type fails
		// with ClassCastException.
		return (Grid2D) getColSeries().getRow(index);
	}

	@Override
	public final Grid2D getRow(int index) {
		return (Grid2D) getRowSeries().getRow(index);
	}

	@Override
	public SampleView getRowSeries() {
		// Double-checked locking: the volatile read skips the lock once the view exists, and the
		// second check inside the lock stops two threads from each creating one.
		if (rowSeries == null) {
			synchronized (this) {
				if (rowSeries == null) {
					rowSeries = createRowSeries();
				}
			}
		}
		return rowSeries;
	}

	/**
	 * Overridable hook that getRowSeries calls only while no view is stored yet, inside its lock.
	 */
	protected SampleView createRowSeries() {
		return new GridRowWrapper(this, this.rowAxis);
	}

	@Override
	public SampleView getColSeries() {
		if (colSeries == null) {
			synchronized (this) {
				if (colSeries == null) {
					colSeries = createColSeries();
				}
			}
		}
		return colSeries;
	}

	protected SampleView createColSeries() {
		return new ListFactory(this, this.colAxis);
	}

	@Override
	public DataVolume getTransposed() {
		return ArraySample2D.transpose((DataVolume) this);
	}

	@Override
	public DataVolume getOriginal() {
		DataVolume transposed = getTransposed();
		// When transposing yields this same grid, the grid is trimmed; otherwise the transposed
		// grid's own getOriginal answers.
		return transposed == this ? applyProcess(this) : transposed.getOriginal();
	}

	// Returns {minRow, maxRow, minColumn, maxColumn} of the defined values
	protected int[] computeExtent() {
		// Minimums start at the counts and maximums at zero, so a window left untouched has its
		// minimum above its maximum on any non-empty axis.
		int[] window = {getRowCount(), 0, getColCount(), 0};
		forEachIndexedFloat(new RangeTracker(this, window));
		return window;
	}

	protected DataVolume applyProcess(AbstractGrid2 data) {
		int[] t = data.computeExtent();
		int minRow = t[0];
		int maxRow = t[1];
		int minColumn = t[2];
		int maxColumn = t[3];

		// An inverted extent gives null; defined cells in rows 2 to 4 and columns 1 to 3 give
		// subGrid(2, 1, 3, 3).
		if (maxRow >= minRow && maxColumn >= minColumn) {
			return data.subGrid(minRow, minColumn, maxRow - minRow + 1, maxColumn - minColumn + 1);
		} else {
			return null;
		}
	}

	@Override
	public float[][] getFloatValues() {
		return getFloatWindow(0, 0, rowAxis.size(), colAxis.size());
	}

	@Override
	public float[][] getFloatWindow(int rowIndex, int columnIndex, int rowCount, int columnCount) {
		// Result indices are relative to the window origin, so result[0][0] holds
		// floatAt(rowIndex, columnIndex); reads are not range-checked here.
		float[][] result = new float[rowCount][columnCount];
		for (int x = 0; x < rowCount; x++) {
			float[] row = result[x]; 
			for (int y = 0; y < columnCount; y++) {
				row[y] = floatAt(x + rowIndex, y + columnIndex);
			}
		}
		return result;
	}	

	@Override
	public double[][] getDoubleValues() {	
		return getDoubleWindow(0, 0, rowAxis.size(), colAxis.size());
	}

	@Override
	public double[][] getDoubleWindow(int rowIndex, int columnIndex, int rowCount, int columnCount) {	
		double[][] result = new double[rowCount][columnCount];
		for (int x = 0; x < rowCount; x++) {
			double[] row = result[x]; 
			for (int y = 0; y < columnCount; y++) {
				row[y] = doubleAt(x + rowIndex, y + columnIndex);
			}
		}
		return result;
	}

	@Override
	public DataVolume subGrid(int startRow, int startColumn, int rowCount, int columnCount) {
		// Requesting the whole grid returns this rather than a view.
		if (startRow != 0 || startColumn != 0 || rowCount != getRowCount() || columnCount != getColCount()) {
			// Only the far edges are checked: with 10 rows, startRow 8 and rowCount 3 reach 11 and
			// throw.
			if (startRow + rowCount > getRowCount() || startColumn + columnCount > getColCount()) {
				throw new IllegalArgumentException(invalidWindowMessage);
			} else {
				return new OffsetGrid(this, startRow, startColumn, rowCount, columnCount);
			}
		} else {
			return this;
		}
	}

	@Override
	public DataVolume subGridByX(Series2 range) {
		// The first and last values of range are clamped to row indices and every column is kept;
		// range must hold at least one value.
		int r1 = getRowAxis().floatIndexClamped(range.floatValueAt(0));
		int r2 = getRowAxis().floatIndexClamped(range.floatValueAt(range.size() - 1));
		return subGrid(r1, 0, r2 - r1 + 1, getColAxis().size());
	}

	@Override
	public DataVolume subGridByY(Series2 yRange) {
		// Same as subGridByX, applied to columns, with every row kept.
		int c1 = getColAxis().floatIndexClamped(yRange.floatValueAt(0));
		int c2 = getColAxis().floatIndexClamped(yRange.floatValueAt(yRange.size() - 1));
		return subGrid(0, c1, getRowAxis().size(), c2 - c1 + 1);
	}

	@Override
	public AxisSpec getDomain5() {
		// Pairs the default space with an affine transform built from both axes.
		return new AxisSpec(this, TransformFactory2.defaultSpace, TransformFactory2.createAffineTransform(this.rowAxis, this.colAxis));
	}

	@Override
	public AxisSpec getIndexDomain() {
		return getDomain5().transposed();
	}

	@Override
	public void forEachIndexedFloat(FloatSink consumer) {
		final int rcnt = this.rowAxis.size();
		final int ccnt = this.colAxis.size();

		for (int x = 0; x < rcnt; x++) {
			for (int y = 0; y < ccnt; y++) {
				final float value = this.floatAt(x, y);	
				// Only defined cells reach the consumer, together with their integer indices.
				if (!Float.isNaN(value)) {
					consumer.accept(x, y, value);
				}
			}	
		}
	}	

	@Override
	public void forEachIndexedDouble(PointSink consumer) {
		final int rcnt = this.rowAxis.size();
		final int ccnt = this.colAxis.size();

		for (int x = 0; x < rcnt; x++) {
			for (int y = 0; y < ccnt; y++) {
				final double value = this.doubleAt(x, y);	
				if (!Double.isNaN(value)) {
					consumer.accept(x, y, value);
				}
			}	
		}
	}	

	static CurveProvider getCoordinateSystem(AbstractGrid2 grid) {
		// Reads the inherited domain field; both static helpers return the same value.
		return grid.domain;
	}
	
	static CurveProvider getCoordinateSystemOf(AbstractGrid2 grid) {
		return grid.domain;
	}
	
	/**
	 * The message subGrid throws with when a window passes the grid's edge.
	 */
	private static String invalidWindowMessage = decodeString(toCharBuffer("")); //$NON-NLS-1$ 

	// Decodes the obfuscated string constants.
	private static char[] toCharBuffer(final String text) {
		final char[] r = text.toCharArray();
		if (r.length == 1) {
			// A one-character input is XORed once more before decodeString.
			r[0] ^= 0x39;
		}
		return r;
	}
	private static String decodeString(final char[] b) {
		final char[] r = b;  
		for (int i = 0; i < r.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 24;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 57;
				break;
			}
			r[i] = (char) (r[i] ^ key);
		}
		final String m = new String(r); 
		// Interned, so equal results share one String instance.
		return m.intern();
	}
}
