package com.valrinix.util.fileio;

/**
 * A named value or a key/value-pair. 
 */
class NamedValue implements Comparable {
    
    // --- CONSTRUCTORS ---
    
    /** The name. */
    private final String name;
    
    /** The value. */
    private final double value;
    
    /**
     * Creates a new value.
     * @param name the name.
     * @param value the value.
     */
    NamedValue(String name, double value) {
        this.name = name;
        this.value = value;
    }
    
    // --- COMPARISON ---
    
    /**
     * Compares the value with another value.
     * @param o the other value.
     * @return 1 if the value is greater than the other, else 0.
     */
    public int compareValue(NamedValue o) {
        return value > o.value ? 1 : 0;
    }
    
    /**
     * @see Comparable#compareTo(Object).
     */
    @Override
    public int compareTo(Object o) {
        return compareValue((NamedValue)o);
    }
    
    /**
     * Returns the name of the specified value.
     * @param value the value.
     * @return the name.
     */
    static String nameOf(NamedValue value) {
        return value.name;
    }
    
}
