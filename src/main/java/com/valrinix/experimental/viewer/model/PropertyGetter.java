/*
 * Reads an ExtremaModel's startProperty behind the untyped function interface; a null model throws
 * on the field access.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class PropertyGetter implements F {
   public ValueWrapper getProperty(ExtremaModel source) {
      return source.startProperty;
   }

   @Override
   public Object f(Object o) {
      return getProperty((ExtremaModel)o);
   }
}
