package com.valrinix.romulus.core;

/**
 * Accepts or rejects {@link HeaderToken columns} for a given
 * {@link HeaderRegistry layout}.
 */
interface RowFilter3 {

    boolean matches(HeaderRegistry tableLayout, HeaderToken column);
    
}
