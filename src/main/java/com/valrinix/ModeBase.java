package com.valrinix;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import fj.F;

/**
 * A choice of which series of a well's model a cross-plot reads: the model's result, its absolute series,
 * the result of its processing nodes, or a series chosen by name.
 */
public abstract class ModeBase {

    /**
     * Built with empty names, so each key is the empty string.
     */
    public static final ModeBase FIRST = new ValueGetter("");
    public static final ModeBase SECOND = new NamedSeriesSource("");
    public static final ModeBase THIRD = new ResultNodeSelector("");

    /** The name of a choice, for finding one by name. */
    public static final F defaultFunction = new ToStringFunction();

    private final String name;
    private final ObservableValue nameProperty;
    /** The name it is saved under (its name when made), as the project writer writes a session's choice. */
    public final String key;

    protected ModeBase(String name) {
        this.name = name;
        this.nameProperty = null;
        this.key = name;
    }

    /** A choice whose name follows the given value. */
    protected ModeBase(ObservableValue nameProperty) {
        // The name must be set before the key below, because toString reads it.
        this.name = null;
        this.nameProperty = nameProperty;
        // The key is the property's value at construction; later name changes do not move it.
        this.key = toString();
    }

    /** The series of the given well's model that this choice reads. */
    public abstract ValueWrapper resolve(WellLogModel model);

    @Override
    public String toString() {
        // A null property value prints as "null".
        return nameProperty != null ? String.valueOf(nameProperty.getValue()) : name;
    }
}
