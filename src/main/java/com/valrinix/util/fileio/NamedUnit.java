/*
 * Describes an entry with a JScience physical unit, a name and an identifier flag.
 */
package com.valrinix.util.fileio;

import org.jscience.physics.units.Unit;

public interface NamedUnit {
    
    Unit getUnit();
    
    String getName();
    
    boolean isIdentifier();
}
