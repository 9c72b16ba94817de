/*
 * Literal value holding one boolean. It always reports type bool, is never null, and prints as
 * "true" or "false" through both brief and toString.
 */
package com.valrinix.skippy;

public class BoolLiteral
extends AbstractValue
implements Literal, Briefable {
  boolean value;
  
  public BoolLiteral(boolean value) {
    this.value = value;
  }
  
  @Override
  public ValueType type() {
    return ValueType.bool;
  }
  
  @Override
  public boolean equals(Value value) {
    // The type check runs before the cast, so comparing with a value of another type returns
    // false. The cast assumes that any value typed bool is a BoolLiteral.
    return value.type() == ValueType.bool &&
      this.value == ((BoolLiteral)value).value;
  }
  
  @Override
  public boolean isnull() { return false; }
  
  public boolean getValue() { return value; }
  
  @Override
  public String brief() { return String.valueOf(value); }
  
  @Override
  public String toString() { return String.valueOf(value); }
}
