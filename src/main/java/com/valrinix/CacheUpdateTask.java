/*
 * Adds the captured values array as one sample to an XYLinePlot cached in the owner's attribute
 * map under nameA, creating and caching that plot when run finds none there.
 */
package com.valrinix;

class CacheUpdateTask implements Runnable {
  final double[] values;
  final SliceUpdateListener owner;

  CacheUpdateTask(SliceUpdateListener sliceupdatelistener, double[] ds) {
    owner = sliceupdatelistener;
    values = ds;
  }

  @Override
  public void run() {
    XYLinePlot linePlot = (XYLinePlot) owner.attributeMap.get(owner.nameA);
    if (linePlot == null) {
      // Later runs reuse this cached plot, so its headers come from the run that created it.
      owner.attributeMap.put(owner.nameA, linePlot = new XYLinePlot(owner.nameB, owner.nameC, owner.horizon.getHeaders(owner.wellSettings), owner.nameA, owner.flagA, owner.flagB));
    }
    linePlot.addSample(owner.items.indexOf(owner.colorMap), (Double) owner.sampleProvider.getValue(owner.wellSettings).getValue(), values);
  }
}
