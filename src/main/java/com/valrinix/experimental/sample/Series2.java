package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.DomainProvider;

public interface Series2 extends DomainProvider, Iterable {    
    int size();    
    boolean isSet(int index) ;
    Series2 slice(int offset, int length);
    /** The samples from start to end (slice), as the axes name it. */
    default Series2 sliceAxis(int start, int end) { return slice(start, end); }
    int indexOf(int index); 
    float getFloat(int index);
    default float floatValueAt(int index) { return getFloat(index); }
    double getDouble(int index);
    default double valueAt(int index) { return getDouble(index); }
    boolean isValid(int index);
    /** Whether index lies within the series. */
    default boolean isValidIndex(int index) { return index >= 0 && index < size(); }
    /** The index nearest to index within the series. */
    default int clampIndex(int index) { return Math.max(0, Math.min(index, size() - 1)); }
    boolean contains(float d);
    boolean containsValue(double d);
    float[] toFloatArray();
    double[] toDoubleArray();
    int[] toIntArray();
    int getInt(int index);
}
