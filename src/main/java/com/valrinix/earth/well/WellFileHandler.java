/*
 * Reads and writes well log tables through the generic document handler. Reading parses a double
 * table with a variable source, the field decoder by default, and wraps it in a WellLogTable;
 * readLogs exposes its rows as a list. Writing passes the table's log set to the base class
 * writer.
 */
package com.valrinix.earth.well;

import com.valrinix.util.fileio.DocumentFileHandler;
import com.valrinix.util.fileio.DoubleTable;
import com.valrinix.util.fileio.MeasurementType;
import com.valrinix.util.fileio.VariableSource;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class WellFileHandler extends DocumentFileHandler {
    public WellLogTable read(final File file) throws IOException {
        return this.read(file, MeasurementType.getFieldDecoder());
    }

    public WellLogTable read(final File file, final VariableSource var_src) throws IOException {
        final DoubleTable table = this.readDocument(file, var_src);
        return new WellLogTable(table, var_src);
    }

    /** The entries (rows) of the well log table in the file. */
    public List readLogs(final File file) throws IOException {
        // Arrays.asList returns a fixed-size list backed by the rows array, so add and remove
        // throw.
        return Arrays.asList(this.read(file).getRows());
    }

    public void write(final WellLogTable table, final File file) throws IOException {
        // Calls the base class directly, because this.writeDocument would re-enter the override
        // below and recurse without end.
        super.writeDocument(table.getLogSet(), file);
    }

    @Override
    public void writeDocument(final Object doc, final File file) throws IOException {
        // A document that is not a WellLogTable fails with ClassCastException.
        this.write((WellLogTable) doc, file);
    }

    @Override
    public Object readDocument(final File file) throws IOException {
        return this.read(file);
    }
}
