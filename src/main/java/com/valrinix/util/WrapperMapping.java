package com.valrinix.util;

import java.util.Arrays;
import java.util.List;

public abstract class WrapperMapping<K, W extends ValueWrapper> extends ListenerBinder {

  /** The wrapper to observe for a key, typed; subclasses give it here or override wrap. */
  protected W getWrapper(K key) { throw new UnsupportedOperationException(); }

  protected ValueWrapper wrap(Object value) { return getWrapper((K) value); }
  
  @Override
  public Object bind(Object o) {
    return wrap(o).getValue();
  }

  
  @Override
  protected List listenersOf(Object value)
  {
    return Arrays.asList(new ValueWrapper[] {wrap(value)});
  }        

}
