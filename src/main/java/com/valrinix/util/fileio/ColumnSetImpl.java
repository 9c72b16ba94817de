/*
 * Exposes the MeasurementType enumeration as a VariableSource, so both name lookup and the full
 * column list delegate to MeasurementType's static lookup and values.
 */
package com.valrinix.util.fileio;

final class ColumnSetImpl implements VariableSource {

    public MeasurementType lookupColumn(String name) {
        return MeasurementType.lookup(name);
    }

    public MeasurementType[] allColumns() {
        return MeasurementType.values();
    }

    @Override
    public NamedUnit[] variables() {
        return allColumns();
    }

    @Override
    public NamedUnit find(String name) {
        return lookupColumn(name);
    }
}
