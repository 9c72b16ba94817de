/*
 * Turns a boolean predicate into a function that returns its input when the predicate holds and
 * null otherwise.
 */
package com.valrinix.util;

import fj.F;

class FilterFunction implements F {
   final F predicate;
   final TaskBuilder owner;

   FilterFunction(TaskBuilder owner, F predicate) {
      this.owner = owner;
      this.predicate = predicate;
   }

   @Override
   public Object f(Object obj) {
      // The predicate must return a non-null Boolean, or unboxing throws.
      boolean isInvocable = ((Boolean)this.predicate.f(obj)).booleanValue();
      return isInvocable ? obj : null;
   }
}
