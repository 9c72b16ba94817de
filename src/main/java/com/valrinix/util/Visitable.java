/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.valrinix.util;

public interface Visitable {

}
