/*
 * An fj F that maps a VelocityPickTool to its endProperty ValueWrapper, casting the argument in f.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class ModelExtractor implements F {
   public ValueWrapper extractModel(VelocityPickTool tool) {
      return tool.endProperty;
   }

   public Object f(Object value) {
      return this.extractModel((VelocityPickTool)value);
   }
}
