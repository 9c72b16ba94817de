/*
 * Clears an ItemValueSink's value against the inherited model; any other Visitable fails the cast.
 */
package com.valrinix.util;

public class ElementVisitor extends ModelHolder {

  public ElementVisitor(SeriesStyleMap dataset)
  {
    super(dataset);
    
  }

  public void visit(ItemValueSink visitable)
  {
    visitable.clearValue(model);
  }

  @Override
  public void visit(Visitable sink) {
      visit(((ItemValueSink) sink));
      
  }
}
