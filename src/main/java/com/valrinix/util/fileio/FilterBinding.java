/*
 * Holds a converter, an index and the owning RecordParser together, all fixed at construction; the
 * class has no behavior of its own.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.StringConvertible;

class FilterBinding {
    
    final StringConvertible converter;
    final int index;
    final RecordParser owner;
    
    public FilterBinding(RecordParser owner, StringConvertible entry, int index) {
        this.owner = owner;
        this.converter = entry;
        this.index = index;
    }
}
