/*
 * Action that yields a Surface by asking the GatherSetProduct to build a horizon grid for one
 * fixed Horizon. The dependency array handed to ActionBase lists the change sources this action is
 * tied to.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

class DataSourceLoader extends ActionBase
{
   final GatherSetProduct provider;
   final Horizon source;
   final AbstractProductModel owner;

   DataSourceLoader(AbstractProductModel owner, ChangeSource[] dependencies, GatherSetProduct provider, Horizon source)
   {
      super(dependencies);
      this.owner = owner;
      this.provider = provider;
      this.source = source;
   }

   protected Surface createDataSource()
   {
      return provider.createHorizonGrid(source);
   }

   protected Object compute()
   {
      return createDataSource();
   }
}
