package com.valrinix.util;

/** Thunk computed from the value source of another thunk. */
final class DerivedThunk extends Thunk {

  DerivedThunk(String name, ChangeSource[] sources, Thunk source) {
    super(name, sources);
    this.source = source;
  }
  
  final Thunk source;
  
  @Override
  protected Object compute() {
    return source.self().endLine();
  }
}
