/*
 * Column filter that accepts a column when the layout has it; matches never uses the stored
 * criteria.
 */
package com.valrinix.romulus.core;

class ExcludeFilter implements RowFilter3 {

    ExcludeFilter(Criteria q) {
        query = q;
    }

    final Criteria query;
    
    @Override
    public boolean matches(HeaderRegistry layout, HeaderToken column) {
        return layout.hasColumn(column);
    }
    
}
