/*
 * Converter that returns its input unchanged, null included.
 */
package com.valrinix.util;

public final class IdentityTransform implements Converter2 {

  @Override
  public Object convert(Object from)
  {
    return from;
  }

}
