/*
 * Horizon attribute that bundles four wrapped values with the product model that owns it. The
 * model and value map are read from their wrappers on each call and cast to DataVolume and Map.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.util.ValueWrapper;

import java.util.Map;

public class ModelEntry extends HorizonAttribute
{

   public final ValueWrapper model;
   public final ValueWrapper valueMap;
   public final ValueWrapper extraOne;
   public final ValueWrapper extraTwo;
   
   final AbstractProductModel owner;

   ModelEntry(AbstractProductModel owner, String name, ValueWrapper model, ValueWrapper valueMap, ValueWrapper extraOne, ValueWrapper extraTwo)
   {
      // The same name fills both of the first two constructor arguments.
      super(name, name, RMOProduct.sharedHelper);
      this.owner = owner;
      this.model = model;
      this.valueMap = valueMap;
      this.extraOne = extraOne;
      this.extraTwo = extraTwo;
   }

   public DataVolume getModel()
   {
      return (DataVolume) model.getValue();
   }

   public Map getValueMap()
   {
      return (Map) valueMap.getValue();
   }
   
   public AbstractProductModel getOwner()
   {
      return owner;
   }

   /**
    * Equality is by identity of the model wrapper, so entries sharing one wrapper are equal.
    * Because the hash also comes from that wrapper, they hash alike; names and the other wrappers
    * are ignored.
    */
   public int hashCode()
   {
      return model.hashCode();
   }

   public boolean equals(Object o)
   {
         if(o == this) return true;
         if(!(o instanceof ModelEntry)) return false;
         return model == ((ModelEntry) o).model;
   }
}
