/*
 * Maps each File to the single ResultRow it holds, so a functional-Java mapping over files yields
 * one row per file, or null.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceFiles;

import fj.F;

import java.io.File;

class SingleRecordLoader implements F {
    final TraceSettings owner;

    SingleRecordLoader(TraceSettings settings) {
        owner = settings;
    }

    public ResultRow loadRecord(File file) {
        DataSource source = TraceFiles.openFile(file);
        // A size hint of 2 or more gives null; otherwise the first row from the source's iterator
        // is returned.
        return source.getSizeHint() > 1 ? null : (ResultRow) source.iterator().next();
    }

    @Override
    public Object f(Object o) {
        return loadRecord((File) o);
    }
}
