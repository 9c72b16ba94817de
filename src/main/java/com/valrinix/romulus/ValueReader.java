package com.valrinix.romulus;

import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.HeaderToken;

import java.util.Map;

/**
 * Defines a mechanism to read a set of values for headers from a map.
 */
public abstract class ValueReader {
    
    /**
     * Creates a value source to read values from a dataset.
     * 
     * @param ds the dataset to read from
     * @return a value reader
     */
    public static ValueReader fromDataset(HeaderToken ds) {
        return new MapFloatSource(ds);
    }
    
    /**
     * Creates a value source to read values from an array.
     * 
     * @param values the values to read
     * @return a value reader
     */
    public static ValueReader fromArray(float[] values) {
        return new ArrayFloatSource(values);
    }
    
    /**
     * Reads the value from the specified record in the map.  The exact
     * source of the value is implementation dependent.
     * 
     * @param header the header holding the data to read
     * @param row the current row on which to read
     * @param col the current column on which to read
     * @return the value at index in the source mapped
     */
    public abstract float readValue(HeaderRegistry header, Map row, int col);
    
    /**
     * Reads a set of values, one for each column up to the capacity.
     * 
     * @param header the header holding the data to read
     * @param row the current row on which to read
     * @param capacity the number of values to read
     * @return the array of values
     */
    public float[] readValues(StandardLayout header, Map row, int capacity) {
    	boolean enabled = TraceSet.traceLimit!=0;
        float[] results = new float[capacity];
        for(int i = 0; i < results.length; i++) {
            results[i] = readValue(header, row, i);
            if(enabled) break;
        }
        return results;
    }
}
