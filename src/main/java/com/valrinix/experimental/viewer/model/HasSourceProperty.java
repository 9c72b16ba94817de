/*
 * Contract for objects exposing a source value as a ValueWrapper.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

public interface HasSourceProperty {
  
  ValueWrapper getSourceProperty();

}
