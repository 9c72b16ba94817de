/*
 * Column filter that accepts a column when the layout reports it indexable; matches never uses the
 * stored criteria.
 */
package com.valrinix.romulus.core;

class IncludeFilter implements RowFilter3 {
    
    IncludeFilter(Criteria q) {
        query = q;
    }

    final Criteria query;

    @Override
    public boolean matches(HeaderRegistry layout, HeaderToken column) {
        return layout.isIndexable(column);
    }

}
