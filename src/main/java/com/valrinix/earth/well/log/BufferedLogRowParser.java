package com.valrinix.earth.well.log;

/**
 * Row parser that successively buffers and parses multi-line log
 * rows.
 * This class is not thread safe.
 *
 */
public class BufferedLogRowParser extends LogRowParser {
	/**
	 * Buffer for rows.
	 */
	private final StringBuilder buffer = new StringBuilder();
	/**
	 * Number of rows waiting in the buffer.
	 */
	private int pendingRows = 0;
	/**
	 * Number of rows that make up a record.
	 */
	private final int rowsPerRecord;
	/**
	 * Create a row buffering parser with the number of columns per row and number of
	 * rows per record.
	 */
	public BufferedLogRowParser(int columnCount, int rowsPerRecord) {
		super(columnCount);
		this.rowsPerRecord = rowsPerRecord;
	}
	@Override
	public double[] parseRow(String line) {
		buffer.append(line);
		buffer.append(' ');
		pendingRows++;
		if ( pendingRows == rowsPerRecord ) {
			line = buffer.toString();

			buffer.setLength(0);
			pendingRows = 0;
			
			return super.parseRow(line);
		}
		return null;
	}
	@Override
	public Object parse(String line) {
		return parseRow(line);
	}
}
