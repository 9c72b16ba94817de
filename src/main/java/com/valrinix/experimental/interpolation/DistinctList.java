/*
 * Wraps another fj function and removes duplicates from its output. The wrapped function is
 * applied to the list, and its result, which must be a Collection or the cast throws, goes through
 * a LinkedHashSet. That drops repeats while keeping first-occurrence order, and the result is
 * copied into a new ArrayList.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.util.serialisation.Memento;

import fj.F;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

final class DistinctList implements F<List, List>
{

   final F function;

   DistinctList(final F function)
   {
      this.function = function;
   }

   public List distinct(final List list)
   {
      final boolean inlined = Functions2.flag;
      final List tempReturn;
      tempReturn = new ArrayList(new LinkedHashSet((Collection) function.f(list)));
      if (Memento.counter != 0)
      {
         Functions2.flag = !inlined;
      }
      return tempReturn;
   }

   @Override
   public List f(final List list)
   {
      return this.distinct(list);
   }

}
