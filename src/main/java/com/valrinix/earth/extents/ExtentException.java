/*
 * A ValidationException subtype with one constructor that takes only a message and passes it
 * straight to the superclass.
 */
package com.valrinix.earth.extents;

import com.valrinix.util.ValidationException;

public class ExtentException
    extends ValidationException {

  public ExtentException(String message) {
    super(message);
  }
}
