/*
 * Describes one column of a log table: which LogField it holds, at which column index and in which
 * unit. Entries sort by column index first and by field second, and their text form is built once
 * and then reused.
 */
package com.valrinix.earth.medium.lithofluid;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.jscience.physics.units.Unit;

public class ColumnEntry implements Comparable {
    private final LogField key;
    private final int columnIndex;
    private final Unit unit;
    /**
     * Built on the first toString call and kept afterwards. Being transient, it is skipped by Java
     * serialisation and rebuilt on demand.
     */
    private transient String cachedString;
    private static String labels[] = { fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")) };

    public ColumnEntry(final LogField key, final int columnIndex, final Unit unit) {
        this.key = key;
        this.columnIndex = columnIndex;
        this.unit = unit;
    }

    public Unit getUnit() {
        return unit;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    /**
     * The fields never change after construction, so the first result stays accurate for the life
     * of the object.
     */
    public String toString() {
        if (cachedString == null) {
            cachedString = (new ToStringBuilder(this, ToStringStyle.NO_FIELD_NAMES_STYLE)).append(labels[0], key)
                    .append(labels[1], columnIndex).append(labels[2], unit).toString();
        }
        return cachedString;
    }

    /**
     * Column index decides first and the key only breaks ties, so an entry at index 2 sorts before
     * one at index 5 whatever their fields. The argument must be a ColumnEntry, or the cast throws
     * ClassCastException.
     */
    public int compareTo(final Object obj) {
        final ColumnEntry other = (ColumnEntry) obj;
        return (new CompareToBuilder()).append(columnIndex, other.columnIndex).append(key, other.key).toComparison();
    }

    public LogField getKey() {
        return key;
    }

    /**
     * Masks the character only when the input is exactly one character long; any other input is
     * returned unchanged as a new array.
     */
    private static char[] toXorChars(final String input) {
        final char chars[] = input.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 0x44);
        }
        return chars;
    }

    /**
     * Masks each position in place with a constant picked by index modulo five, then interns the
     * result.
     */
    private static String fromXorChars(final char input[]) {
        final char output[] = input;
        for (int i = 0; i < output.length; i++) {
            output[i] = (char) (output[i] ^ (int) (i % 5 == 0 ? 0x21 : i % 5 == 1 ? 0x45 : i % 5 == 2 ? 0x37 : i % 5 == 3 ? 0x7a : 0x44));
        }
        return new String(output).intern();
    }
}
