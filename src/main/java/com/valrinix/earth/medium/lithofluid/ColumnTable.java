/*
 * Maps each LogField to the ColumnEntry that gives its column index and unit. Entries live in a
 * TreeMap, so LogField keys must be mutually comparable, and keys() returns them in LogField order
 * rather than column order. Setting or adding an entry for a field already present replaces the
 * old entry.
 */
package com.valrinix.earth.medium.lithofluid;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.jscience.physics.units.Unit;

public class ColumnTable {
    Map entries = new TreeMap();

    public ColumnTable() {

    }

    public void setColumn(final LogField label, final int index, final Unit unit) {
        entries.put(label, new ColumnEntry(label, index, unit));
    }

    /**
     * Precondition: the field must have an entry. A field with no entry gets null from the map and
     * a NullPointerException on the next call.
     */
    public int getColumnIndex(final LogField result) {
        final ColumnEntry columnEntry = (ColumnEntry) entries.get(result);
        return columnEntry.getColumnIndex();
    }

    public Unit getUnit(final LogField result) {
        final ColumnEntry columnEntry = (ColumnEntry) entries.get(result);
        final Unit unit = columnEntry.getUnit();
        // An entry stored without a unit is reported as Unit.ONE, so callers never receive null
        // here.
        return (unit == null) ? Unit.ONE : unit;
    }

    /**
     * Builds the standard layout of eleven fields, each at its own default column index. Fields
     * that have a measure get that measure's default SI unit; the rest are stored with no unit and
     * read back as Unit.ONE.
     */
    public static ColumnTable createDefault() {
        final ColumnTable table = new ColumnTable();
        final LogField keys[] = { LogField.wellID, LogField.start, LogField.stop, LogField.nonReservoirName, LogField.reservoirName,
                LogField.netToGross, LogField.netToGrossError, LogField.brineName, LogField.hydroName, LogField.hydroSaturation,
                LogField.hydroSaturationError };

        for (final LogField key : keys) {
            if (key.getMeasure() != null) {
                table.setColumn(key, key.getDefaultColumnIndex(), key.getMeasure().getDefaultSI());
            } else {
                table.setColumn(key, key.getDefaultColumnIndex(), null);
            }
        }

        return table;
    }

    public int count() {
        return entries.size();
    }

    /**
     * A read-only view backed by the map, so later changes to the table show through it.
     */
    public Collection keys() {
        return Collections.unmodifiableCollection(entries.keySet());
    }

    public ColumnEntry getEntry(final LogField log) {
        return (ColumnEntry) entries.get(log);
    }

    /**
     * Keyed by the entry's own field, replacing any entry already held for that field.
     */
    public void addEntry(final ColumnEntry en) {
        entries.put(en.getKey(), en);
    }
}
