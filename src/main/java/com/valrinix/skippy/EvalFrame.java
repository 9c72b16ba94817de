/*
 * Mutable record of one pass over a Copyable: its index list, a cursor starting at zero, the
 * source itself, a fresh ListValue and the owning interpreter.
 */
package com.valrinix.skippy;

import java.util.List;

/**
 *  Iteration state over the items of a source.
 */

class EvalFrame
{
  public List items;
  public int index;
  public Copyable source;
  public ListValue state;
  final Interpreter owner;
  
  public EvalFrame(Interpreter interpreter, Copyable copyable)
  {
    super();
    owner = interpreter;
    items= copyable.indices();
    source= copyable;
    index= 0;
    state= new ListValue();
  }
}
