package com.valrinix.util.fileio;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * The kinds of column that well and table files hold (depths, times, coordinates, a label), each with its unit and the
 * column names (aliases) that stand for it.
 */
public enum MeasurementType implements NamedUnit {
    /**
     * Order matters: lookup returns the first constant whose name or alias matches, so an alias
     * given to two constants resolves to the earlier one.
     */
    measuredDepth(SI.METER, false, new String[] {"MD", "DEPT", "DEPTH"}),
    trueVerticalDepth(SI.METER, false, new String[] {"TVD", "TVDSS"}),
    twoWayTime(SI.MILLI(SI.SECOND), false, new String[] {"TWT", "TIME"}),
    absoluteX(SI.METER, false, new String[] {"X", "EASTING"}),
    absoluteY(SI.METER, false, new String[] {"Y", "NORTHING"}),
    sigmaT(SI.MILLI(SI.SECOND), false, new String[] {"SIGMAT", "SIGMA"}),
    /**
     * label is the only constant flagged as an identifier column.
     */
    label(Unit.ONE, true, new String[] {"LABEL", "NAME"}),
    /**
     * It has no aliases, but lookup("unknown") still finds it by its name.
     */
    unknown(Unit.ONE, false, new String[0]);

    private static final VariableSource FIELD_DECODER = new ColumnSetImpl();

    private final Unit unit;
    private final boolean identifier;
    private final String[] aliases;

    MeasurementType(Unit unit, boolean identifier, String[] aliases) {
        this.unit = unit;
        this.identifier = identifier;
        this.aliases = aliases;
    }

    public Unit getUnit() {
        return unit;
    }

    public String getName() {
        return name();
    }

    public boolean isIdentifier() {
        return identifier;
    }

    /** The column names that stand for this kind, upper case. */
    public String[] getAliases() {
        // A copy, so callers cannot change the aliases that lookup compares against.
        return aliases.clone();
    }

    /** The kind whose name or one of whose aliases is the given column name (case ignored); null if none is. */
    public static MeasurementType lookup(String name) {
        if (name == null) {
            return null;
        }
        // Surrounding spaces and case are ignored: " md " finds measuredDepth.
        String key = name.trim();
        for (MeasurementType type : values()) {
            if (type.name().equalsIgnoreCase(key)) {
                return type;
            }
            for (String alias : type.aliases) {
                if (alias.equalsIgnoreCase(key)) {
                    return type;
                }
            }
        }
        return null;
    }

    /** Finds the kind of each column by its name. */
    public static VariableSource getFieldDecoder() {
        return FIELD_DECODER;
    }

    /** Whether the column name stands for this kind. */
    public boolean matches(String name) {
        // A name that no kind matches makes this false for every constant, unknown included.
        return lookup(name) == this;
    }
}
