/*
 * Signals a coordinate validation failure; each constructor passes its message, its cause or both
 * straight to ValidationException.
 */
package com.valrinix.earth.location.core;

import com.valrinix.util.ValidationException;

public class CoordinateException
  extends ValidationException
{
  public CoordinateException(String message)
  {
    super(message);
  }

  public CoordinateException(Throwable cause)
  {
    super(cause);
  }

  public CoordinateException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
