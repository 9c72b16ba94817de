package com.valrinix.romulus.core;

import com.valrinix.util.AbstractConsoleApp;

import java.io.File;
import java.nio.ByteOrder;

/**
 * Read options for a file, with its header, band and tiling settings.
 */
public class ResetAction extends ReadOptions {
    private File file;
    private boolean readOnly;
    private HeaderPattern[] bands = null;
    private File headerFile;
    private String headerName;
    private int pageSize;
    private int startOffset, endOffset, flags;
    private String prefix = "", label, columnName;
    // True by default
    private boolean enabled = true;
    // Tiling attributes
    private int rowWidth, rowCount, colWidth, colCount, tileWidth, tileHeight;
    private int padLeft, padTop, padRight;
    private static String[] messages = new String[]{
            (xorString(xorChars(""))),
            (xorString(xorChars(""))),
            (xorString(xorChars("")))
    };

    public ResetAction(File file, boolean readOnly, Endianess byteOrder) {
        super(byteOrder, null);
        this.file = file;
        this.readOnly = readOnly;
        headerFile = null;
        headerName = null;

        startOffset = endOffset = AbstractConsoleApp.getVerbosity();
        pageSize = AbstractConsoleApp.getThreshold();

    }

    public ResetAction(File file) {
        // Defaults to native byte order
        this(file, Endianess.fromByteOrder(ByteOrder.nativeOrder()));
    }

    /**
     * Create an action for a file. Defaults to not read-only.
     *
     * @param file,      the file to check
     * @param byteOrder, the endianess of the file
     */
    public ResetAction(File file, Endianess byteOrder) {
        this(file, false, byteOrder);
    }

    /**
     * Create an action with a header file and no label.
     */
    public ResetAction(File file, File headerFile, String errorLog, Endianess byteOrder) {
        this(file, false, byteOrder);
        this.headerFile = headerFile;
        headerName = errorLog;
    }

    /**
     * Create an action with a header file and custom label.
     */
    public ResetAction(File file, File headerFile, String errorLog, String label, Endianess byteOrder) {
        this(file, headerFile, errorLog, byteOrder);
        this.label = label;
    }

    /**
     * @return the file location
     */
    public File getFile() {
        return (file);
    }

    /**
     * Sets the file of this action, allows it to be reused
     *
     * @param f
     */
    public void setFile(File f) {
        file = f;
    }

    /**
     * Gets the bands set for this file.
     *
     * @return the bands; null if none have been set.
     */
    public HeaderPattern[] getBands() {
        return (bands);
    }

    /**
     * Gets whether this file should not be allowed to be modified.
     *
     * @return true to not allow data modification
     */
    public boolean isReadOnly() {
        return (readOnly);
    }

    /**
     * Gets the file that defines the header for this file.
     *
     * @return the file containing the header definition, or null if a header isn't available
     * @see #getHeaderName()
     */
    public File getHeaderFile() {
        return (headerFile);
    }

    /**
     * Gets the name of this header (for displaying in messages).
     *
     * @return the header name
     */
    public String getHeaderName() {
        return (headerName);
    }

    public String getLabel() {
        return (label);
    }

    /**
     * Gets the number of data points to store in a given page.
     *
     * @return the number of data points to load into each 'page' of memory.
     */
    public int getPageSize() {
        return (pageSize);
    }

    /**
     * Sets the number of data points to store in a given page.
     *
     * @param pageSize the data points to store in a page
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Sets whether this is file is intended to be read-only.
     *
     * @param readOnly true to provide read-only access
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /** setReadOnly, as the trace-file converter names it. */
    public void setDirty(boolean readOnly) {
        setReadOnly(readOnly);
    }

    /**
     * Sets the bands of this file.
     *
     * @param bands the array of banding patterns
     */
    public void setBands(HeaderPattern[] bands) {
        this.bands = bands;
    }

    public void setHeaderFile(File headerFile) {
        this.headerFile = headerFile;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return (this.columnName);
    }

    public void setRowWidth(int rowWidth) {
        this.rowWidth = rowWidth;
    }

    public int getRowWidth() {
        return (rowWidth);
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getRowCount() {
        return (rowCount);
    }

    public void setColWidth(int colWidth) {
        this.colWidth = colWidth;
    }

    public int getColWidth() {
        return (colWidth);
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public int getColCount() {
        return (colCount);
    }

    public void setTileWidth(int tileWidth) {
        this.tileWidth = tileWidth;
    }

    public int getTileWidth() {
        return (tileWidth);
    }

    public void setTileHeight(int tileHeight) {
        this.tileHeight = tileHeight;
    }

    public int getTileHeight() {
        return (tileHeight);
    }

    public void setPadLeft(int padLeft) {
        this.padLeft = padLeft;
    }

    public int getPadLeft() {
        return (padLeft);
    }

    public void setPadTop(int padTop) {
        this.padTop = padTop;
    }

    public int getPadTop() {
        return (padTop);
    }

    public void setPadRight(int padRight) {
        this.padRight = padRight;
    }

    public int getPadRight() {
        return (padRight);
    }

    @Override
    public String toString() {
        return ("" + file + (messages[0]) + readOnly);
    }

    /**
     * Rejects read-only access when lenient or when bands are set.
     */
    @Override
    public void reset() {
        super.reset();
        if (readOnly) {
            if (isLenient()) {
                throw new UnsupportedOperationException(messages[1]);
            } else if (null != bands)
                throw new UnsupportedOperationException(messages[2]);
        }
    }


    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    private static char[] xorChars(String enc) {
        char[] chars = enc.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 39;
        return chars;
    }

    private static String xorString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] ^= (i % 5 == 0) ? (char) 3 : (i % 5 == 1) ? (char) 34 : (i % 5 == 2) ? (char) 16 : (i % 5 == 3) ? (char) 52 : (char) 39;
        }
        return new String(chars).intern();
    }
}
