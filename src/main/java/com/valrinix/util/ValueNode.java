package com.valrinix.util;

/**
 * An observable value as the viewer's chart settings (CurveSet) hold their fields: an
 * {@link ObservableValue} whose factories give a ValueNode.
 */
public class ValueNode<T> extends ObservableValue<T> {

  public static ValueNode create(String name, Object value) {return new ValueNode(name, value);}

  public static ValueNode ofInt(int value) {return new ValueNode(null, value);}

  public ValueNode() {}

  public ValueNode(String name) {super(name);}

  public ValueNode(String name, Object value) {super(name, value);}
}
