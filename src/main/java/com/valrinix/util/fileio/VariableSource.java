package com.valrinix.util.fileio;

public interface VariableSource {
    /**
     *
     * @return The set of all named-units, or units, that are associated
     *         with the data represented by this VariableSource.
     */
    public NamedUnit[] variables();

    /**
     * Find a variable within the set of those associated with this
     * data set by name.
     */
    public NamedUnit find(String name);
}
