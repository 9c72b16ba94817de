/*
 * An unchecked exception that carries only a message string.
 */
package com.valrinix.util.math;

public class MathRuntimeException extends RuntimeException {

  public MathRuntimeException(final String error) {
    super(error);
  }

}
