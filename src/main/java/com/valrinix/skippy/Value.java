package com.valrinix.skippy;

/**
 * Runtime representation of a Skippy value.
 */
public interface Value {
    
    public ValueType type();
    
    public boolean equals(Value other);
    
    public Names props();
    
    public String brief();
    
    public boolean isnull();
}
