/*
 * Wraps a five-argument function so that it is called only when all five arguments are non-null.
 */
package com.valrinix.util;

import fj.F5;

final class NullCheckedFunction5
  implements F5
{
  final F5 function;
  
  NullCheckedFunction5(F5 function)
  {
    this.function = function;
  }
  
  public Object f(Object version, Object service, Object participant, Object from, Object to)
  {
    // Any single null argument short-circuits to null without invoking the wrapped function.
    return (version == null) || (service == null) || (participant == null) || (from == null) || (to == null) ? 
      null : this.function.f(version, service, participant, from, to);
  }
}
