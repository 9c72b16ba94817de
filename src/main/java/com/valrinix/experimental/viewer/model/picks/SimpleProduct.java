/*
 * A concrete model whose maps come from the product, whose views use MapConverter and
 * SampleIndexer, and whose files are written with PickFileIo.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.PickFileIo;
import com.valrinix.experimental.VolumeView;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ui.MessageList;

import fj.F;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SimpleProduct extends AbstractProductModel
{
  public SimpleProduct(GatherSetProduct product, Horizon horizon)
  {
    super(product, horizon);
  }

  @Override
  protected Map createSampleMap()
  {
    // Asks the product on each call, so construction and refresh take whatever map the product
    // builds at that moment.
    return product.buildSampleMap();
  }
  
  /**
   * Makes the same PickFileIo.loadDepthPoints call that saveAll uses to reload maps F to I, here
   * with a map newly built by the product, and returns its result.
   */
  @Override
  protected boolean writeSamplesTo(final File baseFile, Map map, MessageList messages)
      throws IOException
  {
    return PickFileIo.loadDepthPoints(baseFile, 
       product.buildSampleMap(),
      map, messages);
  }
  
  /**
   * Wraps each gather set from the product in a VolumeView under the same key; the result is
   * passed to buildSampleMap.
   */
  @Override
  protected Map createMapForSave()
  {
    int flag = RMOProduct.stopFlag;
    Map gathersToSave = product.getGathersMap();
    Map saveMap = new HashMap();
    for (Map.Entry<String, Volume2DLineGathers> entryGather : ((Map<String, Volume2DLineGathers>) 
      gathersToSave).entrySet())
    {
      VolumeView volume = VolumeView.fromGathers(entryGather.getValue());
      saveMap.put(entryGather.getKey(), volume);
      if (flag != 0)
        break;
    }
    return saveMap;
  }
  
  @Override
  protected F createConverter()
  {
    return new MapConverter(this);
  }

  @Override
  protected F createIndexer()
  {
    return new SampleIndexer(this);
  }
}
