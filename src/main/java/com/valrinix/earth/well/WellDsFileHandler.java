/*
 * Reads a well trajectory from a document file: the base handler reads a double table using a
 * variable source, the field decoder unless another is given, and the table and source are wrapped
 * in a WellTrajectory. The write path throws UnsupportedOperationException.
 */
package com.valrinix.earth.well;

import com.valrinix.util.fileio.DocumentFileHandler;
import com.valrinix.util.fileio.DoubleTable;
import com.valrinix.util.fileio.MeasurementType;
import com.valrinix.util.fileio.VariableSource;

import java.io.File;
import java.io.IOException;

public class WellDsFileHandler extends DocumentFileHandler {
    public WellTrajectory read(final File file) throws IOException {
        return this.read(file, MeasurementType.getFieldDecoder());
    }

    public WellTrajectory read(final File file, final VariableSource var_src) throws IOException {
        // Uses the base class overload that takes the variable source and returns the table.
        final DoubleTable table = this.readDocument(file, var_src);
        return new WellTrajectory(table, var_src);
    }

    public void write(final WellTrajectory trajectory, final File file) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void writeDocument(final Object doc, final File file) throws IOException {
        // A document that is not a WellTrajectory fails with ClassCastException before write is
        // reached.
        this.write((WellTrajectory) doc, file);
    }

    @Override
    public Object readDocument(final File file) throws IOException {
        // The untyped entry point always uses the default field decoder.
        return this.read(file);
    }
}
