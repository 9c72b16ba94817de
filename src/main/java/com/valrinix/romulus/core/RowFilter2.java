/*
 * Single-method predicate that accepts or rejects a ResultRow.
 */
package com.valrinix.romulus.core;

public interface RowFilter2 {

  boolean matches(ResultRow row);

}
